package com.cs.decoration;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.decoration.find.DesignerListFragment;
import com.cs.decoration.find.IndexFindActivity;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;

import com.mividor.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pros' jobs: the find tab, the pros' pages, reserving, customers, quotes and a pro's own pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1200dp")
public class ProsTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	/** The app keeps its user in a singleton across tests and test classes: start and leave with nobody logged in. */
	@Before
	@After
	public void logout() {
		SearchPF.getInstance().setUserID(-1);
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Builds the screen that the app's own call started from the given context. */
	private static Activity next(android.content.Context from) throws Exception {
		Intent intent = from instanceof Activity ? shadowOf((Activity) from).getNextStartedActivity() : shadowOf(app()).getNextStartedActivity();
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String texts(View v) {
		StringBuilder b = new StringBuilder();
		if (v instanceof TextView && v.isShown()) {
			b.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				b.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return b.toString();
	}

	/** Waits until the screen shows every given text, then saves one screenshot of it. */
	private static void shows(Activity a, String shot, String... want) throws Exception {
		boolean ok = TestServer.waitFor(() -> {
			String all = texts(a.getWindow().getDecorView());
			for (String w : want) {
				if (!all.contains(w)) return false;
			}
			return true;
		});
		if (shot != null) {
			System.out.println("Screenshot " + StartExample.screenshot(a, "pros-" + shot + ".png"));
		}
		assertTrue(texts(a.getWindow().getDecorView()), ok);
	}


	/** Taps each given tab of a pro's page (tab id, then a row it lists) and scrolls down the list to the row from the server. */
	private static void listsEachTab(Activity page, Object... tabsAndRows) throws Exception {
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.pull_to_refresh)).getRefreshableView();
		for (int i = 0; i < tabsAndRows.length; i += 2) {
			page.findViewById((Integer) tabsAndRows[i]).performClick();
			String row = (String) tabsAndRows[i + 1];
			boolean ok = TestServer.waitFor(() -> {
				for (int p = 2; p < list.getCount() && !texts(list).contains(row); p++) { // the first rows show before any scroll
					list.setSelection(p);
					ShadowLooper.idleMainLooper();
				}
				return texts(list).contains(row);
			});
			assertTrue(row + " in " + texts(list), ok);
			list.setSelection(0);
		}
	}

	private static void toast(String text) throws Exception {
		TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void findTabSwitchesBetweenDesignersAndForemen() throws Exception {
		IndexTabActivity tabs = StartTest.tabs();
		tabs.getTabHost().setCurrentTab(1);
		Activity find = tabs.getLocalActivityManager().getCurrentActivity();
		assertEquals(IndexFindActivity.class, find.getClass());
		shows(find, null, "陈一凡");
		find.findViewById(R.id.tv_work).performClick();
		shows(find, "find", "工  长", "工  地", "孙建国");
		find.findViewById(R.id.tv_design).performClick();
		shows(find, null, "设计师", "作  品", "陈一凡");
	}

	/** Switching the find tab to foremen and back twice, before the designers' first page came, lists each designer once. */
	@Test
	public void designersShownAgainTwiceBeforeTheirPageCameListEachOnce() throws Exception {
		IndexTabActivity tabs = StartTest.tabs();
		tabs.getTabHost().setCurrentTab(1);
		Activity find = tabs.getLocalActivityManager().getCurrentActivity();
		shows(find, null, "陈一凡");
		int once = CommunityTest.rows(SearchTest.list(DesignerListFragment.getInstance().getView()));
		for (int i = 0; i < 2; i++) {
			find.findViewById(R.id.tv_work).performClick();
			find.findViewById(R.id.tv_design).performClick();
			// the screen shows the taps, and the designers' list asks for its first page again; no answer has come yet
			((FragmentActivity) find).getSupportFragmentManager().executePendingTransactions();
		}
		CommunityTest.settle();
		assertEquals(once, CommunityTest.rows(SearchTest.list(DesignerListFragment.getInstance().getView())));
	}

	/** Ends the scroll that a tab's tap gave the screen's pager, if it has one, as a phone's frames do; the pager then builds and drops its pages. */
	static void settlePager(Activity a) {
		ViewPager pager = (ViewPager) SearchTest.find(a.getWindow().getDecorView(), ViewPager.class);
		if (pager == null) {
			return;
		}
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		for (int frame = 0; frame < 2; frame++) {
			pager.computeScroll();
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * Opens the shown list's filter (筛选), clears it, taps the choices (a group's id, then a label) and confirms; waits
	 * until an answer came (pages, the list's fragment or screen, asks for a page after the first) and the text of the
	 * list's rows fits.
	 */
	static void filter(Activity a, Object pages, java.util.function.Predicate<String> fits, Object... choices) throws Exception {
		// a tab's tap scrolls the screen's pager, and each change of its scroll state reloads the page without a filter
		// (IndexMerActivity): as a user, filter once the pager has come to rest and those answers are in
		settlePager(a);
		CommunityTest.settle();
		a.findViewById(R.id.tv_select).performClick();
		View pop = shadowOf(app()).getLatestPopupWindow().getContentView();
		ShadowLooper.idleMainLooper();
		pop.findViewById(R.id.tv_cancel).performClick();
		for (int i = 0; i < choices.length; i += 2) {
			String label = (String) choices[i + 1];
			SearchTest.find(pop.findViewById((int) choices[i]), v -> v instanceof TextView && label.contentEquals(((TextView) v).getText())).performClick();
		}
		pop.findViewById(R.id.tv_ok).performClick();
		View list = pages instanceof Fragment ? ((Fragment) pages).getView() : a.getWindow().getDecorView();
		boolean ok = TestServer.waitFor(() -> (int) ReflectionHelpers.getField(pages, "pageIndex") > 1 && fits.test(SearchTest.text(SearchTest.list(list))));
		assertTrue(SearchTest.text(SearchTest.list(list)), ok);
	}

	/** The find lists and the filters of designers, foremen (施工 page), promotions and merchants, each choice of its own dictionary group (the dictionary comes at the start). */
	@Test
	public void findListsAndFiltersDesignersForemenMerchantsAndPromotions() throws Exception {
		IndexTabActivity tabs = StartTest.tabs();
		Activity deco = Robolectric.buildActivity(IndexDesignerActivity.class, new Intent(tabs, IndexDesignerActivity.class)).setup().get();
		shows(deco, "designers", "陈一凡");
		deco.findViewById(R.id.tv_designer).performClick();
		shows(deco, null, "赵明");
		Fragment designers = ReflectionHelpers.getField(deco, "designFragment");
		filter(deco, designers, r -> r.contains("陈一凡") && r.contains("刘思雨") && !r.contains("赵明"), R.id.search_style, "现代简约", R.id.search_style, "中式");
		filter(deco, designers, r -> r.contains("刘思雨") && r.contains("赵明") && !r.contains("陈一凡"), R.id.search_style, "欧式", R.id.search_style, "美式");
		System.out.println("Screenshot " + StartExample.screenshot(deco, "pros-designers-filtered.png"));
		deco.findViewById(R.id.tv_road).performClick();
		deco.findViewById(R.id.tv_pm).performClick();
		shows(deco, null, "孙建国", "周大伟");
		filter(deco, ReflectionHelpers.getField(deco, "roadFragment"), r -> r.contains("孙建国") && !r.contains("周大伟"), R.id.search_pmcase, "完工", R.id.search_work, "5年以上");
		System.out.println("Screenshot " + StartExample.screenshot(deco, "pros-foremen-filtered.png"));
		SearchTest.find(deco.getWindow().getDecorView(), com.cs.decoration.widget.MasterFindItemView.class).performClick();
		Activity pm = next(deco);
		assertEquals(PMDetailActivity.class, pm.getClass());
		shows(pm, null, "孙建国");
		// 附近 with no position to be had: a pull-down ends instead of spinning on
		shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
		deco.findViewById(R.id.tv_designer).performClick();
		shows(deco, null, "获取当前位置失败");
		View road = ((Fragment) ReflectionHelpers.getField(deco, "roadFragment")).getView().findViewById(R.id.pull_to_refresh);
		CommonLibraryTest.pullDown(road);
		assertTrue(TestServer.waitFor(() -> road.getScrollY() == 0));
		// a position is found, but only after the user went on from 附近 to the foremen: they stay listed
		android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
		here.setLatitude(32.04);
		here.setLongitude(118.78);
		shadowOf((android.location.LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE))
				.setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here);
		deco.findViewById(R.id.tv_pm).performClick();
		deco.findViewById(R.id.tv_designer).performClick();
		deco.findViewById(R.id.tv_pm).performClick();
		ListView foremen = SearchTest.list(road);
		assertTrue(TestServer.waitFor(() -> SearchTest.text(foremen).contains("孙建国")));
		shows(Robolectric.buildActivity(IndexPMActivity.class, new Intent(tabs, IndexPMActivity.class)).setup().get(), "foremen", "孙建国");
		Activity mall = Robolectric.buildActivity(IndexMerActivity.class, new Intent(tabs, IndexMerActivity.class)).setup().get();
		shows(mall, "merchants", "美居建材");
		filter(mall, ReflectionHelpers.getField(mall, "promFragment"), r -> r.contains("全屋窗帘八折") && !r.contains("大牌瓷砖团购节"),
				R.id.search_scope, "家装", R.id.search_status, "已结束");
		System.out.println("Screenshot " + StartExample.screenshot(mall, "pros-promotions-filtered.png"));
		mall.findViewById(R.id.tv_brand).performClick();
		shows(mall, null, "宜家软装");
		filter(mall, ReflectionHelpers.getField(mall, "merchantFragment"), r -> !r.contains("美居建材") && !r.contains("宜家软装"), R.id.search_scope, "工装");
		System.out.println("Screenshot " + StartExample.screenshot(mall, "pros-merchants-filtered.png"));
		// 精选, 促销, then 精选 again: its page, built again, lists each row once
		Fragment preferred = ReflectionHelpers.getField(mall, "preferFragment");
		mall.findViewById(R.id.tv_good).performClick();
		assertTrue(TestServer.waitFor(() -> CommunityTest.rows(SearchTest.list(preferred.getView())) > 0));
		CommunityTest.settle();
		int once = CommunityTest.rows(SearchTest.list(preferred.getView()));
		mall.findViewById(R.id.tv_prom).performClick();
		settlePager(mall);
		mall.findViewById(R.id.tv_good).performClick();
		settlePager(mall);
		CommunityTest.settle();
		assertEquals(once, CommunityTest.rows(SearchTest.list(preferred.getView())));
	}

	/** The merchants' list, reloading after a tap on 品牌 turned the pager to it, can be touched before its first page came. */
	@Test
	public void merchantsReloadingAfterTheirTabCanBeTouched() throws Exception {
		IndexTabActivity tabs = StartTest.tabs();
		Activity mall = Robolectric.buildActivity(IndexMerActivity.class, new Intent(tabs, IndexMerActivity.class)).setup().get();
		ListView list = SearchTest.list(((Fragment) ReflectionHelpers.getField(mall, "merchantFragment")).getView());
		assertTrue(TestServer.waitFor(() -> CommunityTest.rows(list) > 0 && list.getChildCount() > CommunityTest.rows(list)));
		mall.findViewById(R.id.tv_brand).performClick();
		// a finger on the list's last line (its footer) before the answer came
		View last = list.getChildAt(list.getChildCount() - 1);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, last.getTop() + last.getHeight() / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, last.getTop() + last.getHeight() / 2, 0));
		shows(mall, null, "宜家软装");
	}

	/** 找装修 opened again lists the works once: its pages are fragments that the app keeps from the first screen. */
	@Test
	public void decorationScreenOpenedAgainListsEachWorkOnce() throws Exception {
		IndexTabActivity tabs = StartTest.tabs();
		Intent open = new Intent(tabs, IndexDesignerActivity.class);
		ActivityController<IndexDesignerActivity> first = Robolectric.buildActivity(IndexDesignerActivity.class, open).setup();
		ListView works = CommunityTest.list(first.get());
		assertTrue(TestServer.waitFor(() -> CommunityTest.rows(works) > 0));
		CommunityTest.settle();
		int once = CommunityTest.rows(works);
		first.pause().stop().destroy();
		ListView again = CommunityTest.list(Robolectric.buildActivity(IndexDesignerActivity.class, open).setup().get());
		assertTrue(TestServer.waitFor(() -> CommunityTest.rows(again) > 0));
		CommunityTest.settle();
		assertEquals(once, CommunityTest.rows(again));
	}

	@Test
	public void eliteListShowsChosenDiaries() throws Exception {
		EliteListActivity.show(app());
		shows(next(app()), "elite", "张宅竣工验收通过");
	}

	@Test
	public void designerPageShowsWorksAndFollowsAndUnfollows() throws Exception {
		TestServer.login(app(), "13800000001");
		DesignerDetailActivity.show(app(), 11, "陈一凡");
		Activity page = next(app());
		shows(page, "designer", "陈一凡", "作品");
		listsEachTab(page, R.id.rl_project, "设计很用心", R.id.rl_live, "翠屏山庄王宅", R.id.rl_bill, "小户型收纳", R.id.rl_essence, "北欧风两居室");
		TextView follow = (TextView) page.findViewById(R.id.btn_attention);
		String before = follow.getText().toString();
		follow.performClick();
		toast(before.equals("+ 关注") ? "关注成功" : "取消关注成功");
		follow.performClick();
		assertTrue(TestServer.waitFor(() -> follow.isEnabled() && before.contentEquals(follow.getText())));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void designerPageScrollsByFingerThroughWorksAndLive() throws Exception {
		DesignerDetailActivity.show(app(), 11, "陈一凡");
		Activity page = next(app());
		PullToRefreshListView pull = (PullToRefreshListView) page.findViewById(R.id.pull_to_refresh);
		ListView list = pull.getRefreshableView();
		// on a phone's screen the works (作品, first) then the live tab (直播) are dragged from top to end in small finger steps,
		// the title bar fading in as the rows pass under it; each tab's rows show on the way
		String[][] rows = {{"翠屏山庄现代简约三居", "北欧风两居室"}, {"王宅开工啦", "小户型收纳"}};
		for (int tab = 0; tab < rows.length; tab++) {
			if (tab == 1) page.findViewById(R.id.rl_bill).performClick();
			assertTrue(TestServer.waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= 2));
			StringBuilder seen = new StringBuilder(texts(list));
			for (int drag = 0; drag < 40 && list.canScrollList(1); drag++) {
				long t = SystemClock.uptimeMillis();
				int x = list.getWidth() / 2, y = list.getHeight() * 3 / 4;
				pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
				for (int step = 1; step <= 30; step++) {
					pull.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 200, MotionEvent.ACTION_MOVE, x, y - step * 10, 0));
				}
				pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 6200, MotionEvent.ACTION_UP, x, y - 300, 0));
				ShadowLooper.idleMainLooper();
				seen.append(texts(list));
			}
			assertTrue(!list.canScrollList(1) && seen.indexOf(rows[tab][0]) >= 0 && seen.indexOf(rows[tab][1]) >= 0);
			shows(page, "designer-scrolled-" + tab);
		}
	}

	@Test
	public void designerStoryOpensFromTheDesignerPage() throws Exception {
		DesignerDetailActivity.show(app(), 11, "陈一凡");
		Activity page = next(app());
		shows(page, null, "陈一凡");
		page.findViewById(R.id.tv_thing).performClick();
		Activity story = next(page);
		assertEquals(WeThingActivity.class, story.getClass());
		shows(story, "story", "陈一凡的故事");
	}

	@Test
	public void detailOpensOnlyForAUser() {
		DesignerDetailActivity.show(app(), 0, "");
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertEquals(-1, SearchPF.getInstance().getTid());
	}

	@Test
	public void foremanAndSupervisorPagesShowTheirProjects() throws Exception {
		PMDetailActivity.show(app(), 21, "孙建国");
		Activity foreman = next(app());
		shows(foreman, "foreman", "孙建国");
		listsEachTab(foreman, R.id.rl_project, "施工规范，现场干净。", R.id.rl_live, "翠屏山庄王宅", R.id.rl_essence, "打压测试正常");
		SupervisorDetailActivity.show(app(), 31);
		Activity supervisor = next(app());
		shows(supervisor, "supervisor", "吴监理");
		listsEachTab(supervisor, R.id.rl_project, "验收非常仔细。", R.id.rl_live, "万达华府张宅", R.id.rl_essence, "张宅竣工验收通过");
	}

	@Test
	public void serviceAndAgentPages() throws Exception {
		ServiceDetailActivity.show(app(), 35, "小慧客服");
		shows(next(app()), "service", "小慧客服");
		AgentDetailActivity.show(app(), 51);
		Activity agent = next(app());
		shows(agent, "agent");
		String url = shadowOf((android.webkit.WebView) agent.findViewById(R.id.web_loan)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(HttpDataManager.getInstance().mallUrl + "51&uid="));
		// the page's share button opens the share panel
		CommunityTest.callBridge((android.webkit.WebView) agent.findViewById(R.id.web_loan), "showShareTyple", url, "美居建材", "新品上架", "");
		assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void callTappedBeforeTheServiceDetailIsIn() throws Exception {
		TestServer.login(app(), "13800000002");
		ServiceDetailActivity.show(app(), 35, "小慧客服");
		Intent intent = shadowOf(app()).getNextStartedActivity();
		// call tapped by a logged-in user before the detail is in: nothing to call yet, and no crash
		Robolectric.buildActivity(ServiceDetailActivity.class, intent).create().get().findViewById(R.id.ll_call_phone).performClick();
	}

	@Test
	public void reserveADesignerThenSeeIt() throws Exception {
		TestServer.login(app(), "13800000002");
		SubsribeActivity.show(app(), 1, 0, 13, 0);
		Activity form = next(app());
		((EditText) form.findViewById(R.id.home_name_et)).setText("");
		form.findViewById(R.id.submit_btn).performClick();
		toast("您没填写小区名");
		((EditText) form.findViewById(R.id.home_name_et)).setText("翠屏山庄");
		((TextView) form.findViewById(R.id.house_style_show_tv)).setText("三室");
		((EditText) form.findViewById(R.id.home_area_et)).setText("120");
		((TextView) form.findViewById(R.id.decoStyle_show_tv)).setText("现代简约");
		((TextView) form.findViewById(R.id.house_budget_show_tv)).setText("15万");
		form.findViewById(R.id.submit_btn).performClick();
		toast("预约成功");
		assertTrue(form.isFinishing());
		// a foreman (the form sends designerid=0 beside his pmid), then the same foreman again: the server's refusal is shown
		SubsribeActivity.show(app(), 1, 0, 0, 22);
		Activity foreman = next(app());
		foreman.findViewById(R.id.submit_btn).performClick();
		assertTrue(TestServer.waitFor(foreman::isFinishing));
		SubsribeActivity.show(app(), 1, 0, 0, 22);
		next(app()).findViewById(R.id.submit_btn).performClick();
		toast("您已预约过");
		com.talmevan.common.util.IntentUtil.redirect(app(), MyReserveActivity.class, false, null);
		Activity reserves = next(app());
		shows(reserves, null, "赵明");
		reserves.findViewById(R.id.tv_foreman).performClick();
		shows(reserves, "reserves", "周大伟");
	}

	@Test
	public void reserveNeedsAnOwner() throws Exception {
		SubsribeActivity.show(app(), 1, 0, 13, 0);
		assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		TestServer.login(app(), "13900000011");
		SubsribeActivity.show(app(), 1, 0, 13, 0);
		toast("您是设计师身份，无法进行预约");
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void designerHomeOpensProfileAndCustomers() throws Exception {
		TestServer.login(app(), "13900000011");
		IndexTabActivity tabs = StartTest.tabs();
		tabs.getTabHost().setCurrentTab(4);
		Activity mine = tabs.getLocalActivityManager().getCurrentActivity();
		assertEquals(MyStylistActivity.class, mine.getClass());
		shows(mine, null, "陈一凡");
		mine.findViewById(R.id.rl_user_info).performClick();
		shows(next(mine), null, "陈一凡");
		mine.findViewById(R.id.rl_my_client).performClick();
		shows(next(mine), "clients", "李女士");
	}

	/** The customers' list, shown again and pulled down before the reload's answer came, lists each customer once. */
	@Test
	public void customersShownAgainThenPulledBeforeTheAnswerListEachOnce() throws Exception {
		TestServer.login(app(), "13900000011");
		IndexTabActivity tabs = StartTest.tabs();
		tabs.getTabHost().setCurrentTab(4);
		Activity mine = tabs.getLocalActivityManager().getCurrentActivity();
		shows(mine, null, "陈一凡");
		mine.findViewById(R.id.rl_my_client).performClick();
		ActivityController<MyCleintActivity> clients = Robolectric.buildActivity(MyCleintActivity.class, shadowOf(mine).getNextStartedActivity()).setup();
		shows(clients.get(), null, "李女士");
		int once = CommunityTest.rows(CommunityTest.list(clients.get()));
		int asked = TestServer.start().asked("designer/myCustomerList");
		// a slow network: the server answers only after the user came back to the screen and pulled its list down
		synchronized (TestServer.start()) {
			clients.pause().stop().restart().start().resume();
			// the list is laid out again (a little narrower) before the answer came
			ListView shown = CommunityTest.list(clients.get());
			shown.layout(shown.getLeft(), shown.getTop(), shown.getRight() - 1, shown.getBottom());
			View pull = clients.get().findViewById(R.id.pull_to_refresh);
			long t = SystemClock.uptimeMillis();
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
			for (int step = 1; step <= 30; step++) {
				pull.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, 100, 100 + step * 15, 0));
			}
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 550, 0));
			ShadowLooper.idleMainLooper();
		}
		CommunityTest.settle();
		assertEquals(asked + 2, TestServer.start().asked("designer/myCustomerList"));
		assertEquals(once, CommunityTest.rows(CommunityTest.list(clients.get())));
	}

	@Test
	public void customerPageShowsTheOwner() throws Exception {
		CustomerHomeActivity.show(app(), 2, "李女士");
		shows(next(app()), "customer", "业主-李女士", "两室", "金陵世纪花园");
	}

	@Test
	public void quoteAsksEveryFieldThenSends() throws Exception {
		QuoteActivity.show(app());
		Activity quote = next(app());
		TextView count = (TextView) quote.findViewById(R.id.tv_quote_number);
		assertTrue(TestServer.waitFor(() -> count.getText().toString().startsWith("已有")));
		String before = count.getText().toString();
		quote.findViewById(R.id.submit_tv).performClick();
		toast("面积不能为空");
		((EditText) quote.findViewById(R.id.area_et)).setText("100");
		for (int id : new int[] {R.id.house_type_show_tv, R.id.hope_style_show_tv, R.id.hope_grade_show_tv, R.id.hope_mode_show_tv}) {
			((TextView) quote.findViewById(id)).setText("1");
		}
		((EditText) quote.findViewById(R.id.phone_et)).setText("1380000000");
		quote.findViewById(R.id.submit_tv).performClick();
		toast("电话号码有误");
		((EditText) quote.findViewById(R.id.phone_et)).setText("13800000009");
		quote.findViewById(R.id.submit_tv).performClick();
		toast("短信已发送，请等待接收");
		assertTrue(quote.isFinishing());
		QuoteActivity.show(app());
		Activity again = next(app());
		shows(again, "quote", "已有");
		assertTrue(TestServer.waitFor(() -> !before.contentEquals(((TextView) again.findViewById(R.id.tv_quote_number)).getText())));
	}

	@Test
	public void prosOwnHomePages() throws Exception {
		String[][] roles = {{"13700000021", "孙建国"}, {"13600000031", "吴监理"}, {"13500000041", "美居建材"}, {"13400000051", "钱经纪"}};
		for (String[] role : roles) {
			TestServer.login(app(), role[0]);
			IndexTabActivity tabs = StartTest.tabs();
			tabs.getTabHost().setCurrentTab(4);
			Activity mine = tabs.getLocalActivityManager().getCurrentActivity();
			shows(mine, "own-" + role[0], role[1]);
			if (role[0].startsWith("137") || role[0].startsWith("136")) {
				mine.findViewById(R.id.rl_user_info).performClick();
				shows(next(mine), role[0].startsWith("136") ? "mine" : null, role[1]);
			}
		}
	}

	@Test
	public void loanPageLoadsItsAddress() throws Exception {
		int uid = TestServer.login(app(), "13400000051").mUserID;
		LoanWebViewActivity.show(app(), "贷款", TestServer.start().baseUrl() + "/page/loan");
		Activity loan = next(app());
		shows(loan, "loan", "贷款");
		String url = shadowOf((android.webkit.WebView) loan.findViewById(R.id.web_loan)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(TestServer.start().baseUrl() + "/page/loan?uid=" + uid + "&serialNo="));
		// a link to an outside site opens in the browser, not in the view that carries the app's bridge; the page's own links stay in the view
		android.webkit.WebView web = (android.webkit.WebView) loan.findViewById(R.id.web_loan);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://outside.example/x"));
		Intent browse = shadowOf(loan).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://outside.example/x", browse.getDataString());
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, TestServer.start().baseUrl() + "/page/loan?step=2");
		assertEquals(TestServer.start().baseUrl() + "/page/loan?step=2", shadowOf(web).getLastLoadedUrl());
		// an outside page is opened without the user's id and auth code
		LoanWebViewActivity.show(app(), "x", "http://outside.example/page");
		Activity outside = next(app());
		assertEquals("http://outside.example/page", shadowOf((android.webkit.WebView) outside.findViewById(R.id.web_loan)).getLastLoadedUrl());
	}
}
