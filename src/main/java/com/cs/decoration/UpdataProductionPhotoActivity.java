/*
 * Lists the photos of one work with paged loading and lets the user select and delete them. The
 * work and user ids come from the launching intent, and the first page of 10 is requested right
 * away. Pulling up fetches the next page and appends it to mListData, which the adapter shares.
 * The operation icon toggles a menu and the adapter's edit mode. From that menu the user can
 * select all or delete the selected photos through the adapter.
 */
package com.cs.decoration;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.adapter.MyProductionPhotoListDeteleAdapter;
import com.cs.decoration.data.MyProductionPhotoListData;
import com.cs.decoration.http.HttpDataManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.RootActivity;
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

public class UpdataProductionPhotoActivity extends RootActivity {
	private PullToRefreshListView mRefreshView;
	private ListView mListView;
	/**
	 * Grows as pages arrive and is handed to the adapter after each success; it is never cleared.
	 */
	private ArrayList<MyProductionPhotoListData> mListData = new ArrayList<MyProductionPhotoListData>();
	/** 作品对应的id */
	private int workid;
	/** 用户id */
	private int uid;
	/** 新增个数 */
	private int pageSize;
	/**
	 * The last page requested. Pull-up pre-increments it, so pages go 1, 2, 3 and so on.
	 */
	private int pageIndex;

	/** 标题头文本控件 */
	private TextView titleTextView;
	/** 操作菜单 */
	private LinearLayout menuLinearLayout;

	/** 整个页面加载的图标 */
	private LoadingFrameUtil mLoadingUtil;
	private String workname;
	private MyProductionPhotoListDeteleAdapter myProductionPhotoListDeteleAdapter;
	private ImageView operationImageView;
	private ImageView backImageView;
	private LinearLayout seleteAllLinearLayout;
	private LinearLayout deteleLinearLayout;
	private ImageView checkImageView;
	/**
	 * Mirrors the select-all state so each tap flips it and updates the check icon to match.
	 */
	private Boolean isSeleteAll = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_production_photo_detele);

		findViews();
		initViews();
		addListeners();

	}

	private void findViews() {
		titleTextView = (TextView) findViewById(R.id.tv_myproduction_title_name);
		operationImageView = (ImageView) findViewById(R.id.iv_production_operation);
		backImageView = (ImageView) findViewById(R.id.btn_back);
		checkImageView = (ImageView) findViewById(R.id.iv_check_all);

		menuLinearLayout = (LinearLayout) findViewById(R.id.ll_operation_menu);
		seleteAllLinearLayout = (LinearLayout) findViewById(R.id.ll_selete_all);
		deteleLinearLayout = (LinearLayout) findViewById(R.id.ll_delete_photo);

		RefreshListViewLayout listViewLayout = (RefreshListViewLayout) findViewById(R.id.refresh_layout);
		mRefreshView = listViewLayout.mPullListView;
		mListView = mRefreshView.getRefreshableView();
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), false, true));
		mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
		mLoadingUtil = listViewLayout.mLoadingUtil;

		mRefreshView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					// Pull-down does not reload. It only ends the gesture, re-enables both
					// directions and stops the loading animation.
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mRefreshView.onRefreshComplete();
						mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
						mLoadingUtil.stopAnimation();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The page index is bumped before the call, and getProductionPhotoList
						// stores the same value again. Example: after the first load (page 1), a
						// pull-up requests page 2.
						getProductionPhotoList(++pageIndex,
								10);
					}
				});
	}

	private void initViews() {
		// Missing extras default to 0 for the ids and null for the name.
		uid = getIntent().getIntExtra("userId", 0);
		workid = getIntent().getIntExtra("workId", 0);
		workname = getIntent().getStringExtra("workName");
		titleTextView.setText(workname);
		myProductionPhotoListDeteleAdapter = new MyProductionPhotoListDeteleAdapter(
				this, mListData);
		myProductionPhotoListDeteleAdapter.setUserId(uid);
		mListView.setAdapter(myProductionPhotoListDeteleAdapter);
		// The first page is requested only after the adapter is attached, so a quick response has
		// a list to fill.
		getProductionPhotoList(1, 10);

	}

	private void addListeners() {

		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_back:
					finish();
					break;

				case R.id.iv_production_operation:
					// isShown is true only when the menu and all its ancestors are visible. The
					// menu is hidden with INVISIBLE, so it keeps its space in the layout. The
					// adapter's edit mode is switched together with the menu.
					if(menuLinearLayout.isShown()){
						menuLinearLayout.setVisibility(View.INVISIBLE);
						myProductionPhotoListDeteleAdapter.isUpdata(false);
					}else{
						menuLinearLayout.setVisibility(View.VISIBLE);
						myProductionPhotoListDeteleAdapter.isUpdata(true);
					}
					break;
				case R.id.ll_selete_all:
					seleteAll();
					break;
				case R.id.ll_delete_photo:
					deletePhoto();
					break;
				}
			}
		};
		operationImageView.setOnClickListener(onClickListener);
		backImageView.setOnClickListener(onClickListener);
		seleteAllLinearLayout.setOnClickListener(onClickListener);
		deteleLinearLayout.setOnClickListener(onClickListener);
	}

	private void getProductionPhotoList(int pageindex, int pagesize) {
		// pageSize grows by the requested size on every call (10, then 20, and so on), while the
		// request itself always sends the per-page value passed in.
		this.pageIndex = pageindex;
		this.pageSize += pagesize;
		// The loading animation starts for every page request, and each callback below stops it.
		mLoadingUtil.loadAnimation();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("workid", workid);
		params.put("pageIndex", pageindex);
		params.put("pageSize", pagesize);
		MyProductionPhotoListData outData = new MyProductionPhotoListData();
		HttpDataManager.getInstance().getProudctionphotoList(params, outData,
				new NetDataResult() {
					@Override
					public void start() {

					}

					@Override
					public void success(NetReponseData outData,
							JSONObject callObject) {
						MyProductionPhotoListData newData = (MyProductionPhotoListData) outData;
						// New rows are appended rather than replacing the list, so each page adds
						// to what is already shown.
						mListData.addAll(newData.getArrayList());
						mRefreshView.onRefreshComplete();
						// Mode BOTH is set again after each successful load so that both pull
						// directions stay available.
						mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
						myProductionPhotoListDeteleAdapter.setData(mListData);
						mLoadingUtil.stopAnimation();
					}

					// On failure or error the refresh gesture and the loading animation are
					// stopped and a toast is shown.
					@Override
					public void failed(int iFailedType) {
						mRefreshView.onRefreshComplete();
						mLoadingUtil.stopAnimation();
						showToast(getString(com.talmevan.common.R.string.net_error));
					}

					@Override
					public void error(String errorCode,
							NetReponseErrorData outData) {
						mRefreshView.onRefreshComplete();
						mLoadingUtil.stopAnimation();
						showToast(outData.mContent);
					}
				});

	}

	private void seleteAll() {
		// The flag is toggled before the adapter is told, so the adapter and the icon always
		// follow the new state.
		isSeleteAll = !isSeleteAll;
		myProductionPhotoListDeteleAdapter.seleteAll(isSeleteAll);
		if (isSeleteAll) {
			checkImageView.setBackgroundResource(R.drawable.btn_selete_all);
		} else {
			checkImageView.setBackgroundResource(R.drawable.check_off);
		}
	}

	private void deletePhoto() {
		// The adapter removes the selected items first, then sends the deletion with the user and
		// work ids.
		myProductionPhotoListDeteleAdapter.removeItem();
		myProductionPhotoListDeteleAdapter.DetePhotoList(uid, workid);
	}

	private void showToast(CharSequence text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
