/*
 * Lets a user look up a person by phone number and add them to the IM group whose id arrives in
 * the launching intent. onCreate takes the IM kit from the login helper, reads "tribe_id" (0 if
 * absent), binds the title bar and views, then wires the search and invite buttons. search()
 * records the queried number and fills role and userSelfInfoData from the HTTP reply. invite()
 * depends on those fields: it only proceeds while the input still matches the last searched
 * number, and only calls inviteMembers when the reply set a non-negative role.
 */
package com.cs.decoration.Tribe;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.cs.decoration.R;
import com.cs.decoration.data.UserSelfInfoData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.sample.LoginSampleHelper;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 邀请加入群
 *
 */
@SuppressLint("NewApi")
public class InviteTribeMemberActivity extends FragmentActivity {

    /**
     * Group to invite into; falls back to 0 when the intent carries no "tribe_id" extra.
     */
    private long mTribeId;
    private IYWTribeService mTribeService;
    private YWIMKit mIMKit;
    private TextView searchTextView, nameTextView, villageTextView, inviteTextView;
    private EditText phoneEditText;
    private UserSelfInfoData userSelfInfoData;
    /**
     * Role of the last looked-up user; -1 means no registered user found yet, which blocks
     * invite().
     */
    private int role = -1;
    /**
     * Number captured by the last search; invite() compares the current input against it.
     */
    private String phone;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_activity_invite_tribe_member);
        mIMKit = LoginSampleHelper.getInstance().getIMKit();
        mTribeService = mIMKit.getTribeService();
        mTribeId = getIntent().getLongExtra("tribe_id", 0);
        initTitle();
        addListeners();
    }

    /**
     * Besides styling the title bar, this binds every view field used later, so it must run before
     * addListeners().
     */
    private void initTitle() {
        RelativeLayout title_bar = (RelativeLayout) this
                .findViewById(R.id.title_bar);
        title_bar.setBackgroundColor(Color.parseColor("#00b4ff"));
        title_bar.setVisibility(View.VISIBLE);

        TextView centerText = (TextView) this.findViewById(R.id.title_self_title);
        TextView left = (TextView) this.findViewById(R.id.left_button);
        left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.demo_common_back_btn_white, 0, 0, 0);
        left.setTextColor(Color.WHITE);
        left.setText("取消");
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteTribeMemberActivity.this.finish();
            }
        });

        centerText.setTextColor(Color.WHITE);
        centerText.setText("添加联系人");
        TextView right = (TextView) this
                .findViewById(R.id.right_button);
        right.setVisibility(View.GONE);
        searchTextView = (TextView) findViewById(R.id.tv_search);
        nameTextView = (TextView) findViewById(R.id.tv_role_name);
        villageTextView = (TextView) findViewById(R.id.tv_village);
        inviteTextView = (TextView) findViewById(R.id.tv_invite);
        phoneEditText = (EditText) findViewById(R.id.et_phone);
    }

    /**
     * One shared listener routes clicks by view id to search() or invite().
     */
    private void addListeners() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_search:
                        search();
                        break;
                    case R.id.tv_invite:
                        invite();
                        break;
                }
            }
        };
        searchTextView.setOnClickListener(listener);
        inviteTextView.setOnClickListener(listener);
    }

    @SuppressLint("NewApi")
    private void search() {
        // Reset first so a role from an earlier lookup can never allow inviting after a new lookup
        // that finds no one.
        role = -1;
        phone = phoneEditText.getText().toString().trim();
        if (phone.isEmpty()) {
            showToast("电话号码不能为空");
            return;
        } else if (phone.length() != 11) {
            showToast("电话号码格式错误");
            return;
        }
        // Hide invite and lock the search button while the request is in flight, so no second
        // query starts and no invite uses half-updated data.
        inviteTextView.setVisibility(View.GONE);
        searchTextView.setClickable(false);
        searchTextView.setText("查询中");
        HashMap<String, Object> requstData = new HashMap<String, Object>();
        requstData.put("mobile", phone);
        // The key "invite" is set on the object the reply is parsed into, which success() then
        // receives back as data.
        UserSelfInfoData outData = new UserSelfInfoData();
        outData.setKey("invite");
        HttpDataManager.getInstance().queryByMobile(requstData, outData, new NetDataResult() {

            @Override
            public void success(NetReponseData data, JSONObject jsonObject) {
                userSelfInfoData = (UserSelfInfoData) data;
                String village;
                // An unregistered number comes back with the literal text "null" as its mobile,
                // not a Java null; role then stays -1.
                if (userSelfInfoData.getMobile().equals("null")) {
                    nameTextView.setText("该号码暂未注册");
                    villageTextView.setText("您的邀请将通过短信提醒TA");
                }
                else {
                    role = userSelfInfoData.getRoleId();
                    nameTextView.setText(userSelfInfoData.getAcctname() + "(" + getRole
                            (role) + ")");
                    village = userSelfInfoData.getVillage();
                    // The village line is shown only for role 0; other roles get an empty line.
                    if (role == 0) {
                        villageTextView.setText("小区：" + village);
                    }
                    else {
                        villageTextView.setText("");
                    }
                }
                inviteTextView.setVisibility(View.VISIBLE);
                searchTextView.setClickable(true);
                searchTextView.setText("查询");
            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int status) {
                // failed() and error() both restore the search button but leave invite hidden, so
                // inviting needs a successful search.
                showToast(InviteTribeMemberActivity.this.getString(com.talmevan.common.R.string.net_error));
                searchTextView.setClickable(true);
                searchTextView.setText("查询");
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                showToast(data.mContent);
                searchTextView.setClickable(true);
                searchTextView.setText("查询");
            }
        });
    }

    private void invite() {
        String phoneTemp = phoneEditText.getText().toString().trim();
        // Editing the number after a search makes it differ from phone, forcing a fresh lookup
        // before inviting.
        if (!phoneTemp.equals(phone)) {
            showToast("请重新查询后再邀请");
            return;
        }
        final List<String> users = new ArrayList<String>();
        // Members are addressed as "<id>@<roleId>", e.g. id 42 with role 1 gives "42@1".
        users.add(userSelfInfoData.getId() + "@" + userSelfInfoData.getRoleId());
        if (role >= 0) {
            final IYWTribeService tribeService = mIMKit.getTribeService();

            IWxCallback callback = new IWxCallback() {

                @Override
                public void onSuccess(Object... result) {
                    showToast("添加群成员成功！");
                    InviteTribeMemberActivity.this.finish();
                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onError(int errCode, String description) {
                    // The error code and description are not shown; the user sees only a generic
                    // failure toast.
                    showToast("添加群成员失败！");
                }
            };

            tribeService.inviteMembers(callback, mTribeId, users);
        }
        else {
            // Reached when the last search found an unregistered number (role still -1).
            showToast("该账号还未注册，请提醒TA注册");
        }
    }

    /**
     * Maps role ids 0, 1 and 2 to display names; any other id, including -1, shows as
     * unregistered.
     */
    private String getRole(int roleId) {
        String roleName;
        switch (roleId) {
            case 0:
                roleName = "业主";
                break;
            case 1:
                roleName = "设计师";
                break;
            case 2:
                roleName = "工长";
                break;
            default:
                roleName = "未注册";
                break;
        }
        return roleName;
    }

    private void showToast(CharSequence con) {
        Toast.makeText(this, con, Toast.LENGTH_SHORT).show();
    }
}
