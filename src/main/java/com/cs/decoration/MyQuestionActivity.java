/*
 * Shows the signed-in user's questions and answers in two tabs over one pull-to-refresh list, each
 * tab with its own list and adapter. Pages are fetched through HttpDataManager and appended to
 * askList or answerList, and the matching adapter is then given the whole list. isAsk decides
 * which fetch a pull-up runs. Each fetch stores its page index and the shared pageSize before
 * sending the request, so the next pull-up can ask for the following page. Every callback ends the
 * refresh gesture and the loading animation.
 */
package com.cs.decoration;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.adapter.MyQuestionAnswerAdapter;
import com.cs.decoration.adapter.MyQuestionAskAdapter;
import com.cs.decoration.data.AskListData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.RootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.LoadingFrameUtil;
import com.talmevan.common.widget.pulltorefresh.PullToRefreshBase;
import com.talmevan.common.widget.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.widget.pulltorefresh.RefreshListViewLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 我的提问
 */
public class MyQuestionActivity extends RootActivity {
    private ImageView backImageView;
    private TextView askTextView, answerTextView;
    /**
     * Read once in initViews from SearchPF; both fetch methods send no request when it is 0 or
     * less.
     */
    private int uid;
    private ListView mListView;
    private MyQuestionAnswerAdapter answerAdapter;
    private MyQuestionAskAdapter askAdapter;
    private ArrayList<AskListData> askList = new ArrayList<AskListData>();
    private ArrayList<AskListData> answerList = new ArrayList<AskListData>();
    private PullToRefreshListView mRefreshView;
    private LoadingFrameUtil mLoadingUtil;
    /**
     * Last page requested for the ask tab; answerpageIndex plays the same role for the answer tab.
     */
    private int askpageIndex;
    private int answerpageIndex;
    /**
     * Shared by both tabs and overwritten by every fetch, so a pull-up reuses the size of the most
     * recent request (10 from the calls shown).
     */
    private int pageSize;
    /**
     * Starts true, matching the askAdapter attached in initViews.
     */
    private Boolean isAsk = true;

    /**
     * Routing depends only on the stored user ID: 0 or less opens LoginActivity, anything else
     * opens this screen with null extras, so userID and userName are not passed on.
     */
    public static void show(Context context, int userID, String userName) {
        if (SearchPF.getInstance().getUserID() <= 0) {
            IntentUtil.redirect(context, LoginActivity.class, false, null);
        } else {
            IntentUtil.redirect(context, MyQuestionActivity.class, false, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question);
        findViews();
        initViews();
        addListeners();
    }

    private void findViews() {
        backImageView = (ImageView) findViewById(R.id.btn_back);
        askTextView = (TextView) findViewById(R.id.tv_question_ask);
        answerTextView = (TextView) findViewById(R.id.tv_question_answer);
        // The pull list and the loading helper both come from the RefreshListViewLayout wrapper,
        // and the inner ListView is reached through getRefreshableView.
        RefreshListViewLayout layout = (RefreshListViewLayout) findViewById(R.id.refresh_layout);
        mRefreshView = layout.mPullListView;
        mListView = mRefreshView.getRefreshableView();
        // With these flags image loading keeps running during a normal scroll and pauses only
        // while the list flings.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
        mLoadingUtil = layout.mLoadingUtil;
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 刷新
                mRefreshView.onRefreshComplete();
                // Pull-down does not refetch: it only ends the gesture, keeps both pull directions
                // enabled and stops the animation, so the list content is unchanged.
                mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
                mLoadingUtil.stopAnimation();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 加载更多
                if (isAsk) {
                    // Load-more asks for the page after the last one requested. The index is
                    // stored when the request is sent and stepped back on a network failure, so a
                    // failed load is asked for again on the next pull.
                    getAskData(askpageIndex + 1, pageSize);
                } else {
                    getAnswerData(answerpageIndex + 1, pageSize);
                }

            }
        });
    }

    private void initViews() {
        uid = SearchPF.getInstance().getUserID();
        answerAdapter = new MyQuestionAnswerAdapter(this, answerList);
        askAdapter = new MyQuestionAskAdapter(this, askList);
        mListView.setAdapter(askAdapter);
        // The first ask page is loaded at once because the ask tab is the one shown on open.
        getAskData(1, 10);
    }

    private void addListeners() {
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.tv_question_ask:
                    isAsk = true;
                    askTextView.setTextColor(getResources().getColor(com.talmevan.common.R.color.green_hui));
                    askTextView.setBackgroundResource(R.drawable.tab_left_select_bg);
                    answerTextView.setTextColor(getResources().getColor(com.talmevan.common.R.color.vffffff));
                    answerTextView.setBackgroundResource(R.drawable.tab_right_unselect_bg);
                    // Going back to the ask tab only reattaches askAdapter, without clearing or
                    // refetching, so ask pages loaded earlier stay visible.
                    mListView.setAdapter(askAdapter);
                    break;
                case R.id.tv_question_answer:
                    isAsk = false;
                    askTextView.setTextColor(getResources().getColor(com.talmevan.common.R.color.vffffff));
                    askTextView.setBackgroundResource(R.drawable.tab_left_unselect_bg);
                    answerTextView.setTextColor(getResources().getColor(com.talmevan.common.R.color.green_hui));
                    answerTextView.setBackgroundResource(R.drawable.tab_right_select_bg);
                    // Cleared first because success appends. For example, with 10 answers loaded,
                    // tapping the tab again empties the list and page 1 refills it to 10 rather
                    // than 20.
                    answerList.clear();
                    mListView.setAdapter(answerAdapter);
                    // 获取我的解答列表;
                    getAnswerData(1, 10);
                    break;

                default:
                    break;
                }

            }
        };
        backImageView.setOnClickListener(clickListener);
        askTextView.setOnClickListener(clickListener);
        answerTextView.setOnClickListener(clickListener);

    }

    /**
     * 获取我的提问列表
     */
    public void getAskData(final int pageIndex, int pageSize) {
        // Example: with askpageIndex at 2, a pull-up calls getAskData(3, 10) and the index becomes
        // 3. If that request fails it drops back to 2, so the next pull asks for page 3 again.
        askpageIndex = pageIndex;
        this.pageSize = pageSize;
        // Started before the uid check, which is why the else branch below must stop it.
        mLoadingUtil.loadAnimation();
        if (uid > 0) {
            HashMap<String, Object> indata = new HashMap<String, Object>();
            indata.put("uid", uid);
            indata.put("pageIndex", pageIndex);
            indata.put("pageSize", pageSize);
            AskListData askListData = new AskListData();
            askListData.setKey("ask");
            // The AskListData tagged "ask" goes to the HTTP manager, and success casts the
            // returned NetReponseData back to AskListData.
            HttpDataManager.getInstance().getQuestionAskList(indata, askListData, new NetDataResult() {

                @Override
                public void success(NetReponseData data, JSONObject object) {

                    AskListData askListData = (AskListData) data;
                    // Results build up in request order; this method never clears askList, so page
                    // 1 must only be requested on an empty list to avoid duplicates.
                    askList.addAll(askListData.getArrayList());
                    mRefreshView.onRefreshComplete();
                    // Reset to BOTH after each successful page so pull-down and pull-up both stay
                    // available.
                    mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
                    askAdapter.setData(askList);
                    mLoadingUtil.stopAnimation();

                }

                @Override
                public void start() {

                }

                @Override
                public void failed(int status) {
                    // Failure paths show a toast, stop the loading animation and call
                    // onRefreshComplete.
                    askpageIndex = pageIndex - 1;
                    mRefreshView.onRefreshComplete();
                    mLoadingUtil.stopAnimation();
                    showToast(getString(com.talmevan.common.R.string.net_error));
                }

                @Override
                public void error(String status, NetReponseErrorData data) {

                    mRefreshView.onRefreshComplete();
                    mLoadingUtil.stopAnimation();
                    showToast(data.mContent);
                }

            });
        } else {
            // No signed-in user: nothing is fetched, and the animation started above is stopped.
            mLoadingUtil.stopAnimation();
        }

    }

    /**
     * 获取我的解答列表
     */
    public void getAnswerData(final int pageIndex, int pageSize) {
        // Works like getAskData but with key "answer", answerList and answerAdapter; the index and
        // shared pageSize are stored before the request.
        mLoadingUtil.loadAnimation();
        this.answerpageIndex = pageIndex;
        this.pageSize = pageSize;
        if (uid > 0) {
            HashMap<String, Object> indata = new HashMap<String, Object>();
            indata.put("uid", uid);
            indata.put("pageIndex", pageIndex);
            indata.put("pageSize", pageSize);
            AskListData askListData = new AskListData();
            askListData.setKey("answer");
            HttpDataManager.getInstance().getQuestionAnswerList(indata, askListData, new NetDataResult() {

                @Override
                public void success(NetReponseData data, JSONObject object) {
                    AskListData askListData = (AskListData) data;
                    answerList.addAll(askListData.getArrayList());
                    mRefreshView.onRefreshComplete();
                    mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
                    answerAdapter.setData(answerList);
                    mLoadingUtil.stopAnimation();
                }

                @Override
                public void start() {

                }

                @Override
                public void failed(int status) {
                    // Same rollback as the ask tab: a failed page N leaves the index at N-1, so
                    // the next pull-up asks for page N again.
                    answerpageIndex = pageIndex - 1;
                    mRefreshView.onRefreshComplete();
                    mLoadingUtil.stopAnimation();
                    showToast(getString(com.talmevan.common.R.string.net_error));
                }

                @Override
                public void error(String status, NetReponseErrorData data) {

                    mRefreshView.onRefreshComplete();
                    mLoadingUtil.stopAnimation();
                    showToast(data.mContent);
                }

            });
        } else {
            mLoadingUtil.stopAnimation();
        }

    }

    /**
     * Short toast used by the failure and error callbacks of both fetches.
     */
    private void showToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
