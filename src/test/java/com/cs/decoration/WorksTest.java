/*
 * Robolectric tests of the works area against the local test server: designers' cases, case and
 * work pictures, comments and likes, work covers, a designer creating, editing and deleting works,
 * and a client's transaction page. Screens are started through their show methods or IntentUtil,
 * from the application or from an activity. next and started read that starter's last started
 * intent, check its class and build the screen. comeBack replays leaving and returning to a kept
 * screen so it reloads. The remaining helpers find a fragment by type, post through a comment
 * input layout, read a number from a TextView and locate a work's row by name.
 */
package com.cs.decoration;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.decoration.data.AddProductionInfoData;
import com.cs.decoration.data.CaseInfoData;
import com.cs.decoration.data.ImageData;
import com.cs.decoration.data.MyProductionListData;
import com.cs.decoration.data.PhotoItem;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.kit.SwipyRefreshLayoutDirection;
import com.cs.decoration.stylist.ClientManageActivity;
import com.cs.decoration.stylist.MyCreateProductionActivity;
import com.cs.decoration.stylist.MyProductionActivity;
import com.cs.decoration.stylist.MyUpdataProductionActivity;
import com.cs.decoration.stylist.MyUpdataProductionInfoActivity;
import com.cs.decoration.stylist.MyUploadProductionPhotoActivity;
import com.cs.decoration.stylist.updataPhotoInfoActivity;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.widget.CaseCommentView;
import com.cs.decoration.widget.ProductionCommentView;
import com.cs.decoration.widget.ProductionHomeView;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.widget.pulltorefresh.RefreshListViewLayout;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The works area: cases, pictures, works and a designer's own works and clients, reached as the app opens them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorksTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Runs once before any test, so every test reaches the same running server.
		TestServer.start();
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Builds the screen that from (an activity or the application) started last; it must be of the given type. */
	static <T extends Activity> T next(Context from, Class<T> type) throws Exception {
		// Returns only the activity and drops the controller, so the screen cannot be taken
		// through further lifecycle steps.
		return started(from, type).get();
	}

	/** The same, kept under its controller so that the test can come back to it (onRestart). */
	static <T extends Activity> ActivityController<T> started(Context from, Class<T> type) throws Exception {
		// An Application and an activity keep separate lists of started intents, so the starter's
		// type picks which shadow to read; the intent is consumed.
		Intent intent = from instanceof Activity ? shadowOf((Activity) from).getNextStartedActivity() : shadowOf((Application) from).getNextStartedActivity();
		assertNotNull(intent);
		// The class must match exactly, so a screen that starts a different or derived activity
		// fails here.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	static void comeBack(ActivityController<?> screen) {
		// The lifecycle of leaving the screen and returning to it; screens that reload in
		// onRestart or onResume then fetch fresh data.
		screen.pause().stop().restart().start().resume();
	}

	static void toast(String text) throws Exception {
		// After the wait the text is asserted again, so a timeout fails showing the expected and
		// the actual latest toast.
		TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	static <F extends Fragment> F fragment(FragmentActivity a, Class<F> type) {
		// Returns the first fragment of the given type in the support fragment manager; fails
		// naming the type when there is none.
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError(type.getSimpleName());
	}

	static void send(View input, String text) {
		((EditText) input.findViewById(R.id.comment_input_et)).setText(text);
		// The text is set even when empty, so empty input reaches the screen's own check.
		input.findViewById(R.id.comment_submit_tv).performClick();
	}

	static int clip(int c) {
		// Clamps a channel to 0..255, e.g. 300 gives 255 and −5 gives 0.
		return Math.max(0, Math.min(255, c));
	}

	static int number(View v, int id) {
		// The text is trimmed and parsed, so non-numeric or empty text throws; callers wait for
		// the text to appear first.
		return Integer.parseInt(((TextView) v.findViewById(id)).getText().toString().trim());
	}

	/** A designer's cases, a case's pictures and its comments; a comment is posted, an empty one refused. */
	@Test
	public void designerCasesOpenACaseAndTakeAComment() throws Exception {
		TestServer.login(app(), "13800000001");
		// Opens designer 11's cases from the application context.
		AllCaseActivity.show(app(), 11);
		AllCaseActivity all = next(app(), AllCaseActivity.class);
		ListView list = (ListView) all.findViewById(R.id.listview);
		assertTrue(TestServer.waitFor(() -> list.getAdapter().getCount() >= 2));
		// The row view is made fresh from the adapter and clicked through its own listener.
		list.getAdapter().getView(0, null, list).performClick();
		CaseDetailActivity detail = next(all, CaseDetailActivity.class);
		ProductionCommentView comments = fragment(detail, ProductionCommentView.class);
		View page = comments.getView();
		// The comment count must be loaded before it is read as a number.
		assertTrue(TestServer.waitFor(() -> ((TextView) page.findViewById(R.id.comment_num_tv)).getText().length() > 0));
		int before = number(page, R.id.comment_num_tv);
		// An empty comment is refused by toast before anything else.
		send(page.findViewById(R.id.comment_input_layout), "");
		toast("没有输入内容");
		send(page.findViewById(R.id.comment_input_layout), "灯光怎么布置的？");
		toast("评论成功");
		// A successful comment raises the shown count by exactly one.
		assertTrue(TestServer.waitFor(() -> number(page, R.id.comment_num_tv) == before + 1));
		System.out.println("Screenshot: " + StartExample.screenshot(detail, "works-case.png"));
	}

	/** From a case's picture list to the picture viewer, and from there to the picture's comments, where a comment is posted. */
	@Test
	public void casePicturesEnlargeAndComment() throws Exception {
		TestServer.login(app(), "13800000001");
		CaseDetailActivity.show(app(), 101, "翠屏山庄现代简约三居");
		CaseDetailActivity detail = next(app(), CaseDetailActivity.class);
		ListView list = (ListView) detail.findViewById(R.id.listview);
		// the page's list gets its adapter once the pager has laid the page out
		assertTrue(TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1));
		// Clicking row 1 opens the viewer on the first picture.
		list.getAdapter().getView(1, null, list).performClick();
		PhotoBigCommentActivity big = next(detail, PhotoBigCommentActivity.class);
		// The viewer shows 1/N, where N is one less than the list's row count, e.g. 4 rows give
		// 1/3.
		assertEquals("1/" + (list.getAdapter().getCount() - 1), ((TextView) big.findViewById(R.id.num_tv)).getText().toString());
		big.findViewById(R.id.ll_bottom_right).performClick();
		CaseCommentActivity comments = next(big, CaseCommentActivity.class);
		View page = fragment(comments, CaseCommentView.class).getView();
		assertTrue(TestServer.waitFor(() -> ((TextView) page.findViewById(R.id.comment_num_tv)).getText().length() > 0));
		int before = number(page, R.id.comment_num_tv);
		send(page.findViewById(R.id.comment_input_layout), "沙发颜色很好看");
		toast("评论成功");
		assertTrue(TestServer.waitFor(() -> number(page, R.id.comment_num_tv) == before + 1));
		System.out.println("Screenshot: " + StartExample.screenshot(comments, "works-pictures.png"));
	}

	/** A case whose detail the server no longer has: the failure is told, and pulling its page up loads nothing and keeps the screen. */
	@Test
	public void pullingUpACaseWhoseDetailFailedKeepsTheScreen() throws Exception {
		// No login: the case id is one the server has no detail for.
		CaseDetailActivity.show(app(), 9999, "已删除的案例");
		CaseDetailActivity detail = next(app(), CaseDetailActivity.class);
		toast("记录不存在");
		// The fragment's bottom refresh is called directly, as a pull up would call it, after the
		// detail has failed.
		fragment(detail, ProductionHomeView.class).onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
		assertFalse(detail.isFinishing());
	}

	/** Without a user, sending a picture comment opens the login screen instead. */
	@Test
	public void commentWithoutUserAsksForLogin() throws Exception {
		TestServer.login(app(), "13800000001");
		// Logs out through the settings screen's own Logout, then waits for the user id to become
		// −1.
		Robolectric.buildActivity(SetUpActivity.class).setup().get().Logout();
		assertTrue(TestServer.waitFor(() -> SearchPF.getInstance().getUserID() == -1));
		CaseCommentActivity.show(app(), 201, "");
		CaseCommentActivity comments = next(app(), CaseCommentActivity.class);
		View page = fragment(comments, CaseCommentView.class).getView();
		assertTrue(TestServer.waitFor(() -> ((TextView) page.findViewById(R.id.comment_num_tv)).getText().length() > 0));
		send(page.findViewById(R.id.comment_input_layout), "好看");
		// next asserts that the comment click started LoginActivity.
		next(comments, LoginActivity.class);
	}

	/** A picture's detail (as the inspiration list opens it) enlarges its picture in the viewer. */
	@Test
	public void pictureDetailEnlarges() throws Exception {
		PicShowActivity.show(app(), 202);
		PicShowActivity pic = next(app(), PicShowActivity.class);
		// The user name must be loaded before the picture is clicked.
		assertTrue(TestServer.waitFor(() -> ((TextView) pic.findViewById(R.id.tv_user_name)).getText().length() > 0));
		pic.findViewById(R.id.best_img).performClick();
		PhotoBigActivity big = next(pic, PhotoBigActivity.class);
		// The viewer gets exactly the one picture of this detail in its list_img extra.
		assertEquals(1, big.getIntent().getStringArrayListExtra("list_img").size());
	}

	/** A work's picture list: a picture opens its detail, where it is liked and commented on. */
	@Test
	public void pictureListToDetailLikeAndComment() throws Exception {
		TestServer.login(app(), "13800000001");
		PhotoListActivity.show(app(), 102);
		PhotoListActivity photos = next(app(), PhotoListActivity.class);
		ListView list = ((RefreshListViewLayout) photos.findViewById(R.id.refresh_layout)).mPullListView.getRefreshableView();
		// the adapter is set when the first answer is in
		assertTrue(TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1));
		// An item click at position 0 with no view reaches the list's item listener, just as a tap
		// on the first row would.
		list.performItemClick(null, 0, 0);
		PhotoDetailActivity detail = next(photos, PhotoDetailActivity.class);
		assertEquals(204, detail.getIntent().getIntExtra("id", 0)); // the first row's picture, 客厅
		assertTrue(TestServer.waitFor(() -> ((TextView) detail.findViewById(R.id.comment_num_tv)).getText().length() > 0));
		// The comment count lives in the activity's own layout, so it is read through the decor
		// view.
		int before = number(detail.getWindow().getDecorView(), R.id.comment_num_tv);
		detail.findViewById(R.id.like_img).performClick();
		toast("点赞成功");
		send(detail.findViewById(R.id.comment_input_layout), "窗帘在哪买的？");
		toast("评论成功");
		assertTrue(TestServer.waitFor(() -> number(detail.getWindow().getDecorView(), R.id.comment_num_tv) == before + 1));
	}

	/**
	 * More works: the list of works from the server; a work opens with its information and its photos; the region filter
	 * lists the region's pictures, one opens, and a region without works lists none (the dictionary comes at the start).
	 */
	@Test
	public void moreWorksOpenAWorkWithItsPhotosAndARegionsPictures() throws Exception {
		IndexTabActivity tabs = StartTest.tabs();
		WorkMoreActivity.show(tabs);
		WorkMoreActivity more = next(tabs, WorkMoreActivity.class);
		ListView list = ((PullToRefreshListView) more.findViewById(R.id.pull_to_refresh)).getRefreshableView();
		// At least five works must be listed before the hot order is chosen.
		assertTrue(TestServer.waitFor(() -> list.getAdapter().getCount() >= 5));
		// 热门: the works by their clicks, the most clicked (103) first
		more.findViewById(R.id.tv_hot).performClick();
		// Finds the first CaseInfoData row, skipping rows of other types, and requires its id to
		// be 103; it is false while no such row is present.
		assertTrue(TestServer.waitFor(() -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (list.getAdapter().getItem(i) instanceof CaseInfoData) {
					return ((CaseInfoData) list.getAdapter().getItem(i)).id == 103;
				}
			}
			return false;
		}));
		System.out.println("Screenshot: " + StartExample.screenshot(more, "works-hot.png"));
		int at = -1;
		// Scans from the top until a CaseInfoData row with id 101 appears; work 101 must be in the
		// hot list.
		for (int i = 0; at < 0; i++) {
			if (list.getAdapter().getItem(i) instanceof CaseInfoData && ((CaseInfoData) list.getAdapter().getItem(i)).id == 101) {
				at = i;
			}
		}
		// The click goes to the row's ll_case area of a freshly made row view.
		list.getAdapter().getView(at, null, list).findViewById(R.id.ll_case).performClick();
		CaseShowActivity work = next(more, CaseShowActivity.class);
		assertTrue(TestServer.waitFor(() -> "翠屏山庄现代简约三居".equals(((TextView) work.findViewById(R.id.tv_case_title)).getText().toString())));
		ListView photos = (ListView) work.findViewById(R.id.listview);
		assertTrue(TestServer.waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getCount() >= 2));
		System.out.println("Screenshot: " + StartExample.screenshot(work, "works-more.png"));
		// Filters by region; the predicate on r holds when two of the works are named and the
		// third is not.
		ProsTest.filter(more, more, r -> r.contains("翠屏山庄现代简约三居") && r.contains("美式乡村别墅") && !r.contains("北欧风两居室"), R.id.search_region, "玄武区");
		System.out.println("Screenshot: " + StartExample.screenshot(more, "works-region.png"));
		// The first row after the header views is clicked on its first picture, which must open
		// picture 201.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.ll_pic1).performClick();
		PicShowActivity picture = next(more, PicShowActivity.class);
		assertEquals(201, picture.getIntent().getExtras().getInt("wdId"));
		System.out.println("Screenshot: " + StartExample.screenshot(picture, "works-region-picture.png"));
		// The adapter's count includes header and footer views, so a region with no works leaves
		// only those.
		ProsTest.filter(more, more, r -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount(), R.id.search_region, "秦淮区");
	}

	/** A work's photo list opens a photo, which is made the work's cover; another designer's work refuses it. */
	@Test
	public void workPhotoBecomesCoverOnlyForItsDesigner() throws Exception {
		TestServer.login(app(), "13900000011");
		for (int work : new int[]{102, 103}) {
			// The photo screen is built straight from an intent with the user, work id and work
			// name as extras.
			Intent intent = new Intent(app(), UpdataProductionPhotoActivity.class).putExtra("userId", 11).putExtra("workId", work).putExtra("workName", "作品");
			UpdataProductionPhotoActivity photos = Robolectric.buildActivity(UpdataProductionPhotoActivity.class, intent).setup().get();
			ListView list = ((RefreshListViewLayout) photos.findViewById(R.id.refresh_layout)).mPullListView.getRefreshableView();
			assertTrue(TestServer.waitFor(() -> list.getAdapter().getCount() > 1));
			// Row 1 is clicked to open a photo of the work.
			list.getAdapter().getView(1, null, list).performClick();
			ProductionItemPhotoActivity photo = next(photos, ProductionItemPhotoActivity.class);
			photo.findViewById(R.id.btn_set_home).performClick();
			// Work 102 is designer 11's own, so its cover is set and the photo screen finishes.
			// For 103 the server refuses, the toast reports no permission, and the screen stays
			// open.
			toast(work == 102 ? "设置作品封面成功" : "没有权限");
			assertEquals(work == 102, photo.isFinishing());
		}
	}

	/**
	 * A designer's own works, as the designer's page opens them: a work is created (an empty name refused) and a photo
	 * uploaded; from the list the work's information is edited, its photo made the cover, described (an empty text
	 * refused) and deleted; then the work is deleted.
	 */
	@Test
	public void designerManagesOwnWorks() throws Exception {
		TestServer.login(app(), "13900000011");
		Bundle bundle = new Bundle();
		bundle.putInt("userId", 11);
		// Started from the application, so started reads the application's list of intents; the
		// controller is kept for comeBack.
		IntentUtil.redirect(app(), MyProductionActivity.class, false, bundle);
		ActivityController<MyProductionActivity> back = started(app(), MyProductionActivity.class);
		MyProductionActivity mine = back.get();
		ListView list = ((PullToRefreshListView) mine.findViewById(R.id.pull_to_refresh)).getRefreshableView();
		assertTrue(TestServer.waitFor(() -> list.getAdapter().getCount() > 0));
		mine.findViewById(R.id.iv_add_production).performClick();
		MyCreateProductionActivity create = next(mine, MyCreateProductionActivity.class);
		// Submitting before any field is filled must be refused for the empty name.
		create.findViewById(R.id.submit_tv).performClick();
		toast("作品名不能为空");
		((EditText) create.findViewById(R.id.et_production_name)).setText("滨江一号新中式");
		((EditText) create.findViewById(R.id.et_design_money)).setText("100");
		((TextView) create.findViewById(R.id.hope_style_show_tv)).setText("中式");
		((TextView) create.findViewById(R.id.house_type_show_tv)).setText("三室");
		((EditText) create.findViewById(R.id.area_et)).setText("130");
		((EditText) create.findViewById(R.id.estate_et)).setText("滨江一号");
		// The style and house type were set straight into their display text views, without their
		// pickers.
		create.findViewById(R.id.submit_tv).performClick();
		// peek leaves the intent in place, so next can then consume it once the create request has
		// finished.
		assertTrue(TestServer.waitFor(() -> shadowOf(create).peekNextStartedActivity() != null));
		MyUploadProductionPhotoActivity upload = next(create, MyUploadProductionPhotoActivity.class);
		// Permissions are granted before the add-photo click, so the action sheet opens without a
		// permission request.
		shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
		upload.findViewById(R.id.tv_add_photo).performClick();
		// The action sheet's callback is called directly with index 1, the album choice.
		upload.onOtherButtonClick(null, 1); // the action sheet's "相册"
		// The album intent is kept because receiveResult below must match it.
		Intent album = shadowOf(upload).getNextStartedActivity();
		assertEquals(SelectFoodMutiAlbumActivity.class.getName(), album.getComponent().getClassName());
		// a photo: sky and ground gradients, a sun, the grain of a camera
		File jpg = new File(app().getCacheDir(), "work.jpg");
		// Pixel i has x = i % 640 and y = i / 640, e.g. i = 1000 gives x 360, y 1. The seeded
		// Random makes the same grain every run, with n in −24..23.
		int[] px = new int[640 * 480];
		java.util.Random grain = new java.util.Random(1);
		for (int i = 0; i < px.length; i++) {
			// Sky above y 300, ground below; the sun adds 90 inside a circle of radius 50 (2500 =
			// 50²) around (480, 110). clip keeps every channel in 0..255.
			int x = i % 640, y = i / 640, n = grain.nextInt(48) - 24, sun = (x - 480) * (x - 480) + (y - 110) * (y - 110) < 2500 ? 90 : 0;
			px[i] = y < 300 ? android.graphics.Color.rgb(clip(90 + y / 3 + sun + n), clip(150 + y / 4 + sun + n), clip(235 - y / 8 + n))
					: android.graphics.Color.rgb(clip(120 - (y - 300) / 3 + x / 20 + n), clip(100 + (y - 300) / 4 + n), clip(40 + n));
		}
		try (FileOutputStream out = new FileOutputStream(jpg)) {
			// Saved as a JPEG at quality 90 so the upload sends a real photo file.
			Bitmap.createBitmap(px, 640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		PhotoItem item = new PhotoItem();
		item.mFilePath = jpg.getPath();
		ArrayList<PhotoItem> picked = new ArrayList<>();
		picked.add(item);
		// The album screens are skipped: their result, one PhotoItem under photoList, is given
		// straight to the upload screen.
		shadowOf(upload).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("photoList", picked));
		ListView uploaded = (ListView) upload.findViewById(R.id.listview);
		// The photo list shows one photo once the upload has finished.
		assertTrue(TestServer.waitFor(() -> uploaded.getAdapter().getCount() == 1));
		System.out.println("Screenshot: " + StartExample.screenshot(upload, "works-upload.png"));

		// Coming back makes the works list reload, now including the new work.
		comeBack(back);
		assertTrue(TestServer.waitFor(() -> rowOf(list, "滨江一号新中式") >= 0));
		// The row's edit button opens the work's edit screen.
		list.getAdapter().getView(rowOf(list, "滨江一号新中式"), null, list).findViewById(R.id.tv_updata).performClick();
		MyUpdataProductionActivity work = next(mine, MyUpdataProductionActivity.class);
		work.findViewById(R.id.iv_updata_info).performClick();
		MyUpdataProductionInfoActivity edit = next(work, MyUpdataProductionInfoActivity.class);
		EditText name = (EditText) edit.findViewById(R.id.et_production_name);
		assertTrue(TestServer.waitFor(() -> "滨江一号新中式".equals(name.getText().toString())));
		name.setText("滨江一号新中式改");
		edit.findViewById(R.id.submit_tv).performClick();
		// Waiting for finish makes sure the edit was saved before the form is opened again.
		assertTrue(TestServer.waitFor(edit::isFinishing)); // saved before the form is opened again
		work.findViewById(R.id.iv_updata_info).performClick();
		EditText again = (EditText) next(work, MyUpdataProductionInfoActivity.class).findViewById(R.id.et_production_name);
		// A fresh form loads the name from the server, proving the rename was stored.
		assertTrue(TestServer.waitFor(() -> "滨江一号新中式改".equals(again.getText().toString())));

		work.findViewById(R.id.iv_updata_img).performClick();
		// Kept as a controller so comeBack can later make it reload the photo's description.
		ActivityController<MyUploadProductionPhotoActivity> editing = started(work, MyUploadProductionPhotoActivity.class);
		ListView photos = (ListView) editing.get().findViewById(R.id.listview);
		assertTrue(TestServer.waitFor(() -> photos.getAdapter().getCount() == 1));
		// The row's set button makes this photo the work's cover.
		photos.getAdapter().getView(0, null, photos).findViewById(R.id.tv_set).performClick();
		toast("设置作品封面成功");
		photos.getAdapter().getView(0, null, photos).findViewById(R.id.tv_updata).performClick();
		updataPhotoInfoActivity photo = next(editing.get(), updataPhotoInfoActivity.class);
		((EditText) photo.findViewById(R.id.photoinfo_et)).setText("  ");
		// Two spaces count as an empty description and are refused.
		photo.findViewById(R.id.submit_tv).performClick();
		toast("描述不能为空");
		((EditText) photo.findViewById(R.id.photoinfo_et)).setText("主卧飘窗");
		photo.findViewById(R.id.submit_tv).performClick();
		assertTrue(TestServer.waitFor(photo::isFinishing));
		// Coming back reloads the photo list, which must now carry the new description.
		comeBack(editing);
		assertTrue(TestServer.waitFor(() -> ((ImageData) photos.getAdapter().getItem(0)).mDescription.equals("主卧飘窗")));
		photos.getAdapter().getView(0, null, photos).findViewById(R.id.tv_detele).performClick();
		// Deleting the only photo empties the list.
		assertTrue(TestServer.waitFor(() -> photos.getAdapter().getCount() == 0));

		comeBack(back);
		assertTrue(TestServer.waitFor(() -> rowOf(list, "滨江一号新中式改") >= 0));
		// The row count before the delete, so the check below proves exactly one row went.
		int count = list.getAdapter().getCount();
		list.getAdapter().getView(rowOf(list, "滨江一号新中式改"), null, list).findViewById(R.id.tv_detele).performClick();
		// The delete asks for confirmation; btn_ok of the latest dialog confirms it.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(TestServer.waitFor(() -> list.getAdapter().getCount() == count - 1 && rowOf(list, "滨江一号新中式改") < 0));
		System.out.println("Screenshot: " + StartExample.screenshot(mine, "works-mine.png"));
	}

	/** The delete-works screen: a designer selects a new work of theirs and deletes it; it is gone from the server's list. */
	@Test
	public void deleteWorksScreenDeletesTheSelected() throws Exception {
		TestServer.login(app(), "13900000011");
		HashMap<String, String> work = new HashMap<>();
		work.put("uid", "11");
		work.put("workname", "待删除的作品");
		final boolean[] made = new boolean[1];
		// The work is created through the HTTP API directly; only a successful answer sets the
		// flag.
		HttpDataManager.getInstance().addProductionInfo(work, new AddProductionInfoData(), new NetDataResult() {
			public void start() {
			}
			public void success(NetReponseData data, JSONObject json) {
				made[0] = true;
			}
			public void failed(int tag) {
			}
			public void error(String code, NetReponseErrorData error) {
			}
		});
		assertTrue(TestServer.waitFor(() -> made[0]));
		ListView list = deleteList();
		// Clicking the row selects the work for deletion.
		list.getAdapter().getView(rowOf(list, "待删除的作品"), null, list).performClick();
		((Activity) list.getContext()).findViewById(R.id.ll_delete_photo).performClick();
		// The row leaves the list at once, before the server has answered.
		assertTrue(rowOf(list, "待删除的作品") < 0);
		// The delete request is answered in the background; a screen opened afterwards no longer lists the work.
		assertTrue(TestServer.waitFor(() -> rowOf(deleteList(), "待删除的作品") < 0));
	}

	/**
	 * Each call builds a new screen for user 11, so its rows come from the server as it is now. It
	 * waits for more than one row.
	 */
	private static ListView deleteList() throws Exception {
		DeleteProductionActivity delete = Robolectric.buildActivity(DeleteProductionActivity.class, new Intent(app(), DeleteProductionActivity.class).putExtra("userId", 11)).setup().get();
		ListView list = ((RefreshListViewLayout) delete.findViewById(R.id.refresh_layout)).mPullListView.getRefreshableView();
		assertTrue(TestServer.waitFor(() -> list.getAdapter().getCount() > 1));
		return list;
	}

	/**
	 * Finds a row by exact work name, returning −1 when there is none. Null items are skipped,
	 * every other item must be a MyProductionListData, and a null name is compared as the text
	 * "null".
	 */
	static int rowOf(ListView list, String text) {
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			Object o = a.getItem(i);
			if (o != null && String.valueOf(((MyProductionListData) o).getWorkname()).equals(text)) {
				return i;
			}
		}
		return -1;
	}

	/** A designer's client: the transaction page from the server; a deposit request needs an amount, then is sent. */
	@Test
	public void designerManagesAClient() throws Exception {
		TestServer.login(app(), "13900000011");
		// Opens client 2 of the logged-in designer from the application context.
		ClientManageActivity.show(app(), 2, "");
		ClientManageActivity client = next(app(), ClientManageActivity.class);
		// The village line must be loaded first, so the record count read below is the server's.
		assertTrue(TestServer.waitFor(() -> ((TextView) client.findViewById(R.id.tv_village)).getText().toString().startsWith("小区：")));
		ListView logs = (ListView) client.findViewById(R.id.lv_record);
		int before = logs.getAdapter().getCount();
		client.findViewById(R.id.bt_request_pay).performClick();
		// The request-pay click opens the dialog taken here as the latest one.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_confirm).performClick();
		// Confirming with no amount is refused, and the dialog stays open for the amount.
		toast("请填写金额");
		((EditText) dialog.findViewById(R.id.et_pay_money)).setText("5000");
		dialog.findViewById(R.id.btn_confirm).performClick();
		toast("请求发送成功");
		// A successful request closes the dialog.
		assertFalse(dialog.isShowing());
		assertTrue(TestServer.waitFor(() -> logs.getAdapter().getCount() == before + 1));
		// The deposit line shows the requested 5000 as waiting to be paid.
		assertEquals("待支付定金5000元", ((TextView) client.findViewById(R.id.tv_deposit)).getText().toString());
		System.out.println("Screenshot: " + StartExample.screenshot(client, "works-client.png"));
	}
}
