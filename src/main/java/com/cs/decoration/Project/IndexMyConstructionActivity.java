/*
 * Shows the current user's construction projects in two tabs, completed and underway, loaded ten
 * per page with pull-to-refresh at both ends. The user's role is read from SearchPF and passed
 * both to the adapter and to the list request. Switching tabs, a top pull and returning to the
 * screen through onRestart each clear the shared list and request page 1 for the selected tab. A
 * bottom pull asks for pageIndex+1. isComplete selects the tab, and each request remembers which
 * tab it was sent for, so a response that arrives after a tab switch is dropped.
 */
package com.cs.decoration.Project;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.adapter.MyConstructionAdapter;
import com.cs.decoration.creatconstruction.CreatConstructionActivity;
import com.cs.decoration.data.ConstructionData;
import com.cs.decoration.data.LoginResponseData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.kit.SwipyRefreshLayout;
import com.cs.decoration.kit.SwipyRefreshLayoutDirection;
import com.cs.decoration.util.SearchPF;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.RootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class IndexMyConstructionActivity extends RootActivity implements SwipyRefreshLayout.OnRefreshListener{
	
	private ImageView backImageView;
	private TextView completeTextView,underwayTextView;
	private ImageView creatImageView;
	private SwipyRefreshLayout mSwipyRefreshLayout;
	private ListView mListView;
	private MyConstructionAdapter myConstructionAdapter;
	private ArrayList<ConstructionData> mListData = new ArrayList<ConstructionData>();
	/**
	 * Set in initViews and again in onRestart, before any request or adapter call reads it.
	 */
	private Boolean isDesigner;
	private int uid,pageIndex;
	/**
	 * Starts false, so the screen opens on the underway tab.
	 */
	private boolean isComplete = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_construction);
		findViews();
		initViews();
		addListeners();
	}
	
	private void initViews() {
		uid = SearchPF.getInstance().getUserID();
		if(SearchPF.getInstance().getLoginUserStatus() == LoginResponseData.USER_STATUS_DESIGNER){
    		isDesigner = true;
    	}else{
    		isDesigner = false;
    	}
		
		myConstructionAdapter = new MyConstructionAdapter(this, mListData);
		// The adapter takes the role and tab flags before its first rows arrive.
		myConstructionAdapter.setIsComplete(isDesigner,isComplete);
		mListView.setAdapter(myConstructionAdapter);
		this.getConstructionListData(1, 10);
	}

	private void addListeners() {
		View.OnClickListener listener = (new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_back:
					IndexMyConstructionActivity.this.finish();
					break;
				case R.id.tv_construction_complete:
					// The list is cleared and the flag is set before the fetch, so page 1 of the
					// newly chosen tab starts from an empty list.
					mListData.clear();
					myConstructionAdapter.setData(mListData);
					isComplete = true;
					completeTextView.setTextColor(getResources().getColor(R.color.green_hui));
					completeTextView.setBackgroundResource(R.drawable.tab_left_select_bg);
					underwayTextView.setTextColor(getResources().getColor(R.color.vffffff));
					underwayTextView.setBackgroundResource(R.drawable.tab_right_unselect_bg);
					myConstructionAdapter.setIsComplete(isDesigner,isComplete);
					getConstructionListData(1, 10);
					break;
				case R.id.tv_construction_underway:
					mListData.clear();
					myConstructionAdapter.setData(mListData);
					isComplete = false;
					completeTextView.setTextColor(getResources().getColor(R.color.vffffff));
					completeTextView.setBackgroundResource(R.drawable.tab_left_unselect_bg);
					underwayTextView.setTextColor(getResources().getColor(R.color.green_hui));
					underwayTextView.setBackgroundResource(R.drawable.tab_right_select_bg);
					myConstructionAdapter.setIsComplete(isDesigner,isComplete);
					getConstructionListData(1, 10);
					break;
				case R.id.iv_creat_construction:
					// Coming back from the create screen triggers onRestart, which reloads page 1.
					CreatConstructionActivity.show(IndexMyConstructionActivity.this);
					break;
				default:
					break;
				}
			}
		});
		backImageView.setOnClickListener(listener);
		completeTextView.setOnClickListener(listener);
		underwayTextView.setOnClickListener(listener);
		creatImageView.setOnClickListener(listener);
	}

	private void findViews() {
		backImageView = (ImageView) findViewById(R.id.btn_back);
		completeTextView = (TextView) findViewById(R.id.tv_construction_complete);
		underwayTextView = (TextView) findViewById(R.id.tv_construction_underway);
		creatImageView = (ImageView) findViewById(R.id.iv_creat_construction);
		
		mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
		mSwipyRefreshLayout.setOnRefreshListener(this);
		
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		mListView.setSelector(R.drawable.transparent_selector);
	}

	/**
	 * Sets pageIndex before sending; a network failure steps it back, so the next bottom pull
	 * asks for the failed page again.
	 */
	private void getConstructionListData(final int pageIndex,int pageSize) {
		
		this.pageIndex = pageIndex;
		
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("uid", uid);
		// A completed tab sends projStatus 0 and an underway tab sends 1.
		if(isComplete){
			param.put("projStatus", 0);
		}else{
			param.put("projStatus", 1);
		}
		param.put("pageIndex", pageIndex);
		param.put("pageSize", pageSize);
		
		// Copies the tab that was active when the request was sent, for comparison when the
		// response arrives.
		final boolean requestComplete = isComplete;
		ConstructionData constructionData = new ConstructionData();
		HttpDataManager.getInstance().getMyProjList(param, constructionData,isDesigner,new NetDataResult() {
			
			@Override
			public void success(NetReponseData dataList, JSONObject requestParams) {
				// Example: a request is sent on the underway tab and the user then switches to
				// completed; when the first response arrives, requestComplete is false and
				// isComplete is true, so those rows are not appended to the completed list.
				if(requestComplete != isComplete){
					return;
				}
				ConstructionData mConstructionData = (ConstructionData) dataList;   
	            // Each page is appended to the rows already shown, and the adapter is handed the
	            // same list again.
	            mListData.addAll(mConstructionData.getArrayList());
	            myConstructionAdapter.setData(mListData);
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int errorNo) {
				// Stepping back makes the next bottom pull ask for the failed page again; a
				// server-side error below leaves pageIndex unchanged.
				IndexMyConstructionActivity.this.pageIndex = pageIndex - 1;
				showToast(getString(R.string.net_error));
			}
			
			@Override
			public void error(String errorNo, NetReponseErrorData errorMsg) {
				showToast(errorMsg.mContent);
			}
		});
	}

	@Override
	protected void onRestart() {
		// The user and role are read again in case they changed while another screen was in front,
		// and the list is then rebuilt from page 1.
		uid = SearchPF.getInstance().getUserID();
		if(SearchPF.getInstance().getLoginUserStatus() == LoginResponseData.USER_STATUS_DESIGNER){
    		isDesigner = true;
    	}else{
    		isDesigner = false;
    	}
		mListData.clear();
		myConstructionAdapter.setData(mListData);
		getConstructionListData(1,10);
		// super.onRestart is called only after the reload has been started.
		super.onRestart();
	}

	private void showToast(CharSequence content) {
		Toast.makeText(this,content, Toast.LENGTH_SHORT).show();
	}


    @Override
    public void onRefresh(final SwipyRefreshLayoutDirection direction) {
        // A zero delay runs the reload after the current callback returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                IndexMyConstructionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    	// A top pull clears the list and reloads page 1 of the current tab, and
                    	// any other direction loads the next page.
                    	if(direction== SwipyRefreshLayoutDirection.TOP){
                    		mListData.clear();
                    		myConstructionAdapter.setData(mListData);
                    		getConstructionListData(1, 10);
                    	}else{
                    		getConstructionListData(pageIndex+1, 10);
                    	}
                        // The spinner is hidden once the request is sent, without waiting for its
                        // response.
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                });
            }
        }, 0);
	}
}
