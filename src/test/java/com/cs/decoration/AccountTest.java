/*
 * Drives the account screens under Robolectric against a local test server: phone-number and
 * SMS-code login, both registration flows, third-party sign-in with phone binding, and editing of
 * profile, project, designer data, invite code and settings. The static helpers form the test's
 * toolkit. `next` waits for the screen a tap starts and builds it from that intent. `type` and
 * `click` act on views by id, and `toast` polls until the expected message is the latest one. The
 * signed-in user lives in the `SearchPF` singleton, which outlives a test, so it is reset to -1
 * around every test. Tests that need an account call `TestServer.login` first.
 */
package com.cs.decoration;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.decoration.util.SearchConfig;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.widget.CommonDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Starts the server once for the class; later calls to `TestServer.start()` in the tests
	 * return that server to read SMS codes, base URL and records.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	/**
	 * Runs both before and after each test, so a login left by one test, or by another class
	 * sharing the singleton, cannot make a logged-out check pass or fail by accident.
	 */
	@Before
	@After
	public void loggedOut() {
		SearchPF.getInstance().setUserID(-1);
	}

	/** The screen that from started, built from its intent. */
	static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		// A one-element array lets the polling lambda keep the intent it found, since a lambda may
		// only capture effectively final locals.
		final Intent[] next = new Intent[1];
		// Polls because many screens start the next one only after an asynchronous server answer;
		// the simple class name becomes the failure message when nothing starts in time.
		assertTrue(type.getSimpleName(), TestServer.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null));
		// Checks the started component before building it, so a wrong screen fails here with both
		// class names rather than as a cast error later.
		assertEquals(type.getName(), next[0].getComponent().getClassName());
		// `setup()` runs create, start, resume and makes the window visible, so views and their
		// listeners exist when the test acts on them.
		return Robolectric.buildActivity(type, next[0]).setup().get();
	}

	/**
	 * For screens opened by a static `show` on the application context rather than from an
	 * activity; it does not wait, so it fits only starts that happen synchronously inside `show`.
	 */
	static <T extends Activity> T shown(Class<T> type) throws Exception {
		Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		// `performClick` returns true only when a click listener is attached, so a tap on a view
		// that would ignore it fails here instead of silently doing nothing.
		assertTrue(a.findViewById(id).performClick());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static boolean toast(String text) throws Exception {
		// Compares with the latest toast only, and returns false on timeout rather than throwing,
		// which is why every caller wraps it in `assertTrue`.
		return TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The program's start: the welcome screen loads the dictionaries (house types, styles, budgets) that the forms offer. */
	static void started() throws Exception {
		// The welcome screen is built only for its side effect; a non-empty "style" dictionary is
		// taken as the sign that loading finished, since forms such as the style picker read from
		// it.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertTrue(TestServer.waitFor(() -> SearchPF.getInstance().getDictionaryString("style").length > 0));
	}

	@Test
	public void loginRefusesWrongNumberAndHandsOverToCodeLogin() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		click(home, R.id.btn_me_log);
		LoginActivity login = next(home, LoginActivity.class);
		// Three local rejections: an empty number, ten digits, and eleven digits that begin with
		// 12.
		for (String wrong : new String[]{"", "1380000000", "12800000001"}) {
			type(login, R.id.login_phone_et, wrong);
			click(login, R.id.login_submit_tv);
			assertEquals("请填写正确的手机号", text(login, R.id.tv_hint));
			// Nothing may be started, and this is checked without waiting: the number check
			// happens before any request.
			assertNull(shadowOf(login).getNextStartedActivity());
		}
		// An eleven-digit number beginning with 13 passes, opens the code screen and sends an SMS.
		type(login, R.id.login_phone_et, "13800000001");
		click(login, R.id.login_submit_tv);
		next(login, LoginCodeActivity.class);
		assertTrue(toast("短信已发送，请注意查收"));
	}

	@Test
	public void codeLoginRefusesWrongCodeThenLogsIn() throws Exception {
		// The tab screen is opened first so the test can later watch it switch to the foreman's
		// tab when the login lands.
		IndexTabActivity tabs = StartTest.tabs();
		LoginCodeActivity.show(RuntimeEnvironment.getApplication(), "13700000021");
		LoginCodeActivity screen = shown(LoginCodeActivity.class);
		assertTrue(toast("短信已发送，请注意查收"));
		// The server reports the code it issued for this number, so the test can type the real one
		// and also a surely wrong one.
		String code = TestServer.start().smsCode("13700000021");
		// A two-digit code is refused with the "enter a correct code" toast, unlike the four-digit
		// wrong code below, which reaches the server and is refused there.
		type(screen, R.id.login_code_et, "12");
		click(screen, R.id.login_submit_tv);
		assertTrue(toast("请输入正确的验证码"));
		// Picks a four-digit code that differs from the real one: if the real code is 1111 it
		// types 2222, otherwise 1111.
		type(screen, R.id.login_code_et, code.equals("1111") ? "2222" : "1111");
		click(screen, R.id.login_submit_tv);
		assertTrue(toast("验证码错误"));
		// A refused code must leave the app signed out.
		assertEquals(-1, SearchPF.getInstance().getUserID());
		type(screen, R.id.login_code_et, code);
		click(screen, R.id.login_submit_tv);
		assertTrue(toast("登录成功"));
		// This number belongs to the server's seeded user 21, so the stored id must be exactly 21.
		assertEquals(21, SearchPF.getInstance().getUserID());
		// the open tab screen turns to the foreman's me tab
		assertTrue(TestServer.waitFor(() -> tabs.getLocalActivityManager().getCurrentActivity() instanceof myForemanActivity));
		// After a successful login the code screen also opens the sign-in notice, whose bottom
		// text must be filled.
		CheckSigninActivity notice = next(screen, CheckSigninActivity.class);
		assertTrue(text(notice, R.id.tv_botton2).length() > 0);
	}

	@Test
	public void registerThenCompleteProfile() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		click(home, R.id.btn_me_register);
		RegisterActivity reg = next(home, RegisterActivity.class);
		// Asking for a code with no number shows a toast and sends nothing.
		click(reg, R.id.login_getCode_tv);
		assertTrue(toast("请输入手机号码"));
		String mobile = newMobile();
		type(reg, R.id.login_phone_et, mobile);
		click(reg, R.id.login_getCode_tv);
		assertTrue(toast("短信已发送，请注意查收"));
		// Submitting before a code is typed is refused locally.
		click(reg, R.id.login_submit_tv);
		assertTrue(toast("请输入短信验证码"));
		type(reg, R.id.login_code_et, TestServer.start().smsCode(mobile));
		click(reg, R.id.login_submit_tv);
		// Registration ends in a `CommonDialog`; the user id is already stored by the time it
		// shows.
		assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog));
		CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
		assertTrue(SearchPF.getInstance().getUserID() > 0);
		// Cancelling the dialog leads on to the full profile screen rather than staying.
		dialog.getCancelBtn().performClick();
		UserAllActivity all = next(reg, UserAllActivity.class);
		click(all, R.id.rl_name);
		UserNameActivity name = next(all, UserNameActivity.class);
		// A name of only a space counts as empty.
		type(name, R.id.et_user_name, " ");
		click(name, R.id.tv_save);
		assertTrue(toast("名字不能为空"));
		// The new name ends in the last three digits of the mobile (`substring(8)` of an 11-digit
		// string), so runs with different numbers differ.
		type(name, R.id.et_user_name, "新" + mobile.substring(8));
		click(name, R.id.tv_save);
		// A successful save finishes the name screen, and that is all that is checked.
		assertTrue(TestServer.waitFor(() -> name.isFinishing()));
	}

	static String newMobile() {
		// "159" plus eight zero-padded random digits gives 11 digits; for example 0.00123 × 1e8 =
		// 123000 becomes "15900123000". The product stays below 1e8, so the int cast cannot
		// overflow.
		return String.format("159%08d", (int) (Math.random() * 1e8));
	}

	static CommonDialog dialog() throws Exception {
		// Requires the dialog to be showing too, because the latest dialog may be an earlier one
		// that was already dismissed.
		assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing()));
		return (CommonDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void regStepsCheckCodeThenRegisterWithProfile() throws Exception {
		// Registration by the two-step flow: the code is checked first, then a second screen
		// collects the profile and registers.
		RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
		String mobile = newMobile();
		type(reg, R.id.login_phone_et, mobile);
		click(reg, R.id.login_getCode_tv);
		assertTrue(toast("短信已发送，请注意查收"));
		click(reg, R.id.login_submit_tv);
		assertTrue(toast("请输入短信验证码"));
		type(reg, R.id.login_code_et, "0000");
		click(reg, R.id.login_submit_tv);
		assertTrue(toast("验证码错误"));
		type(reg, R.id.login_code_et, TestServer.start().smsCode(mobile));
		click(reg, R.id.login_submit_tv);
		RegPerfectActivity perfect = next(reg, RegPerfectActivity.class);
		click(perfect, R.id.submit_tv);
		assertTrue(toast("昵称不能为空"));
		// Five characters are over the nickname limit of four.
		type(perfect, R.id.username_et, "abcde");
		click(perfect, R.id.submit_tv);
		assertTrue(toast("昵称不能超过四个字符"));
		// "小" plus the last two digits of the mobile (`substring(9)`) is three characters, inside
		// the limit.
		type(perfect, R.id.username_et, "小" + mobile.substring(9));
		type(perfect, R.id.estate_et, "翠屏山庄");
		// The avatar is uploaded before submitting so the new account carries it.
		pickAvatar(perfect);
		click(perfect, R.id.submit_tv);
		assertTrue(toast("注册成功"));
		assertTrue(SearchPF.getInstance().getUserID() > 0);
		assertEquals("小" + mobile.substring(9), SearchPF.getInstance().getLoginUserName());
		// the new user has the avatar that was uploaded
		String avatar = TestServer.login(RuntimeEnvironment.getApplication(), mobile).mAvatorUrl;
		assertTrue(avatar, avatar.startsWith(TestServer.start().baseUrl() + "/files/"));
	}

	@Test
	public void thirdPartySignInSignsNobodyInAndBindingLogsIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.ll_qq_login);
		// Runs what the taps posted to the main thread so their toasts appear before the check.
		ShadowLooper.idleMainLooper();
		assertTrue(toast("QQ登录不可用"));
		click(login, R.id.ll_weixin_login);
		ShadowLooper.idleMainLooper();
		assertTrue(toast("微信不可用"));
		// Neither unavailable provider may sign anyone in or open another screen.
		assertEquals(-1, SearchPF.getInstance().getUserID());
		assertNull(shadowOf(login).getNextStartedActivity());
		// Opens binding as a successful third-party sign-in would, with a random open id so each
		// run binds a new identity.
		BindMobileActivity.show(login, "qq", "QQ用户", "openid-" + Math.random());
		BindMobileActivity bind = next(login, BindMobileActivity.class);
		assertEquals("QQ用户", text(bind, R.id.tv_user_name));
		// Eleven digits beginning with 12 are refused by the same inline hint as on the login
		// screen.
		type(bind, R.id.login_phone_et, "12345678901");
		click(bind, R.id.login_submit_tv);
		assertEquals("请填写正确的手机号", text(bind, R.id.tv_hint));
		String mobile = newMobile();
		type(bind, R.id.login_phone_et, mobile);
		click(bind, R.id.login_submit_tv);
		BindCodeActivity code = next(bind, BindCodeActivity.class);
		assertTrue(toast("短信已发送，请注意查收"));
		type(code, R.id.login_code_et, TestServer.start().smsCode(mobile));
		click(code, R.id.login_submit_tv);
		// Confirming the dialog after the code finishes the binding; the number screen is closed
		// and the notice screen follows from the code screen.
		dialog().getOkBtn().performClick();
		assertTrue(bind.isFinishing());
		next(code, CheckSigninActivity.class);
		assertTrue(SearchPF.getInstance().getUserID() > 0);
	}

	@Test
	public void editOwnProfileFromMeTab() throws Exception {
		// The dictionaries are loaded first so the style choice dialog has entries to pick.
		started();
		TestServer.login(RuntimeEnvironment.getApplication(), newMobile());
		MySelfActivity me = Robolectric.buildActivity(MySelfActivity.class).setup().get();
		click(me, R.id.rl_user_info);
		UserInfoActivity info = next(me, UserInfoActivity.class);
		// The form is filled from the server asynchronously; editing before the name arrives could
		// be overwritten by the late answer.
		assertTrue(TestServer.waitFor(() -> text(info, R.id.username_et).equals(SearchPF.getInstance().getLoginUserName())));
		type(info, R.id.estate_et, "金陵世纪花园");
		click(info, R.id.hope_style_select_img);
		ListView styles = dialog().getListView();
		// Picks the entry at position 1, the second style in the dialog's list.
		styles.performItemClick(null, 1, 1);
		String style = text(info, R.id.hope_style_show_tv);
		assertTrue(style.length() > 0);
		pickAvatar(info);
		click(info, R.id.submit_tv);
		assertTrue(toast("修改成功"));
		// A fresh screen loads the profile from the server again, so matching values prove the
		// edit was saved rather than only shown.
		UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		assertTrue(TestServer.waitFor(() -> text(again, R.id.estate_et).equals("金陵世纪花园") && text(again, R.id.hope_style_show_tv).equals(style)));
	}

	/** The user picks an album photo as the avatar and crops it; the screen uploads it. */
	static void pickAvatar(Activity a) throws Exception {
		// Mounted storage and granted permissions let the screen go on to the photo choice instead
		// of stopping at a check.
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
		click(a, R.id.avator_edit_tv);
		// Position 1 of the choice dialog starts the album pick.
		dialog().getListView().performItemClick(null, 1, 1);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		// Returns a media content URI as the picked photo; the screen answers by starting a crop.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		// The crop's result carries no data, so the test writes a 40×40 JPEG under the upload path
		// as `avator_src.jpg` before reporting the crop done.
		File avatar = new File(SearchConfig.APP_IMAGE_UPLOAD_PATH, "avator_src.jpg");
		avatar.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(avatar)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
		// Only the upload's success toast is awaited, so callers may submit right after.
		assertTrue(toast("头像上传成功"));
	}

	@Test
	public void projectPagePicksStyleAndCity() throws Exception {
		started();
		TestServer.login(RuntimeEnvironment.getApplication(), newMobile());
		// Opens the profile overview for an owner account; its project row leads to the owner's
		// project page.
		UserAllActivity.show(RuntimeEnvironment.getApplication(), false);
		UserAllActivity all = shown(UserAllActivity.class);
		click(all, R.id.rl_project);
		UserProjectActivity project = next(all, UserProjectActivity.class);
		click(project, R.id.rl_type);
		// Peeks so the intent stays queued for `next`, and keeps it to deliver the picker's result
		// back.
		Intent styleIntent = shadowOf(project).peekNextStartedActivityForResult().intent;
		UserDecostyleActivity styles = next(project, UserDecostyleActivity.class);
		android.widget.GridView grid = (android.widget.GridView) styles.findViewById(R.id.gv_decostyle);
		assertTrue(TestServer.waitFor(() -> grid.getChildCount() > 0));
		grid.getChildAt(0).findViewById(R.id.btn_search_item).performClick();
		click(styles, R.id.tv_ok);
		// Robolectric does not route results between separately built activities, so the picker's
		// result code and intent are handed to the project screen by hand.
		shadowOf(project).receiveResult(styleIntent, shadowOf(styles).getResultCode(), shadowOf(styles).getResultIntent());
		// The project page must show the label of the style button that was chosen.
		assertEquals(((android.widget.Button) grid.getChildAt(0).findViewById(R.id.btn_search_item)).getText().toString(), text(project, R.id.tv_type_name));
		click(project, R.id.rl_city);
		Intent cityIntent = shadowOf(project).peekNextStartedActivityForResult().intent;
		CityPickerActivity city = next(project, CityPickerActivity.class);
		// Typing into the search field fills the result list without pressing anything else.
		type(city, R.id.et_search, "杭州");
		ListView result = (ListView) city.findViewById(R.id.listview_search_result);
		assertTrue(TestServer.waitFor(() -> result.getChildCount() > 0));
		result.getChildAt(0).findViewById(R.id.rl_city_item).performClick();
		shadowOf(project).receiveResult(cityIntent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		// The chosen city is shown with the "市" suffix added to what was typed.
		assertEquals("杭州市", text(project, R.id.tv_city_name));
	}

	@Test
	public void designerIdeaRefusesLongTextThenReturnsIt() throws Exception {
		// A seeded designer account; for it the project row opens the designer's page rather than
		// the owner's.
		TestServer.login(RuntimeEnvironment.getApplication(), "13900000011");
		UserAllActivity.show(RuntimeEnvironment.getApplication(), false);
		UserAllActivity all = shown(UserAllActivity.class);
		click(all, R.id.rl_project);
		UserOtherProjectActivity project = next(all, UserOtherProjectActivity.class);
		click(project, R.id.rl_job);
		UserIdeaActivity idea = next(project, UserIdeaActivity.class);
		// Waits for the stored text so the typed text below replaces it rather than being
		// overwritten by the late load.
		assertTrue(TestServer.waitFor(() -> text(idea, R.id.et_me_about).length() > 0));
		// `new char[101]` holds 101 NUL characters, each replaced by "好", giving 101 characters,
		// one over the 100 limit.
		type(idea, R.id.et_me_about, new String(new char[101]).replace('\0', '好'));
		click(idea, R.id.tv_save);
		assertTrue(toast("超过100个字符"));
		type(idea, R.id.et_me_about, "用心设计每一个家");
		click(idea, R.id.tv_save);
		// A valid text closes the screen with RESULT_OK and hands the text back in the "about"
		// extra.
		assertEquals(Activity.RESULT_OK, shadowOf(idea).getResultCode());
		assertEquals("用心设计每一个家", shadowOf(idea).getResultIntent().getStringExtra("about"));
		PersonalProfileActivity.show(project, "简约之家", "用心设计每一个家");
		PersonalProfileActivity profile = next(project, PersonalProfileActivity.class);
		assertEquals("用心设计每一个家", text(profile, R.id.tv_about_info));
	}

	/** A designer whose fee is one amount, both bounds equal, saves the profile page, and then his own info unchanged. */
	@Test
	public void designerProfileSavesAFeeOfOneAmount() throws Exception {
		// A designer whose stored fee's lower bound is 80; setting the upper bound to 80 makes
		// both bounds equal.
		TestServer.login(RuntimeEnvironment.getApplication(), "13900000013");
		UserAllActivity.show(RuntimeEnvironment.getApplication(), false);
		UserAllActivity all = shown(UserAllActivity.class);
		click(all, R.id.rl_project);
		UserOtherProjectActivity project = next(all, UserOtherProjectActivity.class);
		assertTrue(TestServer.waitFor(() -> text(project, R.id.et_money_left).equals("80")));
		type(project, R.id.et_money_right, "80");
		click(project, R.id.tv_save);
		assertTrue(toast("保存成功"));
		MyStylistActivity mine = Robolectric.buildActivity(MyStylistActivity.class).setup().get();
		click(mine, R.id.rl_user_info);
		UserStylistInfoActivity info = next(mine, UserStylistInfoActivity.class);
		// The designer's own info screen must load that fee and save unchanged.
		assertTrue(TestServer.waitFor(() -> text(info, R.id.project_money_end_et).equals("80")));
		click(info, R.id.submit_tv);
		assertTrue(toast("修改成功"));
	}

	@Test
	public void inviteCodeRefusesEmptyAndUnknownThenSaves() throws Exception {
		TestServer.login(RuntimeEnvironment.getApplication(), newMobile());
		UserAllActivity.show(RuntimeEnvironment.getApplication(), false);
		UserAllActivity all = shown(UserAllActivity.class);
		// Waits for the overview's data to load before opening the invite screen.
		assertTrue(TestServer.waitFor(() -> text(all, R.id.tv_user_name).length() > 0));
		click(all, R.id.rl_invite);
		UserInviteActivity invite = next(all, UserInviteActivity.class);
		click(invite, R.id.tv_save);
		assertTrue(toast("邀请码不能为空"));
		// An unknown code is refused by the server with the "invalid invite code" toast.
		type(invite, R.id.et_user_invite, "999999999");
		click(invite, R.id.tv_save);
		assertTrue(toast("无效的邀请码,请核对后重填"));
		// The server accepts "100001" as an existing code.
		type(invite, R.id.et_user_invite, "100001");
		click(invite, R.id.tv_save);
		assertTrue(toast("保存成功"));
	}

	@Test
	public void settingsClearCacheAboutFeedbackLogout() throws Exception {
		TestServer.login(RuntimeEnvironment.getApplication(), newMobile());
		IndexTabActivity tabs = StartTest.tabs();
		// Tab 4, the fifth tab, is the me tab.
		tabs.getTabHost().setCurrentTab(4);
		MySelfActivity me = (MySelfActivity) tabs.getLocalActivityManager().getCurrentActivity();
		click(me, R.id.rl_me_setup);
		SetUpActivity setup = next(me, SetUpActivity.class);
		assertTrue(TestServer.waitFor(() -> text(setup, R.id.tv_cache_value).length() > 0));
		click(setup, R.id.rl_clear_cache);
		dialog().getOkBtn().performClick();
		// Clearing is immediate: the size label reads "0 KB" right after confirming, with no wait.
		assertEquals("0 KB", text(setup, R.id.tv_cache_value));
		click(setup, R.id.rl_about_we);
		AboutActivity about = next(setup, AboutActivity.class);
		assertEquals("当前版本:v5.9.3", text(about, R.id.tv_app_version));
		click(setup, R.id.rl_my_feedback);
		FeedBackActivity feedback = next(setup, FeedBackActivity.class);
		click(feedback, R.id.publish_tv);
		assertTrue(toast("请输入内容"));
		type(feedback, R.id.input_et, "希望增加更多案例");
		// A fresh contact per run lets the records check below find this feedback and no earlier
		// one.
		String contact = "qq" + newMobile();
		type(feedback, R.id.et_call_address, contact);
		click(feedback, R.id.publish_tv);
		assertTrue(toast("您的留言已提交，我们会尽快和你联系"));
		// Checks the stored feedback's JSON text for the contact field exactly as sent.
		assertTrue(TestServer.start().records("feedbacks").contains("\"contactway\":\"" + contact + "\""));
		click(setup, R.id.tv_exit);
		dialog().getOkBtn().performClick();
		// Logout resets the user id and closes settings; the tab screen then goes back to the home
		// tab.
		assertTrue(TestServer.waitFor(() -> SearchPF.getInstance().getUserID() == -1 && setup.isFinishing()));
		assertTrue(TestServer.waitFor(() -> tabs.getLocalActivityManager().getCurrentActivity() instanceof HomeActivity));
	}
}
