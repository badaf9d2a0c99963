/*
 * Robolectric tests that drive the app's social screens through their own show methods and clicks,
 * against the local test server: publishing a dynamic with a gallery photo and a mention, mention
 * search, questions and answers, follows, favorites, video and tipping. Each test logs a user in
 * by phone number and opens a first screen from a bare host activity. next then builds whichever
 * activity the previous screen last started, and giveBack returns a finished screen's result to
 * its opener. api reads or prepares server state as raw text, so assertions compare what the
 * screens did with what the server stored. The Gallery provider's static rows are shared by every
 * test in the JVM.
 */
package com.cs.decoration;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.cs.decoration.camera.VideoRecordActivity;
import com.cs.decoration.camera.videoPlayActivity;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.widget.CommonDialog;
import com.cs.decoration.widget.RewardDialogWindow;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The social jobs from the program's own entry points, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Runs once before any test; later calls to TestServer.start() in this class reach the
		// running server for its base URL and request counts.
		TestServer.start();
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static Activity host() {
		// A plain, fully set-up activity that only launches screens through their static show
		// methods, so next can read the started intent from its shadow.
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Builds the screen that from asked for last. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Activity from) throws Exception {
		// Consumes a started intent from the opener's shadow, so calling next twice for one start
		// finds nothing the second time and fails the assertion below.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull(from.getClass().getSimpleName() + " opened nothing", i);
		// The class comes from the intent's component, so the built screen is whatever was
		// started. The unchecked cast to T only fails at the caller's assignment when it is not
		// the expected screen.
		Class<? extends Activity> type = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
		// Building with the intent passes its extras to the new screen; setup runs it through
		// create, start and resume.
		return (T) Robolectric.buildActivity(type, i).setup().get();
	}

	/** Hands the result of a finished screen back to the screen that opened it. */
	private static void giveBack(Activity from, Activity done) {
		// The finished screen must already have called finish; its result code and data are then
		// read from its shadow.
		assertTrue(done.isFinishing());
		// The opener's recorded for-result intent is replayed, so the opener's onActivityResult
		// gets the request code it used. That is why the results of the album chain are handed
		// back innermost screen first.
		shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
				shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	private static boolean waitShows(Activity a, String text) throws Exception {
		// Passes only if the screen comes to show text somewhere, as checked by
		// ProjectsTest.shows.
		return TestServer.waitFor(() -> ProjectsTest.shows(a, text));
	}

	private static View find(View v, String text) {
		// Matches by substring, so a row whose text holds the name among other words is found too.
		return SearchTest.find(v, x -> x instanceof TextView && ((TextView) x).getText().toString().contains(text));
	}

	/** Clicks the list row that shows text, as a finger would. */
	private static void clickRow(ListView list, String text) {
		// Only the list's current child views are searched, so the wanted row must be laid out on
		// screen.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (find(list.getChildAt(i), text) != null) {
				View row = list.getChildAt(i);
				// A row with its own click listener takes the click directly. Otherwise the click
				// goes through the list, so its item listener gets the adapter position: first
				// visible position plus child index, e.g. child 2 with first visible 5 gives
				// position 7.
				if (row.hasOnClickListeners()) {
					row.performClick();
				} else {
					list.performItemClick(row, list.getFirstVisiblePosition() + i, 0);
				}
				return;
			}
		}
		// Reached when no laid-out row holds the text.
		throw new AssertionError("no row shows " + text);
	}

	private static ListView listOf(Activity a) {
		// These screens wrap their rows in a pull-to-refresh view with id pull_to_refresh; the
		// inner ListView holds the adapter and rows.
		return ((com.mividor.pulltorefresh.PullToRefreshListView) a.findViewById(R.id.pull_to_refresh)).getRefreshableView();
	}

	private static void pickInDialog(int position) {
		// Takes the most recently shown dialog, so this must come right after the click that opens
		// the CommonDialog.
		CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
		ListView lv = dialog.getListView();
		// The item view is made fresh from the adapter, so the pick works even before the dialog's
		// list is laid out; position is the adapter index of the choice.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, 0);
	}

	/** The server's answer to an API method, as text. */
	private static String api(String query) throws Exception {
		// The URL is the base URL plus /homeapp/api/ plus query, e.g.
		// user/follow?uid=11&targetUid=21. Tests use it both to set server state and to read it
		// back.
		try (InputStream in = new URL(TestServer.start().baseUrl() + "/homeapp/api/" + query).openStream()) {
			// The \A delimiter only matches the start of input, so next() returns the whole body
			// as one token; an empty body makes next() throw.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	/** The phone's gallery: MediaStore's images, kept by a provider that the test registers. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static, so rows inserted by takePhoto stay for every later query in the same JVM; a
		 * second takePhoto adds a second row to the same album.
		 */
		static final MatrixCursor ROWS = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_MODIFIED});

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query copies all rows into a new cursor and ignores projection, selection and
			// order. Callers therefore get every column and can close their cursor without
			// touching ROWS; values are copied as strings.
			MatrixCursor c = new MatrixCursor(ROWS.getColumnNames());
			// Rewinding to -1 first matters because ROWS is shared and the previous copy left it
			// past its last row.
			for (ROWS.moveToPosition(-1); ROWS.moveToNext(); ) {
				Object[] row = new Object[ROWS.getColumnCount()];
				for (int i = 0; i < row.length; i++) {
					row[i] = ROWS.getString(i);
				}
				c.addRow(row);
			}
			return c;
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			// The _ID is the current row count plus one, so the first insert gets 1. The returned
			// URI appends the new count, which equals that id.
			ROWS.addRow(new Object[]{v.get(MediaStore.Images.Media.DATA), ROWS.getCount() + 1, v.get(MediaStore.Images.Media.DATE_TAKEN),
					v.get(MediaStore.Images.Media.BUCKET_ID), v.get(MediaStore.Images.Media.BUCKET_DISPLAY_NAME),
					v.get(MediaStore.Images.Media.SIZE), v.get(MediaStore.Images.Media.DATE_MODIFIED)});
			return Uri.withAppendedPath(uri, String.valueOf(ROWS.getCount()));
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			// Deletes and updates change nothing and report zero rows.
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/** A photo taken with the phone: a PNG file in the camera album. */
	private static void takePhoto() throws Exception {
		// Mounting storage and registering Gallery under MediaStore's authority makes
		// content-resolver queries on image URIs read ROWS.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
		File file = new File(app().getExternalFilesDir(null), "DCIM/living-room.png");
		file.getParentFile().mkdirs();
		// A 64×48 bitmap filled with one colour and written as PNG gives a real, decodable image
		// file for the photo screens.
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ContentValues v = new ContentValues();
		// The path, dates and size are inserted as the photo's row. DATE_TAKEN is in milliseconds,
		// while DATE_MODIFIED is lastModified() / 1000, in seconds. Bucket id and name put the
		// photo in one album, which the test later expects as 相机(1).
		v.put(MediaStore.Images.Media.DATA, file.getPath());
		v.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
		v.put(MediaStore.Images.Media.BUCKET_ID, "camera");
		v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "相机");
		v.put(MediaStore.Images.Media.SIZE, file.length());
		v.put(MediaStore.Images.Media.DATE_MODIFIED, file.lastModified() / 1000);
		app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
	}

	@Test
	public void designerPublishesDynamicWithAlbumPhotoAndMention() throws Exception {
		// User 11 follows user 21 on the server first, so the mention list has that person to
		// offer.
		TestServer.login(app(), "13900000011");
		api("user/follow?uid=11&targetUid=21");
		takePhoto();
		Activity host = host();
		StylistTrendsActivity.show(host);
		StylistTrendsActivity trends = next(host);
		trends.findViewById(R.id.btn_add_trends).performClick();
		PublishDynalActivity publish = next(trends);

		// "@" opens the list of people one follows; the one picked goes into the text
		EditText input = (EditText) publish.findViewById(R.id.input_et);
		// The nanoTime suffix makes the text unique, so the later search of the server's dynamics
		// can only match this post.
		String text = "客厅完工，欢迎参观 " + System.nanoTime() + " @";
		// The text is set without its trailing @, and the @ is appended as a separate edit.
		// next(publish) then checks that this typed @ opened the mention list.
		input.setText(text.substring(0, text.length() - 1));
		input.append("@");
		AtListActivity at = next(publish);
		assertTrue(waitShows(at, "孙建国"));
		clickRow(listOf(at), "孙建国");
		giveBack(publish, at);
		// The picked name lands right after the @, giving text plus name; trim drops any trailing
		// space the screen adds.
		assertEquals(text + "孙建国", input.getText().toString().trim());

		// the add tile, then "相册": albums, the camera album, its photo, done
		android.widget.GridView grid = (android.widget.GridView) publish.findViewById(R.id.img_gv);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// the system asks for the camera and the photos; the user allows
		String[] asked = shadowOf(publish).getLastRequestedPermission().requestedPermissions;
		// Every permission asked for is granted, and the callback is invoked by hand with new
		// int[n], whose zeros equal PERMISSION_GRANTED.
		shadowOf(app()).grantPermissions(asked);
		publish.onRequestPermissionsResult(shadowOf(publish).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
		// Index 1 in the source dialog is the album choice.
		pickInDialog(1);
		SelectFoodMutiAlbumActivity albums = next(publish);
		// The label is the bucket name followed by its photo count, here the single row takePhoto
		// inserted.
		assertTrue(waitShows(albums, "相机(1)"));
		clickRow((ListView) albums.findViewById(R.id.selectMutiAlbum_listview), "相机(1)");
		SelectFoodMutiPhotoActivity photos = next(albums);
		android.widget.GridView photoGrid = (android.widget.GridView) photos.findViewById(R.id.selectMutiPhoto_gridview);
		assertTrue(TestServer.waitFor(() -> photoGrid.getChildCount() == 1));
		photoGrid.performItemClick(photoGrid.getChildAt(0), 0, 0);
		photos.findViewById(R.id.selectMutiPhoto_done_button).performClick();
		assertTrue(TestServer.waitFor(photos::isFinishing));
		// Results go back innermost first: the photo screen's to the album screen, then the album
		// screen's to the publish screen.
		giveBack(albums, photos);
		giveBack(publish, albums);
		// Two grid items after one photo was picked: the photo and the add tile.
		assertTrue(TestServer.waitFor(() -> grid.getAdapter().getCount() == 2));
		System.out.println("publish: " + StartExample.screenshot(publish, "social-publish.png"));

		publish.findViewById(R.id.publish_tv).performClick();
		assertTrue(TestServer.waitFor(publish::isFinishing));
		// The post is checked on the server, in designer 11's own dynamics as that designer sees
		// them.
		org.json.JSONArray mine = new org.json.JSONObject(api("designer/detail3/dynamic?designerid=11&uid=11"))
				.getJSONObject("body").getJSONArray("dynaItems");
		org.json.JSONObject posted = null;
		// Every item is scanned, and the last match would win; the unique nanoTime text keeps it
		// to one.
		for (int i = 0; i < mine.length(); i++) {
			if (mine.getJSONObject(i).optString("msgtxt").equals(text + "孙建国")) {
				posted = mine.getJSONObject(i);
			}
		}
		assertNotNull(mine.toString(), posted);
		assertEquals(1, posted.getJSONArray("dynaImages").length());
		// The mention is stored in extradata as a JSON object keyed by @ and the name, and its
		// value begins with the mentioned uid 21.
		assertEquals("21,2", new org.json.JSONObject(posted.getString("extradata")).getString("@孙建国"));
	}

	@Test
	public void mentionSearchWorksAfterTheScreenIsRecreated() throws Exception {
		TestServer.login(app(), "13900000011");
		// The controller is kept so the test can recreate the activity as a configuration change
		// would.
		org.robolectric.android.controller.ActivityController<AtListActivity> screen =
				Robolectric.buildActivity(AtListActivity.class).setup();
		screen.get().findViewById(R.id.ll_search).performClick();
		// Idling the main looper lets the search dialog's fragment commit before the activity is
		// torn down.
		ShadowLooper.idleMainLooper();
		// the phone turns: the system builds the screen and its open search dialog again
		screen.recreate();
		// After recreate the dialog is looked up by its tag in the new activity's fragment
		// manager, so the test types into the restored dialog, not the old one.
		View dialog = screen.get().getSupportFragmentManager().findFragmentByTag("at").getView();
		((EditText) dialog.findViewById(R.id.et_search_at)).setText("孙建国");
		dialog.findViewById(R.id.tv_search_at).performClick();
		ListView rows = ((com.mividor.pulltorefresh.PullToRefreshListView) dialog.findViewById(R.id.pull_to_refresh)).getRefreshableView();
		assertTrue(TestServer.waitFor(() -> find(rows, "孙建国") != null));
		// a second name searched before the first one's answer came: only its rows are listed
		synchronized (TestServer.start()) {
			((EditText) dialog.findViewById(R.id.et_search_at)).setText("刘思雨");
			// Both clicks are made while this thread holds the server instance's lock; the test
			// counts on the second search being sent before the first is answered.
			dialog.findViewById(R.id.tv_search_at).performClick();
			((EditText) dialog.findViewById(R.id.et_search_at)).setText("赵明");
			dialog.findViewById(R.id.tv_search_at).performClick();
		}
		assertTrue(TestServer.waitFor(() -> SearchTest.text(rows).contains("赵明")));
		// Letting the late answer for the first name arrive before checking keeps the assertion
		// from passing only because that answer had not come yet.
		CommunityTest.settle();
		assertFalse(SearchTest.text(rows), SearchTest.text(rows).contains("刘思雨"));
	}

	@Test
	public void designerSeesOwnDynamics() throws Exception {
		TestServer.login(app(), "13900000011");
		Activity host = host();
		StylistTrendsActivity.show(host);
		StylistTrendsActivity trends = next(host);
		// Item 0 of the server's list is taken as the newest dynamic, and the trends screen must
		// show its text.
		String latest = new org.json.JSONObject(api("designer/detail3/dynamic?designerid=11&uid=11"))
				.getJSONObject("body").getJSONArray("dynaItems").getJSONObject(0).getString("msgtxt");
		assertTrue(waitShows(trends, latest));
		System.out.println("trends: " + StartExample.screenshot(trends, "social-trends.png"));
	}

	@Test
	public void askAnswerAndSeeOwnQuestions() throws Exception {
		TestServer.login(app(), "13800000001");
		// The question tab's activity is reached through the tab host's local activity manager,
		// since the tab content is an embedded activity.
		IndexTabActivity tabs = StartTest.tabs();
		tabs.getTabHost().setCurrentTabByTag("question");
		IndexQuestionActivity tab = (IndexQuestionActivity) tabs.getLocalActivityManager().getCurrentActivity();
		assertTrue(waitShows(tab, "水电改造一般要多少钱一米"));
		tab.findViewById(R.id.tv_quest_ask).performClick();
		AskQuestionActivity ask = next(tab);

		// no type chosen, then no text: refused
		ask.findViewById(R.id.submit_btn).performClick();
		// The checks run in this order: a missing type is reported before missing text, so the
		// type is picked before the empty-text check.
		assertEquals("您还没选择问题类型", ShadowToast.getTextOfLatestToast());
		ask.findViewById(R.id.house_style_layout).performClick();
		pickInDialog(1);
		ask.findViewById(R.id.submit_btn).performClick();
		assertEquals("您还没输入问题内容", ShadowToast.getTextOfLatestToast());
		String question = "卫生间防水刷几遍" + System.nanoTime();
		((EditText) ask.findViewById(R.id.input_et)).setText(question);
		ask.findViewById(R.id.submit_btn).performClick();
		assertTrue(TestServer.waitFor(ask::isFinishing));

		// all questions: the new one, its answers page, an answer
		tab.findViewById(R.id.tv_quest_all).performClick();
		assertTrue(waitShows(tab, question));
		clickRow(listOf(tab), question);
		AnswerInfoActivity info = next(tab);
		assertTrue(waitShows(info, question));
		info.findViewById(R.id.ll_we_question).performClick();
		AnswerActivity answer = next(info);
		answer.findViewById(R.id.submit_btn).performClick();
		assertEquals("回答内容不能为空", ShadowToast.getTextOfLatestToast());
		String reply = "刷两遍，墙面上翻三十公分" + System.nanoTime();
		((EditText) answer.findViewById(R.id.input_et)).setText(reply);
		answer.findViewById(R.id.submit_btn).performClick();
		assertTrue(TestServer.waitFor(answer::isFinishing));
		// A new AnswerInfoActivity built from the same intent loads the answers again from the
		// server, now including the reply.
		AnswerInfoActivity again = Robolectric.buildActivity(AnswerInfoActivity.class, info.getIntent()).setup().get();
		assertTrue(waitShows(again, reply));
		// the list scrolled to its end, a finger's pull up asks for the second page, which holds none of the first page's answers
		com.talmevan.common.widget.pulltorefresh.PullToRefreshListView pull = ((com.talmevan.common.widget.pulltorefresh.RefreshListViewLayout) again.findViewById(R.id.refresh_layout)).mPullListView;
		// (one scrollListBy moves a list by less than its height, so it scrolls until the end is in view)
		android.widget.ListView list = pull.getRefreshableView();
		// One scroll by half the height moves less than a screen, so it repeats with the looper
		// idled until the list cannot scroll further down.
		while (list.canScrollList(1)) {
			list.scrollListBy(list.getHeight() / 2);
			ShadowLooper.idleMainLooper();
		}
		// The request count before the pull is the baseline that proves a page was asked for.
		int asked = TestServer.start().asked("question/detail");
		long t = SystemClock.uptimeMillis();
		// The touch starts 10 px above the list's bottom. Ten moves of 40 px each (40 to 400) pull
		// up 400 px, and the up event ends at bottom − 400.
		int bottom = list.getHeight() - 10;
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, bottom, 0));
		for (int up = 40; up <= 400; up += 40) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + up, MotionEvent.ACTION_MOVE, 100, bottom - up, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, bottom - 400, 0));
		assertTrue("the pull up asked for no page", TestServer.waitFor(() -> TestServer.start().asked("question/detail") > asked));
		assertTrue("the list did not scroll back", TestServer.waitFor(() -> pull.getScrollY() == 0));
		// split with limit −1 keeps trailing empty parts, so n occurrences give n + 1 parts. 2
		// means the reply appears exactly once after the second page was added.
		assertEquals(2, SearchTest.text(pull).split(reply, -1).length);
		System.out.println("answers: " + StartExample.screenshot(again, "social-answers.png"));

		Activity host = host();
		MyQuestionActivity.show(host, 1, "");
		MyQuestionActivity mine = next(host);
		assertTrue(waitShows(mine, question));
		// The answers tab of the user's own questions must list the reply too.
		mine.findViewById(R.id.tv_question_answer).performClick();
		assertTrue(waitShows(mine, reply));
	}

	@Test
	public void userHomeShowsCountsAndOpensFollowers() throws Exception {
		TestServer.login(app(), "13900000011");
		UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class).setup().get();
		assertTrue(waitShows(home, "陈一凡"));
		System.out.println("home: " + StartExample.screenshot(home, "social-home.png"));
		// The attention count area opens the list of followers.
		home.findViewById(R.id.ll_attention).performClick();
		AllAttentionActivity followers = next(home);
		assertTrue(waitShows(followers, "王先生"));
	}

	@Test
	public void followAndUnfollowFromAttentionDetail() throws Exception {
		TestServer.login(app(), "13800000001");
		// Unfollowing first makes the button start from follow, whatever earlier tests or runs
		// left on the server.
		api("user/unfollow?uid=1&targetUid=31");
		Activity host = host();
		AttentionDetailActivity.show(host, 31, "", "监理", "监理", "", "");
		AttentionDetailActivity detail = next(host);
		TextView button = (TextView) detail.findViewById(R.id.tv_dynal_read);
		// contentEquals compares the CharSequence directly, so a styled text still matches.
		assertTrue(TestServer.waitFor(() -> "关注TA".contentEquals(button.getText())));
		button.performClick();
		assertTrue(TestServer.waitFor(() -> "取消关注".contentEquals(button.getText())));
		// The server's JSON answer for the pair must now carry followed 1.
		assertTrue(api("user/followQuery?uid=1&targetUid=31").contains("\"followed\":1"));
		System.out.println("attention: " + StartExample.screenshot(detail, "social-attention.png"));

		button.performClick();
		assertTrue(TestServer.waitFor(() -> "关注TA".contentEquals(button.getText())));
		assertTrue(api("user/followQuery?uid=1&targetUid=31").contains("\"followed\":0"));

		// the followed supervisor's message centre holds the follow, which opens the follower's page
		TestServer.login(app(), "13600000031");
		// Server state for the supervisor, uid 31: not following user 1, but following user 11, so
		// the follow-back and the owners-only list below can be told apart.
		api("user/unfollow?uid=31&targetUid=1");
		api("user/follow?uid=31&targetUid=11");
		MessAgeActivity.show(host);
		Activity centre = next(host);
		centre.findViewById(R.id.tv_user).performClick();
		ListView tips = MessagesTest.pageList(centre, "userMessAgeFragment");
		assertTrue(TestServer.waitFor(() -> find(tips, "关注了你") != null));
		View tip = find(tips, "关注了你");
		while (!tip.hasOnClickListeners()) tip = (View) tip.getParent();
		// The loop above climbs from the matching text to the nearest ancestor with a click
		// listener, the tip's clickable row, before clicking it.
		tip.performClick();
		AttentionDetailActivity back = next(centre);
		TextView followBack = (TextView) back.findViewById(R.id.tv_dynal_read);
		// The follower's page shows follow because 31 was made not to follow user 1 above.
		assertTrue(TestServer.waitFor(() -> "关注TA".contentEquals(followBack.getText())));
		System.out.println("attention: " + StartExample.screenshot(back, "social-attention-back.png"));
		followBack.performClick();
		assertTrue(TestServer.waitFor(() -> "取消关注".contentEquals(followBack.getText())));
		// the owners' page of 我的关注 lists the owner followed back, not the designer
		MyAttentionActivity.show(host);
		MyAttentionActivity mine = next(host);
		assertTrue(waitShows(mine, "王先生"));
		assertFalse(ProjectsTest.shows(mine, "陈一凡"));
		// the end of the list asks for the second page, which adds no row twice
		listOf(mine).setSelection(listOf(mine).getAdapter().getCount() - 1);
		// Selecting the last row makes the list ask for more. pageIndex is read by reflection from
		// the screen and must reach at least 3.
		assertTrue(TestServer.waitFor(() -> (int) org.robolectric.util.ReflectionHelpers.getField(mine, "pageIndex") >= 3));
		// Two parts from the split means the followed owner's name appears exactly once after the
		// extra page.
		assertEquals(2, SearchTest.text(listOf(mine)).split("王先生", -1).length);
		System.out.println("follows: " + StartExample.screenshot(mine, "social-follows.png"));
	}

	@Test
	public void praisesCommentsAndFavorites() throws Exception {
		TestServer.login(app(), "13900000011");
		Activity host = host();
		AllPraiseActivity.show(host);
		AllPraiseActivity praises = next(host);
		// Both lists only need some rows from the server; their content is not checked.
		assertTrue(TestServer.waitFor(() -> listOf(praises).getAdapter().getCount() > 0));
		AllCommentActivity.show(host);
		AllCommentActivity comments = next(host);
		assertTrue(TestServer.waitFor(() -> listOf(comments).getAdapter().getCount() > 0));

		TestServer.login(app(), "13800000001");
		GuideDetailActivity.show(host, 804, 3);
		GuideDetailActivity guide = next(host);
		// The collect label must be loaded before the click, so the click acts on a known favorite
		// state.
		assertTrue(TestServer.waitFor(() -> ((TextView) guide.findViewById(R.id.tv_guide_collect)).getText().length() > 0));
		guide.findViewById(R.id.ll_guide_collect).performClick();
		assertTrue(TestServer.waitFor(() -> ShadowToast.showedToast("收藏成功")));
		// Resetting toasts makes the next showedToast check match only a toast from the picture's
		// collect click.
		ShadowToast.reset();
		PicShowActivity.show(host, 202);
		PicShowActivity pic = next(host);
		assertTrue(waitShows(pic, "元/m²"));
		pic.findViewById(R.id.iv_case_collect).performClick();
		assertTrue(TestServer.waitFor(() -> ShadowToast.showedToast("收藏成功")));
		MyFavoriteActivity.show(host);
		MyFavoriteActivity favorites = next(host);
		// && short-circuits, so the later waits only run once the earlier texts are shown.
		assertTrue(waitShows(favorites, "收纳") && waitShows(favorites, "窗帘选购全攻略") && waitShows(favorites, "新中式大平层"));
		// the guide on the guides' page, the picture among the inspirations: a tap on each row opens what was kept
		java.util.Set<String> opened = new java.util.HashSet<>();
		for (String page : new String[]{"favoriteguideFragment", "favoriteInspirFragment"}) {
			ListView l = MessagesTest.pageList(favorites, page);
			for (int i = 0; i < l.getAdapter().getCount(); i++) {
				// Row views are made fresh from the adapter, so rows off screen are clicked too. A
				// row without ll_message_all is not clicked, and its check below then finds no
				// started intent.
				View row = l.getAdapter().getView(i, null, l).findViewById(R.id.ll_message_all);
				if (row != null) row.performClick();
				Intent started = shadowOf(favorites).getNextStartedActivity();
				// The key is the short class name plus the id extra: topicid if present, else
				// wdId, else 0. For example, the guide with topicid 804 gives
				// .GuideDetailActivity804.
				if (started != null) opened.add(started.getComponent().getShortClassName() + started.getIntExtra("topicid", started.getIntExtra("wdId", 0)));
			}
		}
		assertTrue(opened.toString(), opened.contains(".GuideDetailActivity804") && opened.contains(".PicShowActivity202"));
		favorites.findViewById(R.id.tv_inspiration).performClick();
		android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) favorites.findViewById(R.id.vp_info);
		// Waits for the pager to sit on its third page (scrollX twice its width) before the
		// screenshot.
		TestServer.waitFor(() -> pages.getScrollX() == 2 * pages.getWidth());
		System.out.println("favorites: " + StartExample.screenshot(favorites, "social-favorites.png"));
	}

	@Test
	public void emptyPostTooLongQuestionAndLoggedOutAsk() throws Exception {
		TestServer.login(app(), "13900000011");
		Activity host = host();
		PublishDynalActivity.show(host, -1, -1);
		PublishDynalActivity publish = next(host);
		// The number of designer/issue requests before the click; an unchanged count proves that
		// the empty post sent nothing.
		int before = TestServer.start().asked("designer/issue");
		publish.findViewById(R.id.publish_tv).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertFalse(publish.isFinishing());
		assertEquals(before, TestServer.start().asked("designer/issue"));

		AskQuestionActivity.show(host, -1);
		AskQuestionActivity ask = next(host);
		ask.findViewById(R.id.house_style_layout).performClick();
		pickInDialog(0);
		((EditText) ask.findViewById(R.id.input_et)).setText(new String(new char[141]).replace('\0', '问'));
		// The text above is 141 NUL characters, each replaced by one character, one over the 140
		// the toast names.
		ask.findViewById(R.id.submit_btn).performClick();
		assertEquals("文字内容超过140个字了，请减少。", ShadowToast.getTextOfLatestToast());
		assertFalse(ask.isFinishing());

		// logged out (as SetUpActivity leaves it): asking and one's own questions lead to login
		SearchPF.getInstance().setUserID(-1);
		// With user id −1, both screens' show methods start LoginActivity instead of themselves.
		AskQuestionActivity.show(host, -1);
		assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		MyQuestionActivity.show(host, -1, "");
		assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void videoScreensWithoutCamera() throws Exception {
		Activity host = host();
		VideoRecordActivity.show(host, 110);
		VideoRecordActivity record = next(host);
		// No camera can be opened here, so the record click only shows a toast and the screen
		// stays open.
		record.findViewById(R.id.tv_video_record).performClick();
		assertEquals("无法打开摄像头", ShadowToast.getTextOfLatestToast());
		assertFalse(record.isFinishing());
		System.out.println("record: " + StartExample.screenshot(record, "social-record.png"));

		// The file need not exist; the check below only compares the path the player was given.
		String path = new File(app().getExternalFilesDir(null), "clip.mp4").getPath();
		videoPlayActivity.show(host, path);
		videoPlayActivity play = next(host);
		assertEquals(path, shadowOf((VideoView) play.findViewById(R.id.vv_video_play)).getVideoURIString());
	}

	/** A video that a designer posted (uploaded and posted with the calls PublishDynalActivity makes) plays from the trends list on a fresh install. */
	@Test
	public void postedVideoPlaysOnFreshInstall() throws Exception {
		TestServer.login(app(), "13900000011");
		File clip = new File(app().getFilesDir(), "clip.mp4");
		java.nio.file.Files.write(clip.toPath(), "a short clip".getBytes());
		com.cs.decoration.data.UploadFileResponseData video = new com.cs.decoration.data.UploadFileResponseData();
		boolean[] done = new boolean[1];
		// The upload fills video with the server's file id; done[0] is set through the Result
		// callback once the answer is in.
		HttpDataManager.getInstance().uploadVideo(new HashMap<>(), video, new TestServer.Result(done, null), clip.getPath(), clip.getPath());
		assertTrue(TestServer.waitFor(() -> done[0]));
		HashMap<String, String> post = new HashMap<>();
		post.put("uid", "11");
		post.put("msgtxt", "新拍的视频");
		// The post refers to the uploaded file by the id the upload returned.
		post.put("fileids", video.mFileID + "");
		// The same flag is reset so the wait below observes the post's own answer.
		done[0] = false;
		HttpDataManager.getInstance().designerIssue(post, new TestServer.Result(done, null));
		assertTrue(TestServer.waitFor(() -> done[0]));
		Activity host = host();
		StylistTrendsActivity.show(host);
		StylistTrendsActivity trends = next(host);
		View[] play = new View[1];
		// The found view is stored in an array because a lambda cannot assign a local variable.
		assertTrue(TestServer.waitFor(() -> (play[0] = SearchTest.find(listOf(trends), v -> v.getId() == R.id.iv_play)) != null));
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		play[0].performClick();
		// The player view is looked up in the play button's parent, the same row item.
		VideoView view = (VideoView) ((View) play[0].getParent()).findViewById(R.id.playView);
		// the video is downloaded into the app's folder, which a fresh install lacks, and played from there
		assertTrue(TestServer.waitFor(() -> new File(String.valueOf(shadowOf(view).getVideoURIString())).length() == clip.length()));
		System.out.println("video: " + StartExample.screenshot(trends, "social-video.png"));
	}

	/** A tip, as a dynamic's pay button opens it: an amount too long for a number asks for less instead of closing the app. */
	@Test
	public void rewardWithAnOverlongAmountAsksForLess() throws Exception {
		TestServer.login(app(), "13800000001");
		Activity host = host();
		// The dialog is built and shown directly, as the dynamic's pay button would, with a bare
		// activity as its owner.
		RewardDialogWindow dialog = new RewardDialogWindow(host, R.style.Dialog, host, "", "陈一凡");
		dialog.SetData(601, "p");
		dialog.show();
		// The total-money text must be loaded before the amount is raised.
		assertTrue(TestServer.waitFor(() -> ((TextView) dialog.findViewById(R.id.all_money)).getText().length() > 0));
		dialog.findViewById(R.id.reward_upmoney).performClick();
		((EditText) dialog.findViewById(R.id.reward_money)).setText("99999999999");
		// 99999999999 has 11 digits, above Integer.MAX_VALUE (2147483647), so it cannot be parsed
		// as an int; the hint must still say what the current maximum is.
		assertTrue(((TextView) dialog.findViewById(R.id.tv_hint)).getText().toString().startsWith("当前最大打赏"));
	}
}
