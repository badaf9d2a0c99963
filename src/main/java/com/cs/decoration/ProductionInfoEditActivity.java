/*
 * Shows an editable list of production items with a select-all and delete menu. On creation the
 * activity finds its views, builds a fixed list of three items, and hands that list to a
 * ProductionItemAdapter in edit mode. It then reveals the operation menu. Both menu rows share one
 * click listener, which forwards to the adapter; the adapter holds the items and the selection.
 * findViews must run before initViews and addListeners, because both use the view fields it fills.
 */
package com.cs.decoration;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cs.decoration.adapter.ProductionItemAdapter;
import com.cs.decoration.data.ProductionItemData;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;

/**
 * 作品集编辑
 */
public class ProductionInfoEditActivity extends TemplateRootActivity {
    private ListView productionListView;
    private ProductionItemAdapter productionItemAdapter;
    private LinearLayout menuLinearLayout;
    private LinearLayout selectAllLinearLayout;
    private LinearLayout deleteLinearLayout;

    /**
     * Starts this screen through IntentUtil.redirect with a null bundle, so no extras reach the
     * activity.
     */
    public static void show(Context context, int userID){
        IntentUtil.redirect(context, ProductionInfoEditActivity.class, false, null);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setMiddleTitle("极致简约的客厅");
        setMainLayout(R.layout.activity_production_item);
        // The order matters: initViews and addListeners dereference the view fields that findViews
        // fills, so calling either first throws a NullPointerException.
        findViews();
        initViews();
        addListeners();
    }

    private void addListeners() {
        // One listener serves both rows and dispatches on the clicked view's id. Select-all and
        // delete change state inside the adapter, so the activity keeps no selection of its own.
        View.OnClickListener onClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.ll_selete_all: //全选
                        productionItemAdapter.selectAllPhoto();
                        break;
                    case R.id.ll_delete_photo: //删除
                        productionItemAdapter.removeSelectPhoto();
                        break;
                }
            }
        };
        selectAllLinearLayout.setOnClickListener(onClickListener);
        deleteLinearLayout.setOnClickListener(onClickListener);
    }

    private void findViews() {
        productionListView=(ListView)findViewById(R.id.lv_production_list);
        menuLinearLayout=(LinearLayout)findViewById(R.id.ll_operation_menu);
        selectAllLinearLayout=(LinearLayout)findViewById(R.id.ll_selete_all);
        deleteLinearLayout=(LinearLayout)findViewById(R.id.ll_delete_photo);
    }

    private void initViews() {
        String imgUtrl="http://c.hiphotos.baidu.com/image/pic/item/8326cffc1e178a825be457c4f503738da877e8fe.jpg";
        // The items get image ids 0, 1 and 2, and items 0 and 2 share the same image address.
        ArrayList<ProductionItemData>productionItems=new ArrayList<>();
        ProductionItemData productionItem=new ProductionItemData();
        productionItem.setImgId(0);
        productionItem.setImgUtrl(imgUtrl);
        productionItems.add(productionItem);
        productionItem=new ProductionItemData();
        productionItem.setImgId(1);
        productionItem.setImgUtrl("http://d.hiphotos.baidu.com/image/pic/item/024f78f0f736afc30aed882cb019ebc4b6451291.jpg");
        productionItems.add(productionItem);
        productionItem=new ProductionItemData();
        productionItem.setImgId(2);
        productionItem.setImgUtrl("http://c.hiphotos.baidu.com/image/pic/item/8326cffc1e178a825be457c4f503738da877e8fe.jpg");
        productionItems.add(productionItem);
        productionItemAdapter=new ProductionItemAdapter(this,productionItems);
        // Edit mode is switched on before setAdapter, so the list is attached already in that
        // mode.
        productionItemAdapter.setRedact(true);
        productionListView.setAdapter(productionItemAdapter);
        // The menu is shown only after the adapter exists, because its buttons call straight into
        // it.
        menuLinearLayout.setVisibility(View.VISIBLE);
    }
}
