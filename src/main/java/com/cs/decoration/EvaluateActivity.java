/*
 * Collects a three-row star rating (each row 1 to 5) plus a written comment for a to-do item and
 * posts them to the server, either as a first evaluation or as a re-evaluation chosen by the
 * "retodo" extra. onCreate binds the views, reads the launch extras and wires one shared click
 * listener. Each star tap clears that row and fills stars up to the tapped one, storing the count
 * in majorValue, mannerValue or activeValue. Both submit paths send nothing while any row is still
 * 0 or the comment is empty. On success the screen finishes; only the first-evaluation path also
 * lowers the stored assess count and sends a broadcast.
 */
package com.cs.decoration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.talmevan.common.RootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class EvaluateActivity extends RootActivity {
    private ImageView backImageView;
    private TextView workTextView;
    private ImageView major1ImageView;
    private ImageView major2ImageView;
    private ImageView major3ImageView;
    private ImageView major4ImageView;
    private ImageView major5ImageView;
    private ImageView manner1ImageView;
    private ImageView manner2ImageView;
    private ImageView manner3ImageView;
    private ImageView manner4ImageView;
    private ImageView manner5ImageView;
    private ImageView active1ImageView;
    private ImageView active2ImageView;
    private ImageView active3ImageView;
    private ImageView active4ImageView;
    private ImageView active5ImageView;
    private EditText evaluateEditText;
    private TextView evaluateTextView;
    /**
     * Each list holds one row's stars in order one to five, so index i is star i+1. The fill loops
     * in setMajorImg, setMannerImg and setActiveImg depend on findViews adding them in exactly
     * this order.
     */
    private ArrayList<ImageView> majorlist = new ArrayList<ImageView>();
    private ArrayList<ImageView> mannerlist = new ArrayList<ImageView>();
    private ArrayList<ImageView> activelist = new ArrayList<ImageView>();

    private int todoId; // 待办id
    /**
     * Stars chosen per row. 0 means the row has not been tapped yet, and both submit methods
     * reject that. Only the set*Img methods change these values, and they set them to 1 to 5.
     */
    private int majorValue = 0;
    private int mannerValue = 0;
    private int activeValue = 0;
    /**
     * Picks the score title text in addListeners. Role ids other than 1, 2 and 5 leave whatever
     * text the layout already has.
     */
    private int assignerRoleid = 0 ;
    /**
     * When the submit view is tapped, true routes to reSubmitEvaluate and false routes to
     * submitEvaluate.
     */
    private boolean retodo = false ;

    /**
     * Starts this screen; the keys put here must match the ones read back in initViews and the
     * "uid" extra read by submitEvaluate.
     */
    public static void show(Context context, int todoId, int assignerRoleid,
                            boolean retodo) {
        Bundle bundle = new Bundle();
        bundle.putInt("todoId", todoId);
        bundle.putInt("assignerRoleid", assignerRoleid);
        bundle.putBoolean("retodo", retodo);
        // The user id is captured when the screen is launched. submitEvaluate sends this extra,
        // while reSubmitEvaluate asks SearchPF again at submit time.
        bundle.putInt("uid", SearchPF.getInstance().getUserID());
        IntentUtil.redirect(context, EvaluateActivity.class, false, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        // The order matters. addListeners reads assignerRoleid set by initViews and attaches
        // listeners to views found by findViews. Running it earlier would show the default title
        // or dereference null views.
        findViews();
        initViews();
        addListeners(); // 执行监听器按钮
    }

    private void findViews() {
        backImageView = (ImageView) findViewById(R.id.btn_back);
        workTextView = (TextView) findViewById(R.id.tv_work_score);
        // 专业
        major1ImageView = (ImageView) findViewById(R.id.iv_major_one);
        major2ImageView = (ImageView) findViewById(R.id.iv_major_two);
        major3ImageView = (ImageView) findViewById(R.id.iv_major_three);
        major4ImageView = (ImageView) findViewById(R.id.iv_major_four);
        major5ImageView = (ImageView) findViewById(R.id.iv_major_five);
        // 礼貌
        manner1ImageView = (ImageView) findViewById(R.id.iv_manner_one);
        manner2ImageView = (ImageView) findViewById(R.id.iv_manner_two);
        manner3ImageView = (ImageView) findViewById(R.id.iv_manner_three);
        manner4ImageView = (ImageView) findViewById(R.id.iv_manner_four);
        manner5ImageView = (ImageView) findViewById(R.id.iv_manner_five);
        // 活跃
        active1ImageView = (ImageView) findViewById(R.id.iv_active_one);
        active2ImageView = (ImageView) findViewById(R.id.iv_active_two);
        active3ImageView = (ImageView) findViewById(R.id.iv_active_three);
        active4ImageView = (ImageView) findViewById(R.id.iv_active_four);
        active5ImageView = (ImageView) findViewById(R.id.iv_active_five);
        // 评论和提交
        evaluateEditText = (EditText) findViewById(R.id.et_evaluate_context);
        evaluateTextView = (TextView) findViewById(R.id.submit_tv);

        // 专业
        majorlist.add(major1ImageView);
        majorlist.add(major2ImageView);
        majorlist.add(major3ImageView);
        majorlist.add(major4ImageView);
        majorlist.add(major5ImageView);
        // 礼貌
        mannerlist.add(manner1ImageView);
        mannerlist.add(manner2ImageView);
        mannerlist.add(manner3ImageView);
        mannerlist.add(manner4ImageView);
        mannerlist.add(manner5ImageView);
        // 活跃
        activelist.add(active1ImageView);
        activelist.add(active2ImageView);
        activelist.add(active3ImageView);
        activelist.add(active4ImageView);
        activelist.add(active5ImageView);
    }

    private void initViews() {
        todoId = getIntent().getIntExtra("todoId", 0);
        retodo = getIntent().getBooleanExtra("retodo", false);
        assignerRoleid = getIntent().getIntExtra("assignerRoleid", 0);
    }

    private void addListeners() {
        // 按评价对象的角色设置评分标题
        switch (assignerRoleid) {
            case 1:
                workTextView.setText("设计满意度");
                break;
            case 2:
                workTextView.setText("专业技能");
                break;
            case 5:
                workTextView.setText("专业水平");
                break;
        }
        // A single listener serves all seventeen views and dispatches on view id. Each star case
        // first resets its whole row and then fills up to the tapped star. For example, tapping
        // manner star three after star five resets all five, fills stars 1 to 3, and sets
        // mannerValue to 3.
        View.OnClickListener vo = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_back:
                        finish();
                        break;
                    case R.id.iv_major_one:
                        initMajorImg();
                        setMajorImg(1);
                        break;
                    case R.id.iv_major_two:
                        initMajorImg();
                        setMajorImg(2);
                        break;
                    case R.id.iv_major_three:
                        initMajorImg();
                        setMajorImg(3);
                        break;
                    case R.id.iv_major_four:
                        initMajorImg();
                        setMajorImg(4);
                        break;
                    case R.id.iv_major_five:
                        initMajorImg();
                        setMajorImg(5);
                        break;
                    case R.id.iv_manner_one:
                        initMannerImg();
                        setMannerImg(1);
                        break;
                    case R.id.iv_manner_two:
                        initMannerImg();
                        setMannerImg(2);
                        break;
                    case R.id.iv_manner_three:
                        initMannerImg();
                        setMannerImg(3);
                        break;
                    case R.id.iv_manner_four:
                        initMannerImg();
                        setMannerImg(4);
                        break;
                    case R.id.iv_manner_five:
                        initMannerImg();
                        setMannerImg(5);
                        break;
                    case R.id.iv_active_one:
                        initActiveImg();
                        setActiveImg(1);
                        break;
                    case R.id.iv_active_two:
                        initActiveImg();
                        setActiveImg(2);
                        break;
                    case R.id.iv_active_three:
                        initActiveImg();
                        setActiveImg(3);
                        break;
                    case R.id.iv_active_four:
                        initActiveImg();
                        setActiveImg(4);
                        break;
                    case R.id.iv_active_five:
                        initActiveImg();
                        setActiveImg(5);
                        break;

                    case R.id.submit_tv:// 提交按钮
                        // Both branches apply the same score and empty-text checks; they differ in
                        // the endpoint called and in what happens after success.
                        if (retodo) {
                            reSubmitEvaluate();
                        } else {
                            submitEvaluate();
                        }
                        break;
                }
            }
        };
        major1ImageView.setOnClickListener(vo);
        major2ImageView.setOnClickListener(vo);
        major3ImageView.setOnClickListener(vo);
        major4ImageView.setOnClickListener(vo);
        major5ImageView.setOnClickListener(vo);
        manner1ImageView.setOnClickListener(vo);
        manner2ImageView.setOnClickListener(vo);
        manner3ImageView.setOnClickListener(vo);
        manner4ImageView.setOnClickListener(vo);
        manner5ImageView.setOnClickListener(vo);
        active1ImageView.setOnClickListener(vo);
        active2ImageView.setOnClickListener(vo);
        active3ImageView.setOnClickListener(vo);
        active4ImageView.setOnClickListener(vo);
        active5ImageView.setOnClickListener(vo);
        evaluateTextView.setOnClickListener(vo);
        backImageView.setOnClickListener(vo);
    }

    // 首次评价
    @SuppressLint("NewApi")
    private void submitEvaluate() {

        // The three checks run in order and show the same prompt, so only the first unrated row is
        // caught and no request is made.
        if (majorValue == 0) {
            showToast("请给予验收打分");
        } else if (mannerValue == 0) {
            showToast("请给予验收打分");
        } else if (activeValue == 0) {
            showToast("请给予验收打分");
        } else {
            // This comes from the launch extra that show put in, and falls back to 0 if absent.
            int uid = getIntent().getIntExtra("uid", 0);
            // All values go to the server as strings, so numbers are turned into text with "" +.
            final HashMap<String, String> parms = new HashMap<String, String>();
            parms.put("uid", "" + uid); // 人员id
            parms.put("todoId", "" + todoId); // 待办id
            parms.put("scoreProf", "" + majorValue); // 专业评分
            parms.put("scoreManner", "" + mannerValue); // 礼貌评分
            parms.put("scoreActive", "" + activeValue); // 活跃评分

            String evaluate = evaluateEditText.getText().toString().trim();
            // The length check runs on the trimmed text before the empty check. Text over 2000
            // characters only shows a toast. The re-evaluation path has no such limit.
            if (evaluate.length() > 2000) {
                Toast.makeText(this, "文字内容超过2000个字了，请减少。",
                        Toast.LENGTH_SHORT).show();
            } else {
                if (evaluate.isEmpty()) {
                    showToast("请填写评价内容");
                } else {
                    parms.put("msgtxt", "" + evaluate);
                    // The request is asynchronous. Only success closes the screen, so after a
                    // failure or error the ratings and text stay in place and the user can tap
                    // submit again.
                    HttpDataManager.getInstance().evaluationRelease(parms,
                            new NetDataResult() {
                                @Override
                                public void success(
                                        NetReponseData reponseData,
                                        JSONObject jsonObject) {
                                    showToast("提交成功，谢谢您的评价");
                                    // After success, the stored assess count drops by one, a
                                    // broadcast goes out for any registered receiver, and then the
                                    // screen closes.
                                    int num = SearchPF.getInstance()
                                            .getAssessCount();
                                    SearchPF.getInstance().setAssessCount(
                                            num - 1);
                                    // 发送广播
                                    Intent intent = new Intent(
                                            "jason.broadcast.action");
                                    sendBroadcast(intent);
                                    finish();
                                }

                                @Override
                                public void start() {

                                }

                                @Override
                                public void failed(int flag) {
                                    // A transport failure shows the generic network error string;
                                    // the flag is not inspected.
                                    showToast(getString(R.string.net_error));
                                }

                                @Override
                                public void error(String code,
                                                  NetReponseErrorData errorData) {
                                    // A server-side error shows the message text carried in
                                    // errorData.mContent.
                                    showToast(errorData.mContent);
                                }
                            });
                }

            }

        }
    }

    // 重新评价
    private void reSubmitEvaluate() {
        // Same score validation as submitEvaluate, with the same single prompt for whichever row
        // is unrated first.
        if (majorValue == 0) {
            showToast("请给予验收打分");
        } else if (mannerValue == 0) {
            showToast("请给予验收打分");
        } else if (activeValue == 0) {
            showToast("请给予验收打分");
        } else {
            HashMap<String, String> parms = new HashMap<String, String>();
            // The user id is read from SearchPF when the user submits, not taken from the launch
            // extra.
            parms.put("uid", "" + SearchPF.getInstance().getUserID()); // 人员id
            parms.put("todoId", "" + todoId); // 待办id
            String evaluate = evaluateEditText.getText().toString().trim();
            if (evaluate.isEmpty()) {
                showToast("请填写评价内容");
            } else {
                // These are the same parameter keys the first evaluation sends, so both endpoints
                // receive matching fields.
                parms.put("msgtxt", "" + evaluate);
                parms.put("scoreProf", "" + majorValue); // 专业评分
                parms.put("scoreManner", "" + mannerValue); // 礼貌评分
                parms.put("scoreActive", "" + activeValue); // 活跃评分
                HttpDataManager.getInstance().evaluationReAssess(parms,
                        new NetDataResult() {
                            @Override
                            public void success(NetReponseData reponseData,
                                                JSONObject jsonObject) {
                                // Unlike the first-evaluation path, success here neither changes
                                // the assess count nor sends a broadcast.
                                showToast("提交成功，谢谢您的评价");
                                finish();
                            }

                            @Override
                            public void start() {

                            }

                            @Override
                            public void failed(int flag) {
                                showToast(getString(R.string.net_error));
                            }

                            @Override
                            public void error(String code,
                                              NetReponseErrorData errorData) {
                                showToast(errorData.mContent);
                            }
                        });
            }

        }
    }

    // 专业
    private void initMajorImg() {
        // Resets every star in the row to the xinxin background. The set method then only has to
        // fill, not clear.
        for (int i = 0; i < majorlist.size(); i++) {
            majorlist.get(i).setBackgroundResource(R.drawable.xinxin);
        }
    }

    private void setMajorImg(int position) {
        // Callers pass only 1 to 5, so the loop fills indices 0 to position-1 and stays inside the
        // five-element list.
        for (int i = 0; i < position; i++) {
            majorlist.get(i).setBackgroundResource(R.drawable.xinxin2);
        }
        // The stored score equals the number of filled stars, which is what submit sends as
        // scoreProf.
        this.majorValue = position;
    }

    // 礼貌
    private void initMannerImg() {
        // Uses the same reset-then-fill scheme as the major row, acting on mannerlist.
        for (int i = 0; i < mannerlist.size(); i++) {
            mannerlist.get(i).setBackgroundResource(R.drawable.xinxin);
        }
    }

    private void setMannerImg(int position) {
        for (int i = 0; i < position; i++) {
            mannerlist.get(i).setBackgroundResource(R.drawable.xinxin2);
        }
        // This is the value sent as scoreManner.
        this.mannerValue = position;
    }

    // 活跃
    private void initActiveImg() {
        // Uses the same reset-then-fill scheme as the major row, acting on activelist.
        for (int i = 0; i < activelist.size(); i++) {
            activelist.get(i).setBackgroundResource(R.drawable.xinxin);
        }
    }

    private void setActiveImg(int position) {
        for (int i = 0; i < position; i++) {
            activelist.get(i).setBackgroundResource(R.drawable.xinxin2);
        }
        // This is the value sent as scoreActive.
        this.activeValue = position;
    }

    private void showToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

}
