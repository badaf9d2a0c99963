/*
 * Screen where the signed-in user edits their decoration project profile: city, residential
 * community name, house layout, floor area, preferred style and budget. On creation it binds the
 * views, attaches one shared click listener, then fetches the saved profile and fills every field
 * from it. Layout and budget are picked from dictionary lists shown in a dialog. Style and city
 * come back from other screens through onActivityResult: request code 140 sets the style and 186
 * sets the city. Saving checks the fields in a fixed order and stops with a toast at the first
 * empty one, otherwise posts them all and closes the screen on success.
 */
package com.cs.decoration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.data.UserSelfInfoData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.widget.CommonDialog;
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class UserProjectActivity extends RootFragmentActivity {

    public static void show(Context context) {
        IntentUtil.redirect(context, UserProjectActivity.class, false, null);
    }

    private ImageView backImageView;
    private TextView saveTextView;
    /**
     * The chosen values live only as the text of these views; Save reads that text back, so
     * whatever a view displays is what gets sent.
     */
    private TextView houstTextView;
    private TextView typeTextView;
    private TextView moneyTextView;
    private EditText nameEditText;
    private EditText areaEditText;
    private RelativeLayout houstRelativeLayout;
    private RelativeLayout typeRelativeLayout;
    private RelativeLayout moneyRelativeLayout;
    private RelativeLayout cityRelativeLayout;
    private TextView cityTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_project);
        findViews();
        addListeners();
        // initData must run after findViews because its network callback writes into the view
        // fields; run earlier, those fields would still be null.
        initData();
    }

    private void findViews() {
        backImageView = (ImageView) findViewById(R.id.btn_back);
        saveTextView = (TextView) findViewById(R.id.tv_save);
        houstTextView = (TextView) findViewById(R.id.tv_houst_name);
        typeTextView = (TextView) findViewById(R.id.tv_type_name);
        moneyTextView = (TextView) findViewById(R.id.tv_money_name);
        nameEditText = (EditText) findViewById(R.id.et_project_name);
        areaEditText = (EditText) findViewById(R.id.et_area_name);
        houstRelativeLayout = (RelativeLayout) findViewById(R.id.rl_houst);
        typeRelativeLayout = (RelativeLayout) findViewById(R.id.rl_type);
        moneyRelativeLayout = (RelativeLayout) findViewById(R.id.rl_money);
        cityRelativeLayout = (RelativeLayout) findViewById(R.id.rl_city);
        cityTextView = (TextView) findViewById(R.id.tv_city_name);
    }


    private void addListeners() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves all six clickable views by switching on the view id; any id
                // not listed here does nothing.
                switch (v.getId()) {
                    case R.id.btn_back:
                        finish();
                        break;
                    case R.id.tv_save:
                        Save();
                        break;
                    case R.id.rl_houst:
                        showHoustDialog();
                        break;
                    case R.id.rl_type:
                        // This 140 must equal the requestCode tested in onActivityResult, or the
                        // style chosen on the next screen is silently dropped.
                        UserDecostyleActivity.show(UserProjectActivity.this, 140);
                        break;
                    case R.id.rl_money:
                        showMoneyDialog();
                        break;
                    case R.id.rl_city:
                        CityPickerActivity.show(UserProjectActivity.this);
                        break;
                }
            }
        };
        backImageView.setOnClickListener(clickListener);
        saveTextView.setOnClickListener(clickListener);
        houstRelativeLayout.setOnClickListener(clickListener);
        typeRelativeLayout.setOnClickListener(clickListener);
        moneyRelativeLayout.setOnClickListener(clickListener);
        cityRelativeLayout.setOnClickListener(clickListener);
    }

    /**
     * The dialog is shown first and its list filled afterwards; a tap writes the chosen layout
     * into houstTextView and closes the dialog, and tapping outside closes it with no change.
     */
    private void showHoustDialog() {
        final CommonDialog dialog = new CommonDialog(this, "房屋户型",1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        ListView listView = dialog.getListView();
        final String[] houseType = SearchPF.getInstance().getDictionaryString("house");
        //生成动态数组，加入数据
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this,
                R.layout.textview_lv,
                houseType);
        //添加并且显示
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                // position indexes the same array that backs the adapter, so the rows and the
                // values stay aligned; tapping the third row writes houseType[2].
                houstTextView.setText(houseType[position]);
                dialog.dismiss();
            }
        });

    }

    /**
     * Same pattern as the layout dialog, but over the "style" dictionary and writing into
     * typeTextView.
     */
    private void showTyleDialog() {
        final CommonDialog dialog = new CommonDialog(this, "期望风格",1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        ListView listView = dialog.getListView();
        final String[] hopeStyle = SearchPF.getInstance().getDictionaryString("style");
        //生成动态数组，加入数据
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this,
                R.layout.textview_lv,
                hopeStyle);
        //添加并且显示
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                typeTextView.setText(hopeStyle[position]);
                dialog.dismiss();
            }
        });
    }

    /**
     * Same pattern as the layout dialog, but over the "budget" dictionary and writing into
     * moneyTextView.
     */
    private void showMoneyDialog() {
        final CommonDialog dialog = new CommonDialog(this, "装修预算",1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        ListView listView = dialog.getListView();
        final  String[] budget =  SearchPF.getInstance().getDictionaryString("budget");
        //生成动态数组，加入数据
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this,
                R.layout.textview_lv,
                budget);
        //添加并且显示
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                moneyTextView.setText(budget[position]);
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker leaves the current text as it was.
        if (Activity.RESULT_OK == resultCode) {
            if (140 == requestCode) {
                String decostyles = data.getStringExtra("decoStyle");
                typeTextView.setText(decostyles);
            }
            // The city screen's result carries the city under the "name" extra, not "city".
            if (186 == requestCode) {
                String city = data.getStringExtra("name");
                cityTextView.setText(city);
            }
        }
    }

    /**
     * Both uid and id carry the same user ID. The fields are checked in order: city, community
     * name, layout, area, style, budget. The first empty one shows its own toast and returns
     * before any request; for example, with city and name filled but no layout chosen, only
     * "请选择房屋户型" appears. Trimming makes whitespace-only input count as empty, and the area is sent
     * as typed text without a numeric check.
     */
    private void Save() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Prefixing "" turns the ID into a String, because this map takes only String values.
        params.put("uid", "" + SearchPF.getInstance().getUserID());
        params.put("id", "" + SearchPF.getInstance().getUserID());
        String city = cityTextView.getText().toString().trim();
        if (city.isEmpty()){
            showToast("所在城市不能为空");
            return;
        }else {
            params.put("city", city);
        }
        String name = nameEditText.getText().toString().trim();
        if (name.isEmpty()) {
            showToast("小区名称不能为空");
            return;
        } else {
            params.put("village", name);
        }
        String houseType = houstTextView.getText().toString().trim();
        if (houseType.isEmpty()) {
            showToast("请选择房屋户型");
            return;
        } else {
            params.put("houseType", houseType);
        }
        String houseArea = areaEditText.getText().toString().trim();
        if (houseArea.isEmpty()) {
            showToast("房屋面积不能为空");
            return;
        } else {
            params.put("houseArea", houseArea);
        }
        String decoStyle = typeTextView.getText().toString().trim();
        if (decoStyle.isEmpty()) {
            showToast("请选择期待风格");
            return;
        } else {
            params.put("decoStyle", decoStyle);
        }
        String budget = moneyTextView.getText().toString().trim();
        if (budget.isEmpty()) {
            showToast("请选择装修预算");
            return;
        } else {
            params.put("budget", budget);
        }
        // On success the screen simply closes. Both failed and error show the same save-failed
        // toast and leave the screen open, so the user's input stays in place for a retry.
        HttpDataManager.getInstance().updateUser(params, new NetDataResult() {
            @Override
            public void start() {
            }

            @Override
            public void success(NetReponseData arg0, JSONObject jsonObject) {
                finish();
            }

            @Override
            public void failed(int arg0) {
                showToast("保存失败");
            }

            @Override
            public void error(String s, NetReponseErrorData errorData) {
                showToast("保存失败");
            }
        });
    }

    /**
     * This params map holds Object values, so the user ID goes in as-is, unlike the string form
     * used in Save. The UserSelfInfoData instance passed in is the object that is later handed
     * back as data in success.
     */
    private void initData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", SearchPF.getInstance().getUserID());
        UserSelfInfoData userSelfInfoData = new UserSelfInfoData();
        userSelfInfoData.setKey("myself");
        HttpDataManager.getInstance().getUserSelfInfo(params, userSelfInfoData, new NetDataResult() {
            @Override
            public void start() {
            }

            @Override
            public void success(NetReponseData data, JSONObject jsonObject) {
                // The cast depends on getUserSelfInfo returning the same UserSelfInfoData type it
                // was given. All six fields are overwritten, including anything the user typed
                // before the response arrived.
                UserSelfInfoData userSelfInfoData = (UserSelfInfoData) data;
                cityTextView.setText(userSelfInfoData.getCity());
                nameEditText.setText(userSelfInfoData.getVillage());
                houstTextView.setText(userSelfInfoData.getHouseType());
                areaEditText.setText(userSelfInfoData.getHouseArea());
                typeTextView.setText(userSelfInfoData.getDecoStyle());
                moneyTextView.setText(userSelfInfoData.getBudget());
            }

            @Override
            public void failed(int arg0) {
                // Transport-level failures show a generic network-error string, while error shows
                // the message text supplied in errorData.
                showToast(getString(R.string.net_error));
            }

            @Override
            public void error(String s, NetReponseErrorData errorData) {
                showToast(errorData.mContent);
            }
        });
    }

    /**
     * Short-duration toast helper used by both the validation checks and the network callbacks.
     */
    private void showToast(CharSequence text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
