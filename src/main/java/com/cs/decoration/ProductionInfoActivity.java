/*
 * Shows a fixed list of three production items, each an id and an image address built in
 * initViews, in a ListView. A right-side title image opens ProductionInfoEditActivity. Nothing is
 * loaded from the network, and the adapter gets the list once when the screen is created.
 */
package com.cs.decoration;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cs.decoration.adapter.ProductionItemAdapter;
import com.cs.decoration.data.ProductionItemData;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;

public class ProductionInfoActivity extends TemplateRootActivity {
	private ListView productionListView;

	/**
	 * No bundle is passed, so the activity starts without extras and always shows the same list.
	 */
	public static void show(Context context, int userID) {
		IntentUtil.redirect(context, ProductionInfoActivity.class, false,
				null);
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMiddleTitle("极致简约的客厅");
		setMainLayout(R.layout.activity_production_item);
		findViews();
		initViews();
		addListeners();
	}

	private void addListeners() {
		View.OnClickListener vo=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtil.redirect(ProductionInfoActivity.this, ProductionInfoEditActivity.class, false, null);
			}
		};
		// Attaches the listener above to the right title image, so each tap opens
		// ProductionInfoEditActivity without extras.
		setRightImage(R.drawable.login_remember_checked,vo);
	}

	private void findViews() {
		productionListView = (ListView) findViewById(R.id.lv_production_list);
	}

	private void initViews() {
		// Items 0 and 2 use this same image address, and item 1 uses a different one.
		String imgUtrl = "http://c.hiphotos.baidu.com/image/pic/item/8326cffc1e178a825be457c4f503738da877e8fe.jpg";
		ArrayList<ProductionItemData> list = new ArrayList<ProductionItemData>();

		ProductionItemData productionItemData = new ProductionItemData();
		productionItemData.setImgId(0);
		productionItemData.setImgUtrl(imgUtrl);
		list.add(productionItemData);

		ProductionItemData productionItemData1 = new ProductionItemData();
		productionItemData1.setImgId(1);
		productionItemData1.setImgUtrl("http://d.hiphotos.baidu.com/image/pic/item/024f78f0f736afc30aed882cb019ebc4b6451291.jpg");
		list.add(productionItemData1);

		ProductionItemData productionItemData2 = new ProductionItemData();
		productionItemData2.setImgId(2);
		productionItemData2.setImgUtrl("http://c.hiphotos.baidu.com/image/pic/item/8326cffc1e178a825be457c4f503738da877e8fe.jpg");
		list.add(productionItemData2);

		// The adapter is built once from this list and set on the ListView, and nothing here
		// changes the list afterwards.
		ProductionItemAdapter productionItemAdapter = new ProductionItemAdapter(
				this, list);
		productionListView.setAdapter(productionItemAdapter);

	}
}
