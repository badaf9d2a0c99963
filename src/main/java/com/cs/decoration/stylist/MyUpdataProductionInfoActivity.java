/*
 * Lets the user edit one design work's basic information and save it to the server. On creation
 * the views are bound, the work id is read from the launch bundle, and the current values are
 * fetched into the form. House type and style are chosen from pick lists filled from a locally
 * stored dictionary; the other fields are typed. Saving checks the fields in a fixed order and
 * stops at the first problem with a toast. It then sends the update keyed by the work id and the
 * user id, and closes the screen only when the server reports success.
 */
package com.cs.decoration.stylist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.cs.decoration.data.MyProductionInfoData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.widget.CommonDialog;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 
 * @Description:我的个人主页-我的作品-编辑作品-编辑基本信息
 */
public class MyUpdataProductionInfoActivity extends TemplateRootActivity {

    private EditText productionNameEditText;//项目名称

    private EditText designMoneyEditText;//设计费用

    private EditText estateEditText;//小区名称

    private EditText areaEditText;//面积

    private TextView houseTypeTextView;//户型(编辑)

    private TextView hopeStyleTextView;//期望风格(编辑)

    private TextView submitTextView;//提交

    private EditText descriptionEditText;//备注

    private ImageView houseTypeImageView;

    private ImageView hopeStyleImageView;

    private int workid;

    /**
     * Uses the same bundle key as the summary screen; initViews reads it back with a default of 0.
     */
    public static void show(Context context, int workid) {
        Bundle bundle = new Bundle();
        bundle.putInt("workid", workid);
        IntentUtil.redirect(context, MyUpdataProductionInfoActivity.class, false, bundle);

    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // Reuses the add-work layout, and initViews relabels its submit button as a save button.
        setMainLayout(R.layout.activity_add_production);
        setMiddleTitle("基本信息");
        // findViews must run first because initViews and addListeners both use the bound views.
        findViews();
        initViews();
        addListeners();
    }

    private void findViews() {
        productionNameEditText = (EditText) findViewById(R.id.et_production_name);
        designMoneyEditText = (EditText) findViewById(R.id.et_design_money);
        estateEditText = (EditText) findViewById(R.id.estate_et);
        areaEditText = (EditText) findViewById(R.id.area_et);
        houseTypeTextView = (TextView) findViewById(R.id.house_type_show_tv);
        houseTypeImageView = (ImageView) findViewById(R.id.house_type_select_img);
        hopeStyleTextView = (TextView) findViewById(R.id.hope_style_show_tv);
        hopeStyleImageView = (ImageView) findViewById(R.id.hope_style_select_img);
        submitTextView = (TextView) findViewById(R.id.submit_tv);
        descriptionEditText = (EditText) findViewById(R.id.description_et);
    }

    private void initViews() {
        Intent intent=getIntent();
        // workid is only set here, so submit depends on initViews having run.
        workid = intent.getIntExtra("workid", 0);
        submitTextView.setText("保  存");
        //作品基本信息
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("workid", workid);
        MyProductionInfoData myProductionInfoData = new MyProductionInfoData();
        // Fills the form from the server. If the user types before the response arrives, the
        // success callback overwrites that text.
        HttpDataManager.getInstance().getMyProductionInfo(params, myProductionInfoData, new NetDataResult() {

            @Override
            public void success(NetReponseData data, JSONObject result) {
                // Area is set without the unit suffix that the summary screen adds, so saving
                // sends back the bare value. The fee is made into text by joining it to an empty
                // string.
                MyProductionInfoData myProductionInfoData = (MyProductionInfoData) data;

                //项目名称
                productionNameEditText.setText(myProductionInfoData.getWorkname());
                //小区
                estateEditText.setText(myProductionInfoData.getVillage());
                //面积
                areaEditText.setText(myProductionInfoData.getHouseArea());
                //户型
                houseTypeTextView.setText(myProductionInfoData.getHouseType());
                //风格
                hopeStyleTextView.setText(myProductionInfoData.getDecoStyle());
                //设计费
                designMoneyEditText.setText(""+myProductionInfoData.getFee());
                //作品备注
                descriptionEditText.setText(myProductionInfoData.getDescription());
              
            }

            @Override
            public void start() {
            }

            @Override
            public void failed(int httpCode) {
                showToast(getString(R.string.net_error));
            }

            @Override
            public void error(String httpErrorCode, NetReponseErrorData error) {
               showToast(error.mContent);
            }
        });
    }

    private void addListeners() {
        // Only the two select icons and the submit button are registered, so tapping the
        // house-type or style text itself does nothing.
        View.OnClickListener vo = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                //户型
                  case R.id.house_type_select_img:
                    showHouseTypeDialog();
                    break;
                  //期望风格
                case R.id.hope_style_select_img:
                    showHopeStyleDialog();
                    break;
                    //提交
                case R.id.submit_tv:
                    submit();
                    break;
                default:
                    break;
                }
            }

        };

        houseTypeImageView.setOnClickListener(vo);
        submitTextView.setOnClickListener(vo);
        hopeStyleImageView.setOnClickListener(vo);
    }

    private void showHouseTypeDialog() {

        final CommonDialog dialog = new CommonDialog(this, "房屋户型", 1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        ListView lv = dialog.getListView();
        // The options come from the dictionary stored under "house". The same array backs both the
        // adapter and the click handler, so a clicked position maps straight to its label.
        final String[] houseType = SearchPF.getInstance().getDictionaryString("house");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.textview_lv,houseType);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            	// The chosen label goes into the text view that submit later reads as houseType.
            	// Tapping outside the dialog dismisses it with no change.
            	houseTypeTextView.setText(houseType[position]);
                dialog.dismiss();
            }
        });
    }

    private void showHopeStyleDialog() {
        final CommonDialog dialog = new CommonDialog(this, "期望风格", 1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        ListView lv = dialog.getListView();
        // Same pattern using the "style" dictionary entry; the chosen label becomes the decoStyle
        // value sent on save.
        final String[] hopeStyle = SearchPF.getInstance().getDictionaryString("style");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.textview_lv,hopeStyle);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            	hopeStyleTextView.setText(hopeStyle[position]);
                dialog.dismiss();
            }
        });
    }

    @SuppressLint("NewApi")
    private void submit() {

        // Fields are checked in the order name, fee, style, house type, area, estate, description.
        // Each value is trimmed first, so whitespace-only input counts as empty. The first failure
        // shows a toast and returns before anything is sent.
        final String workname = productionNameEditText.getText().toString().trim();
        if (workname.isEmpty()) {
            showToast("作品名不能为空");
            return;
        }

        final String fee = designMoneyEditText.getText().toString().trim();
        if (fee.isEmpty()) {
            showToast("设计费不能为空");
            return;
        } 
      
        final String decoStyle = hopeStyleTextView.getText().toString().trim();
        if (decoStyle.isEmpty()) {
            showToast("请选择风格");
            return;
        }
        final String houseType = houseTypeTextView.getText().toString().trim();
        if (houseType.isEmpty()) {
            showToast("请选择户型");
            return;
        }
        
        final String houseArea = areaEditText.getText().toString().trim();
        if (houseArea.isEmpty()) {
            showToast("面积不能为空");
            return;
        }
        final String village = estateEditText.getText().toString().trim();
        if(village.isEmpty()){
        	showToast("小区不能为空");
            return;
        }
        final String description = descriptionEditText.getText().toString().trim();
        // Description is optional and only its length is limited: 500 characters after trimming is
        // accepted and 501 is rejected.
        if(description.length()>500){
        	showToast("字数超过500个");
            return;
        }
        
        // uid and the work id are turned into strings because the map is String to String. The
        // work id is sent under the key "id", not "workid".
        int uid = SearchPF.getInstance().getUserID();
        HashMap<String, String> parms = new HashMap<>();
        parms.put("uid", ""+uid);
        parms.put("id", ""+workid);
        parms.put("workname",workname);
        parms.put("fee",fee);
        parms.put("houseType", houseType);
        parms.put("houseArea", houseArea);
        parms.put("decoStyle", decoStyle);
        parms.put("village",village);
        // An empty description is left out of the request entirely rather than sent as an empty
        // string.
        if(!description.isEmpty()){
           parms.put("description", description);
        }
        HttpDataManager.getInstance().updataMyProductionInfo(parms, new NetDataResult() {
        	@Override
        	public void success(NetReponseData data, JSONObject result) {
        		// The screen closes only on success, so after a network or server error the form
        		// stays open with the user's input.
        		finish();
        	}
        	
        	@Override
        	public void start() {
        	}
        	
        	@Override
        	public void failed(int httpCode) {
        		// Transport failure shows the same generic network-error string used while
        		// loading.
        		showToast(getString(R.string.net_error));
        	}
        	
        	@Override
        	public void error(String httpErrorCode, NetReponseErrorData error) {
        		// A server-side rejection shows the server's message text.
        		showToast(error.mContent);
        	}
        });

    }

    private void showToast(CharSequence msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
