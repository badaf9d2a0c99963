/*
 * Hosts the discovery screen: two top tabs pick between a designer-and-case pair and a
 * foreman-and-site pair, and a head view picks the left list, the right list or a search panel
 * within that pair. Lists are swapped into the fl_info container, and search fragments into the
 * fl_find container, whose visibility is toggled separately. The starting view comes first from
 * the "msgCount" intent extra and then from the stored search target, and an "action_get_project"
 * broadcast can switch views while the activity is running. The isDesige flag is the shared state
 * that tells every later switch which pair is active.
 */
package com.cs.huidecoration.find;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.TabContentActivity;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.widget.HFindHeadView;

/**
 * 
 * 搜寻功能界面 1.设计师列表 2.项目管理列表 3.装修作品列表
 * 
 */
public class IndexFindActivity extends TabContentActivity {
	private HFindHeadView hFindHeadView;// 头部视图
	private TextView designTextView, workTextView;// 标题
	private FrameLayout findFrameLayout;
	/**
	 * True selects designers (left) and cases (right); false selects foremen (left) and sites
	 * (right). Each head-view handler reads it to pick the fragment.
	 */
	private boolean isDesige = true;
	/**
	 * Each of these fields holds the instance returned by that class's getInstance, so every
	 * replacement swaps the same fragment objects in and out.
	 */
	private DesignerListFragment designerListFragment;// 设计师列表
	private CaseListFragment caseListFragment;// 案例列表
	private PMListFragment pmListFragment;
	private ProjectListFragment projectListFragment;
	private SearchCaseFragment searchCaseFragment;
	private SearchDesignerFragment searchDesignerFragment;
	private SearchPMFragment searchPMFragment;
	private SearchProjectFragment searchProjectFragment;
	/**
	 * Created in createReceiver, which must run before registration in onCreate; it is
	 * unregistered in onDestroy when it is not null.
	 */
	BroadcastReceiver broadcastReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find);
		// initData must come before findViews, since findViews already calls doTransaction with
		// these fragments.
		initData();
		findViews();
		// initView runs after findViews and setView, so when the stored target matches, its
		// transaction is committed last and its fragment ends up on screen.
		initView();
		addListeners();
		createReceiver();
		// Both actions are registered, but onReceive acts only on "action_get_project".
		IntentFilter intentFilter = new IntentFilter(
				"jason.broadcast.homeaction");
		intentFilter.addAction("action_get_project");
		registerReceiver(broadcastReceiver, intentFilter);
	}

	private void initData() {
		designerListFragment = DesignerListFragment.getInstance();
		caseListFragment = CaseListFragment.getInstance();
		pmListFragment = PMListFragment.getInstance();
		projectListFragment = ProjectListFragment.getInstance();
		searchDesignerFragment = SearchDesignerFragment.getInstance();
		searchCaseFragment = SearchCaseFragment.getInstance();
		searchPMFragment = SearchPMFragment.getInstance();
		searchProjectFragment = SearchProjectFragment.getInstance();
	}

	@SuppressLint("NewApi")
	private void findViews() {
		designTextView = (TextView) findViewById(R.id.tv_design);
		workTextView = (TextView) findViewById(R.id.tv_work);
		hFindHeadView = (HFindHeadView) findViewById(R.id.hv_find);
		findFrameLayout = (FrameLayout) findViewById(R.id.fl_find);
		Intent broadintent = getIntent();
		// With no extras the designer list is shown. With extras but no "msgCount" key, getInt
		// returns 0 and the default case shows the same list.
		Bundle broadbunde = broadintent.getExtras();
		if (broadbunde != null) {
			int key = broadbunde.getInt("msgCount");
			switch (key) {
			case 1:
				doTransaction(designerListFragment, R.id.fl_info);
				break;
			case 2:
				// Case 2 shows the case list under the right head tab without restyling the top
				// tabs, because isDesige stays at its starting true.
				hFindHeadView.initRight();
				doTransaction(caseListFragment, R.id.fl_info);
				break;
			// Case 3 repeats the steps of setPMView inline.
			case 3:
				isDesige = false;
				designTextView.setTextColor(getResources().getColor(
						com.talmevan.common.R.color.vffffff));
				designTextView.setBackground(getResources().getDrawable(
						R.drawable.tab_left_unselect_bg));
				workTextView.setTextColor(getResources().getColor(
						com.talmevan.common.R.color.green_hui));
				workTextView.setBackground(getResources().getDrawable(
						R.drawable.tab_right_select_bg));
				hFindHeadView.SetHeadView("工  长", "工  地");
				hFindHeadView.initLeft();
				doTransaction(pmListFragment, R.id.fl_info);
				break;

			case 4:
				setProjectView();
				break;
			// Case 5 first switches to the foreman pair, so FindWork opens the site search and
			// toggles the search panel.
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
		setView();
	}

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	private void addListeners() {

		// Both top tabs share this listener and switch to the left list of their pair. Closing the
		// search panel first keeps it from covering the new list.
		View.OnClickListener tabClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeFrameLayoutStatus();
				switch (v.getId()) {
				case R.id.tv_design:
					isDesige = true;
					designTextView.setTextColor(getResources().getColor(
							com.talmevan.common.R.color.green_hui));
					designTextView.setBackground(getResources().getDrawable(
							R.drawable.tab_left_select_bg));
					workTextView.setTextColor(getResources().getColor(
							com.talmevan.common.R.color.vffffff));
					workTextView.setBackground(getResources().getDrawable(
							R.drawable.tab_right_unselect_bg));
					hFindHeadView.SetHeadView("设计师", "作  品");
					hFindHeadView.initLeft();
					doTransaction(designerListFragment, R.id.fl_info);
					break;
				case R.id.tv_work:
					isDesige = false;
					designTextView.setTextColor(getResources().getColor(
							com.talmevan.common.R.color.vffffff));
					designTextView.setBackground(getResources().getDrawable(
							R.drawable.tab_left_unselect_bg));
					workTextView.setTextColor(getResources().getColor(
							com.talmevan.common.R.color.green_hui));
					workTextView.setBackground(getResources().getDrawable(
							R.drawable.tab_right_select_bg));
					hFindHeadView.SetHeadView("工  长", "工  地");
					hFindHeadView.initLeft();
					doTransaction(pmListFragment, R.id.fl_info);
					break;
				}
			}
		};
		designTextView.setOnClickListener(tabClickListener);
		workTextView.setOnClickListener(tabClickListener);
		// The four handlers, in order, show the left list, show the right list, search the left
		// kind and search the right kind.
		hFindHeadView.setTabClickListener(new View.OnClickListener() {// 设计师（工长）
					@Override
					public void onClick(View v) {
						GetDesignerList();
					}
				}, new View.OnClickListener() {// 作品（工地）
					@Override
					public void onClick(View v) {
						GetWorkList();
					}
				}, new View.OnClickListener() {// 设计师（工长）
					@Override
					public void onClick(View v) {
						FindDesigner();
					}
				}, new View.OnClickListener() {// 作品（工地）
					@Override
					public void onClick(View v) {
						FindWork();
					}
				});
	}
	/**
	 * 获取设计师（工长）列表
	 * */
	private void GetDesignerList() {
		closeFrameLayoutStatus();
		// initLeft goes with the left lists (designers or foremen), and initRight goes with the
		// right lists (cases or sites).
		hFindHeadView.initLeft();
		if (isDesige) {
			doTransaction(designerListFragment, R.id.fl_info);
		} else {
			doTransaction(pmListFragment, R.id.fl_info);
		}
	}
	/**
	 * 获取作品（工地）列表
	 * */
	private void GetWorkList() {
		closeFrameLayoutStatus();
		hFindHeadView.initRight();
		if (isDesige) {
			doTransaction(caseListFragment, R.id.fl_info);
		} else {
			doTransaction(projectListFragment, R.id.fl_info);
		}
	}
	/**
	 * 查找设计师（工长）列表
	 * */
	private void FindDesigner() {
		if (isDesige) {
			doTransaction(searchDesignerFragment, R.id.fl_find);
		} else {
			doTransaction(searchPMFragment, R.id.fl_find);
		}
		// This is a toggle rather than an open call, so tapping the same search tab twice replaces
		// the search fragment and then hides the panel.
		getFrameLayoutStatus();
	}
	/**
	 * 查找作品（工地）列表
	 * */
	private void FindWork() {
		if (isDesige) {
			doTransaction(searchCaseFragment, R.id.fl_find);
		} else {
			doTransaction(searchProjectFragment, R.id.fl_find);
		}
		getFrameLayoutStatus();
	}
	/**
	 * 搜索布局反置显示状态
	 * */
	private void getFrameLayoutStatus() {
		// isShown also checks the ancestors, so the panel is treated as hidden whenever any parent
		// is not visible.
		if (findFrameLayout.isShown()) {
			findFrameLayout.setVisibility(View.GONE);
		} else {
			findFrameLayout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 搜索布局关闭显示状态
	 * */
	private void closeFrameLayoutStatus() {
		if (findFrameLayout.isShown()) {
			findFrameLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * 切换显示fragment
	 * */
	@SuppressLint("NewApi")
	private void doTransaction(Fragment fragment, int layoutId) {
		FragmentTransaction transaction = this.getFragmentManager()
				.beginTransaction();
		// replace takes out the current fragment in the container; when a list fragment comes
		// back, its onCreateView runs again and reloads page 1.
		transaction.replace(layoutId, fragment);
		transaction.commit();
	}
	private void createReceiver() {
		broadcastReceiver = new BroadcastReceiver() {
			@SuppressLint("NewApi")
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// This is the only action handled; any other action that reaches the receiver
				// leaves the view unchanged.
				if ("action_get_project".equals(action)) {
					Bundle bundle = intent.getExtras();
					// A missing "msgCount" gives 0 and falls to the default case, which sets
					// isDesige to true and shows the designer list but leaves the tab styling as
					// it was.
					int key = bundle.getInt("msgCount");
					switch (key) {
					case 1:
						isDesige = true;
						designTextView.setTextColor(getResources().getColor(
								com.talmevan.common.R.color.green_hui));
						designTextView.setBackground(getResources().getDrawable(
								R.drawable.tab_left_select_bg));
						workTextView.setTextColor(getResources().getColor(
								com.talmevan.common.R.color.vffffff));
						workTextView.setBackground(getResources().getDrawable(
								R.drawable.tab_right_unselect_bg));
						hFindHeadView.SetHeadView("设计师", "作  品");
						hFindHeadView.initLeft();
						doTransaction(designerListFragment, R.id.fl_info);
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
						doTransaction(designerListFragment, R.id.fl_info);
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
	 * 根据搜索目标切换到作品或工长视图
	 * */
	private void setView() {
		// The target is compared as "work" and "pm_profile" here, while initView compares it
		// against "projects", "works" and "pms".
		String target = SearchPF.getInstance().getTarget();
		if (target.equals("work")) {
			setWorkView();
		}
		if (target.equals("pm_profile")) {
			setPMView();
		}
	}
	
	@SuppressLint("NewApi")
	private void setWorkView() {
		isDesige = true;
		designTextView.setTextColor(getResources().getColor(
				com.talmevan.common.R.color.green_hui));
		designTextView.setBackground(getResources().getDrawable(
				R.drawable.tab_left_select_bg));
		workTextView.setTextColor(getResources().getColor(
				com.talmevan.common.R.color.vffffff));
		workTextView.setBackground(getResources().getDrawable(
				R.drawable.tab_right_unselect_bg));
		hFindHeadView.SetHeadView("设计师", "作  品");
		hFindHeadView.initRight();
		doTransaction(caseListFragment, R.id.fl_info);
	}
	
	@SuppressLint("NewApi")
	public void setProjectView() {
		isDesige = false;
		designTextView.setTextColor(getResources().getColor(
				com.talmevan.common.R.color.vffffff));
		designTextView.setBackground(getResources().getDrawable(
				R.drawable.tab_left_unselect_bg));
		workTextView.setTextColor(getResources().getColor(
				com.talmevan.common.R.color.green_hui));
		workTextView.setBackground(getResources().getDrawable(
				R.drawable.tab_right_select_bg));
		hFindHeadView.SetHeadView("工  长", "工  地");
		hFindHeadView.initRight();
		doTransaction(projectListFragment, R.id.fl_info);
	}
	
	@SuppressLint("NewApi")
	private void setPMView() {
		isDesige = false;
		designTextView.setTextColor(getResources().getColor(
				com.talmevan.common.R.color.vffffff));
		designTextView.setBackground(getResources().getDrawable(
				R.drawable.tab_left_unselect_bg));
		workTextView.setTextColor(getResources().getColor(
				com.talmevan.common.R.color.green_hui));
		workTextView.setBackground(getResources().getDrawable(
				R.drawable.tab_right_select_bg));
		hFindHeadView.SetHeadView("工  长", "工  地");
		hFindHeadView.initLeft();
		doTransaction(pmListFragment, R.id.fl_info);
	}
	
	private void initView() {
		// The stored target is checked once at creation, and nothing here resets it after use.
		String target = SearchPF.getInstance().getTarget();
		if (target.equals("projects")) {
			setProjectView();
		}else if (target.equals("works")) {
			setWorkView();
		}else if (target.equals("pms")) {
			setPMView();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
