/*
 * A settings screen that shows the size of the image cache, opens the feedback and about screens,
 * clears the cache and logs the user out. onCreate resolves the cache directory path before
 * anything else, because the size task started in addListeners and the clear task started from
 * clearCache both take that path. findViews has to run before addListeners, since the listeners
 * attach to the views it looks up. Logging out sends the user ID, device type and device ID to the
 * server. On success it resets the stored session values in SearchPF, sends two broadcasts and
 * closes the screen; on failure it only shows a toast.
 */
package com.cs.decoration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.CommonDialog;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.CalcuSDCardCacheTask;
import com.talmevan.common.util.ClearSDCardCacheTask;
import com.talmevan.common.util.IntentUtil;
import com.ta.utdid2.device.UTDevice;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class SetUpActivity extends RootFragmentActivity {
    private LinearLayout backLinearLayout;
    private RelativeLayout feedbackRelativeLayout;
    private RelativeLayout aboutRelativeLayout;
    private RelativeLayout clearRelativeLayout;
    private TextView cacheTextView;
    /**
     * Absolute path of the image loader cache directory, set once in onCreate; both the size task
     * and the clear task receive it as their only argument.
     */
    private String cacheDirStr;
    private TextView exitTextView;
    /**
     * Opens this screen from any Context with no extras.
     */
    public static void show(Context context) {

        IntentUtil.redirect(context, SetUpActivity.class, false, null);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setup);
        // Must come before addListeners, because the cache size task started there reads
        // cacheDirStr, which is still null until the next line runs.
        File cacheDir = StorageUtils.getOwnCacheDirectory(this, "mividor/imageloader/cache");
        cacheDirStr = cacheDir.getAbsolutePath();
        findViews();
        addListeners();
    }
    private void findViews() {
        backLinearLayout = (LinearLayout) findViewById(R.id.iv_back);
        feedbackRelativeLayout = (RelativeLayout) findViewById(R.id.rl_my_feedback);
        aboutRelativeLayout = (RelativeLayout) findViewById(R.id.rl_about_we);
        clearRelativeLayout = (RelativeLayout) findViewById(R.id.rl_clear_cache);
        exitTextView = (TextView) findViewById(R.id.tv_exit);
        cacheTextView = (TextView) findViewById(R.id.tv_cache_value);
        // A user ID above zero counts as signed in; Logout writes -1 on success, so the exit row
        // is only made visible for a stored positive ID.
        if (SearchPF.getInstance().getUserID() > 0) {
            exitTextView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Starts the cache size calculation, then routes clicks on five views through one shared
     * listener keyed by view ID.
     */
    private void addListeners() {
        // 计算cache的大小
        CalcuSDCardCacheTask task = new CalcuSDCardCacheTask(new CalcuSDCardCacheTask.resultListener() {

            @Override
            public void onResultListener(final String content) {
                // Posting to the UI thread keeps the text update on the thread that owns the view,
                // whatever thread the task reports its result on.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        cacheTextView.setText(content);
                    }
                });

            }
        });
        task.execute(cacheDirStr);

        // A view ID not matched by any case falls through the switch and does nothing.
        OnClickListener vo = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_back:
                        SetUpActivity.this.finish();
                        break;
                    case R.id.rl_my_feedback:
                        FeedBackActivity.show(SetUpActivity.this);
                        break;
                    case R.id.rl_about_we:
                        IntentUtil.redirect(SetUpActivity.this, AboutActivity.class,false, null);
                        break;
                    case R.id.rl_clear_cache:
                        clearCache();
                        break;
                    case R.id.tv_exit:

                        // Logout runs only from the OK button; Cancel or a touch outside the
                        // dialog just closes it and leaves the session as it is.
                        final CommonDialog dialog = new CommonDialog(SetUpActivity.this, getString(R.string.app_name),2);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                        Button okBtn = dialog.getOkBtn();
                        Button cancelButton = dialog.getCancelBtn();
                        TextView contentTv = dialog.getContentTv();
                        contentTv.setText("确定退出该账号？");
                        okBtn.setText(getString(R.string.ok_label));
                        cancelButton.setText(getString(R.string.cancel_label));

                        okBtn.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // The dialog is dismissed first so it is not left showing over an
                                // activity that Logout may finish on success.
                                Logout();
                            }
                        });
                        cancelButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        break;
                }
            }
        };
        backLinearLayout.setOnClickListener(vo);
        feedbackRelativeLayout.setOnClickListener(vo);
        aboutRelativeLayout.setOnClickListener(vo);
        clearRelativeLayout.setOnClickListener(vo);
        exitTextView.setOnClickListener(vo);
    }

    /**
     * Uses the same confirm-dialog pattern as logout; the files are deleted only after OK is
     * pressed.
     */
    private void clearCache() {
        final CommonDialog dialog = new CommonDialog(this, getString(R.string.app_name),2);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Button okBtn = dialog.getOkBtn();
        Button cancelButton = dialog.getCancelBtn();
        TextView contentTv = dialog.getContentTv();
        contentTv.setText(getString(R.string.more_clear_cache_dialog_msg_label));
        okBtn.setText(getString(R.string.ok_label));
        cancelButton.setText(getString(R.string.cancel_label));

        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ClearSDCardCacheTask task = new ClearSDCardCacheTask();
                task.execute(cacheDirStr);
                // The label is set to "0 KB" straight away, without waiting for the clear task to
                // finish.
                cacheTextView.setText("0 KB");
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    public void Logout() {
        // Called before the server request is sent, so it runs whether or not the logout request
        // succeeds.
        Util.LogoutYMI(this);
        HashMap<String, String> params = new HashMap<String, String>();
        // The numeric ID is turned into a string by concatenation; for example, user 42 is sent as
        // "42".
        params.put("id", "" + SearchPF.getInstance().getUserID());
        // 设备类型
        params.put("devtype", "ANDROID");
        // 设备号
        String utdid = UTDevice.getUtdid(getApplicationContext());
        params.put("devno", utdid);
        HttpDataManager.getInstance().LogoutUser(params, new NetDataResult() {

            @Override
            public void success(NetReponseData data, JSONObject object) {
                // The local session is reset only after the server confirms; -1, empty strings and
                // zeros mark "no user", which matches the > 0 check in findViews.
                SearchPF.getInstance().setUserID(-1);
                SearchPF.getInstance().setProjectID(-1);
                SearchPF.getInstance().setLoginUserName("");
                SearchPF.getInstance().putTarget("");
                SearchPF.getInstance().putTid(-1);
                SearchPF.getInstance().setAssessCount(0);
                SearchPF.getInstance().setAssessTime(0L);
                SearchPF.getInstance().setMsgCount(0);
                AppApplication application = (AppApplication) getApplication();
                Util.CheckLoginYMI(SetUpActivity.this);
                // These two broadcasts notify any receivers registered for these action strings
                // that the login state changed, before the settings screen closes.
                Intent AssessIntent = new Intent("action_get_tips");
                sendBroadcast(AssessIntent);
                Intent bointent = new Intent("jason.broadcast.homeaction");
                sendBroadcast(bointent);
                finish();

            }

            @Override
            public void start() {

            }

            // A failed status and an error response both show the same message; the stored session
            // is left untouched and the screen stays open.
            @Override
            public void failed(int status) {
                showToast("登出失败，请检查网络联接");
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                showToast("登出失败，请检查网络联接");
            }
        });
    }
    private void showToast(String content) {

        Toast.makeText(SetUpActivity.this, content, Toast.LENGTH_SHORT).show();
    }
}
