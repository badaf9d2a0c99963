package com.cs.decoration;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.cs.decoration.adapter.HomeListAdapter;
import com.cs.decoration.data.HomeContentsData;
import com.cs.decoration.data.HomeListData;
import com.cs.decoration.data.MessAgeData;
import com.cs.decoration.data.TipData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.HomeHeadView;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.AgentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class IndexHomeActivity extends TabContentActivity{
	private PullToRefreshListView pullToRefreshListView;
	private ListView mListView;
	private LinearLayout searchLinearLayout;
	private EditText inputEditText;
	private RelativeLayout clockRelativeLayout;
	private ImageView hbImageView;
	private ImageView redImageView;
	private int uid;
	private HomeListAdapter homeListAdapter;
	private HomeHeadView homeHeadView;
	private HomeListData homeListData;
	private ArrayList<HomeContentsData> homeContentsDatas=new ArrayList<HomeContentsData>();
	private int pageIndex=1;
	private boolean loading;
	private AMapLocationClient mLocationClient;
	private AMapLocationClientOption mLocationOption;
	private AMapLocationListener mLocationListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		findViews();
		// 获取首页数据
		getNetData();
		// 获取未读消息提示
		getNewMessageData();
		IntentFilter messageFilter = new IntentFilter();
		messageFilter.addAction("action_get_tips");
		registerReceiver(yunmenReceiver, messageFilter);
		checkPermissions();
	}

	private void findViews() {
		uid=SearchPF.getInstance().getUserID();
		hbImageView=(ImageView)findViewById(R.id.btn_hongbao);
		redImageView=(ImageView)findViewById(R.id.iv_red);
		clockRelativeLayout=(RelativeLayout)findViewById(R.id.rl_message_clock);
		searchLinearLayout=(LinearLayout)findViewById(R.id.iv_search);
		inputEditText=(EditText)findViewById(R.id.et_search_input);
		pullToRefreshListView=(PullToRefreshListView)findViewById(R.id.pull_to_refresh);
		mListView = pullToRefreshListView.getRefreshableView();
		mListView.setSelector(R.drawable.transparent_selector);
		mListView.setCacheColorHint(0);
		mListView.setDivider(null);
		homeListAdapter=new HomeListAdapter(this, homeContentsDatas);
		pullToRefreshListView.showFooter();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				new Handler().postDelayed(new Runnable(){
					public void run() {
						pageIndex = 1;
						homeContentsDatas.clear();
						homeListAdapter.notifyDataSetChanged();
						getNetData();
					}
				}, 0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				new Handler().postDelayed(new Runnable(){
					public void run() {
						if (!loading) {
							getNetData();
						}
					}
				}, 0);
			}
		});
		homeHeadView=new HomeHeadView(this);
		mListView.addHeaderView(homeHeadView);
		mListView.setAdapter(homeListAdapter);
		inputEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("pos", "首页");
				AgentUtil.ModclickAgent(IndexHomeActivity.this,map,"search");
				SearchLiveActivity.show(IndexHomeActivity.this);
			}
		});

		clockRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("pos", "首页");
				AgentUtil.ModclickAgent(IndexHomeActivity.this,map,"message");
				MessAgeActivity.show(IndexHomeActivity.this);
			}
		});
		hbImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AgentUtil.ModclickAgent(IndexHomeActivity.this,"home_redpoint");
				WebDetailActivity.showFromCommunity(IndexHomeActivity.this, homeListData.shortcut.title,
						homeListData.shortcut.pageurl, homeListData.shortcut.shareUrl,
						homeListData.shortcut.shareDigest,
						homeListData.shortcut.shareImage,true,7);
			}
		});
	}

	@Override
	protected void onResume() {
		AgentUtil.ModclickAgent(this,"nav_home");
		super.onResume();
	}

	private void getNetData(){
		loading = true;
		HashMap<String, Object> indata = new HashMap<String, Object>();
		indata.put("uid", SearchPF.getInstance().getUserID());
		indata.put("pageIndex", pageIndex);
		HttpDataManager.getInstance().getHomeList4(indata, new HomeListData(),
				new NetDataResult() {
			@Override
			public void success(NetReponseData data, JSONObject object) {
				loading = false;
				homeListData=(HomeListData) data;
				if (homeListData.shortcut.img0!=null) {
					ImageLoader.getInstance().displayImage(Util.getCaseBigOfImg(homeListData.shortcut.img0), hbImageView,
							Util.getCaseBigImgOptions());
					hbImageView.setVisibility(View.VISIBLE);
				}else {
					hbImageView.setVisibility(View.GONE);
				}
				if (pageIndex==1) 
					homeHeadView.setData(homeListData);
				if (homeListData.homeContentsDatas.size()<10) {
					pullToRefreshListView.noMoreData();
				}
				homeContentsDatas.addAll(homeListData.homeContentsDatas);
				homeListAdapter.notifyDataSetChanged();
				pullToRefreshListView.onRefreshComplete();
				pageIndex++;
			}

			@Override
			public void start() {
			}

			@Override
			public void failed(int status) {
				loading = false;
				pullToRefreshListView.onRefreshComplete();
				showToast(getString(R.string.net_error));
			}
			
			@Override
			public void error(String status, NetReponseErrorData data) {
				loading = false;
				pullToRefreshListView.onRefreshComplete();
				showToast(data.mContent);
			}
		});
	}

	private void showToast(String content){
		Toast.makeText(IndexHomeActivity.this, content,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		uid=SearchPF.getInstance().getUserID();
		getNewMessageData();
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(yunmenReceiver);
		// A client still waiting for its first fix stops polling with the screen.
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
		super.onDestroy();
	}

	private void getMessageData() {
		if (SearchPF.getInstance().getUserID()<=0) {
			SearchPF.getInstance().setMsgCount(0);
			redImageView.setVisibility(View.GONE);
		}else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", "" + SearchPF.getInstance().getUserID());
			params.put("unread", "1");
			params.put("pageIndex", "1");
			params.put("pageSize", "1");
			HttpDataManager.getInstance().getMessAge(params,
					new MessAgeData(), new NetDataResult() {
						@Override
						public void success(NetReponseData data, JSONObject object) {
							MessAgeData messAgeData = (MessAgeData) data;
							if (messAgeData.tipsListDatas.size() >0) {
								redImageView.setVisibility(View.VISIBLE);
								SearchPF.getInstance().setMsgCount(1);
							}else {
								SearchPF.getInstance().setMsgCount(0);
								redImageView.setVisibility(View.GONE);
							}
							Intent AssessIntent = new Intent();
							AssessIntent.setAction("action_get_tips");
							sendBroadcast(AssessIntent);
						}
						@Override
						public void start() {
						}

						@Override
						public void failed(int status) {
						}

						@Override
						public void error(String status, NetReponseErrorData data) {
							showToast(data.mContent);
						}
					});
		}
	}

	// 读取消息通知
	private void getNewMessageData() {
		if (SearchPF.getInstance().getUserID()<=0) {
			SearchPF.getInstance().setMsgCount(0);
			redImageView.setVisibility(View.GONE);
		}else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", "" + SearchPF.getInstance().getUserID());
			HttpDataManager.getInstance().getUserTips(params, new TipData(), new NetDataResult() {
				@Override
				public void success(NetReponseData data, JSONObject object) {
					TipData tipData=(TipData)data;
					if (tipData.msgCount>0) {
						redImageView.setVisibility(View.VISIBLE);
						SearchPF.getInstance().setMsgCount(1);
					}else {
						SearchPF.getInstance().setMsgCount(0);
						redImageView.setVisibility(View.GONE);
					}
				}
				@Override
				public void start() {
				}

				@Override
				public void failed(int status) {
				}

				@Override
				public void error(String status, NetReponseErrorData data) {
				}
			});
		}
	}

	private BroadcastReceiver yunmenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("action_get_tips".equals(action)) {
				if (SearchPF.getInstance().getMsgCount()>0) {
					redImageView.setVisibility(View.VISIBLE);
				}
			}
		}
	};
	
	protected String[] needPermissions = { 
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION } ;
	
	private void checkPermissions(){
		if (checkNeedPermissions(needPermissions).size()>0) {
			CheckPermissionActivity.show(this);
		}else {
			initNearData();
		}
	}
	
	private List<String> checkNeedPermissions(String[] needPermissions) {
        List<String> needRequestPermissonList = new ArrayList<String>();
        try {
            for (String perm : needPermissions) {
                if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                    needRequestPermissonList.add(perm);
                }
            }
        } catch (Throwable e) {}
        return needRequestPermissonList;
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 权限页面返回
		if (requestCode == 119) {
            if (checkNeedPermissions(this.needPermissions).size() == 0) {
            	initNearData();
            }
        }
	}

	private void initNearData() {
		//初始化client
		mLocationClient = new AMapLocationClient(this.getApplicationContext());
		mLocationOption =new AMapLocationClientOption();
		//设置定位监听
		mLocationListener = new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation amapLocation) {
				if (amapLocation != null) {
					if (amapLocation.getErrorCode() == 0) {
     					amapLocation.getLocationType();
						String city=amapLocation.getCity();
						SearchPF.getInstance().putString("city", city);
						mLocationClient.stopLocation();
		        		mLocationClient.onDestroy();
					}
				}
			}
		};
		mLocationClient.setLocationListener(mLocationListener);
        //设置定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
	}
}
