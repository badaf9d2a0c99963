/*
 * Shows a user's productions in a pull-to-refresh list where entries can be selected and deleted.
 * initViews reads the user id from the intent and fetches page 1 with three entries. Each pull-up
 * fetches the page after pageIndex, and a successful response appends its items to mListData and
 * passes that list back to the adapter. pageIndex changes only on success, so after a failure the
 * next pull-up asks for the same page again. Select-all toggles a flag that is passed to the
 * adapter and swaps the check icon; delete has the adapter remove items and then send the deletion
 * for uid.
 */
package com.cs.decoration;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.adapter.MyDeteleProductionAdapter;
import com.cs.decoration.data.MyProductionListData;
import com.cs.decoration.http.HttpDataManager;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.LoadingFrameUtil;
import com.talmevan.common.widget.pulltorefresh.PullToRefreshBase;
import com.talmevan.common.widget.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.widget.pulltorefresh.RefreshListViewLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class DeleteProductionActivity extends TemplateRootActivity {
	private MyDeteleProductionAdapter myProductionDeteAdapter;
	private ImageView checkImageView;
	private LinearLayout deteLinearLayout;
	private LinearLayout seleteAllLinearLayout;
	/**
	 * Id of the user whose productions are listed and deleted. It is read from the "userId" extra
	 * and defaults to 0 when the extra is absent.
	 */
	private int uid;
	private LoadingFrameUtil mLoadingUtil;
	private PullToRefreshListView mRefreshView;
	private ListView mListView;
	/**
	 * pageIndex is the last page loaded. A pull-up asks for the page after it.
	 */
	private int pageIndex;// 当前页码
	private int pageSize;
	/**
	 * A boxed Boolean that starts false. It is flipped on each select-all tap and handed to the
	 * adapter.
	 */
	private Boolean isSeleteAll=false;
	/**
	 * Accumulates every page fetched so far. The same list instance is given to the adapter at
	 * creation and again through setData.
	 */
	private ArrayList<MyProductionListData> mListData = new ArrayList<MyProductionListData>();
	
	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMainLayout(R.layout.activity_my_production_detele);
        setMiddleTitle("删除作品");
		findViews();
		initViews();
		addListeners();
	}

	private void findViews(){
		seleteAllLinearLayout=(LinearLayout) findViewById(R.id.ll_selete_all);
		deteLinearLayout=(LinearLayout)findViewById(R.id.ll_delete_photo);
		checkImageView=(ImageView) findViewById(R.id.iv_check_all);
		RefreshListViewLayout refreshListViewLayout = (RefreshListViewLayout) findViewById(R.id.refresh_layout);
		mRefreshView = refreshListViewLayout.mPullListView;
		mListView = mRefreshView.getRefreshableView();
		mLoadingUtil = refreshListViewLayout.mLoadingUtil;
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down only ends the refresh indicator and the loading animation. No request
				// is made and the list keeps its items.
				mRefreshView.onRefreshComplete();
				mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
				mLoadingUtil.stopAnimation();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Size 3 matches the first load, so page n covers items 3(n-1)+1 through 3n; for
				// example, page 2 gives items 4 to 6.
				getProductionListData(pageIndex + 1, 3);
			}
		});
	}
	
	private void initViews(){
		uid=getIntent().getIntExtra("userId", 0);
		getProductionListData(1, 3);
		// The adapter wraps mListData, the same list that the success callback appends to.
		myProductionDeteAdapter=new MyDeteleProductionAdapter(this, mListData);
		mListView.setAdapter(myProductionDeteAdapter);
	}
	
	private void addListeners(){
		View.OnClickListener vo= new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ll_selete_all:
					seleteAll();
					break;
				case R.id.ll_delete_photo:
					deleteProduction();
					break;
				default:
					break;
				}
			}
		};
		
		seleteAllLinearLayout.setOnClickListener(vo);
		deteLinearLayout.setOnClickListener(vo);
	}
	
	/**
	 * The parameter pageIndex shadows the field and is final, so the callback can copy it into the
	 * field. The pageSize parameter is the count requested for this call, while the field
	 * this.pageSize adds up the counts of every request made.
	 */
	private void getProductionListData(final int pageIndex, int pageSize){
		this.pageSize += pageSize;
		mLoadingUtil.loadAnimation();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid",uid);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		final MyProductionListData myProductionListData=new MyProductionListData();
		HttpDataManager.getInstance().getMyProductionList(params, myProductionListData, new NetDataResult() {
			@Override
			public void success(NetReponseData data, JSONObject jObject) {
				MyProductionListData newProductionListData = (MyProductionListData) data;
				// Writing the field only here keeps pageIndex naming the last page that loaded
				// successfully.
				DeleteProductionActivity.this.pageIndex = pageIndex;
                mListData.addAll(newProductionListData.getArrayList());
                mRefreshView.onRefreshComplete();
                // Mode is set back to BOTH after each load, keeping both pull-down and pull-up
                // enabled.
                mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
                myProductionDeteAdapter.setData(mListData);
                mLoadingUtil.stopAnimation();		
			}
			@Override
			public void start() {

			}
			@Override
			public void failed(int errorCode) {
				// failed shows the generic network error text, while error shows the server's
				// message from errorDataset.mContent. Neither path appends data or moves
				// pageIndex.
				showToast(getString(com.talmevan.common.R.string.net_error));
				mRefreshView.onRefreshComplete();
				mLoadingUtil.stopAnimation();
			}
			
			@Override
			public void error(String content, NetReponseErrorData errorDataset) {
				showToast(errorDataset.mContent);
				mRefreshView.onRefreshComplete();
				mLoadingUtil.stopAnimation();
			}
		});
	}
	
	private void showToast(CharSequence text){
		Toast toast= Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.show();
    }
    
    private void deleteProduction(){
    	myProductionDeteAdapter.removeItem();
    	myProductionDeteAdapter.DeteProductionList(uid);
    }
    
    private void seleteAll(){
    	// The flag is flipped first, so the adapter and the icon both get the new state:
    	// btn_selete_all when everything is selected, check_off when the selection is cleared.
    	isSeleteAll=!isSeleteAll;
    	myProductionDeteAdapter.seleteAll(isSeleteAll);
    	if (isSeleteAll) {
    		checkImageView.setBackgroundResource(R.drawable.btn_selete_all);
    	}else{
    		checkImageView.setBackgroundResource(R.drawable.check_off);
    	}
    }
	
	

}
