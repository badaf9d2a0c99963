/*
 * Shows a merchant's profile screen: on creation and on each restart it asks the server for the
 * user's home data and fills in the name, avatar, unread-message count and a fixed merchant grade.
 * The inherited helpers handle the shared buttons, guide, gifts, feedback, favourites and service
 * phone. The invite code on screen comes from preferences. Tapping its row fetches a code from the
 * server and shows it in a dialog, and confirming the dialog displays the code and stores it under
 * the same key. Tapping the order row opens a web page signed with the current time and an MD5
 * hash of that time plus the stored security key.
 */
package com.cs.decoration;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.data.InviteCodeData;
import com.cs.decoration.data.UserHomeData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.EmpManage;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.Md5Util;

import java.util.HashMap;

import org.json.JSONObject;

public class MyMerchantActivity extends myIdentityActivity {
    private ImageView userImageView;
    private TextView userNameTextView;
    private TextView gradeTextView;
    private TextView messageTextView;
    private TextView codeTextView;
    private RelativeLayout getCodeRelativeLayout;
    private RelativeLayout orderRelativeLayout;

    /**
     * Built once with Util.getAvatarImgOptions(0) and passed to every avatar load in initViews.
     */
    private DisplayImageOptions options;
    /**
     * Read once in onCreate from preferences, then reused for every request and for the order page
     * link.
     */
    private int uid;
    /**
     * Set only in the home-data success callback, so it is null until the first response arrives.
     */
    private String userName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant);

        // The uid must be set before myGuide and initViews run, because both use it.
        uid = SearchPF.getInstance().getUserID();

        options = Util.getAvatarImgOptions(0);

        super.publicBtn();
        super.myGuide(uid);
        super.myGifts();
        super.feedBack();


        // The order matters: initViews and addListeners use the view fields that findViews
        // assigns, so calling either one first would fail with a null reference.
        findViews();
        initViews();
        addListeners();
    }


    private void addListeners() {
        // One listener is shared by both rows and chooses its action from the clicked view's id.
        View.OnClickListener vo = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.rl_get_request_code:
                        getRequestCode();
                        break;

                    case R.id.rl_my_order:
                        // The same millisecond value serves as the serial number and as the hash
                        // input, so the two always match. For example, time 123 gives serialNo
                        // "123" and authCode md5Encode("123" + key).
                        long time = System.currentTimeMillis();
                        String serialNo = "" + time;
                        String authCode = Md5Util.md5Encode(time + SearchPF.getInstance().getSecurityKey());
                        WebDetailActivity.show(MyMerchantActivity.this, "订单管理", "http://merchant-portal.example:8080/portal/hzb/merchant/index?uid=" + uid + "&serialNo=" + serialNo + "&authCode=" + authCode);
                        break;
                }
            }
        };

        getCodeRelativeLayout.setOnClickListener(vo);
        orderRelativeLayout.setOnClickListener(vo);
    }


    private void findViews() {
        userNameTextView = (TextView) findViewById(R.id.tv_user_name);
        getCodeRelativeLayout = (RelativeLayout) findViewById(R.id.rl_get_request_code);
        codeTextView = (TextView) findViewById(R.id.tv_request_code);
        gradeTextView = (TextView) findViewById(R.id.tv_user_grade);
        messageTextView = (TextView) findViewById(R.id.tv_message_number);
        userImageView = (ImageView) findViewById(R.id.iv_me_img);
        orderRelativeLayout = (RelativeLayout) findViewById(R.id.rl_my_order);
    }


    private void initViews() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        UserHomeData userHomeData = new UserHomeData();
        // The request is asynchronous, so the stored invite code below is shown before this
        // callback fills in the rest of the screen.
        HttpDataManager.getInstance().getUserHome(params, userHomeData, new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData result, JSONObject object) {
                UserHomeData userHomeData = (UserHomeData) result;
                // The response is saved first, then handed to the inherited helpers for messages,
                // favourites, phone and the employee entries.
                userHomeData.saveUserInfo();
                myMessage(userHomeData);

                myFavorite(userHomeData.getFavCount());

                cellPhone(userHomeData.servicePhone);

                EmpManage empManage = new EmpManage();
                empManage.EmpSystem(MyMerchantActivity.this, userHomeData.getempBaseUrl(), userHomeData.getempBaseUndoCnt(), userHomeData.getempManageUrl(), userHomeData.getempManageUndoCnt());

                // The grade label is always the fixed merchant text and does not come from the
                // response.
                gradeTextView.setText("商家");
                userName = userHomeData.getUserName();
                userNameTextView.setText(userName);
                messageTextView.setText(userHomeData.getUnReadMsgCount());
                ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(userHomeData.getAvatar(), 0), userImageView, options);
            }

            @Override
            public void failed(int errorCode) {
                // A network failure shows the generic error string, while a server error shows the
                // message the server sent back.
                showToast(getString(R.string.net_error));
            }

            @Override
            public void error(String code, NetReponseErrorData error) {
                showToast(error.mContent);
            }
        });

        // This shows only a code that was earlier confirmed in the dialog, since showDialog is the
        // only place that writes this key.
        String requestCode = SearchPF.getInstance().getString("requestCode");
        codeTextView.setText(requestCode);

    }

    /**
     * 获取邀请码
     */
    private void getRequestCode() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        InviteCodeData codeData = new InviteCodeData();
        HttpDataManager.getInstance().getRequestCode(params, codeData, new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData result, JSONObject object) {
                InviteCodeData codeData = (InviteCodeData) result;
                final String requestCode = codeData.getInviteCode();
                // The new code is not stored yet; it is kept only if the user presses the positive
                // button.
                showDialog(requestCode);
            }

            @Override
            public void failed(int errorCode) {
                showToast(getString(R.string.net_error));

            }

            @Override
            public void error(String code, NetReponseErrorData error) {
                showToast(error.mContent);
            }
        });
    }


    private void showDialog(final String requestCode) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(MyMerchantActivity.this);
        dialog.setTitle("温馨提示");
        dialog.setMessage("您的邀请码为" + requestCode + "，请留存");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Updating the view and saving to preferences here keeps the screen in line with
                // what initViews reads on a later restart.
                codeTextView.setText(requestCode);
                SearchPF.getInstance().putString("requestCode", requestCode);
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each restart sends a new home-data request and reads the stored code again, so counts
        // changed on other screens are refreshed.
        initViews();
    }


    /**
     * A helper used by every failure callback to show a short toast.
     */
    private void showToast(CharSequence message) {
        Toast.makeText(MyMerchantActivity.this, message, Toast.LENGTH_SHORT)
                .show();
    }
}
