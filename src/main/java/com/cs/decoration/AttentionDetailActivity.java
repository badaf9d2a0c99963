/*
 * Shows another user's avatar, name, role, follow time and details passed in as intent extras,
 * then asks the server whether the logged-in user follows them and lets one button toggle that.
 * show() packs the values into extras that initData reads back, and initViews fills the screen
 * from them without a network call. getNetData stores the reply in followQueryData. The click
 * handler reads that field to choose between follow and unfollow, and each successful toggle
 * updates it, so the button keeps flipping without asking the server again.
 */
package com.cs.decoration;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.data.FollowQueryData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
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
 * 关注详情页面
 *
 */
public class AttentionDetailActivity extends TemplateRootActivity {

    private TextView nameTextView;
    private TextView stateTextView;
    private TextView timeTextView;
    private TextView readTextView;
    private TextView infoTextView;
    private ImageView clientImageView;
    /**
     * Null until the follow query succeeds; while it is null, tapping the follow button does
     * nothing.
     */
    private FollowQueryData followQueryData;
    /**
     * The logged-in user, sent as uid in every request.
     */
    private int uid;


    private String targetName;
    private String targetRole;
    private String targetUrl;
    private String targetTime;
    private String targetInfo;
    /**
     * Read with a default of 0 when the extra is absent.
     */
    private int    targetUid;

    private DisplayImageOptions headOptions;


    /**
     * @param context
     * @param targetUid  目标用户id
     * @param targetUrl  目标用户头像url
     * @param targetName 目标用户name
     * @param targetRole 目标用户角色
     * @param targetTime 关注时间
     * @param targetInfo 关注详情
     */
    public static void show(Context context, int targetUid, String targetUrl, String targetName, String targetRole, String targetTime, String targetInfo) {
        Bundle data = new Bundle();
        data.putInt("targetUid", targetUid);
        data.putString("targetUrl", targetUrl);
        data.putString("targetName", targetName);
        data.putString("targetRole", targetRole);
        data.putString("targetTime", targetTime);
        data.putString("targetInfo", targetInfo);
        IntentUtil.redirect(context, AttentionDetailActivity.class, false, data);
    }


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setMainLayout(R.layout.activity_attention_user);
        setMiddleTitle("查看关注");
        initData();
        findViews();
        initViews();
        addListeners();
        // initData must run first, because findViews, initViews and the requests all depend on the
        // fields it sets; getNetData runs last, after the button has its listener.
        getNetData();
    }

    private void initData() {
        // The avatar display options come from Util with argument 0, the same value passed when
        // the avatar URL is built in initViews.
        headOptions = Util.getAvatarImgOptions(0);
        uid = SearchPF.getInstance().getUserID();
        targetUid = getIntent().getIntExtra("targetUid", 0);
        targetUrl = getIntent().getStringExtra("targetUrl");
        targetName = getIntent().getStringExtra("targetName");
        targetRole = getIntent().getStringExtra("targetRole");
        targetTime = getIntent().getStringExtra("targetTime");
        targetInfo = getIntent().getStringExtra("targetInfo");
    }

    private void findViews() {
        clientImageView = (ImageView) findViewById(R.id.user_avator_img);
        nameTextView = (TextView) findViewById(R.id.tv_dynal_name);
        stateTextView = (TextView) findViewById(R.id.tv_dynal_state);
        timeTextView = (TextView) findViewById(R.id.tv_dynal_time);
        readTextView = (TextView) findViewById(R.id.tv_dynal_read);
        infoTextView = (TextView) findViewById(R.id.tv_dynal_info);
    }

    private void initViews() {

        nameTextView.setText(targetName);
        stateTextView.setText(targetRole);
        timeTextView.setText(targetTime);
        infoTextView.setText(targetInfo);
        // The stored URL goes through Util.getUriOfAvatarImg before ImageLoader loads it into
        // clientImageView.
        ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(targetUrl,0), clientImageView,headOptions);

    }

    private void addListeners() {

        View.OnClickListener vo = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_dynal_read:
                        // 关注状态尚未查询到
                        if (followQueryData == null) {
                            break;
                        }
                        // A followed value of 0 sends a follow, and any other value sends an
                        // unfollow.
                        if (followQueryData.followed == 0) {
                            addAttention(targetUid);
                        } else {
                            removeAttention(targetUid);
                        }
                        break;
                    default:
                        break;
                }

            }
        };
        readTextView.setOnClickListener(vo);
    }

    //去除关注
    private void removeAttention(int AttentionUid) {
        // Both IDs are sent as strings here, while getNetData puts them into its map as ints.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("uid", "" + uid);
        parms.put("targetUid", "" + AttentionUid);
        HttpDataManager.getInstance().unFollow(parms, new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData reponseData, JSONObject jsonObject) {
                // On success the label and the stored flag change together, so the next tap sends
                // a follow; failures leave both untouched, so the button still shows the old
                // state.
                readTextView.setText("关注TA");
                followQueryData.followed = 0;
                showToast("取消关注成功");
            }

            @Override
            public void failed(int errorCode) {
                showToast("网络连接失败，请稍后重试");
            }

            @Override
            public void error(String status, NetReponseErrorData err) {
                showToast(err.mContent);
            }
        });
    }

    //加关注
    private void addAttention(int AttentionUid) {
        HashMap<String, String> parms = new HashMap<String, String>();
        parms.put("uid", "" + uid);
        parms.put("targetUid", "" + AttentionUid);
        HttpDataManager.getInstance().follow(parms, new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData reponseData, JSONObject jsonObject) {
                // Mirrors removeAttention: the label becomes the unfollow text and followed
                // becomes 1, so the next tap sends an unfollow.
                readTextView.setText("取消关注");
                followQueryData.followed = 1;
                showToast("关注成功");
            }

            @Override
            public void failed(int errorCode) {
                showToast("网络连接失败，请稍后重试");
            }

            @Override
            public void error(String status, NetReponseErrorData err) {
                showToast(err.mContent);
            }
        });
    }

    private void getNetData() {
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("uid", uid);
        parms.put("targetUid", targetUid);
        // The success callback casts reponseData to FollowQueryData and keeps it as the state the
        // button acts on.
        HttpDataManager.getInstance().FollowQuery(parms, new FollowQueryData(), new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData reponseData, JSONObject jsonObject) {
                followQueryData = (FollowQueryData) reponseData;
                // A followed value of exactly 1 shows the unfollow label, and any other value
                // shows the follow label.
                if (followQueryData.followed == 1) {
                    readTextView.setText("取消关注");
                } else {
                    readTextView.setText("关注TA");
                }
            }

            @Override
            public void failed(int errorCode) {
                // getNetData is called only from onActivityCreate, so after a failure
                // followQueryData stays null and the button does nothing until the screen is
                // opened again.
                showToast("网络连接失败，请稍后重试");
            }

            @Override
            public void error(String status, NetReponseErrorData err) {
                showToast(err.mContent);
            }
        });
    }


    private void showToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
