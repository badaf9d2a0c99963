/*
 * Robolectric tests that drive the app's search screens against a local test server and check
 * visible panes, list rows, toasts and shown text. Each test opens a screen from the tab host.
 * `next` turns the last started intent into a built activity. `TestServer.waitFor` then waits for
 * data, with its boolean result asserted. `find` walks the view tree depth first, `text` gathers
 * shown text including list rows, and `rows` counts data rows without headers or footers. A screen
 * must have started an activity before `next` is called for it, since `next` consumes that start.
 */
package com.cs.decoration;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.decoration.search.SearchConstructionActivity;
import com.cs.decoration.search.SearchDesignerActivity;
import com.cs.decoration.search.SearchForemanActivity;
import com.cs.decoration.search.SearchProductionActivity;
import com.cs.decoration.util.SearchPF;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Runs once for the class, so every test shares the same server.
		TestServer.start();
	}


	/** Builds the screen that from started, as the host would. */
	static Activity next(Activity from) throws Exception {
		// A one-element array lets the lambda store the intent it finds, since captured locals
		// must be effectively final.
		Intent[] next = new Intent[1];
		// `getNextStartedActivity` removes the intent it returns, so each start is handed out
		// once.
		assertTrue(TestServer.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null));
		// `asSubclass` throws `ClassCastException` if the started component is not an Activity.
		Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
		// `setup` takes the activity through create, start and resume, so its views exist on
		// return.
		return Robolectric.buildActivity(type, next[0]).setup().get();
	}

	static boolean shown(Activity a, int id) {
		// Only `VISIBLE` counts; `INVISIBLE` and `GONE` both give false.
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static ListView list(View v) {
		// A list without an adapter is skipped, so the first list in depth-first order that has
		// data wins.
		return (ListView) find(v, x -> x instanceof ListView && ((ListView) x).getAdapter() != null);
	}

	static View find(View v, Class<?> type) {
		return find(v, type::isInstance);
	}

	/** The first view, v or below it, that meets the condition; the tests' one walk of a view tree. */
	static View find(View v, Predicate<View> condition) {
		// The view itself is tested before its children, and the result is null when nothing
		// matches.
		if (condition.test(v)) {
			return v;
		}
		// The instanceof check sits in the loop condition, so a leaf view skips the loop.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), condition);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/** All text the views under v show (a list's rows once laid out). */
	static String text(View v) {
		// Any `TextView`, including `EditText` and buttons, starts the text with its own; other
		// views start empty.
		StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() : "");
		// A list holds views only for rows on screen, so each adapter row is built fresh with
		// `getView(i, null, l)`. Header and footer positions are included when the adapter wraps
		// them. The method returns without walking the children, so no row is counted twice.
		if (v instanceof ListView) {
			ListView l = (ListView) v;
			for (int i = 0; i < l.getAdapter().getCount(); i++) {
				sb.append(text(l.getAdapter().getView(i, null, l))).append('\n');
			}
			return sb.toString();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(text(((ViewGroup) v).getChildAt(i))).append('\n');
		}
		return sb.toString();
	}

	/** Rows of the screen's list once its data came. */
	static int rows(Activity a) throws Exception {
		ListView[] l = new ListView[1];
		// The wait's result is not checked here; callers assert that the count is positive
		// instead.
		TestServer.waitFor(() -> (l[0] = list(a.getWindow().getDecorView())) != null
				&& l[0].getAdapter().getCount() > l[0].getHeaderViewsCount() + l[0].getFooterViewsCount());
		// Example: an adapter count of 12 with one header and one footer gives 10 data rows.
		return l[0].getAdapter().getCount() - l[0].getHeaderViewsCount() - l[0].getFooterViewsCount();
	}

	@Test
	public void searchPageShowsHotWordsThenResultsAndKeepsHistory() throws Exception {
		IndexTabActivity tabs = StartTest.tabs();
		SearchLiveActivity.show(tabs);
		Activity live = next(tabs);
		// The style grid fills only after the server's hot words arrive.
		assertTrue(TestServer.waitFor(() -> ((AbsListView) live.findViewById(R.id.gv_decostyle)).getCount() > 0));
		assertTrue(shown(live, R.id.gv_type));
		((EditText) live.findViewById(R.id.et_search_input)).setText("客厅");
		live.findViewById(R.id.iv_search).performClick();
		// The hot-search block hides once results for the keyword have come.
		assertTrue(TestServer.waitFor(() -> !shown(live, R.id.ll_hot_search)));
		assertTrue(shown(live, R.id.ll_dynamic_search) && shown(live, R.id.ll_inspiration_search));
		assertTrue(((ViewGroup) live.findViewById(R.id.ll_inspiration_list)).getChildCount() > 0);
		System.out.println(StartExample.screenshot(live, "search-live.png"));
		// The keyword is expected to be stored in the search history kept by `SearchPF`.
		assertTrue(SearchPF.getInstance().getSearchData().contains("客厅"));

		// a later visit lists the search in the history
		SearchLiveActivity.show(tabs);
		// A second start builds a new activity, which has to read the history back.
		Activity again = next(tabs);
		assertTrue(TestServer.waitFor(() -> shown(again, R.id.gv_record)));
		assertTrue(((AbsListView) again.findViewById(R.id.gv_record)).getCount() > 0);
	}

	@Test
	public void searchPageRefusesEmptyInputAndTellsWhenNothingMatches() throws Exception {
		IndexTabActivity tabs = StartTest.tabs();
		SearchLiveActivity.show(tabs);
		Activity live = next(tabs);
		EditText input = (EditText) live.findViewById(R.id.et_search_input);
		// Enter on the empty field must raise the toast rather than search.
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("搜索的内容不能为空", ShadowToast.getTextOfLatestToast());
		input.setText("没有这种东西");
		live.findViewById(R.id.iv_search).performClick();
		// With no match, the empty-message pane shows and the result panes stay hidden.
		assertTrue(TestServer.waitFor(() -> shown(live, R.id.ll_message_no)));
		assertTrue(!shown(live, R.id.ll_dynamic_search) && !shown(live, R.id.ll_search_user));
	}

	@Test
	public void resultListsOfEachKind() throws Exception {
		IndexTabActivity tabs = StartTest.tabs();
		SearchUserResultActivity.show(tabs, "陈");
		assertTrue(rows(next(tabs)) > 0);
		SearchPicResultActivity.show(tabs, "客厅");
		assertTrue(rows(next(tabs)) > 0);
		SearchDynamicResultActivity.show(tabs, "客厅");
		assertTrue(rows(next(tabs)) > 0);
		// a keyword that the dynamics hold only in their dates: none is listed (a row highlights the keyword in its text)
		SearchDynamicResultActivity.show(tabs, "2024");
		Activity dates = next(tabs);
		// This case waits on the private `pageIndex` field reaching 2 instead of on rows, because
		// `rows` would wait for rows that never come.
		assertTrue(TestServer.waitFor(() -> org.robolectric.util.ReflectionHelpers.getField(dates, "pageIndex").equals(2)));
		ListView none = list(dates.getWindow().getDecorView());
		// The adapter holds only header and footer entries, so zero data rows are listed.
		assertEquals(none.getHeaderViewsCount() + none.getFooterViewsCount(), none.getAdapter().getCount());
		SearchGuideResultActivity.show(tabs, "验收");
		assertTrue(rows(next(tabs)) > 0);
		SearchActResultActivity.show(tabs, "团购");
		assertTrue(rows(next(tabs)) > 0);
		SearchPromResultActivity.show(tabs, "窗帘");
		Activity prom = next(tabs);
		assertTrue(rows(prom) > 0);
		System.out.println(StartExample.screenshot(prom, "search-prom.png"));
	}

	@Test
	public void searchDesignersForemenConstructionsAndWorks() throws Exception {
		IndexTabActivity tabs = StartTest.tabs();
		// each screen's filter (groups of choices): a row that fits it is listed, one that doesn't is left out
		Object[][] cases = {{SearchDesignerActivity.class, R.id.search_style, "中式", R.id.search_style, "美式", "刘思雨", "陈一凡"},
				{SearchForemanActivity.class, R.id.search_pmcase, "完工", R.id.search_work, "5年以上", "孙建国", "周大伟"},
				{SearchConstructionActivity.class, R.id.search_mode, "半包", 0, "", "金陵世纪花园", "翠屏山庄"},
				{SearchProductionActivity.class, R.id.search_house, "两室", R.id.search_style, "北欧", "北欧风两居室", "翠屏山庄"}};
		// Each case is laid out as: screen class; first group view id and choice; second group id,
		// or 0 for none, and its choice; a name that must be listed; a name that must not be.
		for (Object[] c : cases) {
			tabs.startActivity(new Intent(tabs, (Class<?>) c[0]));
			Activity search = next(tabs);
			search.findViewById(R.id.iv_search).performClick();
			// Searching with nothing chosen or typed must give this toast.
			assertEquals("请选择搜索条件或填写昵称", ShadowToast.getTextOfLatestToast());
			// `g` takes the values 1 then 3, and stops early at a group id of 0, so the
			// construction case sets one group only.
			for (int g = 1; g < 5 && (int) c[g] != 0; g += 2) {
				// A group's choices are the first `AbsListView` found under its view.
				AbsListView choices = (AbsListView) find(search.findViewById((int) c[g]), AbsListView.class);
				for (int i = 0; i < choices.getCount(); i++) {
					if (c[g + 1].equals(choices.getAdapter().getItem(i))) {
						// The click goes to a freshly built row view, so it relies on `getView`
						// wiring the row's button to act on the choice.
						choices.getAdapter().getView(i, null, choices).findViewById(R.id.btn_search_item).performClick();
					}
				}
			}
			search.findViewById(R.id.iv_search).performClick();
			// The result screen is started by the search screen, not by the tabs.
			Activity result = next(search);
			assertTrue(rows(result) > 0);
			String shown = text(list(result.getWindow().getDecorView()));
			// The gathered text is the failure message, so a mismatch shows what was listed.
			assertTrue(shown, shown.contains((String) c[5]) && !shown.contains((String) c[6]));
			if (c[0] == SearchDesignerActivity.class) {
				System.out.println(StartExample.screenshot(result, "search-designer.png"));
			}
		}
		// a name typed on the foremen's page goes as the keyword, not as a group of the filter
		tabs.startActivity(new Intent(tabs, SearchForemanActivity.class));
		Activity foremen = next(tabs);
		((EditText) foremen.findViewById(R.id.et_search_input)).setText("孙");
		foremen.findViewById(R.id.iv_search).performClick();
		// `peek` leaves the intent in place; an empty `searchArray` means no filter group was
		// sent.
		assertEquals("", shadowOf(foremen).peekNextStartedActivity().getStringExtra("searchArray"));
	}

	/** The find tab's search panes (designers, works; foremen, sites) and their result list. */
	@Test
	public void findTabSearchPanesListResults() throws Exception {
		IndexTabActivity tabs = StartTest.tabs();
		// Tab 1's content activity is read through the tab host's local activity manager.
		tabs.getTabHost().setCurrentTab(1);
		Activity find = tabs.getLocalActivityManager().getCurrentActivity();
		// the find tab's own switch to designers (1) or foremen (3), then its magnifier opens a pane
		Object[][] cases = {{1, R.id.iv_find_designer, "刘"}, {1, R.id.iv_find_work, "中式"},
				{3, R.id.iv_find_designer, "周"}, {3, R.id.iv_find_work, "万达"}};
		for (Object[] c : cases) {
			// The `msgCount` extra carries the mode number from the case, 1 or 3.
			find.sendBroadcast(new Intent("action_get_project").putExtra("msgCount", (int) c[0]));
			TestServer.waitFor(() -> true);
			find.findViewById((int) c[1]).performClick();
			View pane = find.findViewById(R.id.fl_find);
			assertTrue(shown(find, R.id.fl_find));
			// The pane's content loads into `fl_find`, so its search button may appear only after
			// a wait.
			assertTrue(TestServer.waitFor(() -> pane.findViewById(R.id.iv_search) != null));
			pane.findViewById(R.id.iv_search).performClick();
			assertEquals("请选择搜索条件或填写昵称", ShadowToast.getTextOfLatestToast());
			((EditText) pane.findViewById(R.id.et_search_input)).setText((String) c[2]);
			pane.findViewById(R.id.iv_search).performClick();
			// the typed name goes as the keyword, not as a group of the filter
			assertEquals("", shadowOf(find).peekNextStartedActivity().getStringExtra("searchArray"));
			// The typed keyword is the failure message, and `next` consumes the start that `peek`
			// left in place.
			assertTrue(c[2] + "", rows(next(find)) > 0);
			find.findViewById((int) c[1]).performClick();
		}
	}
}
