/*
 * Sets up a list inside a SwipyRefreshLayout, with the fragment itself registered as the layout's
 * refresh listener. The list pauses image loading while it is flung. A swipe from the top resets
 * pageIndex before calling getNetData, while a swipe from any other direction calls it without a
 * reset. In both cases the spinner is stopped straight after the call.
 */
package com.cs.huidecoration.widget;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cs.decoration.R;
import com.cs.huidecoration.kit.SwipyRefreshLayout;
import com.cs.huidecoration.kit.SwipyRefreshLayoutDirection;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * 此功能暂未实现
 */
public class HomeProjectDyFragment extends Fragment implements
        SwipyRefreshLayout.OnRefreshListener
{
    private View view;
    private ListView mListView;

    private SwipyRefreshLayout mSwipyRefreshLayout;
    private int pageIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_home_project_dynal,
                container, false);
        initData();
        findViews();
        getNetData();
        return view;
    }

    private void initData()
    {

    }

    private void findViews()
    {
        mSwipyRefreshLayout = (SwipyRefreshLayout) view
                .findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mListView = (ListView) view.findViewById(R.id.listview);
        // With the arguments false and true, ImageLoader keeps loading during a normal scroll and
        // pauses only during a fling.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), false, true));
        mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
    }

    private void getNetData()
    {
    }

    @Override
    public void onRefresh(final SwipyRefreshLayoutDirection direction)
    {
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Only the TOP direction resets pageIndex; any other direction reuses the current
                // value.
                if (direction == SwipyRefreshLayoutDirection.TOP)
                {
                    pageIndex = 0;
                    getNetData();
                } else
                {
                    getNetData();
                }
                // The spinner is switched off in the same queued run, right after getNetData
                // returns.
                mSwipyRefreshLayout.setRefreshing(false);
            }
        }, 0);
    }
}
