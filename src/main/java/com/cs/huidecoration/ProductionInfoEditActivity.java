/*
 * Shows the same three sample items as the view screen, but with the adapter in edit mode and an
 * operation menu revealed for select-all and delete. One click listener serves both menu entries
 * and dispatches on the clicked view id to the adapter, which works on the list it was given; this
 * screen keeps no other copy of the items. findViews, initViews and addListeners run in that
 * order, so the views and the adapter exist before any handler is set.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.ProductionItemAdapter;
import com.cs.huidecoration.data.ProductionItemData;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;

public class ProductionInfoEditActivity extends TemplateRootActivity {

	private ListView productionListView;
	private LinearLayout menuLinearLayout;
	private LinearLayout selectAllLinearLayout;
	private LinearLayout deleteLinearLayout;
	private ProductionItemAdapter productionItemAdapter;

	public static void show(Context context, int userID) {
		IntentUtil.redirect(context, ProductionInfoEditActivity.class, false, null);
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
		View.OnClickListener vo = new View.OnClickListener() {
			public void onClick(View v) {
				// Ids not listed here are ignored; a new menu entry needs its own case and its own
				// setOnClickListener call below.
				switch (v.getId()) {
				case R.id.ll_selete_all:// 全选
					// Selecting and removing are both left to the adapter, which holds the list
					// passed to it in initViews.
					productionItemAdapter.selectAllPhoto();
					break;
				case R.id.ll_delete_photo:// 删除
					productionItemAdapter.removeSelectPhoto();
					break;
				}
			}
		};
		selectAllLinearLayout.setOnClickListener(vo);
		deleteLinearLayout.setOnClickListener(vo);
	}

	private void findViews() {
		productionListView = (ListView) findViewById(R.id.lv_production_list);
		// The menu bar comes from the layout shared with the view screen and is made visible only
		// in initViews.
		menuLinearLayout = (LinearLayout) findViewById(R.id.ll_operation_menu);
		selectAllLinearLayout = (LinearLayout) findViewById(R.id.ll_selete_all);
		deleteLinearLayout = (LinearLayout) findViewById(R.id.ll_delete_photo);
	}

	private void initViews() {
		String imgUtrl = "http://c.hiphotos.baidu.com/image/pic/item/8326cffc1e178a825be457c4f503738da877e8fe.jpg";
		ArrayList<ProductionItemData> list = new ArrayList<ProductionItemData>();
		ProductionItemData productionItemData = new ProductionItemData();
		productionItemData.setImgId(0);
		productionItemData.setImgUtrl(imgUtrl);
		list.add(productionItemData);

		ProductionItemData productionItemData1 = new ProductionItemData();
		productionItemData1.setImgId(1);
		productionItemData1
				.setImgUtrl("http://d.hiphotos.baidu.com/image/pic/item/024f78f0f736afc30aed882cb019ebc4b6451291.jpg");
		list.add(productionItemData1);

		ProductionItemData productionItemData2 = new ProductionItemData();
		productionItemData2.setImgId(2);
		productionItemData2
				.setImgUtrl("http://c.hiphotos.baidu.com/image/pic/item/8326cffc1e178a825be457c4f503738da877e8fe.jpg");
		list.add(productionItemData2);
		// Kept in a field because the menu click listener calls it later.
		productionItemAdapter = new ProductionItemAdapter(this, list);
		// Edit mode is switched on before the adapter is attached to the list view.
		productionItemAdapter.setRedact(true);
		productionListView.setAdapter(productionItemAdapter);
		// Reveals the operation menu that holds the select-all and delete entries.
		menuLinearLayout.setVisibility(View.VISIBLE);
	}
}
