/*
 * Builds the home tab. It loads the home data from the server behind a loading frame, then fills
 * an auto-advancing banner gallery with page dots, two column images, a picture-show strip, and
 * the lists of nearby projects and featured cases. Entry views either open web pages whose URLs
 * carry auth parameters, or broadcast a number for another component to act on. The banner timer
 * is a Handler/Runnable pair that is created once, started after the data arrives, paused while
 * the gallery is touched and in onPause. With a stored user ID it also logs in to the IM service
 * and broadcasts the unread count. A consult dialog can dial, or open an IM chat after logging in
 * with stored or newly created visitor credentials.
 */
package com.cs.decoration;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.cs.decoration.R;
import com.cs.decoration.adapter.TopBannerAdapter;
import com.cs.decoration.creatconstruction.MyProjectDetailActivity;
import com.cs.decoration.data.ActivityIndexOpContentData;
import com.cs.decoration.data.CaseData;
import com.cs.decoration.data.IndexData;
import com.cs.decoration.data.IndexProjectData;
import com.cs.decoration.data.LinkData;
import com.cs.decoration.data.PicShowsData;
import com.cs.decoration.data.TaobaoImVisitorData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.sample.LoginSampleHelper;
import com.cs.decoration.sample.UserProfileSampleHelper;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.UrlScheme;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.CommonDialog;
import com.cs.decoration.widget.HBestPSItemView;
import com.cs.decoration.widget.HBestWPItemView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.LoadingFrameUtil;
import com.talmevan.common.util.Md5Util;
import com.talmevan.common.widget.SingleFlingGallery;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class IndexActivity extends TabContentActivity {
    /**
     * mHandler and mRunner are created together, only by initTimeTask, and stay null until the
     * first successful home load; stopPostDelay checks both for that reason.
     */
    private Handler mHandler; 
    private Runnable mRunner; 
    private ImageView stand1ImageView;
    private ImageView stand2ImageView;
    private ImageView stand3ImageView;
    private ImageView stand4ImageView;
    private ImageView find1ImageView;
    private ImageView find2ImageView;
    private ImageView find3ImageView;
    private ImageView find4ImageView;
    private ImageView meal1ImageView;
    private ImageView meal2ImageView;
    private TextView moreImageText;
    private TextView morePicTextView;
    private TextView moreWorkTextView;
    private TextView moreProjectTextView;
    private TopBannerAdapter mBannerAdapter;
    private LinearLayout mPointView;
    private LinearLayout mPicShowLinearLayout;
    private SingleFlingGallery mGallery;
    private RelativeLayout mTopShareRootLayout;
    private LinearLayout mLoadingLayout;
    private LoadingFrameUtil mLoadingUtil;
    private LinearLayout mBestLayout;
    private LinearLayout mNearbyLayout;
    private TextView mNearbyMoreTv;

    /**
     * These data fields stay null until getNetData succeeds; wrapViewsData, the click listeners
     * and the gallery callbacks all read them.
     */
    private LinkData mBestLink;
    private ArrayList<PicShowsData> mPicShowsList;
    private ArrayList<CaseData> mBestList;
    private ArrayList<IndexProjectData> mNearbyListData;
    private ArrayList<ActivityIndexOpContentData> mOpContentList;
    private DisplayImageOptions options;
    
    /**
     * Milliseconds between automatic banner advances, so 3000 gives one step every 3 seconds.
     */
    private int BANNER_DELAY_TIME = 3000;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        UmengUpdateAgent.update(this);
        options = Util.getDefaultImgOptions();
        findViews();

        // The home request is sent before the IM login, and neither waits for the other.
        getNetData(); 
        // The IM login runs only for a stored user ID above zero. The uid is "ID@status" and the
        // password is the ID itself; for example ID 42 with status 1 gives uid "42@1" and password
        // "42", which LoginUser then hashes.
        if(SearchPF.getInstance().getUserID()>0){
        	LoginUser(SearchPF.getInstance().getUserID()+"@"+SearchPF.getInstance().getLoginUserStatus(),SearchPF.getInstance().getUserID()+"");
        }
    }
    
    private void getNetData(){
		// Clicking the loading frame calls this method again, so it also serves as the retry path
		// after an error.
		mLoadingUtil.loadAnimation();
		HttpDataManager.getInstance().getHomeList(new IndexData(), new NetDataResult() {

			@Override
			public void start() {

			}

			@Override
			public void success(NetReponseData realData, JSONObject jo) {
				mLoadingUtil.stopAnimation();
				IndexData loaddata = (IndexData) realData;
				mOpContentList = loaddata.mBannerListData;
				mBestLink = loaddata.mLinkData;
				mPicShowsList=loaddata.mPicShowsDatas;
				mBestList=loaddata.mCaseListData;
				mNearbyListData=loaddata.mNearbyListData;
				// wrapViewsData must run before addListeners, because the click handlers read
				// mBestLink, which is set just above.
				wrapViewsData();
				addListeners();
			}

			@Override
			public void failed(int errorCode) {
				// failed shows the library's generic network-error string, while error shows the
				// content text the server returned.
				showErrorConent(getString(com.talmevan.common.R.string.net_error));
			}

			@Override
			public void error(String errorCode, NetReponseErrorData data) {
				showErrorConent(data.mContent);
			}
		});
	}
	private void wrapViewsData(){
        // findBannerViews runs initTimeTask, which creates mHandler and mRunner; postDelay below
        // depends on them when there is more than one banner.
        findBannerViews();
        createPointView();
        postDelay();
        ImageLoader.getInstance().displayImage(Util.getUriOfImg(mBestLink.column1Pic), meal1ImageView,options);
        ImageLoader.getInstance().displayImage(Util.getUriOfImg(mBestLink.column2Pic), meal2ImageView,options);
        // Each picture-show entry becomes an HBestPSItemView appended in list order; no click
        // listener is attached to these views here.
        if(mPicShowsList.size()>0)
        {

			for (int i = 0; i < mPicShowsList.size(); i++) {
				HBestPSItemView bestPSItemView=new HBestPSItemView(IndexActivity.this);
				PicShowsData  picShowsData=mPicShowsList.get(i);
				bestPSItemView.setData(picShowsData);
				mPicShowLinearLayout.addView(bestPSItemView);

			}
        }
        // Each nearby-project view captures its own final data object, so a click opens that
        // project's detail screen by ID and name.
        if(mNearbyListData!=null&&mNearbyListData.size()>0){
        	for (int i = 0; i < mNearbyListData.size(); i++) {
        		HBestWPItemView view = new HBestWPItemView(IndexActivity.this);
        		final IndexProjectData data = mNearbyListData.get(i);
                view.setData(data);
				mNearbyLayout.addView(view);
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						MyProjectDetailActivity.show(IndexActivity.this, data.mID,data.mProjectName);
					}
				});
			}
        }
        
        // An empty case list hides the whole best layout, but an empty or null nearby list leaves
        // its layout visible and empty.
        if(mBestList.size()>0){
        	//加载精品案例
	       for (int i = 0; i < mBestList.size(); i++) {
	    	   HBestWPItemView view = new HBestWPItemView(IndexActivity.this);
	    	   final CaseData data = mBestList.get(i);
	           view.setData(data);
	           mBestLayout.addView(view);
	    	   view.setOnClickListener(new View.OnClickListener() {
				
					@Override
					public void onClick(View arg0) {
						CaseDetailActivity.show(IndexActivity.this, data.mCaseID,data.mCaseName);
					}
	    	   });
	    	}
        }else{
        	mBestLayout.setVisibility(View.GONE);
        }
	}
	/**
	 * Hands the message to the loading frame to display and sets the frame's background to the
	 * library's white colour.
	 */
	private void showErrorConent(String errorString) {
		mLoadingUtil.failed2load(errorString);
		mLoadingLayout.setBackgroundColor(getResources().getColor(com.talmevan.common.R.color.vffffff));
	}
	@Override
    protected void onPause() {
        super.onPause();
        // Pending banner advances are removed here. Within this class, only a touch release or a
        // later successful load posts the runnable again.
        stopPostDelay();
    }

    /*****************Private Methods********************************/
    private void findViews() {
    	mLoadingLayout = (LinearLayout) findViewById(R.id.loading_frame);
    	// The Handler is created on the main thread, so the loading frame's posted work runs on
    	// the UI thread.
    	mLoadingUtil = new LoadingFrameUtil(IndexActivity.this, mLoadingLayout, new Handler());
    	mLoadingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getNetData();
			}
		});
        // initHeadView sizes the banner and wires up the gallery before the remaining views are
        // looked up.
        initHeadView();
        mBestLayout=(LinearLayout) findViewById(R.id.best_layout);
        mNearbyLayout=(LinearLayout) findViewById(R.id.nearby_layout);
        // tv_more_nearby is also looked up below as moreProjectTextView; addListeners attaches the
        // listener through that field.
        mNearbyMoreTv = (TextView) findViewById(R.id.tv_more_nearby);
        stand1ImageView=(ImageView) findViewById(R.id.home_stand1);
        stand2ImageView=(ImageView) findViewById(R.id.home_stand2);
        stand3ImageView=(ImageView) findViewById(R.id.home_stand3);
        stand4ImageView=(ImageView) findViewById(R.id.home_stand4);
        find1ImageView=(ImageView) findViewById(R.id.find_stand1);
        find2ImageView=(ImageView) findViewById(R.id.find_stand2);
        find3ImageView=(ImageView) findViewById(R.id.find_stand3);
        find4ImageView=(ImageView) findViewById(R.id.find_stand4);       
        meal1ImageView=(ImageView) findViewById(R.id.iv_meal1);
        meal2ImageView=(ImageView) findViewById(R.id.iv_meal2);
        moreImageText=(TextView) findViewById(R.id.tv_more_imagetext);
        morePicTextView=(TextView) findViewById(R.id.tv_more_picShows);
        moreWorkTextView=(TextView) findViewById(R.id.tv_more_best);
        moreProjectTextView=(TextView) findViewById(R.id.tv_more_nearby);
        mPicShowLinearLayout=(LinearLayout) findViewById(R.id.ll_more_picShows);
       
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /*************************Top Image Layout*********************************/
    private void initHeadView() {
        
        mTopShareRootLayout = (RelativeLayout) findViewById(R.id.banner_layout);
        // The banner is one third of the screen width high; for example, a 1080-pixel-wide screen
        // gives a banner 360 pixels high.
        int height = SearchPF.getInstance().getScreenWidth() /3;
        android.widget.LinearLayout.LayoutParams lp =(LinearLayout.LayoutParams) mTopShareRootLayout.getLayoutParams();
        // If the layout has no params yet, full-width params are created; otherwise only the
        // height of the existing params changes.
        if(lp == null){
        	lp = new LinearLayout.LayoutParams(SearchPF.getInstance().getScreenWidth(), height);
        }else{
        	lp.height = height;
        }
        mTopShareRootLayout.setLayoutParams(lp);
        mPointView = (LinearLayout) findViewById(R.id.pointview);
        mGallery = (SingleFlingGallery) findViewById(R.id.mygallery);
        mGallery.setSensitivity(0.4f);
        mGallery.setUnselectedAlpha(1.1f);
        mGallery.setSpacing(1);
        mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
              
            	// Gallery positions start near Integer.MAX_VALUE/2, so the remainder maps a
            	// position back to a real banner index for the dot indicator.
            	if (mOpContentList.size() > 0) {
                    int index = position % mOpContentList.size();;
                    bannerindexChange(index);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        
        mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A click maps the position in the same way and opens that banner's URL in the web
				// view with an empty title.
				int index=position%mOpContentList.size();
				LoanWebViewActivity.show(IndexActivity.this, "", mOpContentList.get(index).mUrl);
			}
		});
        
        mGallery.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press or drag cancels the pending auto-advance, and a release or cancel
                // schedules it again. Returning false lets the gallery still handle the fling.
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    stopPostDelay();
                }
                
                if (event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_UP) {
                    postDelay();
                }
                return false;
            }
        });
        
    }

    /**
     * Adds one 16×16 pixel dot per banner, with a 22-pixel left margin after the first dot. No
     * dots are added for a single banner. The dots get their drawables only when bannerindexChange
     * runs.
     */
    private void createPointView() {
        mPointView.removeAllViews();
        if (mOpContentList.size() > 1) {
            for (int i = 0; i < mOpContentList.size(); i++) {
                View view = new View(IndexActivity.this);
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(16, 16);
                if (i != 0) {
                    llp.setMargins(22, 0, 0, 0);
                }
                mPointView.addView(view, llp);
            }
        }
    }

    /**
     * The dot at the selected index gets the green drawable and every other dot gets the white
     * one. The loop stops early if there are fewer dots than banners.
     */
    private void bannerindexChange(int index) {
        if (mOpContentList.size() > 1) {
            for (int i = 0; i < mOpContentList.size(); i++) {
                if (mPointView.getChildAt(i) == null) {
                    break;
                }
                if (i == index) {
                    mPointView.getChildAt(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.banner_green));
                } else {
                    mPointView.getChildAt(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.banner_white_dian2));
                }
            }
        }
    }

    /**
     * For more than one banner, the start position is rounded up from the middle to a multiple of
     * the list size, so the first banner shows and the user can fling either way. With 5 banners:
     * 1073741823 % 5 = 3, and 1073741823 + 5 − 3 = 1073741825, which is index 0.
     */
    private void findBannerViews() {
        initTimeTask();
        mBannerAdapter = new TopBannerAdapter(this, mOpContentList);
        mGallery.setAdapter(mBannerAdapter);
        mBannerAdapter.notifyDataSetChanged();
        int pos = 0;
        if (mOpContentList.size() > 1) {
            pos = Integer.MAX_VALUE/2;
            int disPos = pos % mOpContentList.size();
            pos = pos + mOpContentList.size() - disPos;
        }
        mGallery.setSelection(pos);
    }

    private void initTimeTask() {
        // Creating the runnable only once keeps a single instance, so removeCallbacks in
        // stopPostDelay and run always targets the one that was posted.
        if (mHandler == null && mRunner == null) {
            mHandler = new Handler();
            mRunner = new Runnable() {
                public void run() {
                    // The runnable removes and then re-posts itself before advancing, so it keeps
                    // ticking every BANNER_DELAY_TIME even while the gallery is hidden; it only
                    // skips the step itself.
                    mHandler.removeCallbacks(mRunner);
                    mHandler.postDelayed(mRunner, BANNER_DELAY_TIME);
                    if (mGallery.isShown())
                        mGallery.setSelection(
                                mGallery.getSelectedItemPosition() + 1, true);
                }
            };
        }
    }
    private void stopPostDelay() {
        // This does nothing until initTimeTask has run after the first successful load.
        if (mHandler != null && mRunner != null){
            mHandler.removeCallbacks(mRunner);
        }
    }
    private void postDelay() {
        // Touches that arrive before the data loads find a null list and post nothing; a single
        // banner never auto-advances.
        if (mOpContentList != null && mOpContentList.size() > 1) {
            mHandler.postDelayed(mRunner, BANNER_DELAY_TIME);
        }
    }
    /**
     * Registers the profile callback before logging in. The password is sent as the upper-case MD5
     * hex of the given string.
     */
    private void LoginUser(String uid,String password){
    	UserProfileSampleHelper.initProfileCallback();
        // 登录
        LoginSampleHelper.getInstance().login_Sample(uid, Md5Util.md5Encode(password).toUpperCase(), new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
            	// On success the unread count is stored and an "action_get_tips" broadcast is
            	// sent, so any registered receiver can read the new count.
            	int MsgCount=LoginSampleHelper.getInstance().getIMKit().getUnreadCount();
            	SearchPF.getInstance().setMsgCount(MsgCount);
            	Intent AssessIntent=new Intent("action_get_tips");
        		sendBroadcast(AssessIntent);
            }
            
            @Override
            public void onProgress(int arg0) {
            }

            @Override
            public void onError(int arg0, String arg1) {
                Toast.makeText(IndexActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Unlike LoginUser, this passes the password through unhashed. On success it opens the chat
     * screen for the fixed service contact.
     */
    private void LoginTaobao(String taobao_uid,String taobao_pwd){//淘宝账号
        UserProfileSampleHelper.initProfileCallback();
    	LoginSampleHelper.getInstance().login_Sample(taobao_uid, taobao_pwd, new IWxCallback() {

			@Override
			public void onSuccess(Object... arg0) {
				EServiceContact contact = new EServiceContact("绘装修service",158733698);
				Intent intent = LoginSampleHelper.getInstance().getIMKit().getChattingActivityIntent(contact);
	            IndexActivity.this.startActivity(intent);
			}

			@Override
			public void onProgress(int arg0) {
				
			}

			@Override
			public void onError(int arg0, String arg1) {
				Toast.makeText(IndexActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
			}
        });

    }
    /**
     * A single listener handles all fourteen views by switching on the view ID. Web entries pass
     * their URL through getUrl, and the find views and "more" texts broadcast a number instead.
     */
    private void addListeners() {
        View.OnClickListener vo = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.home_stand1:
                	LoanWebViewActivity.show(IndexActivity.this, "关于绘装修", getUrl(mBestLink.knowUrl));
                	break;
                case R.id.home_stand2://在线咨询                        	
                	showQueryDialog();
                    break;
                case R.id.home_stand3://装修秘籍
                	LoanWebViewActivity.show(IndexActivity.this, "装修秘籍", getUrl(mBestLink.skillIndexUrl));
                    break;
                case R.id.home_stand4:
                	LoanWebViewActivity.show(IndexActivity.this, "服务", getUrl(mBestLink.toolkitUrl));
                	break;
                case R.id.find_stand1:
                	// The numbers are not in view order: find_stand2 sends 3 and find_stand3 sends
                	// 2. tv_more_best and tv_more_nearby reuse 2 and 4.
                	SendBroadCast(1);
                	break;
                case R.id.find_stand2:
                	SendBroadCast(3);
                	break;
                case R.id.find_stand3:
                	SendBroadCast(2);
                	break;
                case R.id.find_stand4:
                	SendBroadCast(4);
                	break;
                case R.id.tv_more_imagetext:
                	LoanWebViewActivity.show(IndexActivity.this, "系列图文", getUrl(mBestLink.columnListUrl));
                	break;
                case R.id.iv_meal1:
                	LoanWebViewActivity.show(IndexActivity.this, mBestLink.column1Name, getUrl(mBestLink.column1Url));
                	break;
                case R.id.iv_meal2:
                	LoanWebViewActivity.show(IndexActivity.this, mBestLink.column2Name, getUrl(mBestLink.column2Url));
                	break;
                case R.id.tv_more_picShows://精彩图赏
                	LoanWebViewActivity.show(IndexActivity.this, "", getUrl(mBestLink.picIndexUrl));
                	break;
                case R.id.tv_more_nearby://周边工地
                	SendBroadCast(4);
                	break;
                case R.id.tv_more_best://精品案例
                	SendBroadCast(2);
                	break;
                }
            }
        };

        stand1ImageView.setOnClickListener(vo);
        stand2ImageView.setOnClickListener(vo);
        stand3ImageView.setOnClickListener(vo);
        stand4ImageView.setOnClickListener(vo);
        meal1ImageView.setOnClickListener(vo);
        meal2ImageView.setOnClickListener(vo);
        find1ImageView.setOnClickListener(vo);
        find2ImageView.setOnClickListener(vo);
        find3ImageView.setOnClickListener(vo);
        find4ImageView.setOnClickListener(vo);
        moreImageText.setOnClickListener(vo);
        morePicTextView.setOnClickListener(vo);
        moreWorkTextView.setOnClickListener(vo);
        moreProjectTextView.setOnClickListener(vo);
    }
    
    private String getUrl(String Url) {
    	// URLs that UrlScheme treats as outside pages are returned unchanged, with no auth
    	// parameters added.
    	if (UrlScheme.isOutsidePage(Url, null)) return Url;
    	String url=Url;
		int uid = SearchPF.getInstance().getUserID();
		long cur = System.currentTimeMillis();
		String serialNo = cur + "";
		// serialNo is the current time in milliseconds, and authCode is the MD5 of that number's
		// text followed by the stored security key, so both change on every call.
		String authCode = Md5Util.md5Encode(cur + SearchPF.getInstance().getSecurityKey());

		// Uses "&" when the URL already has a query. For example, "page?x=1" becomes
		// "page?x=1&uid=7&serialNo=…&authCode=…", while "page" gets "?uid=7…".
		if (url.contains("?")) {
			url += "&uid=" + uid + "&serialNo=" + serialNo + "&authCode=" + authCode;
		} else {
			url += "?uid=" + uid + "&serialNo=" + serialNo + "&authCode=" + authCode;
		}
		return url;
	}
    
	/**
	 * List adapter over picture-show data. Each image loads through the shared display options,
	 * and a click opens that item's link URL directly, without getUrl's parameters.
	 */
	class PicShowsAdapter extends BaseAdapter{
		private Context context;
		private ArrayList<PicShowsData> list;
	
		public PicShowsAdapter(Context context,
				ArrayList<PicShowsData> list) {
			this.context = context;
			this.list = list;
		}
	
		@Override
		public int getCount() {
			return list.size();
		}
	
		@Override
		public PicShowsData getItem(int position) {
			return list.get(position);
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
	
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			View view = LayoutInflater.from(context).inflate(
					R.layout.picshows_item, null);
			ImageView ImageView1 = (ImageView) view
					.findViewById(R.id.best_imageurl);
			final PicShowsData picShowsData = list.get(position);
			ImageLoader.getInstance().displayImage(Util.getUriOfImg(picShowsData.imageUrl), ImageView1,options);
			View.OnClickListener	vo=new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.best_imageurl:
						LoanWebViewActivity.show(IndexActivity.this, "精彩案例",picShowsData.linkUrl);
						break;

					default:
						break;
					}
					
				}
			};
			ImageView1.setOnClickListener(vo);
			return view;
		}
	}
    /**
     * Sends an "action_get_project" broadcast with the given int stored under the key "msgCount".
     */
    public void SendBroadCast(int msgCount){
    	Bundle bundle = new Bundle(); 
        bundle.putInt("msgCount", msgCount); 
        Intent BroadcastIntent=new Intent("action_get_project");
        BroadcastIntent.putExtras(bundle);
        sendBroadcast(BroadcastIntent);
    }
    /**
     * Shows a two-item choice dialog that closes after either choice. Position 0 opens the dialer
     * with a preset number, so the call still needs the user to confirm; position 1 opens the IM
     * chat.
     */
    private void showQueryDialog() {
    	final CommonDialog dialog = new CommonDialog(this, "选择方式", 1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        ListView lv = dialog.getListView();
        String[] photoType = new String[] { "电话咨询", "在线咨询"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.textview_lv, photoType);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (position == 0) {// 电话咨询
                	Intent intent = new Intent("android.intent.action.DIAL",Uri.parse("tel:400-000-0000"));
					startActivity(intent);
                } else if (position == 1) {// 在线咨询
                	// A stored user ID above zero goes straight to the chat screen; otherwise
                	// loginTaobao first obtains visitor credentials.
                	if(SearchPF.getInstance().getUserID()>0){
                		EServiceContact contact = new EServiceContact("绘装修service",158733698);
                		Intent intent = LoginSampleHelper.getInstance().getIMKit().getChattingActivityIntent(contact);
                        IndexActivity.this.startActivity(intent);
						
					}else{
						loginTaobao();
					}
                }
                dialog.dismiss();
            }
        });
    }
    private void loginTaobao(){
    	
    	// Without stored visitor credentials, the server is asked to create them. They are saved
    	// and then used to log in, and a failed request ends silently with no message. Stored
    	// credentials are used directly.
    	if(SearchPF.getInstance().getTaobaoUser().equals("")){
			final TaobaoImVisitorData outData = new TaobaoImVisitorData();
			HttpDataManager.getInstance().createTaobaoImVisitor(outData, new NetDataResult() {

				@Override
				public void start() {
				}

				@Override
				public void success(NetReponseData realData, JSONObject jo) {
					TaobaoImVisitorData outData = (TaobaoImVisitorData) realData;
					SearchPF.getInstance().putTaobaoUser(outData.uid);
					SearchPF.getInstance().putTaobaoPwd(outData.pwd);
					LoginTaobao(outData.uid,outData.pwd);
				}

				@Override
				public void failed(int errorCode) {
				}

				@Override
				public void error(String errorCode, NetReponseErrorData data) {
				}
			});
		}else{
			LoginTaobao(SearchPF.getInstance().getTaobaoUser(),SearchPF.getInstance().getTaobaoPwd());
		}
    }
}
