/*
 * A full-screen dialog fragment that searches one project's diary posts by keyword and lists the
 * results in a pull-to-refresh list, ten per page. A caller sets the activity and project id
 * through setData before showing it. A search from the button or the Enter key clears the list and
 * resets pageIndex to 1. getNetData then appends each page and advances pageIndex, while isLoading
 * and hasMore decide whether reaching the last row fetches another page. Row actions from the
 * adapter (like, comment, reward, delete post, delete comment) reach clickListener, and their
 * network callbacks replace or remove the affected item in the shared list and then notify the
 * adapter.
 */
package com.cs.decoration.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.adapter.ProjectDynalAdapter;
import com.cs.decoration.data.CommentData;
import com.cs.decoration.data.HomeDynalData;
import com.cs.decoration.data.HomeDynalItemData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.SoftInputUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 项目日志搜索
 *
 */
public class DiarySearchDialogWindow extends DialogFragment {


    /**
     * Project id sent as "projid" with every diary query. Only setData assigns it, so it stays 0
     * if setData is never called.
     */
    private int projid;
    private View view;
    private TextView searchTextView;
    private TextView finshTextView;
    private EditText inputEditText;
    private PullToRefreshListView pullToRefreshListView;
    private ListView mListView;
    /**
     * Backing list shared with ProjectDynalAdapter. Every change to it is followed by
     * notifyDataSetChanged so the rows match its contents.
     */
    private List<HomeDynalItemData> list;
    private ProjectDynalAdapter projectDynalAdapter;
    private LinearLayout resultLinearLayout;
    private LinearLayout noLinearLayout;//无搜索结果
    /**
     * One-based number of the next page to request. New searches and pull-down set it to 1, and
     * each successful page adds one. For example, after the first page loads it is 2.
     */
    private int pageIndex = 1;
    /**
     * Trimmed keyword of the last accepted search. Later page and pull-down fetches reuse it, so
     * paging keeps the old keyword even after the text box is edited.
     */
    private String searchValue;
    /**
     * Context for toasts and string lookups in the callbacks. setData sets it, or onCreateView
     * fills it from getActivity when it is still null.
     */
    private Activity activity;
    /**
     * Comment input dialog opened most recently. oKClick reads the typed text from this field.
     */
    private CommonDialogWindow dialogFragment;
    /**
     * Post id from the latest payClick. It is set before the self-reward check, so the reward
     * callback refetches whichever post was tapped last.
     */
    private int rewardId;
    /**
     * True from the start of getNetData until its success, failed or error callback runs. While
     * true, last-row events do not start another fetch.
     */
    private boolean isLoading;
    /**
     * Becomes false after a page shorter than 10 items. getNetData sets it back to true whenever
     * it requests page 1.
     */
    private boolean hasMore = true;


    public DiarySearchDialogWindow() {
        // The list is created here so it already exists when FindView builds the adapter on it.
        list = new ArrayList<HomeDynalItemData>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only before the dialog is created, which is why it is called in
        // onCreate.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.search_diary_view, null);
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background is
        // drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // A value passed in through setData takes priority over getActivity.
        if (activity == null) {
            activity = getActivity();
        }
        // FindView assigns the views and adapter that addListeners uses, so it must run first.
        // Both need view to be inflated already.
        FindView();
        initView();
        addListeners();
        return view;
    }

    private void FindView() {
        searchTextView = (TextView) view.findViewById(R.id.tv_search_diary);
        finshTextView = (TextView) view.findViewById(R.id.tv_search_finsh);
        inputEditText = (EditText) view.findViewById(R.id.et_search_diary);
        resultLinearLayout = (LinearLayout) view.findViewById(R.id.ll_result);
        noLinearLayout = (LinearLayout) view.findViewById(R.id.ll_no_result);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh);
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setSelector(R.drawable.transparent_selector);
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);
        // The adapter is given the same list instance this class changes, and its row actions go
        // to clickListener.
        projectDynalAdapter = new ProjectDynalAdapter(getContext(), list);
        projectDynalAdapter.setClickListener(clickListener);
        projectDynalAdapter.setFollowButton(false);
        mListView.setAdapter(projectDynalAdapter);
    }

    /**
     * Sends a like for post dyID from the current user. An empty HomeDynalItemData is handed to
     * the request, and on success netData is cast to that type.
     */
    private void appraiseDynamic(final int dyID) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("uid", "" + SearchPF.getInstance().getUserID());
        data.put("dyId", "" + dyID);
        HomeDynalItemData homeDynalItemData = new HomeDynalItemData();
        HttpDataManager.getInstance().appraiseProjectDynamic(data, homeDynalItemData, new NetDataResult() {
            @Override
            public void start() {
            }

            @Override
            public void success(NetReponseData netData, JSONObject obj) {
                Toast.makeText(activity, "点赞成功", Toast.LENGTH_SHORT).show();
                HomeDynalItemData epd = (HomeDynalItemData) netData;
                // Swaps in the refreshed item without moving its row. The row is found by the
                // post id, so later taps or deletions do not change which row is replaced.
                HomeDynalItemData.replaceIn(list, dyID, epd);
                // Ends the pull-to-refresh indicator in case a refresh was showing.
                pullToRefreshListView.onRefreshComplete();
                projectDynalAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int errorStatus) {
                Toast.makeText(activity, activity.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(String errorStatus, NetReponseErrorData errorData) {
                Toast.makeText(activity, errorData.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only the comment's mID and the user id are sent. dyid is used only to find which row to
     * replace.
     */
    private void deleteDynalComment(CommentData commentData, int dyid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", "" + SearchPF.getInstance().getUserID());
        params.put("commid", "" + commentData.mID);
        HomeDynalItemData homeDynalItemData = new HomeDynalItemData();
        HttpDataManager.getInstance().deleteComment(params, homeDynalItemData, new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData netData, JSONObject obj) {
                HomeDynalItemData epd = (HomeDynalItemData) netData;
                // Swaps the post's row for the updated item returned after the comment is
                // deleted. The row keeps its position in the list.
                HomeDynalItemData.replaceIn(list, dyid, epd);
                pullToRefreshListView.onRefreshComplete();
                projectDynalAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int errorStatus) {
                Toast.makeText(activity, activity.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(String errorStatus, NetReponseErrorData errorData) {
                Toast.makeText(activity, errorData.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void comment(int toUserId, String content, int dynalID) {
        // TextUtils.isEmpty covers both null and "", and in either case no request is sent.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getContext(), "没有输入内容", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("uid", "" + SearchPF.getInstance().getUserID());
            data.put("targetUid", "" + toUserId);
            data.put("dyId", "" + dynalID);
            data.put("msgtxt", content);
            HomeDynalItemData homeDynalItemData = new HomeDynalItemData();
            HttpDataManager.getInstance().commentProject(data, homeDynalItemData, new NetDataResult() {
                @Override
                public void start() {
                }

                @Override
                public void success(NetReponseData netData, JSONObject obj) {
                    // Clears the stored dynal message text once the comment is accepted.
                    SearchPF.getInstance().putDynalMsgtext("");
                    // Shows the server's respMsg, or the fallback text when the JSON has no such
                    // key.
                    Util.showToast(activity, obj.optString("respMsg", "评论成功"));
                    HomeDynalItemData epd = (HomeDynalItemData) netData;
                    // Same in-place swap as the other callbacks, found by the post id.
                    HomeDynalItemData.replaceIn(list, dynalID, epd);
                    pullToRefreshListView.onRefreshComplete();
                    projectDynalAdapter.notifyDataSetChanged();
                }

                @Override
                public void failed(int errorStatus) {
                    Toast.makeText(activity, activity.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void error(String errorStatus, NetReponseErrorData errorData) {
                    // The error case shows the generic network message rather than
                    // errorData.mContent.
                    Toast.makeText(activity, activity.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                }

            });

        }
    }

    /**
     * Fetches a single post by id. On failure it only ends the refresh indicator, and on error it
     * also shows the server message.
     */
    private void getDynalItemData(int dyid) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("dyid", dyid);
        HomeDynalItemData item = new HomeDynalItemData();
        HttpDataManager.getInstance().getProjectDynalItem(params, item, new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData response, JSONObject json) {
                HomeDynalItemData epd = (HomeDynalItemData) response;
                // Refetches one item by id and swaps it into that post's row. payClick uses
                // this after a reward so that row shows the new data.
                HomeDynalItemData.replaceIn(list, dyid, epd);
                pullToRefreshListView.onRefreshComplete();
                projectDynalAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int errorStatus) {
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String errorStatus, NetReponseErrorData errorData) {
                pullToRefreshListView.onRefreshComplete();
                Toast.makeText(activity, errorData.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Deletes a whole post. On success, list.remove(Object) drops the first element that equals
     * dynalData.
     */
    private void deleteDynal(final HomeDynalItemData dynalData) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", "" + SearchPF.getInstance().getUserID());
        params.put("dyid", "" + dynalData.mID);
        HttpDataManager.getInstance().deleteDynal(params, new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData netData, JSONObject obj) {
                Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
                // Removal is by object, not by position, so the item index from the click is not
                // needed.
                list.remove(dynalData);
                projectDynalAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int errorStatus) {
                Toast.makeText(activity, activity.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(String errorStatus, NetReponseErrorData errorData) {
                Toast.makeText(activity, errorData.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Adapter row callbacks. Each one turns a tap into a dialog or a network call. This listener
     * is built as a field initializer, so it exists before FindView passes it to the adapter.
     */
    private ClickListener.CommentClickListener clickListener = new ClickListener.CommentClickListener() {

        @Override
        public void commentClick(final int dynalID, final int toUserID, String toUserName, boolean isMyself, int item) {
            // The success handlers find their row by the post id.
            final FragmentManager fm = getActivity().getSupportFragmentManager();
            dialogFragment = new CommonDialogWindow();
            Bundle bundle = new Bundle();
            // An empty toUserName gives a general prompt. Otherwise the hint names the logged-in
            // user and the user being replied to.
            if (TextUtils.isEmpty(toUserName)) {
                bundle.putString("hint", "说点什么吧");
            } else {
                bundle.putString("hint", SearchPF.getInstance().getLoginUserName() + "回复" + toUserName + ":");
            }
            dialogFragment.setArguments(bundle);
            dialogFragment.setCommonDialogEditViewInterface(new CommonDialogWindow.CommonDialogEditViewInterface() {
                @Override
                public void oKClick() {
                    // Hides the input views first, then reads the text. comment() rejects empty
                    // text with a toast.
                    dialogFragment.setViewGone();
                    String value = dialogFragment.getEditString();
                    comment(toUserID, value, dynalID);
                }

                @Override
                public void CancleClick() {
                    //不处理
                }

                @Override
                public void editTextChange(String value) {
                }
            });
            dialogFragment.show(fm, "input");
        }

        @Override
        public void imgClick() {

        }

        @Override
        public void likeClick(HomeDynalItemData data, int item) {
            // Only the post id is used; the row index item is ignored here and in the other
            // callbacks.
            appraiseDynamic(data.mID);
        }

        @Override
        public void deleteClick(HomeDynalItemData data, int item) {
            deleteDynal(data);
        }

        @Override
        public void deleteComment(CommentData data, int dyID, int item) {
            deleteDynalComment(data, dyID);
        }

        @Override
        public void payClick(int projectID, int dynalID, int toUserID, String headurl, String toUserName, int item) {
            rewardId = dynalID;
            // Rewarding your own post is refused before any dialog is created. rewardId has
            // already been overwritten by this point.
            if (toUserID == SearchPF.getInstance().getUserID()) {
                Toast.makeText(getContext(), "不能对自己打赏", Toast.LENGTH_SHORT).show();
                return;
            }
            RewardDialogWindow mRewardDialogWindow = new RewardDialogWindow(getContext(), R.style.Dialog, getActivity(), headurl, toUserName);
            // Passes the post id and the literal "p" to the reward dialog.
            mRewardDialogWindow.SetData(dynalID, "p");
            mRewardDialogWindow.setCanceledOnTouchOutside(true);
            mRewardDialogWindow.show();
            // The listener runs only when the dialog reports a completed reward. It then refetches
            // the post so its row shows the updated data.
            mRewardDialogWindow.setReWardListener(new RewardDialogWindow.PointReward() {
                @Override
                public void Reward() {
                    Toast.makeText(getActivity(), "打赏成功", Toast.LENGTH_SHORT).show();
                    getDynalItemData(rewardId);
                }
            });
        }
    };

    private void initView() {
        // Opens the soft keyboard as soon as the view is built, ready for typing a keyword.
        SoftInputUtil.openSoftInput(getContext());
    }

    private void addListeners() {

        // The footer stays shown until getNetData receives a page shorter than 10 items.
        pullToRefreshListView.showFooter();
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // new Handler() binds to the current thread's looper, so a zero delay runs the
                // reset on the next pass of that looper, after this callback returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Pull-down reloads page 1 with the current searchValue. Before any search
                        // it is still null and is placed in the request map as is.
                        pageIndex = 1;
                        list.clear();
                        projectDynalAdapter.notifyDataSetChanged();
                        getNetData();
                    }
                }, 0);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Fires each time the last row becomes visible. Each call fetches the page at the
                // current pageIndex and appends it, unless a page is pending or the last was short.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The check runs inside the posted task, so it sees the state at the
                        // moment the task runs rather than when the event fired.
                        if (isLoading || !hasMore) {
                            return;
                        }
                        getNetData();
                    }
                }, 0);


            }
        });
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_search_finsh:
                        dismiss();
                        break;
                    case R.id.tv_search_diary:

                        // Trimming makes a whitespace-only entry count as empty, and it is then
                        // rejected with a toast.
                        searchValue = inputEditText.getText().toString().trim();
                        if (!searchValue.isEmpty()) {
                            SoftInputUtil.closeSoftInput(activity);
                            pullToRefreshListView.setVisibility(view.VISIBLE);
                            list.clear();
                            projectDynalAdapter.notifyDataSetChanged();
                            // pageIndex must be 1 before getNetData so that it requests the first
                            // page and resets hasMore.
                            pageIndex = 1;
                            getNetData();

                        } else {
                            showToast("搜索的内容不能为空");
                        }

                        break;
                }

            }
        };
        searchTextView.setOnClickListener(onClickListener);
        finshTextView.setOnClickListener(onClickListener);

        inputEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-up event on the "enter" button
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_UP) {
                    searchValue = inputEditText.getText().toString().trim();
                    if (!searchValue.isEmpty()) {
                        SoftInputUtil.closeSoftInput(activity);
                        list.clear();
                        projectDynalAdapter.notifyDataSetChanged();
                        pageIndex = 1;
                        getNetData();

                    } else {
                        showToast("搜索的内容不能为空");
                    }
                }
                // Returning false lets the key event continue to the EditText's normal handling.
                return false;
            }
        });
    }

    /**
     * Loads page pageIndex for searchValue and appends it to list. Example: page 1 returns 10
     * items, so results are shown, hasMore stays true and pageIndex becomes 2. Page 2 then returns
     * 4 items, so hasMore becomes false, the footer is dismissed, the list holds 14 items and
     * pageIndex becomes 3. After that, last-row events return early.
     */
    private void getNetData() {
        isLoading = true;
        if (pageIndex == 1) {
            hasMore = true;
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("projid", projid);
        data.put("uid", SearchPF.getInstance().getUserID());
        data.put("keyword", searchValue);
        data.put("pageIndex", pageIndex);
        data.put("pageSize", 10);
        HomeDynalData homeDynalData = new HomeDynalData();
        homeDynalData.setIsInit(false);
        HttpDataManager.getInstance().QueryDiaryList(data, homeDynalData, new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData netData, JSONObject json) {
                HomeDynalData homeDynalData = (HomeDynalData) netData;
                // Only the first page switches between the results layout and the no-results
                // layout; later pages only append.
                if (pageIndex == 1) {
                    if (homeDynalData.daynalList.size() > 0) {
                        resultLinearLayout.setVisibility(View.VISIBLE);
                        noLinearLayout.setVisibility(View.GONE);
                    } else {
                        resultLinearLayout.setVisibility(View.GONE);
                        noLinearLayout.setVisibility(View.VISIBLE);
                    }
                }
                // The threshold matches the pageSize of 10: a shorter page is taken as the last
                // one.
                if (homeDynalData.daynalList.size() < 10) {
                    hasMore = false;

                    pullToRefreshListView.dismissFooter();
                }

                list.addAll(homeDynalData.daynalList);
                pullToRefreshListView.onRefreshComplete();
                projectDynalAdapter.notifyDataSetChanged();
                pageIndex++;
                isLoading = false;
            }

            @Override
            public void failed(int errorStatus) {
                // pageIndex is not changed on failure, so the next last-row event asks for the
                // same page again.
                isLoading = false;
                showToast(activity.getString(R.string.net_error));
                pullToRefreshListView.onRefreshComplete();

            }

            @Override
            public void error(String errorStatus, NetReponseErrorData errorData) {
                isLoading = false;
                showToast(errorData.mContent);
                pullToRefreshListView.onRefreshComplete();
            }
        });

    }

    /**
     * Toasts use the activity field, so setData or onCreateView must have set it first.
     */
    private void showToast(CharSequence text) {
        // 设置toast显示
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Call before showing the dialog. The activity given here is kept in place of getActivity, and
     * projid is used by every query.
     */
    public void setData(Activity activity, int projid) {
        this.activity = activity;
        this.projid = projid;
    }

    /**
     * Sends the same query as getNetData and updates the layouts, list and pageIndex the same way.
     * It does not touch isLoading or hasMore, so a short page here only dismisses the footer.
     */
    private void getJianNetData() {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("projid", projid);
        data.put("uid", SearchPF.getInstance().getUserID());
        data.put("keyword", searchValue);
        data.put("pageIndex", pageIndex);
        data.put("pageSize", 10);
        HomeDynalData homeDynalData = new HomeDynalData();
        homeDynalData.setIsInit(false);
        HttpDataManager.getInstance().QueryDiaryList(data, homeDynalData, new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData netData, JSONObject json) {
                HomeDynalData homeDynalData = (HomeDynalData) netData;
                if (pageIndex == 1) {
                    if (homeDynalData.daynalList.size() > 0) {
                        resultLinearLayout.setVisibility(View.VISIBLE);
                        noLinearLayout.setVisibility(View.GONE);
                    } else {
                        resultLinearLayout.setVisibility(View.GONE);
                        noLinearLayout.setVisibility(View.VISIBLE);
                    }
                }
                if (homeDynalData.daynalList.size() < 10) {

                    pullToRefreshListView.dismissFooter();
                }

                list.addAll(homeDynalData.daynalList);
                pullToRefreshListView.onRefreshComplete();
                projectDynalAdapter.notifyDataSetChanged();
                pageIndex++;
            }

            @Override
            public void failed(int errorStatus) {
                // Reads the message through the fragment's own getString rather than through
                // activity.
                showToast(getString(R.string.net_error));
                pullToRefreshListView.onRefreshComplete();

            }

            @Override
            public void error(String errorStatus, NetReponseErrorData errorData) {
                showToast(errorData.mContent);
                pullToRefreshListView.onRefreshComplete();
            }
        });

    }


}
