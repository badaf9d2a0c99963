/*
 * Lists the user's construction sites under two tabs, in progress and completed, and fetches them
 * page by page using the user id, a status filter and a designer flag. initViews and onRestart
 * both take uid and isDesigner from SearchPF and then request page 1. The tab buttons flip
 * isComplete, restyle the two tab labels, pass the new state to the adapter and reload page 1.
 * Each successful response is appended to mListData, which is handed to the adapter through
 * setData. Pulling down restarts at page 1, and pulling up requests the next page.
 */
package com.cs.huidecoration.Project;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.TabContentActivity;
import com.cs.huidecoration.adapter.MyConstructionAdapter;
import com.cs.huidecoration.creatconstruction.CreatConstructionActivity;
import com.cs.huidecoration.data.ConstructionData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.kit.SwipyRefreshLayout;
import com.cs.huidecoration.kit.SwipyRefreshLayoutDirection;
import com.cs.huidecoration.util.SearchPF;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**我的工地列表（施工中 / 已完工）
 * 
 */
@SuppressLint("ResourceAsColor")
public class IndexMyConstructionActivity extends TabContentActivity implements SwipyRefreshLayout.OnRefreshListener {
	
	private ImageView backImageView,creatImageView;
	private TextView completeTextView,underwayTextView;
	/**
	 * Selected tab: false means in-progress sites (projStatus 1) and true means completed ones
	 * (projStatus 0). The screen starts on the in-progress tab.
	 */
	private boolean isComplete = false;
	private int  uid;
	
	private MyConstructionAdapter myConstructionAdapter;
	private ArrayList<ConstructionData> mListData = new ArrayList<ConstructionData>();
	private SwipyRefreshLayout mSwipyRefreshLayout;
	private ListView mListView;
	private int pageIndex;
	/**
	 * True only when the stored login status equals 1. It is passed both to the adapter and to
	 * getMyProjList, so it must be set before either is used.
	 */
	private Boolean isDesigner;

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
		
		//1：设计师
		if(SearchPF.getInstance().getLoginUserStatus()==1){
			isDesigner=true;
		}else{
			isDesigner=false;
		}

		myConstructionAdapter = new MyConstructionAdapter(this, mListData);
		// The adapter receives the role and the tab before it is attached, so its first draw
		// already reflects both.
		myConstructionAdapter.setIsComplete(isDesigner, isComplete);
		mListView.setAdapter(myConstructionAdapter);
		getConstructionListData(1, 10);
				
	}
	
	private void addListeners() {
		// One shared listener dispatches by view id. Each tab button clears mListData before
		// reloading so rows of the other status are not mixed into the new page 1. Pressing the
		// tab that is already selected repeats the same clear and reload.
		View.OnClickListener vo = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_back:
					finish();
					break;
				case R.id.tv_construction_complete:
					mListData.clear();
					isComplete = true;
					completeTextView.setTextColor(getResources().getColor(com.talmevan.common.R.color.green_hui));
					completeTextView.setBackgroundResource(R.drawable.tab_left_select_bg);
					underwayTextView.setTextColor(getResources().getColor(com.talmevan.common.R.color.vffffff));
					underwayTextView.setBackgroundResource(R.drawable.tab_right_unselect_bg);
					myConstructionAdapter.setIsComplete(isDesigner, isComplete);
					getConstructionListData(1, 10);

					break;
				case R.id.tv_construction_underway:
					mListData.clear();
					isComplete = false;
					completeTextView.setTextColor(getResources().getColor(com.talmevan.common.R.color.vffffff));
					completeTextView.setBackgroundResource(R.drawable.tab_left_unselect_bg);
					underwayTextView.setTextColor(getResources().getColor(com.talmevan.common.R.color.green_hui));
					underwayTextView.setBackgroundResource(R.drawable.tab_right_select_bg);
					myConstructionAdapter.setIsComplete(isDesigner, isComplete);
					getConstructionListData(1, 10);

					break;
				case R.id.iv_creat_construction:
					CreatConstructionActivity.show(IndexMyConstructionActivity.this);
					break;

				default:
					break;
				}
			}
		};
		backImageView.setOnClickListener(vo);
		completeTextView.setOnClickListener(vo);
		underwayTextView.setOnClickListener(vo);
		creatImageView.setOnClickListener(vo);
	}
	
	private void findViews() {
		backImageView=(ImageView)findViewById(R.id.btn_back);
		backImageView.setVisibility(View.GONE);
		completeTextView=(TextView)findViewById(R.id.tv_construction_complete);
		underwayTextView=(TextView)findViewById(R.id.tv_construction_underway);
		creatImageView=(ImageView)findViewById(R.id.iv_creat_construction);
		mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
		mSwipyRefreshLayout.setOnRefreshListener(this);
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
	}
	
	/**
	 * Sends one page request. The status filter is read from isComplete at send time, so after
	 * switching to the completed tab a bottom pull following page 1 sends projStatus 0, pageIndex
	 * 2, pageSize 10.
	 */
	private void getConstructionListData(int pageIndex, int pageSize) {	
			
		this.pageIndex   = pageIndex;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid",uid);
		if(isComplete){
			params.put("projStatus",0);// 已完工
		}else{
			params.put("projStatus",1);// 施工中
		}
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		ConstructionData data = new ConstructionData();
		HttpDataManager.getInstance().getMyProjList(params, data,isDesigner, new NetDataResult() {
			@Override
			public void success(NetReponseData data, JSONObject object) {
					
				// Each page is appended to mListData and the whole accumulated list goes to
				// setData, so the adapter is given every loaded row, not only the new page.
				ConstructionData constructionData = (ConstructionData) data;
				
				mListData.addAll(constructionData.getArrayList());
				myConstructionAdapter.setData(mListData);
			}
			@Override
			public void start() {								
			}
			@Override
			public void failed(int status) {
				// Transport failures show the shared network-error string, while server-reported
				// errors in error() show the message text from the response.
				showToast(getString(com.talmevan.common.R.string.net_error));
			}
			
			@Override
			public void error(String status, NetReponseErrorData data) {
				showToast(data.mContent);
			}
		});
	}
	
	/**返回本界面时重新读取身份并刷新列表
	 * 
	 */
	@Override
	protected void onRestart() {
		// Identity and role are read again because they may differ after the user leaves and
		// returns. The list is cleared and page 1 of the current tab is reloaded before
		// super.onRestart runs.
		uid = SearchPF.getInstance().getUserID();
		
		//1：设计师
		if(SearchPF.getInstance().getLoginUserStatus()==1){
			isDesigner=true;
		}else{
			isDesigner=false;
		}

		mListData.clear();
		getConstructionListData(1, 10);
		super.onRestart();
	}
	
	private void showToast(CharSequence text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A zero-delay post defers the work to a later pass of the message loop. TOP empties the list,
	 * pushes the empty list to the adapter and reloads page 1 of the current tab. Any other
	 * direction requests pageIndex + 1 and keeps the current status filter. setRefreshing(false)
	 * runs as soon as the request is issued.
	 */
	@Override
	public void onRefresh(final SwipyRefreshLayoutDirection direction) {
		// Perform action on refresh
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Refresh data here
						// 刷新数据也在此
						if (direction == SwipyRefreshLayoutDirection.TOP) {
							mListData.clear();
							myConstructionAdapter.setData(mListData);
							getConstructionListData(1,10);													
						} else {
							getConstructionListData(pageIndex + 1, 10);
						}
						mSwipyRefreshLayout.setRefreshing(false);
					}
				});
			}
		}, 0);
	}	
}
