/*
 * Hosts a ListView inside a SwipyRefreshLayout and registers itself as that layout's refresh
 * listener. A pull from the top resets pageIndex before calling getNetData, and a pull from any
 * other direction calls getNetData without a reset.
 */
package com.cs.decoration.widget;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cs.decoration.R;
import com.cs.decoration.kit.SwipyRefreshLayout;
import com.cs.decoration.kit.SwipyRefreshLayoutDirection;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class HomeProjectDyFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener {
    private View view;

    private ListView mListView;

    private int pageIndex;

    private SwipyRefreshLayout mSwipyRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_project_dynal, container, false);
        initData();
        findViews();
        getNetData();
        return view;
    }

    private void initData() {
    }


    private void findViews() {
        mSwipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mListView = (ListView) view.findViewById(R.id.listview);
        // PauseOnScrollListener with false, true keeps images loading during a normal scroll and
        // pauses them only during a fling.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        mListView.setSelector(R.drawable.transparent_selector);
    }

    private void getNetData() {
    }

    @Override
    public void onRefresh(final SwipyRefreshLayoutDirection direction) {
        // Posted with zero delay so the work runs after onRefresh returns. The indicator is turned
        // off in that same run, whatever the direction.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only TOP restarts paging from 0; any other direction keeps the current
                // pageIndex.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    pageIndex = 0;
                    getNetData();
                } else {
                    getNetData();
                }
                mSwipyRefreshLayout.setRefreshing(false);
            }
        }, 0);
    }
}
