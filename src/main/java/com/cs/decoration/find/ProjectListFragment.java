package com.cs.decoration.find;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.adapter.PMProjectsAdapter;
import com.cs.decoration.data.ProjectData;
import com.cs.decoration.data.ProjectListData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.kit.SwipyRefreshLayout;
import com.cs.decoration.kit.SwipyRefreshLayoutDirection;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * A paged project list fed by getProjectList, 10 rows per page; one shared instance is handed out
 * by getInstance and the rows are kept across view re-creation.
 */
@SuppressLint("NewApi")
public class ProjectListFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener {
	private View view;
	private static ProjectListFragment projectListFragment;
	private SwipyRefreshLayout mSwipyRefreshLayout;
	private ListView mListView;
	
	private PMProjectsAdapter mProjectAdapter;

	private ArrayList<ProjectData>				mProjectListData = new ArrayList<ProjectData>();

	/**
	 * Next page to request, starting at 1; it only advances after a successful response, so a
	 * failed page is requested again.
	 */
	private int mProjectOffset = 1;

	/** True while a page request is waiting for its reply. */
	private boolean mProjectLoading = false;

	/**
	 * Numbers the page requests; only the reply to the latest is used, so a page asked before a
	 * pull from the top or a new view is not added after it.
	 */
	private int requestId;

	public static ProjectListFragment getInstance(){
		if( projectListFragment == null ){
			projectListFragment = new ProjectListFragment();
		}
		
		return projectListFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is rebuilt on every onCreateView, so the paging resets to page 1 and reloads
		// while mProjectListData still holds the old rows until that reply arrives.
		view = inflater.inflate(R.layout.fragment_discover, container, false);
		findViews();
		mProjectAdapter = new PMProjectsAdapter(getActivity(), mProjectListData);
		mListView.setAdapter(mProjectAdapter);
		mProjectAdapter.notifyDataSetChanged();
		mProjectOffset = 1;
		getCaseNetData();
		return view;
	}

	private void findViews() {
		mSwipyRefreshLayout = (SwipyRefreshLayout) view
				.findViewById(R.id.swipyrefreshlayout);
		mSwipyRefreshLayout.setOnRefreshListener(this);
		// fragment_discover holds both list kinds: this one shows the swipe list in place of the pull list
		mSwipyRefreshLayout.setVisibility(View.VISIBLE);
		view.findViewById(R.id.pull_to_refresh).setVisibility(View.GONE);
		mListView = (ListView) view.findViewById(R.id.listview);
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id){
			}
		});
	}

	private void getCaseNetData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The first request sends pageIndex 1, the next sends 2; a pull from the bottom asks for
		// the page after the last one loaded.
		params.put("pageIndex", mProjectOffset);
		params.put("pageSize", 10);
		
		ProjectListData caseData = new ProjectListData();
		mProjectLoading = true;
		final int id = ++requestId;
		HttpDataManager.getInstance().getProjectList(params, caseData, new NetDataResult() {
			@Override
			public void start() {
			}

			@Override
			public void failed(int errorType) {
				if (id != requestId) {
					return;
				}
				mProjectLoading = false;
				// A reply that comes after the user has left this tab has no screen to tell.
				if (getActivity() == null) {
					return;
				}
				showError(getString(com.talmevan.common.R.string.net_error));
			}

			@Override
			public void error(String httpClientErrorCode,
					NetReponseErrorData msg) {
				if (id != requestId) {
					return;
				}
				mProjectLoading = false;
				if (getActivity() == null) {
					return;
				}
				showError(msg.mContent);
			}


			@Override
			public void success(NetReponseData data, JSONObject jo) {
				if (id != requestId) {
					return;
				}
				mProjectLoading = false;
				ProjectListData newData = (ProjectListData) data;
				// Page 1 replaces the list and later pages append, so a pull from the top never
				// duplicates rows.
				if( mProjectOffset == 1 ) mProjectListData.clear();
				
				// A null list is taken as the end of the data; the counter still advances, so each
				// further bottom pull asks for an ever higher page.
				if( newData.mListData == null ){
					if (getActivity() == null) {
						return;
					}
					Toast.makeText(getActivity(), "没有更多内容了", Toast.LENGTH_SHORT).show();
					mProjectAdapter.notifyDataSetChanged();
				} else {
					mProjectListData.addAll(newData.mListData);
					mProjectAdapter.notifyDataSetChanged();
				}
				mProjectOffset++;
			}
		});
	}
	
	private void showError(String content){
		// Errors are only toasted when rows are already shown; an empty first load fails silently.
		if( mProjectListData.size() > 0 ){
			Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh(final SwipyRefreshLayoutDirection direction) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A pull from the top restarts at page 1 and any other direction loads the
						// next page unless one is still loading; the spinner is stopped right away,
						// not when the reply arrives.
						if( direction == SwipyRefreshLayoutDirection.TOP ){
							mProjectOffset = 1;
							getCaseNetData();
						} else {
							if( !mProjectLoading ) getCaseNetData();
						}
						mSwipyRefreshLayout.setRefreshing(false);
					}
				});
			}
		}, 0);
	}
}
