/*
 * Shows one work's images in a paged pull-to-refresh list and holds an edit form for the work's
 * details. initData reads the user id, work id and name from the intent, sets the title, requests
 * the work detail and the first image page of 8, then attaches WorkInfoAdapter over infos.
 * loadPage stores the page number, adds to a running count and requests images with an
 * InfoPageCallback. The three choice fields are filled through OptionDialog lists, as in the add
 * form. submit validates seven fields in order and sends them, with uid and id, through
 * ApiManager.updateWork. onRestart zeroes the count, empties infos and reloads page 1.
 */
package com.cs.huidecoration;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.huidecoration.adapter.WorkInfoAdapter;
import com.cs.huidecoration.net.ApiManager;
import com.cs.huidecoration.data.WorkDetailRequest;
import com.cs.huidecoration.data.WorkImageListRequest;
import com.cs.huidecoration.widget.OptionDialog;
import com.talmevan.common.BaseActivity;
import com.talmevan.common.util.LoadingFrameUtil;
import com.talmevan.common.util.OnScrollListenerUtil;
import com.talmevan.common.widget.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.widget.pulltorefresh.RefreshListViewLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class MyProductionInfoActivity extends BaseActivity {
	// Views
	private ListView contentListView;
	/**
	 * Package-private views and data, reachable by the listeners and callbacks built with this
	 * activity.
	 */
	PullToRefreshListView listView;
	LoadingFrameUtil loadingFrame;
	LinearLayout emptyLayout;
	EditText workNameEdit, feeEdit, areaEdit, villageEdit;
	TextView houseTypeView, decoStyleView, budgetView;
	private ImageView addIcon, moreIcon;
	private ImageView houseTypeArrow, decoStyleArrow, budgetArrow;
	private TextView tabOneText, tabTwoText, titleView;

	// Data
	int userId, workId, pageIndex;
	String workName;
	private int loadedCount;
	ArrayList infos = new ArrayList();
	WorkInfoAdapter infoAdapter;
	Bundle savedExtras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(2130903091);

		findViews();
		initData();
		bindClickListeners();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Reset Data
		loadedCount = 0;
		// The count is reset first so the loadPage below brings it back to exactly 8.
		infos.clear();

		loadPage(1, 8);
	}

	private void findViews() {
		workNameEdit = (EditText) findViewById(2131296280);
		feeEdit = (EditText) findViewById(2131296282);

		villageEdit = (EditText) findViewById(2131296291);
		areaEdit = (EditText) findViewById(2131296290);

		houseTypeView = (TextView) findViewById(2131296287);
		houseTypeArrow = (ImageView) findViewById(2131296288);

		decoStyleView = (TextView) findViewById(2131296284);
		decoStyleArrow = (ImageView) findViewById(2131296285);

		budgetView = (TextView) findViewById(2131296293);
		budgetArrow = (ImageView) findViewById(2131296294);

		titleView = (TextView) findViewById(2131296403);

		addIcon = (ImageView) findViewById(2131296395);
		emptyLayout = (LinearLayout) findViewById(2131296396);
		tabOneText = (TextView) findViewById(2131296397);
		tabTwoText = (TextView) findViewById(2131296398);
		moreIcon = (ImageView) findViewById(2131296391);

		RefreshListViewLayout mainLayout = (RefreshListViewLayout) findViewById(2131296299);
		listView = mainLayout.mPullListView;
		contentListView = (ListView) listView.getRefreshableView();
		// A shared scroll helper and a custom row selector are set on the inner ListView, not on
		// the pull wrapper.
		contentListView.setOnScrollListener(new OnScrollListenerUtil());
		contentListView.setSelector(2130837685);
		loadingFrame = mainLayout.mLoadingUtil;
		// Pull-to-refresh events go to a listener holding this activity.
		listView.setOnRefreshListener(new InfoRefreshListener(this));
	}

	final void loadPage(int pageNum, int pageSize) {
		pageIndex = pageNum;
		// Running total: 0 becomes 8 after the first call and 16 after a second call with size 8.
		loadedCount += pageSize;

		loadingFrame.loadAnimation();

		HashMap hashMap = new HashMap();
		hashMap.put("workid", workId);
		hashMap.put("pageIndex", pageNum);
		hashMap.put("pageSize", pageSize);
		WorkImageListRequest request = new WorkImageListRequest();
		ApiManager.getInstance().request(hashMap, request, new InfoPageCallback(this));
	}

	private void initData() {
		// Both ids are read with getLongExtra, so the intent must store them as longs. The cast to
		// int drops the high bits of values outside int range.
		userId = (int) getIntent().getLongExtra("userId", 0);
		workId = (int) getIntent().getLongExtra("workId", 0);
		workName = getIntent().getStringExtra("workName");

		// If the name extra is missing, null is passed and the title shows empty.
		titleView.setText(workName);

		// The detail and first-page requests are sent one after the other, each with its own
		// callback.
		loadWorkDetail();
		loadPage(1, 8);

		infoAdapter = new WorkInfoAdapter(this, infos);
		contentListView.setAdapter(infoAdapter);
	}

	private void bindClickListeners() {
		InfoClickListener listener = new InfoClickListener(this);

		addIcon.setOnClickListener(listener);
		tabOneText.setOnClickListener(listener);
		tabTwoText.setOnClickListener(listener);
		moreIcon.setOnClickListener(listener);
		// The arrow icons share the single listener with the tabs and icons.
		houseTypeArrow.setOnClickListener(listener);
		decoStyleArrow.setOnClickListener(listener);
		budgetArrow.setOnClickListener(listener);
	}

	/**
	 * Show House Type Dialog
	 */
	@SuppressWarnings({"unchecked","rawtypes"})
	final void showHouseTypeDialog() {
		OptionDialog dialog = new OptionDialog(this, "房屋户型",
				1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		ListView listHouseType = dialog.getOptionList();
		String[] houseTypes = getResources().getStringArray(2131492864);
		ArrayAdapter houseTypeAdapter = new ArrayAdapter(this, 2130903163,
				houseTypes);
		listHouseType.setAdapter(houseTypeAdapter);
		// The listener receives the same array the adapter displays, plus the dialog.
		listHouseType.setOnItemClickListener(new InfoHouseTypeListener(this,
				houseTypes, dialog));
	}

	@SuppressWarnings({"unchecked","rawtypes"})
	final void showStyleDialog() {
		OptionDialog dialog = new OptionDialog(this, "期望风格",
				1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		ListView listHouseType = dialog.getOptionList();
		String[] styles = getResources().getStringArray(2131492867);
		ArrayAdapter styleAdapter = new ArrayAdapter(this, 2130903163, styles);
		listHouseType.setAdapter(styleAdapter);
		listHouseType.setOnItemClickListener(new InfoStyleListener(this,
				styles, dialog));
	}

	@SuppressWarnings({"unchecked","rawtypes"})
	final void showBudgetDialog() {
		OptionDialog dialog = new OptionDialog(this, "预算",
				1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		ListView listHouseType = dialog.getOptionList();
		String[] budgets = getResources().getStringArray(2131492869);
		ArrayAdapter budgetAdapter = new ArrayAdapter(this, 2130903163, budgets);
		listHouseType.setAdapter(budgetAdapter);
		listHouseType.setOnItemClickListener(new InfoBudgetListener(this,
				budgets, dialog));
	}

	private void loadWorkDetail() {
		HashMap hashMap = new HashMap();
		// The work id is sent as an Integer, unlike submit, which sends string values.
		hashMap.put("workid", workId);
		WorkDetailRequest request = new WorkDetailRequest();
		ApiManager.getInstance().request(hashMap, request, new WorkDetailCallback(this));
	}

	/**
	 * 提交修改
	 */
	@SuppressLint("NewApi")
	final void submit() {
		// This local shadows the workName field, which submit leaves unchanged.
		String workName = workNameEdit.getText().toString().trim();
		if (workName.isEmpty()) {
			showToast("作品名不能为空");
			return;
		}

		String fee = feeEdit.getText().toString().trim();
		if (fee.isEmpty()) {
			showToast("设计费不能为空");
			return;
		}

		String decoStyle = decoStyleView.getText().toString().trim();
		if (decoStyle.isEmpty()) {
			showToast("请选择风格");
			return;
		}

		String houseType = houseTypeView.getText().toString().trim();
		if (houseType.isEmpty()) {
			showToast("请选择户型");
			return;
		}

		String houseArea = areaEdit.getText().toString().trim();
		if (houseArea.isEmpty()) {
			showToast("面积不能为空");
			return;
		}

		String village = villageEdit.getText().toString().trim();
		if (village.isEmpty()) {
			showToast("小区不能为空");
			return;
		}

		String budget = budgetView.getText().toString().trim();
		if (budget.isEmpty()) {
			showToast("请选择预算范围");
			return;
		}

		HashMap hashMap = new HashMap();
		hashMap.put("uid", userId + "");
		// "id" carries the work being edited; this is the only key here that differs from the add
		// form.
		hashMap.put("id", workId + "");
		hashMap.put("workname", workName);
		hashMap.put("fee", fee);
		hashMap.put("houseType", houseType);
		hashMap.put("houseArea", houseArea);
		hashMap.put("decoStyle", decoStyle);
		hashMap.put("budget", budget);
		hashMap.put("village", village);

		// No view state is changed before sending, so repeated taps each send an update.
		ApiManager.getInstance().updateWork(hashMap, new UpdateWorkCallback(this));
	}

	final void showToast(CharSequence msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
