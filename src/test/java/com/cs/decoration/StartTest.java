/*
 * Robolectric tests that drive the app's start: the welcome screen shows its guide pager on a
 * first run, the guide is swiped to its last page, and a timed hand-over then goes through the
 * advert screen to the tab screen. The server is started once for the class. The helpers are
 * static so other tests can reach the tabs the same way a user does. The second half of the test
 * relies on the state that the first run left behind in the same process.
 */
package com.cs.decoration;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Runs once before any test, so that the welcome and advert screens find the server already
	 * up.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	@Test
	public void firstRunShowsGuideThenLaterRunHandsOverToTabs() throws Exception {
		WelcomeActivity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ViewPager pager = (ViewPager) first.findViewById(R.id.guide_vp);
		// four guide pages and the welcome page; no hand-over while the guide shows
		assertEquals(5, pager.getAdapter().getCount());
		// Three seconds of main-looper time would let any timed hand-over fire, so an empty
		// started-activity queue shows that the guide holds it back.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertNull(shadowOf(first).getNextStartedActivity());
		swipeToLastPage(pager);
		assertEquals(5, reachTabs(first).getTabHost().getTabWidget().getTabCount());

		// Built after the first run within the same test, this screen's pager holds only the
		// welcome page.
		WelcomeActivity later = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(1, ((ViewPager) later.findViewById(R.id.guide_vp)).getAdapter().getCount());
		IndexTabActivity tabs = reachTabs(later);
		assertEquals(5, tabs.getTabHost().getTabWidget().getTabCount());
		// The tab host must open on IndexActivity as its current embedded activity.
		assertEquals(IndexActivity.class, tabs.getLocalActivityManager().getCurrentActivity().getClass());
	}

	/**
	 * Swipes the guide page by page, as a finger would, to its last page; the host draws the frames of each settle.
	 * Each drag goes seven tenths of a page: a slow drag turns the page only past six tenths, which float rounding
	 * can miss by a hair.
	 */
	static void swipeToLastPage(ViewPager pager) {
		// The loop ends once the current item is the last index (count - 1). For example, with 5
		// pages it stops at item 4.
		for (int swipes = 0; pager.getCurrentItem() < pager.getAdapter().getCount() - 1; swipes++) {
			// If a swipe fails to turn the page, this bound of twice the page count (10 swipes for
			// 5 pages) fails the test instead of looping forever.
			assertTrue("the guide stays on page " + pager.getCurrentItem(), swipes < 2 * pager.getAdapter().getCount());
			pager.beginFakeDrag();
			// A negative distance drags the content left, toward the next page.
			pager.fakeDragBy(-pager.getWidth() * 0.7f);
			pager.endFakeDrag();
			// Idling lets the settle run its frames, and computeScroll applies the final position,
			// so the loop check reads the page the pager landed on.
			ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
			pager.computeScroll();
		}
	}

	/** The user's way in: the welcome screen (its guide swiped on a first run) hands over to the tabs. */
	static IndexTabActivity tabs() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		swipeToLastPage((ViewPager) welcome.findViewById(R.id.guide_vp));
		return reachTabs(welcome);
	}

	/** Follows the timed hand-over from the welcome screen, through the start ad that the server holds, to the tabs. */
	static IndexTabActivity reachTabs(WelcomeActivity welcome) throws Exception {
		Activity current = welcome;
		// Each pass waits for the activity the current one starts, checks its type, and builds it
		// from that intent, until the tabs are reached.
		while (!(current instanceof IndexTabActivity)) {
			final Activity from = current;
			// A one-element array lets the lambda keep the intent it polled, because captured
			// locals must be effectively final.
			final Intent[] next = new Intent[1];
			assertTrue(from.getClass().getSimpleName(), TestServer.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null));
			Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
			// The welcome screen may only go to AdvertActivity, and the advert only to
			// IndexTabActivity. Any other route fails here.
			assertTrue(from instanceof WelcomeActivity ? type == AdvertActivity.class : type == IndexTabActivity.class);
			// Building from the started intent hands its extras to the new screen.
			current = Robolectric.buildActivity(type, next[0]).setup().get();
		}
		return (IndexTabActivity) current;
	}
}
