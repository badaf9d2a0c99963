/*
 * Tests the community screens under Robolectric with native graphics, so the screenshots taken
 * along the way show real pixels. Covered are the found tab's dynamics and sections, events,
 * communities, topics, activities, specials, guides, help requests, web pages with their script
 * bridge, and the mall. `open` gives a blank host activity to a screen's own `show`, then builds
 * the activity it started. `list`, `rows` and `dynamic` read pull-to-refresh lists without their
 * header and footer views. `api` reads server state directly to confirm what a tap changed, and
 * `callBridge` calls the web bridge as a page would. After each test the user, project and name
 * settings are cleared, since they outlive the test.
 */
package com.cs.decoration;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mividor.pulltorefresh.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community area: found tab, communities, topics, activities, specials, guides, help, web pages, mall. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	/** Leaves the app signed out (the app's settings outlive a test), as SetUpActivity's logout does. */
	@After
	public void logout() {
		// The three settings are cleared together; a project id left set could change what later
		// screens load.
		com.cs.decoration.util.SearchPF.getInstance().setUserID(-1);
		com.cs.decoration.util.SearchPF.getInstance().setProjectID(-1);
		com.cs.decoration.util.SearchPF.getInstance().setLoginUserName("");
	}

	/**
	 * A functional interface that may throw, so both method references such as
	 * `CommunityListActivity::show` and lambdas can serve as openers.
	 */
	interface Opener {
		void open(Activity from) throws Exception;
	}

	/** Opens a screen the way the program does (its show() from another screen) and builds the started activity. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Opener opener) throws Exception {
		// A bare activity is enough as the host because only the intent it starts matters.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		opener.open(from);
		// Unchecked: if the started screen is not a T, the failure is a ClassCastException at the
		// caller's assignment.
		return (T) next(from);
	}

	static Activity next(Activity from) throws Exception {
		// No waiting: the screen's `show` must start its intent synchronously.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
		// The class is taken from the intent itself, and `asSubclass` fails early if that name is
		// not an activity.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	/** Writes a JPEG photo of the given size to the file, as a camera or the album gives it. */
	static java.io.File jpeg(java.io.File file, int width, int height) throws Exception {
		file.getParentFile().mkdirs();
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
			// A blank bitmap of the given size, compressed as JPEG at quality 90, is enough for
			// size checks and uploads.
			android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	static ListView list(Activity a) {
		View v = a.findViewById(R.id.pull_to_refresh);
		// Some screens use a pull-to-refresh wrapper and others a plain `ListView` under the same
		// id; both give back the inner list.
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	/** Rows of a list without its header and footer views. */
	static int rows(ListView l) {
		// With no adapter yet there are no rows; for example, an adapter count of 7 with one
		// header and one footer gives 5 rows.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	static boolean rowsAtLeast(Activity a, int n) throws Exception {
		// Returns false on timeout, so callers assert on it.
		return TestServer.waitFor(() -> rows(list(a)) >= n);
	}

	/** The dynamic of a list's row i (headers not counted). */
	static com.cs.decoration.data.HomeDynalItemData dynamic(ListView l, int i) {
		// Offsets by the header count so row 0 is the first data row.
		return (com.cs.decoration.data.HomeDynalItemData) l.getAdapter().getItem(l.getHeaderViewsCount() + i);
	}

	/** The found tab (nothing in the program opens it; built with the intent it takes). */
	static IndexFoundActivity found() throws Exception {
		// The tab is built with an explicit intent to itself.
		return Robolectric.buildActivity(IndexFoundActivity.class, new Intent(RuntimeEnvironment.getApplication(), IndexFoundActivity.class)).setup().get();
	}

	static void login(String mobile) throws Exception {
		TestServer.login(RuntimeEnvironment.getApplication(), mobile);
	}

	static void click(Activity a, int id) {
		// Unlike the account tests' click, this does not assert that a listener handled the tap.
		a.findViewById(id).performClick();
	}

	/** Types into the app's comment input (popup or dialog) under root and taps its commit button. */
	static void typeAndCommit(View root, String text) {
		((EditText) root.findViewById(R.id.common_dialog_edit_content)).setText(text);
		root.findViewById(R.id.common_dialog_edit_commit_img).performClick();
	}

	/** Asks the server replacement directly (for what a test must know beyond the screen). */
	static JSONObject api(String method, String query) throws Exception {
		// Requests go to the server's API under `/homeapp/api/`; the method and query are passed
		// as written, so callers encode values themselves.
		URL url = new URL("http://127.0.0.1:" + TestServer.start().port() + "/homeapp/api/" + method + "?" + query);
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		try (InputStream in = c.getInputStream()) {
			// Returns the answer's "body" object, or null when the answer has none.
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optJSONObject("body");
		}
	}

	/**
	 * Calls a method of a web view's bridge as its page does: a web view exposes only methods annotated @JavascriptInterface,
	 * and calls them on a thread of its own.
	 */
	static void callBridge(android.webkit.WebView web, String name, Object... args) throws Exception {
		// Finds the object registered for pages under the name "myObj".
		Object bridge = shadowOf(web).getJavascriptInterface("myObj");
		for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
			// The first public method, inherited ones included, with this name and argument count
			// is used; overloads of equal arity are not told apart.
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				assertTrue(name + " is not exposed to the page", m.isAnnotationPresent(android.webkit.JavascriptInterface.class));
				Throwable[] thrown = new Throwable[1];
				// Invoking on a new thread mirrors the web view's own bridge thread, so a method
				// that touches views directly would fail here as it would on a device.
				Thread bridgeThread = new Thread(() -> {
					try {
						m.invoke(bridge, args);
					} catch (Throwable t) {
						thrown[0] = t;
					}
				});
				bridgeThread.start();
				bridgeThread.join();
				// A failure on the bridge thread is rethrown on the test thread with its cause
				// attached, often an InvocationTargetException wrapping the real error.
				if (thrown[0] != null) throw new AssertionError(name + " failed on the bridge's thread", thrown[0]);
				// Runs whatever the bridge method posted back to the main thread before the test
				// checks its effect.
				shadowOf(android.os.Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError(name + " is not on the bridge");
	}

	static boolean hasText(View v, String text) {
		// Looks for a TextView whose whole text equals the given text anywhere under v.
		return SearchTest.find(v, x -> x instanceof TextView && text.equals(((TextView) x).getText().toString())) != null;
	}

	/** Lets answers that would come (and must not change anything) arrive: one second. */
	static void settle() throws Exception {
		long end = System.currentTimeMillis() + 1000;
		// The poll's result is ignored; only the one-second delay matters.
		TestServer.waitFor(() -> System.currentTimeMillis() > end);
	}

	static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void shot(Activity a, String name) throws Exception {
		StartExample.screenshot(a, name);
	}

	// ------------------------------------------------------------------ jobs

	@Test
	public void foundTabListsDynamics() throws Exception {
		login("13800000001");
		IndexFoundActivity found = found();
		// Three rows at least, for the diary, help and bill checks below.
		assertTrue(rowsAtLeast(found, 3));
		// the seven section tabs carry their names
		assertEquals("全部 业主说 我的关注 精华帖 求助 装修账单 我的话题", java.util.stream.IntStream.of(R.id.tv_all, R.id.tv_owner, R.id.tv_attention, R.id.tv_essence, R.id.tv_help, R.id.tv_bill, R.id.tv_my)
				.mapToObj(id -> ((TextView) found.findViewById(id)).getText().toString()).collect(java.util.stream.Collectors.joining(" ")));
		// the head's topics come from the same answer; below them the dynamics
		assertTrue(hasText(found.getWindow().getDecorView(), "晒晒我家工地"));
		// a praised diary row comes back as a diary row
		ListView rows = list(found);
		int first = rows.getHeaderViewsCount();
		while (((com.cs.decoration.data.HomeDynalItemData) rows.getAdapter().getItem(first)).datatype != 0) first++;
		int at = first;
		// A fresh row view from the adapter is enough to reach its praise button.
		ProjectsTest.first(rows.getAdapter().getView(at, null, rows), R.id.tv_live_praise).performClick();
		assertTrue(TestServer.waitFor(() -> ShadowToast.showedToast("点赞成功")));
		// After the praise, the item at that position must still be a diary row.
		assertEquals(0, ((com.cs.decoration.data.HomeDynalItemData) rows.getAdapter().getItem(at)).datatype);
		list(found).setSelection(list(found).getHeaderViewsCount());
		TestServer.waitFor(() -> list(found).getFirstVisiblePosition() > 0);
		shot(found, "community-found.png");
		// the help section holds help requests only
		api("aid/send", "uid=2&msgtxt=" + java.net.URLEncoder.encode("吊顶选石膏板还是铝扣板？", "UTF-8"));
		found.findViewById(R.id.tv_help).performClick();
		assertTrue(TestServer.waitFor(() -> rows(list(found)) > 0 && hasText(list(found), "吊顶选石膏板还是铝扣板？")));
		ListView l = list(found);
		// Every row in the help section must be of type 1, a help request.
		for (int i = 0; i < rows(l); i++) assertEquals(1, dynamic(l, i).datatype);
		// 装修账单 holds the bill entries (a seeded one and one just recorded), 精华帖 the chosen diaries (a top one and an assessed one)
		String bill = "窗帘定金" + System.nanoTime();
		// Records a bill for project 503 as user 3, with fee type 3 and amount 800.
		api("project/recbill", "uid=3&projid=503&feeType=3&samt=800&msgtxt=" + java.net.URLEncoder.encode(bill, "UTF-8"));
		found.findViewById(R.id.tv_bill).performClick();
		assertTrue(TestServer.waitFor(() -> SearchTest.text(l).contains(bill) && SearchTest.text(l).contains("开工款45000元，合同约定开工款30%")));
		// neither the help request nor a seeded diary or user dynamic (601-606) among them
		assertTrue(!SearchTest.text(l).contains("吊顶选石膏板还是铝扣板？"));
		// Ids up to 606 are the seeded diaries and dynamics, so every bill row must have a larger
		// id.
		for (int i = 0; i < rows(l); i++) assertTrue(dynamic(l, i).mID > 606);
		// the rows show their project first, their text below it
		l.setSelectionFromTop(l.getHeaderViewsCount(), -660);
		TestServer.waitFor(() -> !l.isLayoutRequested());
		shot(found, "community-found-bills.png");
		found.findViewById(R.id.tv_essence).performClick();
		assertTrue(TestServer.waitFor(() -> SearchTest.text(l).contains("客厅地砖铺贴完成，平整度检查合格。") && SearchTest.text(l).contains("张宅竣工验收通过，各项指标合格。")));
		// Each essence row is pinned (`top` 1) or assessed (`assessFlag` 1), or both.
		for (int i = 0; i < rows(l); i++) assertTrue(dynamic(l, i).top == 1 || dynamic(l, i).assessFlag == 1);
		l.setSelectionFromTop(l.getHeaderViewsCount(), -660);
		TestServer.waitFor(() -> !l.isLayoutRequested());
		shot(found, "community-found-essence.png");
		// closed, the tab no longer listens for tips or new dynamics
		assertFalse(ProjectsTest.listensAfterDestroy(found, "action_get_tips") || shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("action_get_dynal")));
	}

	@Test
	public void communityListShowsCurrentAndPastEventsAndOpensOne() throws Exception {
		CommunityListActivity events = open(CommunityListActivity::show);
		assertTrue(rowsAtLeast(events, 1));
		ListView l = list(events);
		View row = l.getAdapter().getView(l.getHeaderViewsCount(), null, l);
		// The first current event is the seeded community meeting.
		assertEquals("翠屏山庄业主装修交流会", ((TextView) row.findViewById(R.id.tv_community_name)).getText().toString());
		shot(events, "community-events.png");
		// past events only after the "往期" tab
		click(events, R.id.tv_before);
		// The past tab must show exactly one event, the site open day.
		assertTrue(TestServer.waitFor(() -> rows(l) == 1 && "工地开放日".equals(((TextView) l.getAdapter().getView(l.getHeaderViewsCount(), null, l).findViewById(R.id.tv_community_name)).getText().toString())));
		l.getAdapter().getView(l.getHeaderViewsCount(), null, l).performClick();
		WebDetailActivity page = (WebDetailActivity) next(events);
		// Tapping the event opens a web detail screen whose page path carries the event's id.
		assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.web_loan)).getLastLoadedUrl().contains("/page/activity-2203"));
		shot(page, "community-web.png");
	}

	@Test
	public void cellDetailShowsTheCommunity() throws Exception {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		CellDetailActivity.show(from, 301);
		// share tapped before the community's detail is in: nothing to share yet, and no crash
		Robolectric.buildActivity(CellDetailActivity.class, shadowOf(from).getNextStartedActivity()).create().get().findViewById(R.id.iv_share).performClick();
		// A second instance, fully set up, loads the community's detail.
		CellDetailActivity cell = open(f -> CellDetailActivity.show(f, 301));
		assertTrue(TestServer.waitFor(() -> "翠屏山庄".equals(((TextView) cell.findViewById(R.id.tv_name)).getText().toString())));
		// its members drawn, the owner among them
		assertTrue(TestServer.waitFor(() -> SearchTest.text(cell.getWindow().getDecorView()).contains("王先生")));
		shot(cell, "community-cell.png");
	}

	@Test
	public void communityTabsShowEventsBuysAndTopics() throws Exception {
		IndexCommunityActivity tabs = Robolectric.buildActivity(IndexCommunityActivity.class, new Intent(RuntimeEnvironment.getApplication(), IndexCommunityActivity.class)).setup().get();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) tabs.findViewById(R.id.vp_community);
		// no extras: the group-buy page
		assertEquals(1, pager.getCurrentItem());
		assertTrue(TestServer.waitFor(() -> hasText(pager, "建材团购日")));
		shot(tabs, "community-tabs.png");
		click(tabs, R.id.ll_topic);
		assertEquals(2, pager.getCurrentItem());
		// The topics fragment is taken as the last fragment the manager holds after switching to
		// the topic tab.
		android.support.v4.app.Fragment topics = tabs.getSupportFragmentManager().getFragments().get(tabs.getSupportFragmentManager().getFragments().size() - 1);
		assertTrue(TestServer.waitFor(() -> rows(((PullToRefreshListView) topics.getView().findViewById(R.id.pull_to_refresh)).getRefreshableView()) >= 4));
	}

	@Test
	public void topicListDetailMoreAndFollow() throws Exception {
		TopicListActivity topics = open(TopicListActivity::show);
		assertTrue(rowsAtLeast(topics, 3));
		shot(topics, "community-topics.png");
		login("13800000001");
		IndexFoundActivity found = found();
		assertTrue(rowsAtLeast(found, 1));
		// The first head topic opens its detail screen.
		click(found, R.id.ll_head1);
		TopicDetailActivity topic = (TopicDetailActivity) next(found);
		assertTrue(TestServer.waitFor(() -> "晒晒我家工地".equals(((TextView) topic.findViewById(R.id.tv_name)).getText().toString())));
		assertTrue(rowsAtLeast(topic, 2));
		// a comment on the pm's diary shows in its row and among the comments its owner received
		ListView rows = list(topic);
		ProjectsTest.first(rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows), R.id.tv_live_comments).performClick();
		// Runs pending fragment transactions so the "input" fragment the comment tap added can be
		// found.
		topic.getSupportFragmentManager().executePendingTransactions();
		typeAndCommit(topic.getSupportFragmentManager().findFragmentByTag("input").getView(), "打压做得很仔细");
		assertTrue(TestServer.waitFor(() -> SearchTest.text(list(topic)).contains("打压做得很仔细")));
		shot(topic, "community-topic.png");
		// The follow count and status are read before the tap to know which way the toggle goes.
		int before = api("subject/detail", "subId=701&uid=1").getJSONObject("header").getInt("followCount");
		int status = api("subject/detail", "subId=701&uid=1").getInt("followStatus");
		click(topic, R.id.ll_attaction);
		assertTrue(TestServer.waitFor(() -> api("subject/detail", "subId=701&uid=1").getInt("followStatus") != status));
		// Following adds one and unfollowing removes one: a count of 5 with status 0 must become
		// 6.
		assertEquals(before + (status == 0 ? 1 : -1), api("subject/detail", "subId=701&uid=1").getJSONObject("header").getInt("followCount"));
		click(topic, R.id.ll_more_topic);
		Activity more = next(topic);
		assertTrue(rowsAtLeast(more, 3));
		shot(more, "community-moretopics.png");
		// Signs in as the diary's owner to see the comment among the comments received.
		login("13700000021");
		AllCommentActivity received = open(AllCommentActivity::show);
		assertTrue(TestServer.waitFor(() -> SearchTest.text(received.getWindow().getDecorView()).contains("打压做得很仔细")));
		shot(received, "community-received-comments.png");
	}

	@Test
	public void activitiesAndSpecials() throws Exception {
		// as a home picture opens it: its title names the type
		ActivitieActivity acts = open(from -> ActivitieActivity.show(from, "大牌瓷砖团购节"));
		assertTrue(TestServer.waitFor(() -> rows(list(acts)) == 1 && hasText(list(acts), "建材团购日")));
		// the type chooser lists the types; another one lists its rows
		click(acts, R.id.tv_begin);
		// The type chooser is the latest popup window, with four types in its list.
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_info);
		assertEquals(4, types.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			View type = types.getAdapter().getView(i, null, types);
			// Taps the row whose text names the owner meeting type.
			if (hasText(type, "业主交流会")) type.performClick();
		}
		assertTrue(TestServer.waitFor(() -> rows(list(acts)) == 2 && hasText(list(acts), "翠屏山庄业主装修交流会")));
		shot(acts, "community-activities.png");
		SpecialActivity specials = open(from -> SpecialActivity.show(from, "小户型专题"));
		assertTrue(TestServer.waitFor(() -> rows(list(specials)) == 2 && hasText(list(specials), "小户型收纳设计心得")));
		shot(specials, "community-specials.png");
	}

	@Test
	public void guidesAllDetailPraiseAndComment() throws Exception {
		GuideAllActivity all = open(GuideAllActivity::show);
		assertTrue(rowsAtLeast(all, 4));
		shot(all, "community-guides.png");
		login("13800000001");
		GuideDetailActivity guide = open(from -> GuideDetailActivity.show(from, 802, 3));
		TextView praise = (TextView) guide.findViewById(R.id.tv_guide_appraise);
		// Waits until the praise count is shown, so the tap below meets loaded data.
		assertTrue(TestServer.waitFor(() -> !praise.getText().toString().isEmpty()));
		int praises = api("guide/detail", "topicid=802&uid=1").getInt("appraiseCount");
		int comments = api("guide/detail", "topicid=802&uid=1").getInt("commentCount");
		click(guide, R.id.ll_guide_appraise);
		// The shown count rises by one once the server accepts the praise.
		assertTrue(TestServer.waitFor(() -> ("" + (praises + 1)).equals(praise.getText().toString())));
		// a second tap after the praise sends nothing
		click(guide, R.id.ll_guide_appraise);
		settle();
		assertEquals(praises + 1, api("guide/detail", "topicid=802&uid=1").getInt("appraiseCount"));
		click(guide, R.id.ll_guide_comment);
		// The comment input comes as the latest popup window.
		View input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		typeAndCommit(input, "很有用");
		assertTrue(TestServer.waitFor(() -> api("guide/detail", "topicid=802&uid=1").getInt("commentCount") == comments + 1));
		shot(guide, "community-guide.png");
	}

	@Test
	public void myGuidesEditAndDelete() throws Exception {
		login("13900000011");
		// User 11's own guides.
		MyGuideActivity mine = open(from -> MyGuideActivity.show(from, 11));
		assertTrue(rowsAtLeast(mine, 2));
		shot(mine, "community-myguides.png");
		ListView l = list(mine);
		// The first row's state label must read "已发表", the published state.
		assertEquals("已发表", ((TextView) l.getAdapter().getView(l.getHeaderViewsCount(), null, l).findViewById(R.id.tv_guide_state)).getText().toString());
		int n = rows(l);
		View row = null;
		for (int i = 0; i < n; i++) {
			View v = l.getAdapter().getView(l.getHeaderViewsCount() + i, null, l);
			// Keeps the row with this title; if several match, the last one wins.
			if ("小户型收纳设计心得".equals(((TextView) v.findViewById(R.id.tv_guide_title)).getText().toString())) row = v;
		}
		assertNotNull(row);
		row.findViewById(R.id.tv_edite).performClick();
		UpdataGuideActivity edit = (UpdataGuideActivity) next(mine);
		assertTrue(shadowOf((android.webkit.WebView) edit.findViewById(R.id.web_loan)).getLastLoadedUrl().contains("topicid=805"));
		// a large photo from the album (相册) reaches the page scaled down
		edit.onOtherButtonClick(null, 1);
		Intent album = shadowOf(edit).getNextStartedActivityForResult().intent;
		com.cs.decoration.data.PhotoItem big = new com.cs.decoration.data.PhotoItem();
		// A 2560×1920 photo from the album.
		big.mFilePath = jpeg(new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "big.jpg"), 2560, 1920).getPath();
		java.util.ArrayList<com.cs.decoration.data.PhotoItem> picked = new java.util.ArrayList<>();
		picked.add(big);
		shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("photoList", picked));
		android.webkit.WebView form = (android.webkit.WebView) edit.findViewById(R.id.web_loan);
		// The picture reaches the page as a `javascript:setPicture('…')` call carrying Base64
		// data.
		assertTrue(TestServer.waitFor(() -> shadowOf(form).getLastLoadedUrl().startsWith("javascript:setPicture('")));
		String sent = shadowOf(form).getLastLoadedUrl();
		// The data lies between the first and last single quote and is decoded without line wraps.
		byte[] picture = android.util.Base64.decode(sent.substring(sent.indexOf('\'') + 1, sent.lastIndexOf('\'')), android.util.Base64.NO_WRAP);
		android.graphics.BitmapFactory.Options size = new android.graphics.BitmapFactory.Options();
		// Decodes only the bounds, enough to read the width.
		size.inJustDecodeBounds = true;
		android.graphics.BitmapFactory.decodeByteArray(picture, 0, picture.length, size);
		// 1280 is half of 2560, so the photo was scaled down before sending.
		assertEquals(1280, size.outWidth);
		// the page's close button closes the form
		callBridge((android.webkit.WebView) edit.findViewById(R.id.web_loan), "finishActivity");
		assertTrue(edit.isFinishing());
		// The row view obtained earlier still carries its listeners, so its delete button works
		// after the edit screen closed.
		row.findViewById(R.id.tv_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(TestServer.waitFor(() -> rows(l) == n - 1));
		// `indexOf` gives -1 when the title is absent, and -1 + 1 = 0, so this asserts the server
		// no longer lists the guide.
		assertEquals(0, api("guide/my", "uid=11&pageIndex=1&pageSize=50").getJSONArray("items").toString().indexOf("小户型收纳设计心得") + 1);
	}

	@Test
	public void helpAskAnswerAndAccept() throws Exception {
		login("13800000001");
		HelpSendActivity send = open(HelpSendActivity::show);
		click(send, R.id.submit_btn);
		// An empty request is refused at once by a toast.
		assertEquals("您还没输入求助内容", lastToast());
		String ask = "卫生间防水刷几遍？" + System.nanoTime();
		((EditText) send.findViewById(R.id.input_et)).setText(ask);
		click(send, R.id.submit_btn);
		// The form closes once the server accepts; the success toast is checked afterwards.
		assertTrue(TestServer.waitFor(send::isFinishing));
		assertEquals("求助发布成功", lastToast());
		// Reads up to 500 dynamics and finds the new request by its exact text; if it is absent,
		// the id stays 0.
		JSONArray all = api("project/homeDynamic", "cate=0&pageIndex=1&pageSize=500&uid=1").getJSONArray("dynaItems");
		int aid = 0;
		for (int i = 0; i < all.length(); i++) if (ask.equals(all.getJSONObject(i).optString("msgtxt"))) aid = all.getJSONObject(i).getInt("id");
		// A final copy so the lambda below can capture the id.
		final int id = aid;
		HelpDetailActivity help = open(from -> HelpDetailActivity.show(from, id));
		assertTrue(TestServer.waitFor(() -> hasText(help.getWindow().getDecorView(), ask)));
		click(help, R.id.et_help_commnt);
		help.getSupportFragmentManager().executePendingTransactions();
		typeAndCommit(help.getSupportFragmentManager().findFragmentByTag("input").getView(), "刷两遍，墙面上翻三十公分");
		assertTrue(rowsAtLeast(help, 1));
		assertEquals("回答成功", lastToast());
		ListView l = list(help);
		// Accepts the first answer; the confirm dialog's ok button completes it.
		l.getAdapter().getView(l.getHeaderViewsCount(), null, l).findViewById(R.id.rl_help_caina).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		// The server marks the request as accepted with `aidStatus` 1.
		assertTrue(TestServer.waitFor(() -> api("aid/detail", "aid=" + id + "&uid=1").getInt("aidStatus") == 1));
		shot(help, "community-help.png");
		// an owner's avatar in an answer opens that owner's diary: his own, then another owner's
		l.getAdapter().getView(l.getHeaderViewsCount(), null, l).findViewById(R.id.user_avator_img).performClick();
		Activity diary = next(help);
		assertTrue(TestServer.waitFor(() -> "翠屏山庄王宅".equals(((TextView) diary.findViewById(R.id.tv_waitdo_godo)).getText().toString())));
		shot(diary, "community-help-owner-diary.png");
		// User 2 answers through the server, so a second owner's answer exists.
		api("aid/answer", "uid=2&aid=" + id + "&msgtxt=" + java.net.URLEncoder.encode("我家也是刷两遍", "UTF-8"));
		HelpDetailActivity again = open(from -> HelpDetailActivity.show(from, id));
		ListView answers = list(again);
		assertTrue(TestServer.waitFor(() -> rows(answers) == 2));
		for (int i = 0; i < 2; i++) {
			View row = answers.getAdapter().getView(answers.getHeaderViewsCount() + i, null, answers);
			// Taps the avatar only in the row holding the second owner's answer.
			if (hasText(row, "我家也是刷两遍")) row.findViewById(R.id.user_avator_img).performClick();
		}
		Activity other = next(again);
		assertTrue(TestServer.waitFor(() -> "金陵世纪花园李宅".equals(((TextView) other.findViewById(R.id.tv_waitdo_godo)).getText().toString())));
		shot(other, "community-help-other-owner-diary.png");
	}

	@Test
	public void myWebPageOpensLinkedPage() throws Exception {
		MyWebViewActivity my = Robolectric.buildActivity(MyWebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyWebViewActivity.class)).setup().get();
		android.webkit.WebView web = (android.webkit.WebView) my.findViewById(R.id.web_loan);
		// With no downloaded pages the screen loads the page bundled in the app's assets.
		assertEquals("file:///android_asset/My/index.html", shadowOf(web).getLastLoadedUrl());
		// A custom-scheme link whose query is JSON naming the page, its title and parameters; the
		// client opens it in a new screen.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "demohouse://page/open?{\"html\":\"Order/index.html\",\"title\":\"我的订单\",\"para\":{}}");
		OpenWebViewActivity page = (OpenWebViewActivity) next(my);
		assertEquals("file:///android_asset/Order/index.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.web_loan)).getLastLoadedUrl());
		assertEquals("我的订单", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		// the page asks for a picture: the app asks for the camera first
		callBridge((android.webkit.WebView) page.findViewById(R.id.web_loan), "GetPictureUrlFromAPP", "onPicture");
		// The bridge's picture request first asks for a permission before any photo menu.
		assertNotNull(shadowOf(page).getLastRequestedPermission());
		shot(page, "community-openweb.png");
		// the user takes a photo (相机): it is uploaded, and the page's callback gets its address
		page.onOtherButtonClick(null, 0);
		Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
		// The camera does not run, so the photo is written to the path the screen chose, read by
		// reflection.
		jpeg(new java.io.File((String) org.robolectric.util.ReflectionHelpers.getField(page, "mCameraPath")), 640, 480);
		shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
		android.webkit.WebView pageWeb = (android.webkit.WebView) page.findViewById(R.id.web_loan);
		// The photo is uploaded and the page's named callback receives its http address.
		assertTrue(TestServer.waitFor(() -> shadowOf(pageWeb).getLastLoadedUrl().startsWith("javascript:onPicture('http")));
		// the page's sign-in button opens the app's login screen
		callBridge(web, "CallNativeLoginView", "");
		assertEquals(LoginActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
		// a page the update download unpacked into the app's own files folder is the one shown, and its links open beside it
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// A page in the app's files folder under "demohouse" replaces the bundled one.
		java.io.File base = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "demohouse");
		java.io.File downloaded = new java.io.File(base, "My/index.html");
		downloaded.getParentFile().mkdirs();
		java.nio.file.Files.write(downloaded.toPath(), "<html></html>".getBytes(StandardCharsets.UTF_8));
		try {
			MyWebViewActivity updated = Robolectric.buildActivity(MyWebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyWebViewActivity.class)).setup().get();
			android.webkit.WebView updatedWeb = (android.webkit.WebView) updated.findViewById(R.id.web_loan);
			assertEquals("file://" + downloaded.getPath(), shadowOf(updatedWeb).getLastLoadedUrl());
			shadowOf(updatedWeb).getWebViewClient().shouldOverrideUrlLoading(updatedWeb, "demohouse://page/open?{\"html\":\"Order/index.html\",\"title\":\"我的订单\",\"para\":{}}");
			OpenWebViewActivity linked = (OpenWebViewActivity) next(updated);
			// Links from a downloaded page resolve inside the same folder.
			assertEquals("file://" + base.getPath() + "/Order/index.html", shadowOf((android.webkit.WebView) linked.findViewById(R.id.web_loan)).getLastLoadedUrl());
		} finally {
			// Removed in `finally` so later screens in this test load the bundled page again.
			downloaded.delete();
		}
		// signing in reloads the page; coming back from the camera that it asked for keeps it, and its callback gets the photo's address
		org.robolectric.android.controller.ActivityController<MyWebViewActivity> mine = Robolectric.buildActivity(MyWebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyWebViewActivity.class)).setup();
		android.webkit.WebView mineWeb = (android.webkit.WebView) mine.get().findViewById(R.id.web_loan);
		callBridge(mineWeb, "initDataFromAppview", "onUser", "");
		login("13800000001");
		// Resuming after the login reloads the bundled page.
		mine.pause().resume();
		assertEquals("file:///android_asset/My/index.html", shadowOf(mineWeb).getLastLoadedUrl());
		// The page registers its user callback again, as a reloaded page would, before asking for
		// a photo.
		callBridge(mineWeb, "initDataFromAppview", "onUser", "");
		callBridge(mineWeb, "GetPictureUrlFromAPP", "onAvatar");
		mine.get().onOtherButtonClick(null, 0);
		Intent shoot = shadowOf(mine.get()).getNextStartedActivityForResult().intent;
		jpeg(new java.io.File((String) org.robolectric.util.ReflectionHelpers.getField(mine.get(), "mCameraPath")), 640, 480);
		// Paused as the camera app would leave it, then resumed with the result.
		mine.pause();
		// While the server object's lock is held the upload's answer is held back, so the last
		// load right after resume is the user callback: the page was kept and sent its user again
		// rather than reloaded.
		synchronized (TestServer.start()) {
			shadowOf(mine.get()).receiveResult(shoot, Activity.RESULT_OK, null);
			mine.resume();
			assertTrue(shadowOf(mineWeb).getLastLoadedUrl().startsWith("javascript:onUser("));
		}
		// Once the lock is released, the upload completes and the avatar callback receives the
		// address.
		assertTrue(TestServer.waitFor(() -> shadowOf(mineWeb).getLastLoadedUrl().startsWith("javascript:onAvatar('http")));
	}

	@Test
	public void mallPaymentAnswersUnpaidThroughAlipayStandIn() throws Exception {
		login("13800000001");
		IndexMallActivity mall = Robolectric.buildActivity(IndexMallActivity.class, new Intent(RuntimeEnvironment.getApplication(), IndexMallActivity.class)).setup().get();
		android.webkit.WebView web = (android.webkit.WebView) mall.findViewById(R.id.web_loan);
		Object bridge = shadowOf(web).getJavascriptInterface("myObj");
		// Called directly on the test thread, with an empty order and the name of a payment
		// service; the page gets a result containing "FAILED".
		bridge.getClass().getMethod("onAppPayInvoke", String.class, String.class).invoke(bridge, "", "支付宝");
		assertTrue(TestServer.waitFor(() -> shadowOf(web).getLastLoadedUrl().contains("FAILED")));
		shot(mall, "community-mall.png");
		// a merchant's shop page (from a merchant's dynamic) hands its goods to the trade stand-in, which can't open them
		WebDetailActivity shop = open(from -> WebDetailActivity.show(from, 41));
		android.webkit.WebView page = (android.webkit.WebView) shop.findViewById(R.id.web_loan);
		// Shop pages are loaded from the server's mall item path with the given id.
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("/homeapp/mall/item?id=41"));
		// Asking to open an item in an outside app must start nothing and leave the page where it
		// was.
		shop.openMobileTaoBaoItem("{\"itemid\":\"520\"}");
		settle();
		assertEquals(null, shadowOf(shop).getNextStartedActivity());
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("/homeapp/mall/item?id=41"));
	}

	@Test
	public void decorationGoodsList() throws Exception {
		IndexFoundActivity found = found();
		assertTrue(rowsAtLeast(found, 1));
		// The first picture on the found tab opens the decoration goods list.
		click(found, R.id.iv_img1);
		DecorateThingActivity goods = (DecorateThingActivity) next(found);
		assertTrue(rowsAtLeast(goods, 1));
		shot(goods, "community-goods.png");
	}

	// ------------------------------------------------------------------ rules and error paths

	@Test
	public void actionsOfAGuestLeadToLogin() throws Exception {
		// Starts signed out, whatever an earlier step or class left.
		logout();
		GuideDetailActivity guide = open(from -> GuideDetailActivity.show(from, 801, 3));
		// The wait's result is ignored; it only gives the detail time to load before the tap.
		TestServer.waitFor(() -> !((TextView) guide.findViewById(R.id.tv_guide_appraise)).getText().toString().isEmpty());
		click(guide, R.id.ll_guide_appraise);
		assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		TopicDetailActivity topic = open(from -> TopicDetailActivity.show(from, 702));
		TestServer.waitFor(() -> "装修避坑指南".equals(((TextView) topic.findViewById(R.id.tv_name)).getText().toString()));
		click(topic, R.id.ll_attaction);
		assertEquals(LoginActivity.class.getName(), shadowOf(topic).getNextStartedActivity().getComponent().getClassName());
		// For a guest the server still reports the topic as not followed.
		assertEquals(0, api("subject/detail", "subId=702&uid=-1").getInt("followStatus"));
		// the help form has no login check of its own: the server's refusal is shown and the form stays
		HelpSendActivity send = open(HelpSendActivity::show);
		((EditText) send.findViewById(R.id.input_et)).setText("有人吗");
		click(send, R.id.submit_btn);
		// The server's "please log in first" refusal is shown as a toast.
		assertTrue(TestServer.waitFor(() -> "请先登录".equals(lastToast())));
		// The form stays open and its submit button is clickable again for a retry.
		assertTrue(!send.isFinishing() && send.findViewById(R.id.submit_btn).isClickable());
	}

	@Test
	public void missingHelpRequestShowsTheServerError() throws Exception {
		// An id the server does not hold, so the detail request fails.
		HelpDetailActivity help = open(from -> HelpDetailActivity.show(from, 987654));
		// Any toast is accepted; its text is printed below rather than asserted.
		assertTrue(TestServer.waitFor(() -> lastToast() != null));
		shot(help, "community-help-missing.png");
		System.out.println("TOAST " + lastToast());
	}
}
