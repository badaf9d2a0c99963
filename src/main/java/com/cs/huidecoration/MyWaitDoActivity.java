/*
 * Shows a user's to-do items, split into a pending tab and a completed tab that share one
 * ListView. Both lists are fetched on start, and each response sets its own tab's count label. The
 * isComplete flag records the selected tab, and a response fills the shared mListData and replaces
 * the adapter only when it belongs to that tab. Tab clicks, pull-to-refresh and a broadcast all
 * trigger reloads through getwait and getComplete. The receiver is registered in initViews and
 * unregistered in onDestroy, so those two calls must stay paired.
 */
package com.cs.huidecoration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.MyWaitDoAdapter;
import com.cs.huidecoration.data.MyWaitDoData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.kit.SwipyRefreshLayout;
import com.cs.huidecoration.kit.SwipyRefreshLayoutDirection;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.RootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MyWaitDoActivity extends RootActivity implements SwipyRefreshLayout.OnRefreshListener {
	private SwipyRefreshLayout mSwipyRefreshLayout;
	private TextView waitTextView;
	private TextView completeTextView;
	/**
	 * Selected tab: false means pending and true means completed. It is read when a response
	 * arrives, not when the request is sent.
	 */
	private Boolean isComplete=false;
	/**
	 * Shared by both tabs; each fetch empties it when sent, and only the response matching the
	 * current tab refills it.
	 */
	private ArrayList<MyWaitDoData> mListData=new ArrayList<MyWaitDoData>();
	private int uid;
	private ListView mListView;
	private MyWaitDoAdapter myWaitDoAdapter;
	private ImageView backImageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_waitdo);
        findViews();
        initViews();
        addListeners();
	}
	
	private void addListeners() {
		View.OnClickListener vo=new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch(v.getId()){
					case R.id.tv_waitdo_godo:
						// The flag is set before the fetch so that its success callback sees the
						// newly chosen tab.
						isComplete=false;
						waitTextView.setBackgroundResource(R.drawable.tab_left_select_bg);
						waitTextView.setTextColor(getResources().getColor(com.talmevan.common.R.color.green_hui));
						completeTextView.setBackgroundResource(R.drawable.tab_right_unselect_bg);
						completeTextView.setTextColor(getResources().getColor(com.talmevan.common.R.color.vffffff));
						getwait();
						break;
					case R.id.tv_waitdo_complete:
						isComplete=true;
						waitTextView.setBackgroundResource(R.drawable.tab_left_unselect_bg);
						waitTextView.setTextColor(getResources().getColor(com.talmevan.common.R.color.vffffff));
						completeTextView.setBackgroundResource(R.drawable.tab_right_select_bg);
						completeTextView.setTextColor(getResources().getColor(com.talmevan.common.R.color.green_hui));
						getComplete();
						break;
					case R.id.btn_back:
						MyWaitDoActivity.this.finish();
						break;
				}
			}
			
		};
		backImageView.setOnClickListener(vo);
		waitTextView.setOnClickListener(vo);
		completeTextView.setOnClickListener(vo);
	}

	private void initViews() {
		// The user id comes from the "uId" extra; if the extra is missing, 0 is sent in the
		// requests.
		uid=this.getIntent().getIntExtra("uId", 0);
        // Both requests go out so that both tab labels get counts; with isComplete still false,
        // only the pending response fills the list.
        getwait();
        getComplete();
        // Registered for the activity's lifetime; any broadcast with this action reloads both
        // tabs.
        IntentFilter filter = new IntentFilter("jason.broadcast.action");  
        registerReceiver(broadcastReceiver, filter);  
		
	}

	@Override
	protected void onDestroy() {
		// Releases the receiver registered in initViews before the activity is torn down.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	// Reloads both lists when the broadcast arrives
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        	// Both fetches run, so both counts update, but only the shown tab's list is rebuilt.
        	getwait();
        	getComplete();
        }
    };

	private void findViews() {
		waitTextView=(TextView)findViewById(R.id.tv_waitdo_godo);
		completeTextView=(TextView)findViewById(R.id.tv_waitdo_complete);
		backImageView=(ImageView)findViewById(R.id.btn_back);
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        
        mListView = (ListView) findViewById(R.id.listview);
        // Image loading pauses during fling scrolls but not during normal scrolls.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
        
	}

	private void getwait(){
		// Example: with the pending tab shown, a broadcast calls getwait and then getComplete.
		// Both calls empty the list, the pending response refills it, and the completed response
		// only updates its label.
		mListData.clear();
		HashMap<String,Object> params=new HashMap<String,Object>();
		params.put("uid", uid);
		MyWaitDoData myWaitDoData=new MyWaitDoData();
		myWaitDoData.setKey("waitdo");
		HttpDataManager.getInstance().getMyWaitDoInfo(params, myWaitDoData, new NetDataResult() {
			
			@Override
			public void success(NetReponseData data, JSONObject object) {
				MyWaitDoData myWaitDoData=(MyWaitDoData)data;
				// The label is the fixed prefix followed by the count from the response.
				waitTextView.setText("未处理"+myWaitDoData.getConunt());
				// The list is only filled while the pending tab is shown
				if(!isComplete){
					mListData.addAll(myWaitDoData.getArrayList());
					// A new adapter is built for every matching response rather than the old one
					// being updated.
					myWaitDoAdapter=new MyWaitDoAdapter(MyWaitDoActivity.this,mListData);
					myWaitDoAdapter.setUserId(uid);
					myWaitDoAdapter.notifyDataSetChanged();
					mListView.setAdapter(myWaitDoAdapter);
				}

			}

			@Override
			public void start() {
				
			}

			@Override
			public void failed(int status) {
				showToast(getString(com.talmevan.common.R.string.net_error));
			}

			@Override
			public void error(String status, NetReponseErrorData data) {
				showToast(data.mContent);
			}

		});
	}
	
	private void getComplete(){
		mListData.clear();
		HashMap<String,Object> params=new HashMap<String,Object>();
		params.put("uid", uid);
		MyWaitDoData myWaitDoData=new MyWaitDoData();
		myWaitDoData.setKey("complete");
		HttpDataManager.getInstance().getMyWaitCompleteInfo(params, myWaitDoData, new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject object) {
				MyWaitDoData myWaitDoData=(MyWaitDoData)data;
				completeTextView.setText("已处理"+myWaitDoData.getConunt());
				// The list is only filled while the completed tab is shown
				if(isComplete){
					mListData.addAll(myWaitDoData.getArrayList());
					myWaitDoAdapter=new MyWaitDoAdapter(MyWaitDoActivity.this,mListData);
					// Only the completed tab's adapter gets setDeleteColor(true); the pending
					// adapter is left at its default.
					myWaitDoAdapter.setDeleteColor(true);
					myWaitDoAdapter.setUserId(uid);
					mListView.setAdapter(myWaitDoAdapter);
					myWaitDoAdapter.notifyDataSetChanged();
				}

			}

			@Override
			public void start() {
				
			}

			@Override
			public void failed(int status) {
				showToast(getString(com.talmevan.common.R.string.net_error));
			}

			@Override
			public void error(String status, NetReponseErrorData data) {
				showToast(data.mContent);
			}
			
		});
	}
	
	private void showToast(CharSequence text){
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The reload is posted with zero delay and then run through runOnUiThread, so it runs on
        // the main thread after the current event finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            	MyWaitDoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                		if(isComplete){
                			getComplete();
                		}else{
                			getwait();
                		}
                        // The spinner stops as soon as the request is sent, not when its response
                        // arrives.
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                });

            }
        }, 0);

	}
}
