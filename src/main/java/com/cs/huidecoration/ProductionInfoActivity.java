/*
 * Shows a fixed list of three sample image items in a list view and adds a title-bar image button
 * that opens the edit screen. onActivityCreate sets the title and layout, then looks up the list
 * view, fills it through the adapter and finally installs the button handler.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.ProductionItemAdapter;
import com.cs.huidecoration.data.ProductionItemData;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;

public class ProductionInfoActivity extends TemplateRootActivity {

	private ListView productionListView;

	public static void show(Context context, int userID) {
		IntentUtil.redirect(context, ProductionInfoActivity.class, false, null);
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMiddleTitle("极致简约的客厅");
		// findViews depends on this layout being in place before it looks up the list view.
		setMainLayout(R.layout.activity_production_item);
		findViews();
		initViews();
		addListeners();
	}

	private void addListeners() {
		View.OnClickListener vo = new View.OnClickListener() {
			public void onClick(View v) {
				IntentUtil.redirect(ProductionInfoActivity.this, ProductionInfoEditActivity.class, false, null);
			}
		};
		// Tapping the right title-bar image opens ProductionInfoEditActivity without any extras.
		setRightImage(R.drawable.login_remember_checked,vo);
	}

	private void findViews() {
		productionListView = (ListView) findViewById(R.id.lv_production_list);
	}
	
	private void initViews() {
		String imgUtrl = "http://c.hiphotos.baidu.com/image/pic/item/8326cffc1e178a825be457c4f503738da877e8fe.jpg";
		ArrayList<ProductionItemData> list = new ArrayList<ProductionItemData>();
		ProductionItemData productionItemData = new ProductionItemData();
		// Items get ids 0, 1 and 2 in list order; the first and third share the same image
		// address.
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
		// setRedact is not called here, unlike on the edit screen, which uses the same adapter
		// class.
		ProductionItemAdapter productionItemAdapter = new ProductionItemAdapter(this, list);
		productionListView.setAdapter(productionItemAdapter);
	}
}
