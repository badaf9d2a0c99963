/*
 * Lets the signed-in user edit their account name. On creation it loads the user's own info with
 * the key "myself" and prefills the text field. The save control posts the trimmed name with the
 * stored user ID and closes the screen on success. onCreate must bind the views before it attaches
 * listeners and before the load callback writes to the field, which is why findViews, addListeners
 * and initData run in that order. Failures of either request show only a toast.
 */
package com.cs.decoration;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.data.UserSelfInfoData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class UserNameActivity extends RootFragmentActivity {
    private ImageView backImageView;
    private TextView saveTextView;
    private EditText namEditText;

    /**
     * Opens this screen through IntentUtil.redirect with no extras bundle.
     */
    public static void show(Context context) {
        IntentUtil.redirect(context, UserNameActivity.class, false, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_name);
        findViews();
        addListeners();
        initData();
    }

    private void findViews() {
        backImageView = (ImageView) findViewById(R.id.btn_back);
        saveTextView = (TextView) findViewById(R.id.tv_save);
        namEditText = (EditText) findViewById(R.id.et_user_name);
    }

    private void addListeners() {
        View.OnClickListener vo = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_back:
                        UserNameActivity.this.finish();
                        break;
                    case R.id.tv_save:
                        save();
                        break;

                    default:
                        break;
                }

            }
        };
        backImageView.setOnClickListener(vo);
        saveTextView.setOnClickListener(vo);
    }


    /**
     * Posts the name change. Input that is blank after trimming, such as "   " becoming "", gets a
     * toast and sends no request. The uid value becomes a string by concatenating it with "".
     */
    private void save() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", "" + SearchPF.getInstance().getUserID());
        String name = namEditText.getText().toString().trim();
        if (name.isEmpty()) {
            showToast("名字不能为空");
        } else {

            params.put("acctname", name);
            // On success the screen just closes, with no toast. Both failed and error show the
            // same fixed toast, so the server's own message is never shown here.
            HttpDataManager.getInstance().changeAcctname(params, new NetDataResult() {
                @Override
                public void success(NetReponseData reponse, JSONObject jsonObject) {
                    finish();
                }

                @Override
                public void start() {
                }

                @Override
                public void failed(int code) {
                    showToast("保存失败");
                }

                @Override
                public void error(String msg, NetReponseErrorData reponse) {
                    showToast("保存失败");
                }
            });
        }
    }

    /**
     * Loads the current profile so the field starts with the existing name. The success callback
     * casts reponse back to UserSelfInfoData, so the request is set up to parse into that type.
     */
    private void initData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", SearchPF.getInstance().getUserID());
        UserSelfInfoData userSelfInfoData = new UserSelfInfoData();
        userSelfInfoData.setKey("myself");
        HttpDataManager.getInstance().getUserSelfInfo(params, userSelfInfoData,
                new NetDataResult() {

                    @Override
                    public void success(NetReponseData reponse, JSONObject jsonObject) {
                        UserSelfInfoData userSelfInfoData = (UserSelfInfoData) reponse;
                        // getAcctname is assumed to be non-null here. An empty name and the
                        // literal text "null" both count as no name and leave the field untouched.
                        if (!userSelfInfoData.getAcctname().equals("") && (!userSelfInfoData.getAcctname().equals("null"))) {
                            namEditText.setText(userSelfInfoData.getAcctname());
                        }
                    }

                    @Override
                    public void start() {
                    }

                    @Override
                    public void failed(int code) {
                        showToast(getString(R.string.net_error));
                    }

                    @Override
                    public void error(String msg, NetReponseErrorData reponse) {
                        // Unlike save, a load error shows the server-supplied mContent text
                        // instead of a fixed message.
                        showToast(reponse.mContent);
                    }
                });
    }

    /**
     * Shared helper for every short toast on this screen.
     */
    private void showToast(CharSequence cs) {
        Toast.makeText(this, cs, Toast.LENGTH_SHORT).show();
    }
}
