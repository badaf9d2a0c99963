/*
 * A fragment that lists the latest message of one customer-service IM conversation in a
 * pull-to-refresh list. onCreateView runs findViews, initViews and addListeners in that order,
 * because the later two use views the first one looks up. Each onResume empties the list and the
 * adapter and loads again, so the list shows at most the one message from the newest load. Pulling
 * down or reaching the last row loads nothing; both only hide the footer and end the refresh
 * state.
 */
package com.cs.decoration.widget;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.cs.decoration.AppApplication;
import com.cs.decoration.R;
import com.cs.decoration.adapter.ServerListAdapter;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ServerMessAgeFragment extends Fragment {
    private View view;

    private LinearLayout noMessageLayout;
    private PullToRefreshListView pullToRefreshListView;
    private ListView mListView;
    private ServerListAdapter tipsListAdapter;

    private int pageIndex = 1;
    /**
     * Backs the adapter. It never holds more than one message, because onResume clears it before
     * every load and a load adds one entry at most.
     */
    private List<YWMessage> list=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user_message, container,false);
        findViews();
        initViews();
        addListeners();
        return view;
    }

    private void findViews() {
        noMessageLayout = (LinearLayout) view.findViewById(R.id.ll_message_no);
        pullToRefreshListView = (PullToRefreshListView)view.findViewById(R.id.pull_to_refresh);
        mListView =pullToRefreshListView.getRefreshableView();
        // A transparent selector, a zero cache hint and no divider, so rows draw with no highlight
        // or separators.
        mListView.setSelector(R.drawable.transparent_selector);
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);
    }

    private void initViews() {
        // The adapter starts with no data; rows arrive later through setData in getNetData.
        tipsListAdapter = new ServerListAdapter(getContext(),null);
        mListView.setAdapter(tipsListAdapter);
    }

    private void addListeners() {
        // The footer is shown while listeners are attached and hidden again at the end, so the
        // list starts with no footer and no active refresh.
        pullToRefreshListView.showFooter();
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // The zero-delay post runs after this callback returns, on this thread's
                        // looper. A pull-down fetches nothing; it only ends the refresh.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                pullToRefreshListView.dismissFooter();
                                pullToRefreshListView.onRefreshComplete();
                            }
                        }, 0);

                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                    }
                });

        pullToRefreshListView
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                    @Override
                    public void onLastItemVisible() {
                        // Reaching the last row loads no further page; it just ends the refresh
                        // state the same way.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                pullToRefreshListView.dismissFooter();
                                pullToRefreshListView.onRefreshComplete();
                            }
                        }, 0);

                    }
                });
        pullToRefreshListView.dismissFooter();
        pullToRefreshListView.onRefreshComplete();
    }

    private void getNetData(){
        // If the application has no IM kit, nothing is added and the list stays empty.
        AppApplication application = (AppApplication) getContext().getApplicationContext();
        YWIMKit mIMKit =application.GetYwimKit();
        if (mIMKit!=null){
            YWIMCore imCore = mIMKit.getIMCore();

            // show the latest message of the customer service conversation
            EServiceContact ywEServiceContact = new EServiceContact("绘装在线", 162828992);
            // The conversation with this fixed service contact may be null, in which case no row
            // is added.
            YWConversation conversation = imCore.getConversationService().getConversation(ywEServiceContact);
            if (conversation!=null) {
                YWMessage lastMessage = conversation.getLastestMessage();
                // Only the newest message is listed, and it is handed to the adapter as the whole
                // data list.
                list.add(lastMessage);
                tipsListAdapter.setData(list);}
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Cleared before loading, so each resume shows one fresh entry instead of adding another
        // copy.
        list.clear();
        tipsListAdapter.ClearData();
        getNetData();
    }
}
