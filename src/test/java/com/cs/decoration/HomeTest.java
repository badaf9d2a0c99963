/*
 * Robolectric tests that drive the app's start screens against the local TestServer and check what
 * they show against the server's own JSON answers. The body helper reads those answers directly
 * over HTTP, so each expected value comes from the server rather than from the app. Each test
 * builds its activities, mostly through StartTest.tabs, and uses TestServer.waitFor to wait for
 * loads that finish asynchronously. It then inspects views or the next started intent and saves a
 * screenshot through StartExample.
 */
package com.cs.decoration;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.decoration.data.LoginResponseData;
import com.mividor.pulltorefresh.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The start area: the index tab, the home tab (logged out and an owner's), the start ad and the forced update. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest {

	/**
	 * Runs once before any test, so every screen built later can reach the server.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	/** The server's own answer body to a method, read past the app. */
	static JSONObject body(String method) throws Exception {
		// The method is appended after "/homeapp/api/", so it may carry a query string, as in
		// "home/index4?uid=-1&pageIndex=1". try-with-resources closes the stream even if parsing
		// fails.
		try (InputStream in = new URL(TestServer.start().baseUrl() + "/homeapp/api/" + method).openStream()) {
			// The whole reply is decoded as UTF-8 and only its "body" object is returned; a reply
			// without "body" throws JSONException.
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("body");
		}
	}

	@Test
	public void indexTabShowsTheServersCasesOpensOneAndBackTwiceLeaves() throws Exception {
		IndexTabActivity tabs = StartTest.tabs();
		IndexActivity index = (IndexActivity) tabs.getLocalActivityManager().getCurrentActivity();
		LinearLayout best = (LinearLayout) index.findViewById(R.id.best_layout);
		LinearLayout nearby = (LinearLayout) index.findViewById(R.id.nearby_layout);
		// The case rows arrive asynchronously, so the test fails only if best never gains a child
		// while waitFor is waiting.
		assertTrue(TestServer.waitFor(() -> best.getChildCount() > 0));
		JSONObject home = body("home/index2");
		JSONObject work = home.getJSONArray("works").getJSONObject(0);
		// Each work becomes one row under best, and each project one row under nearby.
		assertEquals(home.getJSONArray("works").length(), best.getChildCount());
		assertEquals(home.getJSONArray("projects").length(), nearby.getChildCount());
		// A row's title is the style and the work name joined by one space, e.g. "Modern" and
		// "Loft" give "Modern Loft".
		assertEquals(work.getString("decoStyle") + " " + work.getString("workname"),
				((TextView) best.getChildAt(0).findViewById(R.id.best_name_tv)).getText().toString());
		StartExample.screenshot(tabs, "home-index.png");
		best.getChildAt(0).performClick();
		Intent open = shadowOf(index).getNextStartedActivity();
		assertEquals(CaseDetailActivity.class.getName(), open.getComponent().getClassName());
		// The work's id travels as the "caseID" extra; the default 0 is returned only when the
		// extra is absent.
		assertEquals(work.getInt("id"), open.getIntExtra("caseID", 0));
		// back once warns, back again within two seconds closes the tab screens
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press is consumed (true) and only shows the exit toast.
		assertTrue(index.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(index.getString(R.string.exist_label), ShadowToast.getTextOfLatestToast());
		assertFalse(index.isFinishing());
		index.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(index.isFinishing());
	}

	@Test
	public void homeTabAsksToLogInThenShowsTheOwnersHome() throws Exception {
		IndexTabActivity tabs = StartTest.tabs();
		// Tab index 4 is the home tab. Logged out it hosts HomeActivity, and after login it hosts
		// MySelfActivity.
		tabs.getTabHost().setCurrentTab(4);
		HomeActivity home = (HomeActivity) tabs.getLocalActivityManager().getCurrentActivity();
		home.findViewById(R.id.btn_me_log).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// Asking to log in starts LoginActivity and closes the logged-out home screen.
		assertTrue(home.isFinishing());

		// After logging in through the server, the tabs are built again so the home tab is created
		// with the logged-in state.
		LoginResponseData owner = TestServer.login(RuntimeEnvironment.getApplication(), "13800000001");
		tabs = StartTest.tabs();
		tabs.getTabHost().setCurrentTab(4);
		MySelfActivity me = (MySelfActivity) tabs.getLocalActivityManager().getCurrentActivity();
		TextView name = (TextView) me.findViewById(R.id.tv_user_name);
		// The name loads after creation, so the test waits until it equals the nickname returned
		// by the login.
		assertTrue(TestServer.waitFor(() -> name.getText().toString().equals(owner.mNickName)));
		StartExample.screenshot(tabs, "home-myself.png");
	}

	@Test
	public void homeListShowsEachOfTheServersContentsInItsLayout() throws Exception {
		// The list screen is built on its own, outside the tab host.
		IndexHomeActivity home = Robolectric.buildActivity(IndexHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), IndexHomeActivity.class)).setup().get();
		ListView list = ((PullToRefreshListView) home.findViewById(R.id.pull_to_refresh)).getRefreshableView();
		JSONArray contents = body("home/index4?uid=-1&pageIndex=1").getJSONArray("contents");
		// The adapter count includes the pull-to-refresh list's header and footer views. For
		// example, 3 contents with 1 header and 0 footers means waiting for a count of 4.
		assertTrue(TestServer.waitFor(() -> list.getAdapter().getCount() == contents.length() + list.getHeaderViewsCount() + list.getFooterViewsCount()));
		for (int i = 0; i < contents.length(); i++) {
			// Positions are shifted past the headers so that row i lines up with content i.
			View row = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
			// The row's view class follows from the content's layOut number, e.g. layOut 2 expects
			// a view class named "HomeLayout2View".
			assertEquals("HomeLayout" + contents.getJSONObject(i).getInt("layOut") + "View", row.getClass().getSimpleName());
		}
		StartExample.screenshot(home, "home-list.png");
		// Requires ProjectsTest.listensAfterDestroy to report false for this screen and the
		// "action_get_tips" action.
		assertFalse(ProjectsTest.listensAfterDestroy(home, "action_get_tips"));
	}

	/** The inspiration page (nothing in the program shows it; hosted as a screen would) lists the server's works. */
	@Test
	public void inspirationPageListsTheServersWorks() throws Exception {
		StartTest.tabs();
		android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
		// commitNow attaches the fragment synchronously, so its list view can be found on the next
		// line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new com.cs.decoration.widget.HomePictureFragment()).commitNow();
		ListView list = ((PullToRefreshListView) host.findViewById(R.id.pull_to_refresh)).getRefreshableView();
		JSONArray works = body("work/pictures?pageIndex=1&pageSize=10").getJSONArray("works");
		// At least two works are required because the check below reads the second one.
		assertTrue(works.length() > 1);
		assertTrue(TestServer.waitFor(() -> SearchTest.text(list).contains(works.getJSONObject(1).getString("workname"))));
		StartExample.screenshot(host, "home-pictures.png");
	}

	@Test
	public void startAdShowsTheServersAdAndOpensItsPage() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		StartTest.swipeToLastPage((ViewPager) welcome.findViewById(R.id.guide_vp));
		Intent[] ad = new Intent[1];
		// The ad intent is stored in a one-element array because the lambda may capture only
		// effectively final locals.
		assertTrue(TestServer.waitFor(() -> (ad[0] = shadowOf(welcome).getNextStartedActivity()) != null));
		JSONObject start = body("home/init4droid");
		assertEquals(start.getString("startImgUrl"), ad[0].getStringExtra("startImgUrl"));
		assertTrue(welcome.isFinishing());
		BitmapFactory.Options served = new BitmapFactory.Options();
		served.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, decoding fills only outWidth and outHeight and creates no
		// bitmap. That width is what identifies the served ad below.
		BitmapFactory.decodeStream(new URL(start.getString("startImgUrl")).openStream(), null, served);
		AdvertActivity advert = Robolectric.buildActivity(AdvertActivity.class, ad[0]).setup().get();
		ImageView image = (ImageView) advert.findViewById(R.id.guide_img);
		// the ad in place of the placeholder; from an earlier test's cache it may already show after set-up
		assertTrue(TestServer.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == served.outWidth));
		StartExample.screenshot(advert, "home-advert.png");
		image.performClick();
		Intent page = shadowOf(advert).getNextStartedActivity();
		assertEquals(WebDetailActivity.class.getName(), page.getComponent().getClassName());
		// One click starts the web page first and the tab screen second, and
		// getNextStartedActivity returns them in that order.
		assertEquals(IndexTabActivity.class.getName(), shadowOf(advert).getNextStartedActivity().getComponent().getClassName());
		// The page URL is the server's startWebUrl with a "?uid=" query appended.
		assertTrue(page.getStringExtra("url").startsWith(start.getString("startWebUrl") + "?uid="));
		// A fresh ad screen is used so that its started intents are not mixed with those of the
		// clicked one. Skipping it goes straight to the tabs.
		AdvertActivity skipped = Robolectric.buildActivity(AdvertActivity.class, ad[0]).setup().get();
		skipped.findViewById(R.id.ll_finsh).performClick();
		assertEquals(IndexTabActivity.class.getName(), shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anOlderVersionThanTheServersThresholdMustUpdate() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		JSONObject start = body("home/init4droid");
		// the threshold's own version is not forced
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode =
				start.getInt("threshold4upgrade");
		IndexTabActivity current = StartTest.tabs();
		// With versionCode equal to threshold4upgrade, no update screen is started and the tabs
		// stay open.
		assertNull(shadowOf((android.app.Activity) current).getNextStartedActivity());
		assertFalse(current.isFinishing());
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode =
				start.getInt("threshold4upgrade") - 1;
		IndexTabActivity tabs = StartTest.tabs();
		Intent update = shadowOf((android.app.Activity) tabs).getNextStartedActivity();
		assertEquals(MustUpdateActivity.class.getName(), update.getComponent().getClassName());
		assertTrue(tabs.isFinishing());
		MustUpdateActivity must = Robolectric.buildActivity(MustUpdateActivity.class, update).setup().get();
		StartExample.screenshot(must, "home-must-update.png");
		// The button opens a VIEW intent whose data is the server's upgradeUrl.
		must.findViewById(R.id.update_now).performClick();
		Intent view = shadowOf(must).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(start.getString("upgradeUrl"), view.getDataString());
	}
}
