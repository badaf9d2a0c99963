/*
 * Shows a read-only summary of one design work, picked by an integer id from the launch bundle,
 * with two buttons that open the basic-info editor and the photo editor for that same id. The id
 * is read first, then the views are bound, then a network request fills every field from the
 * returned work data. This order matters because the request's callback writes into the bound
 * views. The data is fetched again each time the screen restarts, so changes made in the child
 * screens show up on return.
 */
package com.cs.decoration.stylist;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.data.MyProductionInfoData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 
 * @Description:我的个人主页-我的作品-编辑作品
 */
public class MyUpdataProductionActivity extends TemplateRootActivity {

    //标题
    private TextView prNameTextView;
    //面积
    private TextView areaTextView;
    //户型
    private TextView houseTypeTextView;
    //风格
    private TextView decoStyleShowTextView; 
    //设计费
    private TextView priceTextView;   
    //小区名字
    private TextView estateTextView;
    //介绍
    private TextView introduceTextView;
    //图片张数
    private TextView imgTextView;
    //编辑基本信息
    private ImageView updataInfoImageView;
    //编辑图片
    private ImageView updataImgImageView;
    //封面图片
    private ImageView ImageView;
    private int workid;
    private DisplayImageOptions options;

    /**
     * Launch helper that stores the id under the "workid" key; initData reads it back and gets 0
     * when the key is absent.
     */
    public static void show(Context context,int workid) {
        Bundle bundle = new Bundle();
        bundle.putInt("workid", workid);
        IntentUtil.redirect(context, MyUpdataProductionActivity.class, false, bundle);
    }

    /**
     * initData must set workid before initViews sends it, and findViews must bind the views before
     * the success callback writes into them.
     */
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setMainLayout(R.layout.activity_updata_productionall);
        setMiddleTitle("编辑作品");
        initData();
        findViews();
        initViews();
        addListeners();
    }

    private void initData() {
        workid = getIntent().getIntExtra("workid", 0);
        options = Util.getBigImgOptions();
    }

    private void findViews() {
        prNameTextView = (TextView) findViewById(R.id.production_name_show_tv);
        areaTextView = (TextView) findViewById(R.id.area_et);
        houseTypeTextView = (TextView) findViewById(R.id.house_type_show_tv);
        decoStyleShowTextView = (TextView) findViewById(R.id.designer_DecoStyle_show_tv);
        priceTextView = (TextView) findViewById(R.id.proudction_price_show_tv);
        estateTextView = (TextView) findViewById(R.id.estate_et);
        introduceTextView = (TextView) findViewById(R.id.procuction_introduce_tv);
        imgTextView = (TextView) findViewById(R.id.tv_img_number);
        updataInfoImageView = (ImageView) findViewById(R.id.iv_updata_info);
        updataImgImageView = (ImageView) findViewById(R.id.iv_updata_img);
        ImageView =(ImageView) findViewById(R.id.iv_proudction_img);
    }    

    private void initViews() {
      
        // The request carries only the work id, and a 0 from a missing extra is sent as is.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("workid", workid);

        MyProductionInfoData myProductionInfoData = new MyProductionInfoData();
        HttpDataManager.getInstance().getMyProductionInfo(params, myProductionInfoData, new NetDataResult() {
            @Override
            public void success(NetReponseData data, JSONObject result) {
                // Units are added for display: an area of 85 shows as "85m²", a fee of 120 as
                // "120元/m²", and an image count of 6 as "共6张图片". The cover path is made into a
                // big-image URI before loading. This local variable hides the outer one of the
                // same name.
                MyProductionInfoData myProductionInfoData = (MyProductionInfoData)data;
                
                //标题
                prNameTextView.setText(myProductionInfoData.getWorkname());
                //小区
                estateTextView.setText(myProductionInfoData.getVillage());
                //面积
                areaTextView.setText(myProductionInfoData.getHouseArea()+"m\u00B2");               
                //户型
                houseTypeTextView.setText(myProductionInfoData.getHouseType());
                //风格
                decoStyleShowTextView.setText(myProductionInfoData.getDecoStyle());
                //设计费
                priceTextView.setText(myProductionInfoData.getFee() + "元/m\u00B2");
                
                //作品介绍
                introduceTextView.setText(myProductionInfoData.getDescription());
                //图片张数
                imgTextView.setText("共"+myProductionInfoData.getImgCount()+"张图片");
                //图片
                ImageLoader.getInstance().displayImage(Util.getUriBigImg(myProductionInfoData.getCoverimg()), ImageView, options);

            }

            @Override
            public void start() {
            }

            @Override
            public void failed(int httpCode) {
                // Transport failure shows a generic network-error string, and the HTTP code is not
                // displayed.
                showToast(getString(R.string.net_error));
            }

            @Override
            public void error(String httpErrorCode, NetReponseErrorData error) {
                // A server-side error shows the message text from the error object directly.
                showToast(error.mContent);
            }
        });
    }

    private void addListeners() {
        // One listener is shared by both buttons and dispatches on the view id; each branch passes
        // the current workid to the next screen.
        View.OnClickListener vo = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    //编辑作品基本信息
                    case R.id.iv_updata_info:
                        MyUpdataProductionInfoActivity.show(MyUpdataProductionActivity.this, workid);
                        break;
                        
                        //编辑图片
                    case R.id.iv_updata_img: 
                  // Opens the photo editor with a title string and false as its last argument.
                  MyUploadProductionPhotoActivity.show(MyUpdataProductionActivity.this,workid,"编辑图片",false);
                        break;
                    default:
                        break;
                }
            }
        };

        updataInfoImageView.setOnClickListener(vo);
        updataImgImageView.setOnClickListener(vo);
      
    }

    private void showToast(CharSequence msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reloads the work before the base restart runs, so edits saved in either child screen are
     * shown on return. onRestart is not called on first creation, so the data is not loaded twice.
     */
    @Override
    protected void onRestart() {
        initViews();
        super.onRestart();
    }
    

}
