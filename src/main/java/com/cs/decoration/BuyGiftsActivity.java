/*
 * Screen listing the gifts one receiver has received and the goods that can be bought for them.
 * The show method passes the receiver id and name, the project id and pdid as extras. On creation,
 * this activity becomes the only entry in the application's pay-activity list, so exitPayActivity
 * can close it. It then requests the gift data by receiver id, and a successful reply adds one
 * TBuyGiftView per item: received gifts with their quantity text, and buyable goods with their
 * price on a green background.
 */
package com.cs.decoration;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.data.BuyGiftsData;
import com.cs.decoration.data.GoodsData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.widget.TBuyGiftView;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class BuyGiftsActivity extends TemplateRootActivity {
	private LinearLayout receivesLayout;
	private LinearLayout goodsLayout;
	/**收礼人id,名字**/
	private int receiverId;
	/**
	 * Receiver's name, used only in the title.
	 */
	private String receiverName;
	/** 工地id **/
	private int  projid;
	/**
	 * Like projid, this is -1 when the extra is absent; both are forwarded unchanged to each gift
	 * view.
	 */
	private int pdid;
	
	/**
	 * Packs the four extras that initData reads back.
	 */
	public static void show(Context context,int receiverId,String receiverName, int projid,int pdid) {
	    Bundle bundle = new Bundle();
	    bundle.putInt("receiverId",receiverId);
	    bundle.putString("receiverName",receiverName);
	    bundle.putInt("projid", projid);
	    bundle.putInt("pdid", pdid);
	    IntentUtil.redirect(context, BuyGiftsActivity.class, false, bundle);
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMainLayout(R.layout.activity_buy_gifts);
		AppApplication appApplication =  (AppApplication) getApplication();
        // Clearing first leaves this screen as the only tracked pay activity. Screens tracked
        // earlier are dropped but not finished.
        appApplication.clearActivity();
        appApplication.addPayActivity(BuyGiftsActivity.this);
		// initData must run first, because initViews sends receiverId in its request.
		initData();
		findViews();
		initViews();
		addListeners();
	}

	private void initData() {
		// A missing receiver id reads as 0, while the project ids default to -1.
		receiverId = getIntent().getIntExtra("receiverId",0);
		receiverName = getIntent().getStringExtra("receiverName");
		projid = getIntent().getIntExtra("projid",-1);
		pdid =  getIntent().getIntExtra("pdid",-1);
		setMiddleTitle(receiverName+"收到的礼物");
	}
	
	private void findViews() {
		receivesLayout = (LinearLayout) findViewById(R.id.ll_receives);
		goodsLayout = (LinearLayout) findViewById(R.id.ll_goodsList);
	}
	
	private void initViews() {
		HashMap<String, Object> indata = new HashMap<String, Object>();
		indata.put("receiverId", receiverId);
		BuyGiftsData outData = new BuyGiftsData();
		// The request is asynchronous; the layouts stay empty until success and no loading
		// indicator is shown.
		HttpDataManager.getInstance().getbuyGifts(indata, outData, new NetDataResult() {
			
			@Override
			public void success(NetReponseData data, JSONObject json) {
				BuyGiftsData buyGiftsData = (BuyGiftsData)data;
				List<GoodsData> receivesDatas = buyGiftsData.receives;
				// One view per received gift, added to the upper layout in server order.
				for (int i = 0; i < receivesDatas.size(); i++) {
					GoodsData goodsData = receivesDatas.get(i);
			    	TBuyGiftView buyGiftView = new TBuyGiftView(BuyGiftsActivity.this);
			    	buyGiftView.setGiftHead(goodsData.listImg);
			    	// The text joins "共", the quantity, the unit and the goods name with no
			    	// separators, for example "共3" followed by the unit and name.
			    	buyGiftView.setGiftText("共"+goodsData.quantity+goodsData.unit+goodsData.goodsName, com.talmevan.common.R.color.gray_1);
			    	buyGiftView.setData(goodsData, receiverId, projid, pdid);
			    	receivesLayout.addView(buyGiftView);
				}
				List<GoodsData> goodsDatas = buyGiftsData.goodsList;
				// One view per buyable item, added to the goods layout.
				for (int i = 0; i < goodsDatas.size(); i++) {
					GoodsData goodsData = goodsDatas.get(i);
			    	TBuyGiftView buyGiftView = new TBuyGiftView(BuyGiftsActivity.this);
			    	buyGiftView.setGiftBackGround(com.talmevan.common.R.color.green_hui);
			    	buyGiftView.setGiftAvator(R.drawable.me_client);
			    	buyGiftView.setGiftHead(goodsData.listImg);
			    	// The price followed by the currency character, for example 99 becomes "99元".
			    	buyGiftView.setGiftText(goodsData.price+"元", com.talmevan.common.R.color.vffffff);
			    	buyGiftView.setData(goodsData, receiverId, projid, pdid);
			    	goodsLayout.addView(buyGiftView);
				}
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int status) {
				// On failure nothing is added to either layout; only a toast is shown.
				showToast(getString(com.talmevan.common.R.string.net_error));
			}
			
			@Override
			public void error(String status, NetReponseErrorData data) {
				// Shows the server's error message.
				showToast(data.mContent);
			}
		});
	}

	private void addListeners() {
		
	}

	private void showToast(CharSequence CharSequence){
		Toast.makeText(this, CharSequence, Toast.LENGTH_SHORT).show();
	}
}
