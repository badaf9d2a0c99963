/*
 * Exercises the shared HTTP and pull-to-refresh library as the app uses it, against the local test
 * server. It checks that signed page URLs carry an MD5 auth code and that result times become
 * local minute strings. It also checks that pulls and list-end paging on the home list reload or
 * add the right rows, and that a request the full pool cannot take reports failure. Raw server
 * answers come from `HomeTest.body` to compare with what the screens show. `HttpLayerTest.Outcome`
 * waits for the end of an asynchronous call.
 */
package com.cs.decoration;

import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.cs.decoration.data.GlobalData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.mividor.pulltorefresh.PullToRefreshListView;

import org.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The common library (com.talmevan.common, com.mividor.pulltorefresh) as the program uses it. */
@RunWith(RobolectricTestRunner.class)
public class CommonLibraryTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	@Test
	public void authCodeOfASignedPageIsTheMd5OfSerialAndTheUsersKey() throws Exception {
		// Logs in as seeded user 11 so a security key is stored for signing.
		TestServer.login(RuntimeEnvironment.getApplication(), "13900000011");
		Uri url = Uri.parse(HttpDataManager.getInstance().controlUrl(11, "http://x/page"));
		String key = SearchPF.getInstance().getSecurityKey();
		assertTrue(key.length() > 0);
		// The expected code is the MD5 of the URL's `serialNo` followed by the user's key, as
		// UTF-8 bytes.
		byte[] md5 = MessageDigest.getInstance("MD5").digest((url.getQueryParameter("serialNo") + key).getBytes(StandardCharsets.UTF_8));
		// `%032x` zero-pads the hex to 32 digits: `BigInteger` drops leading zero bytes, so a
		// digest starting 0x0a would otherwise print 31 digits.
		assertEquals(String.format("%032x", new BigInteger(1, md5)), url.getQueryParameter("authCode"));
		assertEquals("11", url.getQueryParameter("uid"));
	}

	@Test
	public void guideResultsShowTheServersTimeAsLocalMinutes() throws Exception {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("keyword", "装修");
		params.put("type", "guide");
		params.put("pageIndex", 1);
		GlobalData found = new GlobalData();
		HttpLayerTest.Outcome done = new HttpLayerTest.Outcome();
		// The call is asynchronous; `await` blocks until it ends, and "ok" marks success.
		HttpDataManager.getInstance().getGlobal(params, found, done);
		assertEquals("ok", done.await().end);
		// The same query fetched raw, with the keyword percent-encoded as UTF-8, to read the
		// server's millisecond `createTime`.
		JSONObject raw = HomeTest.body("search/global?keyword=%E8%A3%85%E4%BF%AE&type=guide&pageIndex=1").getJSONArray("guideList").getJSONObject(0);
		// Formats in the JVM's default time zone to minutes, which must equal the string the data
		// object holds.
		SimpleDateFormat minutes = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		assertEquals(minutes.format(new Date(raw.getLong("createTime"))), found.GuideListDatas.get(0).createTime);
	}

	@Test
	public void aPullOnTheHomeListReloadsItFromTheServer() throws Exception {
		IndexHomeActivity home = Robolectric.buildActivity(IndexHomeActivity.class).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) home.findViewById(R.id.pull_to_refresh);
		ListView list = pull.getRefreshableView();
		// Waits until the list holds data rows beyond its header and footer views.
		assertTrue(TestServer.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));
		int rows = list.getAdapter().getCount();
		// Two pulls in a row show that the first refresh ended and left the list ready for
		// another.
		for (int n = 1; n <= 2; n++) {
			// How often the server has been asked for the home list so far, so a later count above
			// it proves a new request.
			int asked = TestServer.start().asked("home/index4");
			pullDown(pull);
			// asked again, and the refresh ended (the pulled header scrolled back): a second pull works
			assertTrue(TestServer.waitFor(() -> TestServer.start().asked("home/index4") > asked && pull.getScrollY() == 0));
			// the list was emptied for page 1 and filled again, once
			assertEquals(rows, list.getAdapter().getCount());
		}
	}

	@Test
	public void theEndOfTheHomeListAsksForTheNextPageWhichAddsNoneTwice() throws Exception {
		IndexHomeActivity home = Robolectric.buildActivity(IndexHomeActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) home.findViewById(R.id.pull_to_refresh)).getRefreshableView();
		int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
		int rows = HomeTest.body("home/index4?uid=-1&pageIndex=1").getJSONArray("contents").length();
		assertTrue(TestServer.waitFor(() -> list.getAdapter().getCount() == rows + extra));
		// Selecting the last data row scrolls to the list's end, which triggers the next page
		// request.
		list.setSelection(list.getHeaderViewsCount() + rows - 1);
		// page 2 answered: the screen counts on to page 3
		assertTrue(TestServer.waitFor(() -> ReflectionHelpers.getField(home, "pageIndex").equals(3)));
		// Page 2 adds no rows, so the count stays at page 1's rows plus headers and footers.
		assertEquals(rows + extra, list.getAdapter().getCount());
	}

	/** With the request pool full of requests that wait for a slow server, one more is told that it failed. */
	@Test
	public void aRequestThePoolCannotTakeIsToldItFailed() throws Exception {
		// An array so the anonymous listener can count into it.
		int[] failed = {0};
		com.talmevan.common.http.NetDataResult counted = new com.talmevan.common.http.NetDataResult() {
			public void start() {
			}

			public void success(com.talmevan.common.baseData.NetReponseData data, JSONObject object) {
			}

			public void failed(int status) {
				failed[0]++;
			}

			public void error(String status, com.talmevan.common.baseData.NetReponseErrorData data) {
			}
		};
		// All 41 requests are sent while the server object's lock is held, so none is answered
		// during the burst and the pool fills; the check runs before the lock is released.
		synchronized (TestServer.start()) {
			for (int page = 1; page <= 41; page++) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("pageIndex", page);
				HttpDataManager.getInstance().getHomeList4(params, new com.cs.decoration.data.HomeListData(), counted);
			}
			assertTrue(failed[0] > 0);
		}
		// Lets the held-back answers arrive after the lock is released so they do not land in a
		// later test.
		CommunityTest.settle();
	}

	/** A finger's pull from the top of the list down by a third of the screen. */
	static void pullDown(View view) {
		// Touch down at y=20, then ten moves from y=60 to 420 in steps of 40, each stamped y
		// milliseconds later, then up at 420 at +500 ms: a 400-pixel drag.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		for (int y = 60; y <= 420; y += 40) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 420, 0));
	}
}
