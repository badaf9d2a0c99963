/*
 * Hosts the find screen: two list fragments take turns in the fl_info container, and search
 * fragments open in the fl_find overlay. The isDesige flag picks the pair in use: designer and
 * case lists when true, PM and project lists when false. The two top tabs switch the pair, while
 * the header's click handlers pick the left or right list or open the matching search. The first
 * fragment is chosen in onCreate from the intent's msgCount and may then be replaced by the target
 * read from SearchPF. While the activity lives, an action_get_project broadcast can switch views
 * again.
 */
package com.cs.decoration.find;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.TabContentActivity;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.widget.HFindHeadView;

public class IndexFindActivity extends TabContentActivity {

	private TextView designTextView, workTextView;
	private FrameLayout findFrameLayout;
	/**
	 * true selects the designer and case pair, false the PM and project pair; the header handlers
	 * read it to choose which fragment to place.
	 */
	private boolean isDesige = true;

	private DesignerListFragment designerListFragment;
	private CaseListFragment caseListFragment;
	private PMListFragment pmListFragment;
	private ProjectListFragment projectListFragment;
	private HFindHeadView hFindHeadView;

	private SearchDesignerFragment searchDesignerFragment;
	private SearchCaseFragment searchCaseFragment;
	private SearchPMFragment searchPMFragment;
	private SearchProjectFragment searchProjectFragment;

	/**
	 * Assigned in createReceiver, registered in onCreate and unregistered in onDestroy.
	 */
	BroadcastReceiver broadcastReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find);
		// Order matters: fragments must exist before findViews places one, and the views must be
		// found before initView, addListeners and the receiver use them.
		initData();
		findViews();
		initView();
		addListeners();
		createReceiver();
		// createReceiver must run first, since it assigns the receiver registered here; onReceive
		// checks the action, so only action_get_project changes the screen.
		IntentFilter intentFilter = new IntentFilter(
				"jason.broadcast.homeaction");
		intentFilter.addAction("action_get_project");
		registerReceiver(broadcastReceiver, intentFilter);
	}

	// 初始化数据
	private void initData() {
		designerListFragment = DesignerListFragment.getInstance();
		caseListFragment = CaseListFragment.getInstance();
		pmListFragment = PMListFragment.getInstance();
		// Unlike the others, the project list is built new each time this activity is created
		// rather than taken from getInstance.
		projectListFragment = new ProjectListFragment();
		searchDesignerFragment = SearchDesignerFragment.getInstance();
		searchCaseFragment = SearchCaseFragment.getInstance();
		searchPMFragment = SearchPMFragment.getInstance();
		searchProjectFragment = SearchProjectFragment.getInstance();
	}

	// 实例化控件

	@SuppressLint("NewApi")
	private void findViews() {
		// 通过根据msgCount显示设计师或者作品界面，项目界面，项目经理界面
		designTextView = (TextView) findViewById(R.id.tv_design);
		workTextView = (TextView) findViewById(R.id.tv_work);
		hFindHeadView = (HFindHeadView) findViewById(R.id.hv_find);
		// Overlay container for the search fragments; getFrameLayoutStatus and
		// closeFrameLayoutStatus switch its visibility.
		findFrameLayout = (FrameLayout) findViewById(R.id.fl_find);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// setView runs after this branch and may replace the fragment chosen here.
		if (bundle != null) {
			// getInt returns 0 when msgCount is absent, which falls to the default case and shows
			// the designer list.
			int key = bundle.getInt("msgCount");
			switch (key) {
			// Keeps isDesige true and shows the case list with the header on its right entry; the
			// tab colours are not touched.
			case 2:
				hFindHeadView.initRight();
				doTransaction(caseListFragment, R.id.fl_info);
				break;
			case 3:
				isDesige = false;
				designTextView.setTextColor(getResources().getColor(
						R.color.vffffff));
				designTextView.setBackground(getResources().getDrawable(
						R.drawable.tab_left_unselect_bg));
				workTextView.setTextColor(getResources().getColor(
						R.color.green_hui));
				workTextView.setBackground(getResources().getDrawable(
						R.drawable.tab_right_select_bg));
				hFindHeadView.SetHeadView("工  长", "工  地");
				hFindHeadView.initLeft();
				doTransaction(pmListFragment, R.id.fl_info);
				break;
			case 4:
				setProjectView();
				break;
			// setProjectView has just set isDesige false, so FindWork places the project search in
			// fl_find and toggles the overlay.
			case 5:
				setProjectView();
				FindWork();
				break;
			default:
				doTransaction(designerListFragment, R.id.fl_info);
				break;
			}
		} else {
			doTransaction(designerListFragment, R.id.fl_info);
		}
		// 设置作品和设计师界面
		setView();
	}

	// 添加各种监听器

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	private void addListeners() {
		// 点击作品和设计师切换界面
		View.OnClickListener vo = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断伪选择栏是否显示，隐藏
				closeFrameLayoutStatus();
				// Any tab press first hides the search overlay, then switches the pair and shows
				// its left list.
				switch (v.getId()) {
				case R.id.tv_design:
					isDesige = true;
					designTextView.setTextColor(getResources().getColor(
							R.color.green_hui));
					designTextView.setBackground(getResources().getDrawable(
							R.drawable.tab_left_select_bg));
					workTextView.setTextColor(getResources().getColor(
							R.color.vffffff));
					workTextView.setBackground(getResources().getDrawable(
							R.drawable.tab_right_unselect_bg));
					hFindHeadView.SetHeadView("设计师", "作  品");
					hFindHeadView.initLeft();
					doTransaction(designerListFragment, R.id.fl_info);
					break;
				case R.id.tv_work:
					isDesige = false;
					designTextView.setTextColor(getResources().getColor(
							R.color.vffffff));
					designTextView.setBackground(getResources().getDrawable(
							R.drawable.tab_left_unselect_bg));
					workTextView.setTextColor(getResources().getColor(
							R.color.green_hui));
					workTextView.setBackground(getResources().getDrawable(
							R.drawable.tab_right_select_bg));
					hFindHeadView.SetHeadView("工  长", "工  地");
					hFindHeadView.initLeft();
					doTransaction(pmListFragment, R.id.fl_info);
					break;

				default:
					break;
				}

			}
		};

		// 看看点击的是查看作品还是查看设计师，
		designTextView.setOnClickListener(vo);
		workTextView.setOnClickListener(vo);

		// 设计师和作品的切换
		hFindHeadView.setTabClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GetDesignerList();
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GetWorkList();

			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FindDesigner();

			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FindWork();
			}
		});
	}

	// 点击左头
	private void GetDesignerList() {
		// 关闭伪界面
		closeFrameLayoutStatus();
		// 设置头
		hFindHeadView.initLeft();
		// Shows the left list of the current pair after closing the overlay: the designer list
		// when isDesige is true, otherwise the PM list.
		if (isDesige) {
			doTransaction(designerListFragment, R.id.fl_info);
		} else {
			doTransaction(pmListFragment, R.id.fl_info);
		}
	}

	// 点击右头
	private void GetWorkList() {
		// 关闭伪界面
		closeFrameLayoutStatus();
		// 设置头
		hFindHeadView.initRight();
		if (isDesige) {
			doTransaction(caseListFragment, R.id.fl_info);
		} else {
			doTransaction(projectListFragment, R.id.fl_info);
		}

	}

	// 点击左边放大镜
	private void FindDesigner() {
		if (isDesige) {
			// The search fragment is placed before the overlay is toggled, so with the overlay
			// hidden a first press shows it, and a second press places the fragment again and
			// hides it.
			doTransaction(searchDesignerFragment, R.id.fl_find);
		} else {
			doTransaction(searchPMFragment, R.id.fl_find);
		}
		// 关闭和开启伪页面
		getFrameLayoutStatus();

	}

	// 点击右边放大镜
	private void FindWork() {
		if (isDesige) {
			doTransaction(searchCaseFragment, R.id.fl_find);
		} else {
			doTransaction(searchProjectFragment, R.id.fl_find);
		}
		// 关闭和开启伪页面
		getFrameLayoutStatus();
	}

	// 打开或关闭伪界面
	private void getFrameLayoutStatus() {
		// isShown is true only when the overlay and all its ancestors are visible, so a hidden
		// ancestor sends this to the branch that sets the overlay VISIBLE.
		if (findFrameLayout.isShown()) {
			findFrameLayout.setVisibility(View.GONE);
		} else {
			findFrameLayout.setVisibility(View.VISIBLE);
		}
	}

	// 关闭伪界面
	private void closeFrameLayoutStatus() {
		if (findFrameLayout.isShown()) {
			findFrameLayout.setVisibility(View.GONE);
		}
	}

	// 切换Fragment
	@SuppressLint("NewApi")
	private void doTransaction(Fragment fragment, int view) {
		FragmentTransaction fragmentTransaction;
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// replace removes whatever fragment the container holds before adding this one;
		// commitAllowingStateLoss lets the switch commit even after the activity state is saved,
		// for example from the receiver, though that change may then be lost on restore.
		fragmentTransaction.replace(view, fragment);
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * 创建广播接收器
	 */
	private void createReceiver() {
		broadcastReceiver = new BroadcastReceiver() {

			@SuppressLint("NewApi")
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();

				if ("action_get_project".equals(action)) {
					Bundle bundle = intent.getExtras();
					// msgCount picks the view: 1 restyles tabs and header for the designer pair
					// without replacing the fragment, 2 the case list, 3 the PM list, 4 the
					// project list, 5 the project list plus its search; other values only set
					// isDesige true.
					int key = bundle.getInt("msgCount");
					switch (key) {
					case 1:
						isDesige = true;
						designTextView.setTextColor(getResources().getColor(
								R.color.green_hui));
						designTextView.setBackground(getResources()
								.getDrawable(R.drawable.tab_left_select_bg));
						workTextView.setTextColor(getResources().getColor(
								R.color.vffffff));
						workTextView.setBackground(getResources().getDrawable(
								R.drawable.tab_right_unselect_bg));
						hFindHeadView.SetHeadView("设计师", "作  品");
						hFindHeadView.initLeft();
						break;
					case 2:
						setWorkView();
						break;
					case 3:
						setPMView();
						break;
					case 4:
						setProjectView();
						break;
					case 5:
						setProjectView();
						FindWork();
						break;
					default:
						isDesige = true;
						break;
					}

				}

			}

		};

	}

	@Override
	protected void onDestroy() {
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
		super.onDestroy();
	}

	/**
	 * 设置作品和设计师界面
	 */
	private void setView() {
		// A stored target of "work" shows the case list and "pm_profile" the PM list; any other
		// value leaves the current fragment in place.
		String target = SearchPF.getInstance().getTarget();
		if (target.equals("work")) {// 作品
			setWorkView();
		}
		if (target.equals("pm_profile")) {// 项目经理
			setPMView();
		}
	}

	/**
	 * 设置作品界面
	 */
	@SuppressLint("NewApi")
	private void setWorkView() {
		isDesige = true;
		designTextView.setTextColor(getResources()
				.getColor(R.color.green_hui));
		designTextView.setBackground(getResources().getDrawable(
				R.drawable.tab_left_select_bg));
		workTextView.setTextColor(getResources().getColor(
				R.color.vffffff));
		workTextView.setBackground(getResources().getDrawable(
				R.drawable.tab_right_unselect_bg));
		hFindHeadView.SetHeadView("设计师", "作  品");
		hFindHeadView.initRight();
		doTransaction(caseListFragment, R.id.fl_info);
	}

	/**
	 * 设置项目界面
	 */
	@SuppressLint("NewApi")
	public void setProjectView() {
		// Same styling as setPMView, but with the header on its right entry and the project list
		// placed.
		isDesige = false;
		designTextView.setTextColor(getResources().getColor(
				R.color.vffffff));
		designTextView.setBackground(getResources().getDrawable(
				R.drawable.tab_left_unselect_bg));
		workTextView.setTextColor(getResources().getColor(
				R.color.green_hui));
		workTextView.setBackground(getResources().getDrawable(
				R.drawable.tab_right_select_bg));
		hFindHeadView.SetHeadView("工  长", "工  地");
		hFindHeadView.initRight();
		doTransaction(projectListFragment, R.id.fl_info);
	}

	/**
	 * 设置项目经理界面
	 */
	@SuppressLint("NewApi")
	private void setPMView() {
		isDesige = false;
		designTextView.setTextColor(getResources().getColor(
				R.color.vffffff));
		designTextView.setBackground(getResources().getDrawable(
				R.drawable.tab_left_unselect_bg));
		workTextView.setTextColor(getResources().getColor(
				R.color.green_hui));
		workTextView.setBackground(getResources().getDrawable(
				R.drawable.tab_right_select_bg));
		hFindHeadView.SetHeadView("工  长", "工  地");
		hFindHeadView.initLeft();
		doTransaction(pmListFragment, R.id.fl_info);
	}

	/**
	 * 读取缓存
	 */
	private void initView() {
		// Runs after findViews and its setView, so a target of "projects", "works" or "pms"
		// replaces whatever they placed; other targets change nothing here.
		String target = SearchPF.getInstance().getTarget();
		if (target.equals("projects")) {//项目
			setProjectView();
		} else if (target.equals("works")) {//作品
			setWorkView();
		} else if (target.equals("pms")) {//项目经理
			setPMView();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
