/*
 * Lets a user rate a project on three five-star rows (professional ability, service manner and
 * construction activity, per the field comments), add optional text, and post it all to the
 * server. findViews gathers each row's five ImageViews, in order, into a list. One shared click
 * listener maps each star's id to its row and a count: it clears the row, marks the first n stars,
 * and stores n as that row's score. Submit reads project ids from the launching Intent and sends
 * the three scores through HttpDataManager.evaluationRelease. On success it lowers the count kept
 * in SearchPF, sends a broadcast and closes.
 */
package com.cs.huidecoration;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class EvaluateActivity extends TemplateRootActivity {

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
     * Star views for each row in left-to-right order, so index i holds the (i+1)-th star and a
     * score of n means indices 0 to n-1. Only findViews fills these lists.
     */
    private ArrayList<ImageView> majorlist = new ArrayList<ImageView>();
    private ArrayList<ImageView> mannerlist = new ArrayList<ImageView>();
    private ArrayList<ImageView> activelist = new ArrayList<ImageView>();

    /* 专业能力得分 */
    private int majorValue = 4;
    /* 服务态度得分 */
    private int mannerValue = 4;
    /* 施工活跃度得分 */
    private int activeValue = 4;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setMiddleTitle(getString(R.string.about));
        setMainLayout(R.layout.activity_evaluate);
        setMiddleTitle("评价");
        // findViews must run before addListeners, because addListeners dereferences the star and
        // submit views that findViews assigns; in the other order it would throw a
        // NullPointerException.
        findViews();
        initViews();
        addListeners();
    }

    private void findViews() {
        major1ImageView = (ImageView) findViewById(R.id.iv_major_one);
        major2ImageView = (ImageView) findViewById(R.id.iv_major_two);
        major3ImageView = (ImageView) findViewById(R.id.iv_major_three);
        major4ImageView = (ImageView) findViewById(R.id.iv_major_four);
        major5ImageView = (ImageView) findViewById(R.id.iv_major_five);

        manner1ImageView = (ImageView) findViewById(R.id.iv_manner_one);
        manner2ImageView = (ImageView) findViewById(R.id.iv_manner_two);
        manner3ImageView = (ImageView) findViewById(R.id.iv_manner_three);
        manner4ImageView = (ImageView) findViewById(R.id.iv_manner_four);
        manner5ImageView = (ImageView) findViewById(R.id.iv_manner_five);


        active1ImageView = (ImageView) findViewById(R.id.iv_active_one);
        active2ImageView = (ImageView) findViewById(R.id.iv_active_two);
        active3ImageView = (ImageView) findViewById(R.id.iv_active_three);
        active4ImageView = (ImageView) findViewById(R.id.iv_active_four);
        active5ImageView = (ImageView) findViewById(R.id.iv_active_five);

        evaluateEditText = (EditText) findViewById(R.id.et_evaluate_context);
        evaluateTextView = (TextView) findViewById(R.id.submit_tv);

        // The order of these add calls sets each star's index: the one-to-five views land at
        // positions 0 to 4. setMajorImg and its siblings rely on that when they mark indices below
        // the tapped count.
        majorlist.add(major1ImageView);
        majorlist.add(major2ImageView);
        majorlist.add(major3ImageView);
        majorlist.add(major4ImageView);
        majorlist.add(major5ImageView);

        mannerlist.add(manner1ImageView);
        mannerlist.add(manner2ImageView);
        mannerlist.add(manner3ImageView);
        mannerlist.add(manner4ImageView);
        mannerlist.add(manner5ImageView);

        activelist.add(active1ImageView);
        activelist.add(active2ImageView);
        activelist.add(active3ImageView);
        activelist.add(active4ImageView);
        activelist.add(active5ImageView);
    }

    private void initViews() {

    }

    private void addListeners() {
        // One listener serves all sixteen clickable views and dispatches on view id; each star
        // case first resets its whole row and then marks up to the tapped star. Example: tapping
        // iv_manner_three after an earlier five resets all five manner stars to xinxin, then gives
        // indices 0 to 2 xinxin2 and sets mannerValue to 3.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.submit_tv:
                        submitEvaluate();
                        break;
                    case R.id.iv_major_one:
                        // The reset comes first so that a lower rating clears stars left marked by
                        // a higher earlier tap; the set methods only mark and never unmark.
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
                }
            }
        };
        // Each star and the submit view must be registered here; a view left out never reaches the
        // switch above.
        major1ImageView.setOnClickListener(onClickListener);
        major2ImageView.setOnClickListener(onClickListener);
        major3ImageView.setOnClickListener(onClickListener);
        major4ImageView.setOnClickListener(onClickListener);
        major5ImageView.setOnClickListener(onClickListener);

        manner1ImageView.setOnClickListener(onClickListener);
        manner2ImageView.setOnClickListener(onClickListener);
        manner3ImageView.setOnClickListener(onClickListener);
        manner4ImageView.setOnClickListener(onClickListener);
        manner5ImageView.setOnClickListener(onClickListener);

        active1ImageView.setOnClickListener(onClickListener);
        active2ImageView.setOnClickListener(onClickListener);
        active3ImageView.setOnClickListener(onClickListener);
        active4ImageView.setOnClickListener(onClickListener);
        active5ImageView.setOnClickListener(onClickListener);

        evaluateTextView.setOnClickListener(onClickListener);
    }

    /* 提交评价 */
    @SuppressLint("NewApi")
    private void submitEvaluate() {
        // Reads the ids the launching screen put into the Intent. A missing uid becomes 0, and
        // missing string extras become null, which are still put into the map.
        Intent intent = getIntent();
        /* 用户id */
        int uid = intent.getIntExtra("uid", 0);
        /* 工程id */
        String projid = intent.getStringExtra("projid");
        String ppid = intent.getStringExtra("ppid");
        String phase = intent.getStringExtra("phase");

        HashMap<String, String> parms = new HashMap<String, String>();
        parms.put("uid", new StringBuilder(String.valueOf(uid)).toString());
        parms.put("projid", projid);
        parms.put("ppid", ppid);
        parms.put("phase", phase);
        // Scores are sent even for a row the user never tapped, in which case its field default of
        // 4 goes out; otherwise each holds the last tapped count, 1 to 5.
        parms.put("scoreProf", new StringBuilder(String.valueOf(majorValue)).toString());
        parms.put("scoreManner", new StringBuilder(String.valueOf(mannerValue)).toString());
        parms.put("scoreActive", new StringBuilder(String.valueOf(activeValue)).toString());
        // Trimming makes whitespace-only text count as empty. The msgtxt key is added only when
        // text remains, so a blank comment leaves the key out of the request altogether.
        String evaluate = evaluateEditText.getText().toString().trim();

        boolean isempty = evaluate.isEmpty();
        if (!isempty) {
            parms.put("msgtxt", new StringBuilder(String.valueOf(evaluate)).toString());
        }

        // The outcome arrives through the callbacks below. Only success closes the activity, so
        // after failed or error the chosen scores and text stay on screen for another try.
        HttpDataManager.getInstance().evaluationRelease(parms, new NetDataResult() {
            @Override
            public void success(NetReponseData data, JSONObject object) {
                showToast("提交成功，谢谢您的评价");
                /* 评价数量减一 */
                int num = SearchPF.getInstance().getAssessCount();
                SearchPF.getInstance().setAssessCount(--num);
                Intent intent = new Intent("jason.broadcast.action");
                sendBroadcast(intent);
                finish();
            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int status) {
                // failed receives only a status code, so it shows a generic network-error string
                // from the common library; error instead shows the message text carried in its
                // error data.
                showToast(getString(com.talmevan.common.R.string.net_error));
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                showToast(data.mContent);
            }
        });

    }

    /**
     * Sets every star in the row to the xinxin background. setMajorImg then marks only a prefix
     * and does not undo earlier marks, which is why this reset must run first.
     */
    private void initMajorImg() {
        for (int i = 0; i < majorlist.size(); i++) {
            majorlist.get(i).setBackgroundResource(R.drawable.xinxin);
        }
    }

    /**
     * position is the tapped star's 1-based rank, 1 to 5 from the switch. The loop marks indices 0
     * to position-1, and the rank becomes the submitted scoreProf. A position above the list size
     * would throw IndexOutOfBoundsException.
     */
    private void setMajorImg(int position) {
        for (int i = 0; i < position; i++) {
            majorlist.get(i).setBackgroundResource(R.drawable.xinxin2);
        }
        majorValue = position;
    }

    /**
     * Same full-row reset as initMajorImg, applied to the service-manner stars.
     */
    private void initMannerImg() {
        for (int i = 0; i < mannerlist.size(); i++) {
            mannerlist.get(i).setBackgroundResource(R.drawable.xinxin);
        }
    }

    /**
     * Same prefix marking as setMajorImg; the count is stored in mannerValue and sent as
     * scoreManner.
     */
    private void setMannerImg(int position) {
        for (int i = 0; i < position; i++) {
            mannerlist.get(i).setBackgroundResource(R.drawable.xinxin2);
        }
        mannerValue = position;
    }

    /**
     * Same full-row reset as initMajorImg, applied to the activity stars.
     */
    private void initActiveImg() {
        for (int i = 0; i < activelist.size(); i++) {
            activelist.get(i).setBackgroundResource(R.drawable.xinxin);
        }
    }

    /**
     * Same prefix marking as setMajorImg; the count is stored in activeValue and sent as
     * scoreActive.
     */
    private void setActiveImg(int position) {
        for (int i = 0; i < position; i++) {
            activelist.get(i).setBackgroundResource(R.drawable.xinxin2);
        }
        activeValue = position;
    }

    /**
     * Short-duration toast helper used by each callback of the submit request.
     */
    private void showToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

}
