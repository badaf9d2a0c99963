/*
 * Lets a designer enter a new work's details, save them to the server, and then move on to
 * uploading photos. The user id arrives as the "userId" intent extra. House type and style are
 * picked from list dialogs backed by a dictionary, and each dialog writes the choice into a text
 * view. submit() later reads those views back as form values. submit() checks the fields in a
 * fixed order, locks the submit button and sends the form through HttpDataManager. On success it
 * opens the photo upload screen for the id the server returns; on failure or error it unlocks the
 * button again.
 */
package com.cs.decoration.stylist;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.data.AddProductionInfoData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.widget.CommonDialog;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.HashMap;

import org.json.JSONObject;

public class MyCreateProductionActivity extends TemplateRootActivity {
    private EditText productionNameEditText,designMoneyEditText,estateEditText,areaEditText;
    private TextView houseTypeTextView,hopeStyleTextView,submitTextView;
    private EditText descriptionEditText;
    /**
     * Designer id sent as "uid" with each save; it is 0 when the launching intent carries no
     * "userId" extra.
     */
    private int uid;
    private ImageView   houseTypeImageView,hopeStyleImageView;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setMainLayout(R.layout.activity_add_production);
        setMiddleTitle("添加作品");
        // setMainLayout runs first so these view ids exist, and findViews() runs before
        // addListeners() because the listeners are attached to the views it looks up.
        findViews();
        initViews();
        addListeners();

    }

    private void findViews() {
        productionNameEditText=(EditText)findViewById(R.id.et_production_name);
        designMoneyEditText=(EditText)findViewById(R.id.et_design_money);
        estateEditText =(EditText)findViewById(R.id.estate_et);
        areaEditText = (EditText)findViewById(R.id.area_et);
        houseTypeTextView = (TextView)findViewById(R.id.house_type_show_tv);
        houseTypeImageView =(ImageView)findViewById(R.id.house_type_select_img);
        hopeStyleTextView =(TextView)findViewById(R.id.hope_style_show_tv);
        hopeStyleImageView =(ImageView)findViewById(R.id.hope_style_select_img);
        submitTextView =(TextView)findViewById(R.id.submit_tv);
        descriptionEditText =(EditText)findViewById(R.id.description_et);

    }

    private void initViews() {
        uid=getIntent().getIntExtra("userId",0);

    }

    private void addListeners() {
        // One listener serves all three clickable views and dispatches on the view id; a view
        // without a case here does nothing.
        View.OnClickListener vo =new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {

                    case R.id.submit_tv:
                        submit();
                        break;
                    case R.id.hope_style_select_img:
                        showHopeStyleDialog();
                        break;
                    case R.id.house_type_select_img:
                        showHouseTypeDialog();
                        break;

                }
            }
        };
        houseTypeImageView.setOnClickListener(vo);
        submitTextView.setOnClickListener(vo);
        hopeStyleImageView.setOnClickListener(vo);

    }

    private void showHouseTypeDialog() {
        final CommonDialog dialog=new CommonDialog(this, "房屋户型", 1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        ListView lv=dialog.getListView();
        // Options come from the "house" dictionary. The same array backs both the adapter and the
        // click handler, so list position p always maps to houseType[p].
        final String[] houseType=SearchPF.getInstance().getDictionaryString("house");
        ArrayAdapter<String> adapter =new ArrayAdapter<String>(this, R.layout.textview_lv, houseType);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // submit() reads this text back as the houseType value, so an empty view blocks
                // saving with a toast.
                houseTypeTextView.setText(houseType[position]);
                dialog.dismiss();
            }
        });
    }

    private void showHopeStyleDialog(){
        final CommonDialog dialog=new CommonDialog(this, "期望风格", 1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        ListView lv=dialog.getListView();
        // Same pattern as the house-type dialog, using the "style" dictionary; the picked label
        // becomes decoStyle in submit().
        final String[] hopeStyle=SearchPF.getInstance().getDictionaryString("style");
        ArrayAdapter<String> adapter =new ArrayAdapter<String>(this, R.layout.textview_lv, hopeStyle);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                hopeStyleTextView.setText(hopeStyle[position]);
                dialog.dismiss();
            }
        });
    }

    @SuppressLint("NewApi") private void submit(){
        // Fields are checked one at a time in this order, and the first empty one shows a toast
        // and returns, so each tap shows at most one message. Every value is trimmed, so input
        // made only of spaces counts as empty.
        String workname=productionNameEditText.getText().toString().trim();
        if(workname.isEmpty()){
            showToast("作品名不能为空");
            return;
        }
        String fee=designMoneyEditText.getText().toString().trim();
        if(fee.isEmpty()){
            showToast("设计费不能为空");
            return;
        }
        String decoStyle=hopeStyleTextView.getText().toString().trim();
        if(decoStyle.isEmpty()){
            showToast("请选择风格");
            return;
        }
        String houseType=houseTypeTextView.getText().toString().trim();
        if(houseType.isEmpty()){
            showToast("请选择户型");
            return;
        }
        String houseArea=areaEditText.getText().toString().trim();
        if(houseArea.isEmpty()){
            showToast("面积不能为空");
            return;
        }
        String village= estateEditText.getText().toString().trim();
        if(village.isEmpty()){
            showToast("小区不能为空");
            return;
        }
        String description=descriptionEditText.getText().toString().trim();
        // Description is the only optional field, but it is capped after trimming: 500 characters
        // pass and 501 are rejected.
        if(description.length()>500){
            showToast("字数超过500个");
            return;
        }
        // The button is relabelled and made unclickable before the request, so a second tap cannot
        // send a duplicate save; failed() and error() restore it.
        submitTextView.setText("保存数据中……");
        submitTextView.setClickable(false);
        HashMap<String, String> parms=new HashMap<>();
        // Every value goes as a string; uid is turned into text by concatenation, so 42 becomes
        // "42".
        parms.put("uid", ""+uid);
        parms.put("workname", workname);
        parms.put("fee", fee);
        parms.put("houseType", houseType);
        parms.put("houseArea", houseArea);
        parms.put("decoStyle", decoStyle);
        parms.put("village", village);
        // An empty description is left out of the map instead of being sent as an empty value.
        if(!description.isEmpty()){
            parms.put("description", description);
        }

        // outData is the object the response is parsed into. success() casts its data argument
        // back to AddProductionInfoData to read the new work id.
        AddProductionInfoData outData=new AddProductionInfoData();
        HttpDataManager.getInstance().addProductionInfo(parms, outData, new NetDataResult() {
            @Override
            public void success(NetReponseData data, JSONObject object) {
                AddProductionInfoData productionInfoData=(AddProductionInfoData)data;
                int workId=productionInfoData.getId();
                // The id the server assigned identifies the new work on the upload screen.
                MyUploadProductionPhotoActivity.show(MyCreateProductionActivity.this,
                        workId, "上传图片",true);
            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int status) {
                // On a network failure, show the generic error string and put the button back to
                // its clickable state with its usual label.
                showToast(getString(R.string.net_error));
                submitTextView.setText("保存并上传图片");
                submitTextView.setClickable(true);
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                // On a server-reported error, the toast shows the message text carried in
                // mContent.
                showToast(data.mContent);
                submitTextView.setText("保存并上传图片");
                submitTextView.setClickable(true);
            }
        });

    }



    private void showToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }


}
