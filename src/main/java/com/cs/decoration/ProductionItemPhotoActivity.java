/*
 * Shows one production image at full size and lets the user make it the production's cover.
 * Creation first fetches the large-image display options and finds the views. It then reads the
 * user id, production id and image address from the intent extras and loads the image into the
 * MatrixImageView through the shared ImageLoader. The button sends uid and wdid to
 * HttpDataManager.setMyProductionPhoto. Success shows a toast and closes the screen; a network
 * failure or server error only shows a toast and leaves the screen open.
 */
package com.cs.decoration;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.MatrixImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 作品集详情
 */
public class ProductionItemPhotoActivity extends TemplateRootActivity {
    private Button setButton;
    private ImageView photoImageView;
    private MatrixImageView img;
    /**
     * Filled from the "userId" and "wdid" extras, each defaulting to 0 when the extra is missing;
     * setHome sends both as decimal strings.
     */
    private int uid,wdid;
    private DisplayImageOptions options;


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setMiddleTitle("");
        setMainLayout(R.layout.activity_production_item_photo);
        // options must be set before initViews, which passes it to displayImage.
        options = Util.getBigImgOptions();
        findViews();
        initViews();
        addListeners();
    }

    private void addListeners() {
        View.OnClickListener onClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.btn_set_home://设置封面
                        setHome();
                        break;
                }
            }
        };
        setButton.setOnClickListener(onClickListener);
    }

    private void initViews() {
        uid=this.getIntent().getIntExtra("userId", 0);
        wdid=this.getIntent().getIntExtra("wdid", 0);
        String imgUtrl=this.getIntent().getStringExtra("listImg");
        // Util.getUriBigImg turns the "listImg" extra into the address to load, and the image is
        // drawn into the MatrixImageView.
        ImageLoader.getInstance().displayImage(Util.getUriBigImg(imgUtrl),img,options);

    }

    private void findViews() {
        setButton=(Button)findViewById(R.id.btn_set_home);
        photoImageView=(ImageView)findViewById(R.id.iv_production_photo);
        img=(MatrixImageView)findViewById(R.id.img_big);
    }

    /**
     * 设置作品封面
     */
    private void setHome() {
        // The ids go out as text; for example, uid 12 and wdid 5 are sent as "12" and "5".
        HashMap<String,String> params=new HashMap<>();
        params.put("uid",uid+"");
        params.put("wdid",wdid+"");
        HttpDataManager.getInstance().setMyProductionPhoto(params, new NetDataResult() {
            @Override
            public void success(NetReponseData data, JSONObject result) {
                showToast("设置作品封面成功");
                // Only a successful request closes the screen.
                finish();
            }
            @Override
            public void start() {

            }
            @Override
            public void failed(int httpCode) {
                showToast("网络连接失败，请重试");
            }

            @Override
            public void error(String errCode, NetReponseErrorData errorInfo) {
                // The server's error text is shown exactly as received.
                showToast(errorInfo.mContent);
            }
        });
    }


    /**
     * Short toast helper used by the setHome callbacks.
     */
    private void showToast(CharSequence cs) {
        Toast.makeText(this, cs, Toast.LENGTH_SHORT).show();
    }
}
