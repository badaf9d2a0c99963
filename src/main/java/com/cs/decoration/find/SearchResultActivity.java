/*
 * Shows one page of search results at a time for one of four kinds: designers, effect pictures
 * ("production"), foremen or construction projects. The kind comes from the searchType extra that
 * show() packs together with the keyword and the category string. onActivityCreate runs findViews,
 * initViews and addListeners in that order, because setAdapter needs the list view and
 * addListeners needs searchType. Each request sends the URL-encoded keyword, the categories and
 * the current page, appends the returned rows to the list that the attached adapter reads, and
 * advances pageIndex. A pull at either edge of the refresh layout repeats the same request, so
 * each pull fetches the following page.
 */
package com.cs.decoration.find;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.adapter.DesignerListAdapter;
import com.cs.decoration.adapter.PMListAdapter;
import com.cs.decoration.adapter.PMProjectsAdapter;
import com.cs.decoration.adapter.UiCaseListAdapter;
import com.cs.decoration.data.CaseData;
import com.cs.decoration.data.CaseListData;
import com.cs.decoration.data.DesignerInfoData;
import com.cs.decoration.data.DesignerInfoListData;
import com.cs.decoration.data.ProjectData;
import com.cs.decoration.data.ProjectListData;
import com.cs.decoration.data.UserInfoData;
import com.cs.decoration.data.UserInfoListData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.kit.SwipyRefreshLayout;
import com.cs.decoration.kit.SwipyRefreshLayoutDirection;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SearchResultActivity extends TemplateRootActivity implements
		SwipyRefreshLayout.OnRefreshListener
{
	private SwipyRefreshLayout mSwipyRefreshLayout;
	private ListView mListView;
	private PMProjectsAdapter projectsAdapter;
	private DesignerListAdapter designerAdapter;
	private PMListAdapter foremanAdapter;
	private UiCaseListAdapter uiCaseAdapter;

	/**
	 * 1-based page sent with the next request; it goes up by one after each successful reply, even
	 * one with no rows, and is never reset, so the rows of successive pages accumulate.
	 */
	private int pageIndex = 1;
	/**
	 * Rows asked for per page.
	 */
	private int pageSize = 10;

	private ArrayList<CaseData> caseListData = new ArrayList<CaseData>();
	/**
	 * Filled by both the foreman and the designer searches; showError also decides on its size.
	 */
	private ArrayList<UserInfoData> mListData = new ArrayList<UserInfoData>();
	// the designer rows, as the designer adapter reads them
	private ArrayList<DesignerInfoData> designerListData = new ArrayList<DesignerInfoData>();
	private ArrayList<ProjectData> mProjectListData = new ArrayList<ProjectData>();

	/**
	 * Copied from the intent extras in initViews; searchType must be one of "designer",
	 * "production", "foreman" or "construction", and any other value leaves the list without an
	 * adapter and sends no request.
	 */
	private String searchArray, searchName, searchType;

	/**
	 * searchType and searchName must not be null, since setAdapter, addListeners and each request
	 * call methods on them directly.
	 */
	public static void show(Context context, String searchType,
			String searchName, String searchArray)
	{
		Bundle b = new Bundle();
		b.putString("searchType", searchType);
		b.putString("searchName", searchName);
		b.putString("searchArray", searchArray);
		IntentUtil.redirect(context, SearchResultActivity.class, false, b);

	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState)
	{
		super.onActivityCreate(savedInstanceState);

		setMainLayout(R.layout.activity_search_result);
		// Placeholder title until the first reply replaces it with the result count or a failure
		// text.
		setMiddleTitle("搜索结果中……");
		findViews();
		initViews();
		addListeners();

	}

	private void findViews()
	{
		mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
		// A pull at either edge reaches onRefresh below.
		mSwipyRefreshLayout.setOnRefreshListener(this);
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), false, true));// 是否在滑动时停止载入图片
		mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
	}

	private void initViews()
	{
		searchType = getIntent().getStringExtra("searchType");
		searchArray = getIntent().getStringExtra("searchArray");
		searchName = getIntent().getStringExtra("searchName");
		// Runs here because it needs both searchType and mListView set first.
		setAdapter();
		
	}

	/**
	 * Dispatches the request for searchType; onRefresh calls it again for each further page.
	 */
	private void addListeners()
	{
		if (searchType.equals("designer"))
		{
			getDesignerResult();
		}
		if (searchType.equals("production"))
		{
			getProductionResult();
		}
		if (searchType.equals("foreman"))
		{
			getForemanResult();
		}
		if (searchType.equals("construction"))
		{
			getConstructionResult();
		}
	}

	private void setAdapter()
	{
		// All four adapters are built, but only the one matching searchType is attached; the
		// foreman adapter reads mListData, the designer adapter designerListData.
		designerAdapter = new DesignerListAdapter(this, designerListData);
		uiCaseAdapter = new UiCaseListAdapter(this, caseListData);
		foremanAdapter = new PMListAdapter(this, mListData);
		projectsAdapter = new PMProjectsAdapter(this, mProjectListData);

		if (searchType.equals("designer"))
		{
			mListView.setAdapter(designerAdapter);
		}
		if (searchType.equals("production"))
		{
			mListView.setAdapter(uiCaseAdapter);
		}
		if (searchType.equals("foreman"))
		{
			mListView.setAdapter(foremanAdapter);
		}
		if (searchType.equals("construction"))
		{
			mListView.setAdapter(projectsAdapter);
		}
	}

	/** 获取施工项目查询结果 */
	@SuppressLint("NewApi")
	private void getConstructionResult()
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		// With an empty name no keyword parameter is put, so the request carries only categories
		// and paging.
		if (!searchName.isEmpty())
		{
			try
			{
				// Encoded as UTF-8 before it goes into the map, e.g. "a b" becomes "a+b"; the
				// catch only logs and leaves keyword out.
				params.put("keyword",
						URLEncoder.encode(searchName, "UTF-8"));
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		params.put("cates", searchArray);
		// Sends the page as it is now; the value changes only in the success callback, so a second
		// request made before the reply asks for the same page again.
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);

		// Result holder handed to the request and returned, cast, in success.
		final ProjectListData caseData = new ProjectListData();
		caseData.setSearchType("proj");
		HttpDataManager.getInstance().getSearchProjList(params, caseData,
				new NetDataResult()
				{

					public void success(NetReponseData data, JSONObject object)
					{
						ProjectListData newData = (ProjectListData) data;

						// searchCount is the total the reply reports, shown e.g. as 共25个结果, not
						// the number of rows loaded so far.
						setMiddleTitle("共" + newData.searchCount + "个结果");

						// A null row list means the reply had no rows; the toast says so and
						// nothing is added, yet pageIndex still advances below.
						if (newData.mListData == null)
						{
							showToast("没有更多内容了");
						}
						else
						{
							// Appended, not replaced, so earlier pages stay above the new rows.
							mProjectListData.addAll(newData.mListData);
							projectsAdapter.notifyDataSetChanged();
						}
						pageIndex++;
					}

					public void start()
					{

					}

					public void failed(int requestType)
					{
						setMiddleTitle("查询失败");
						// Network failure and server error both set the failure title; whether a
						// toast follows is decided in showError.
						showError(getString(com.talmevan.common.R.string.net_error));
					}

					public void error(String errorNo, NetReponseErrorData data)
					{
						setMiddleTitle("查询失败");
						// mContent carries the server's message text.
						showError(data.mContent);
					}
				});
	}

	/** 获取工长查询结果 */
	@SuppressLint("NewApi")
	private void getForemanResult()
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (!searchName.isEmpty())
		{
			try
			{
				params.put("keyword",
						URLEncoder.encode(searchName, "UTF-8"));
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		params.put("cates", searchArray);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);

		final UserInfoListData outData = new UserInfoListData();
		// Foremen are asked for with JSON key "pms" and user status 2; the designer search uses
		// key "designers" and status 1.
		outData.setSearchType("pm");
		outData.setJSONKey("pms");
		outData.setUserStatus(2);
		HttpDataManager.getInstance().getSearchPMList(params, outData,
				new NetDataResult()
				{

					public void success(NetReponseData data, JSONObject object)
					{
						UserInfoListData newData = (UserInfoListData) data;

						setMiddleTitle("共" + newData.searchCount + "个结果");

						if (newData.mUserInfoListData == null)
						{
							showToast("没有更多内容了");
						}
						else
						{
							mListData.addAll(newData.mUserInfoListData);
							foremanAdapter.notifyDataSetChanged();
						}
						pageIndex++;
					}

					public void start()
					{

					}

					public void failed(int requestType)
					{
						setMiddleTitle("查询失败");
						showError(getString(com.talmevan.common.R.string.net_error));
					}

					public void error(String errorNo, NetReponseErrorData data)
					{
						setMiddleTitle("查询失败");
						showError(data.mContent);
					}
				});
	}

	/** 获取效果图查询结果 */
	@SuppressLint("NewApi")
	private void getProductionResult()
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (!searchName.isEmpty())
		{
			try
			{
				params.put("keyword",
						URLEncoder.encode(searchName, "UTF-8"));
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		params.put("cates", searchArray);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);

		final CaseListData caseData = new CaseListData();
		caseData.setSearchType("work");
		caseData.setUserStatus(1);
		HttpDataManager.getInstance().getSearchWorkList(params, caseData,
				new NetDataResult()
				{

					public void success(NetReponseData data, JSONObject object)
					{
						CaseListData newData = (CaseListData) data;

						setMiddleTitle("共" + newData.searchCount + "个结果");

						if (newData.mListData == null)
						{
							showToast("没有更多内容了");
						}
						else
						{
							caseListData.addAll(newData.mListData);
							uiCaseAdapter.notifyDataSetChanged();
						}
						pageIndex++;
					}

					public void start()
					{

					}

					public void failed(int requestType)
					{
						setMiddleTitle("查询失败");
						showError(getString(com.talmevan.common.R.string.net_error));
					}

					public void error(String errorNo, NetReponseErrorData data)
					{
						setMiddleTitle("查询失败");
						showError(data.mContent);
					}
				});
	}

	/** 获取设计师查询结果 */
	@SuppressLint("NewApi")
	private void getDesignerResult()
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (!searchName.isEmpty())
		{
			try
			{
				params.put("keyword",
						URLEncoder.encode(searchName, "UTF-8"));
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		params.put("cates", searchArray);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);

		final UserInfoListData outData = new UserInfoListData();
		outData.setSearchType("pm");
		outData.setJSONKey("designers");
		outData.setUserStatus(1);
		HttpDataManager.getInstance().getSearchDesignerList(params, outData,
				new NetDataResult()
				{

					public void success(NetReponseData data, JSONObject object)
					{
						UserInfoListData newData = (UserInfoListData) data;

						setMiddleTitle("共" + newData.searchCount + "个结果");

						if (newData.mUserInfoListData == null)
						{
							showToast("没有更多内容了");
						}
						else
						{
							// Rows are kept in mListData as for foremen, but the designer adapter
							// reads designerListData, which is built below.
							mListData.addAll(newData.mUserInfoListData);
							// Designer rows are parsed again from the raw JSON reply rather than
							// taken from newData; a JSONException is only logged.
							DesignerInfoListData designers = new DesignerInfoListData();
							try {
								designers.convertData(object);
							} catch (org.json.JSONException e) {
								e.printStackTrace();
							}
							designerListData.addAll(designers.designerInfoDatas);
							designerAdapter.notifyDataSetChanged();
						}
						pageIndex++;
					}

					public void start()
					{

					}

					public void failed(int requestType)
					{
						setMiddleTitle("查询失败");
						showError(getString(com.talmevan.common.R.string.net_error));
					}

					public void error(String errorNo, NetReponseErrorData data)
					{
						setMiddleTitle("查询失败");
						showError(data.mContent);
					}
				});
	}

	private void showError(String content)
	{
		// Toasts only while mListData holds rows; only the foreman and designer searches fill it,
		// so for the other two kinds a failure shows only in the title.
		if (mListData.size() > 0)
		{
			Toast.makeText(SearchResultActivity.this, content,
					Toast.LENGTH_SHORT).show();
		}
	}

	private void showToast(CharSequence text)
	{
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Called with the pulled edge, but both edges do the same thing: request the next page.
	 */
	public void onRefresh(SwipyRefreshLayoutDirection direction)
	{
		// Posting with delay 0 runs the reload after the current touch handling returns;
		// runOnUiThread then puts it on the main thread.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				runOnUiThread(new Runnable()
				{

					public void run()
					{
						addListeners();
						// Hides the spinner as soon as the request is sent, not when its reply
						// arrives.
						mSwipyRefreshLayout.setRefreshing(false);
					}
				});

			}
		}, 0);
	}
}
