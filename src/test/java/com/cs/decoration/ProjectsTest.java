package com.cs.decoration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.decoration.Project.IndexConstructionManageActivity;
import com.cs.decoration.Project.IndexMyConstructionActivity;
import com.cs.decoration.creatconstruction.CreatConstructionActivity;
import com.cs.decoration.creatconstruction.InviteActivity;
import com.cs.decoration.creatconstruction.MyDiaryActivity;
import com.cs.decoration.creatconstruction.MyProjectDetailActivity;
import com.cs.decoration.creatconstruction.UpdataConstructionActivity;
import com.cs.decoration.owner.IndexOwnerProject;
import com.cs.decoration.owner.IndexUnloginProject;
import com.cs.decoration.owner.PayDepositActivity;
import com.cs.decoration.owner.PayDpManageActivity;
import com.cs.decoration.owner.PayManageActivity;
import com.cs.decoration.owner.PayMidActivity;
import com.cs.decoration.owner.PaySignActivity;
import com.cs.decoration.stylist.ClientManageActivity;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.widget.CommonDialog;
import com.talmevan.common.util.IntentUtil;

import org.json.JSONObject;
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

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The projects area: project tab, create/invite/edit, project and diary, payments, gifts, evaluation, to-dos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProjectsTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	static IndexTabActivity sTabs;

	/** From the start (logged in as mobile, or logged out as SetUpActivity does), the project tab's screen. */
	static Activity projectTab(String mobile) throws Exception {
		if (mobile == null) {
			SearchPF.getInstance().setUserID(-1);
		} else {
			TestServer.login(RuntimeEnvironment.getApplication(), mobile);
		}
		IndexTabActivity tabs = StartTest.tabs();
		sTabs = tabs;
		tabs.getTabHost().setCurrentTab(2);
		return tabs.getLocalActivityManager().getCurrentActivity();
	}

	/** Builds the screen that the app started last. */
	static Activity next(Class<? extends Activity> type) throws Exception {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Destroys a screen as the system does after the user has left it; whether a receiver still listens for the action. */
	static boolean listensAfterDestroy(Activity a, String action) {
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
		return shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(action));
	}

	static void click(Activity a, int id) {
		assertTrue(a.findViewById(id).performClick());
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Waits for a toast with this text. */
	static void toast(String text) throws Exception {
		assertTrue(text + " / " + ShadowToast.getTextOfLatestToast(), TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())));
		ShadowToast.reset();
	}

	static boolean shows(Activity a, String text) {
		return shown(a.getWindow().getDecorView(), text) != null;
	}

	/** The first shown TextView holding this text, below a view. */
	static View shown(View v, String text) {
		return SearchTest.find(v, x -> x.isShown() && x instanceof TextView && ((TextView) x).getText().toString().contains(text));
	}

	/** The first view with this id below a view (list rows included). */
	static View first(View v, int id) {
		return SearchTest.find(v, x -> x.getId() == id);
	}

	/** Picks the first entry of the choice dialog that a click opened. */
	static void chooseFirst(Activity a, int id) {
		click(a, id);
		ListView lv = ((CommonDialog) ShadowDialog.getLatestDialog()).getListView();
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
	}

	/** Saves a screenshot (target/screenshots/projects-name.png). */
	static String shot(Activity a, String name) throws Exception {
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		return StartExample.screenshot(a, "projects-" + name + ".png");
	}

	@Test
	public void projectTabForVisitorOwnerAndPros() throws Exception {
		Activity visitor = projectTab(null);
		assertTrue(visitor instanceof IndexUnloginProject);
		assertTrue(TestServer.waitFor(() -> shows(visitor, "翠屏山庄王宅")));
		Activity owner = projectTab("13800000001");
		assertTrue(owner instanceof IndexOwnerProject);
		assertTrue(TestServer.waitFor(() -> "翠屏山庄王宅".equals(((TextView) owner.findViewById(R.id.tv_project_name)).getText().toString())));
		shot(sTabs, "owner-tab");
		click(owner, R.id.rl_my_project);
		next(MyProjectDetailActivity.class);
		Activity designer = projectTab("13900000011");
		assertTrue(designer instanceof IndexMyConstructionActivity);
		assertTrue(TestServer.waitFor(() -> shows(designer, "翠屏山庄王宅")));
		Activity foreman = projectTab("13700000021");
		assertTrue(TestServer.waitFor(() -> shows(foreman, "翠屏山庄王宅")));
		click(foreman, R.id.tv_construction_complete);
		assertTrue(TestServer.waitFor(() -> shows(foreman, "万达华府张宅") && !shows(foreman, "翠屏山庄王宅")));
		shot(sTabs, "foreman-finished");
		Activity supervisor = projectTab("13600000031");
		assertTrue(supervisor instanceof IndexConstructionManageActivity);
		assertTrue(TestServer.waitFor(() -> shows(supervisor, "翠屏山庄王宅")));
	}

	@Test
	public void proCreatesInvitesAndEditsAProject() throws Exception {
		Activity tab = projectTab("13900000013");
		click(tab, R.id.iv_creat_construction);
		Activity create = next(CreatConstructionActivity.class);
		click(create, R.id.publish_tv);
		toast("您没填写工地名称");
		String name = "测试工地" + System.nanoTime() % 100000;
		type(create, R.id.project_name_et, name);
		type(create, R.id.home_name_et, "紫金小区");
		type(create, R.id.home_area_et, "95");
		chooseFirst(create, R.id.house_style_layout);
		chooseFirst(create, R.id.decoStyle_layout);
		click(create, R.id.publish_tv);
		toast("预算没有选择");
		chooseFirst(create, R.id.budget_layout);
		click(create, R.id.publish_tv);
		toast("创建成功");
		assertTrue(create.isFinishing());
		// a new project is not started: the tab lists it under 施工中, not under 已完工
		click(tab, R.id.tv_construction_underway);
		assertTrue(TestServer.waitFor(() -> shows(tab, name)));
		View row = shown(tab.getWindow().getDecorView(), name);
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		assertTrue(first(row, R.id.tv_updata).performClick());
		Activity edit = next(UpdataConstructionActivity.class);
		assertTrue(TestServer.waitFor(() -> "紫金小区".equals(((TextView) edit.findViewById(R.id.home_name_et)).getText().toString())));
		type(edit, R.id.project_name_et, name + "改");
		click(edit, R.id.publish_tv);
		toast("修改成功");
		assertTrue(first(row, R.id.iv_construction_img).performClick());
		Activity diary = next(MyDiaryActivity.class);
		assertTrue(TestServer.waitFor(() -> shows(diary, name + "改")));
		shot(diary, "diary-new");
		View pm = first(diary.getWindow().getDecorView(), R.id.btn_pm);
		assertTrue(pm.performClick());
		Activity invite = next(InviteActivity.class);
		type(invite, R.id.et_invite_mobile, "13000000000");
		click(invite, R.id.publish_tv);
		toast("该手机号未注册");
		// a supervisor invited as foreman: the foreman's place waits for him
		type(invite, R.id.et_invite_mobile, "13600000031");
		click(invite, R.id.publish_tv);
		toast("邀请已发送");
		MyProjectDetailActivity.show(diary, diary.getIntent().getIntExtra("id", 0), name + "改");
		Activity detail = next(MyProjectDetailActivity.class);
		assertTrue(TestServer.waitFor(() -> shows(detail, "待确认") && shows(detail, "未开工")));
		View pend = shown(detail.getWindow().getDecorView(), "待确认");
		pend.requestRectangleOnScreen(new android.graphics.Rect(0, 0, pend.getWidth(), pend.getHeight()), true);
		shot(detail, "invited");
		click(detail, R.id.edit_project_tv);
		Activity projectEdit = next(ProjectEditActivity.class);
		// the form shows the site's values: only what changes is typed
		assertEquals(name + "改", ((TextView) projectEdit.findViewById(R.id.project_name_et)).getText().toString());
		assertEquals("紫金小区", ((TextView) projectEdit.findViewById(R.id.home_name_et)).getText().toString());
		type(projectEdit, R.id.home_name_et, "紫金新村");
		type(projectEdit, R.id.home_area_et, "96");
		chooseFirst(projectEdit, R.id.budget_layout); // the creation sent its budget as price
		click(projectEdit, R.id.publish_tv);
		toast("修改成功");
		UpdataConstructionActivity.show(projectEdit, diary.getIntent().getIntExtra("id", 0), name);
		Activity again = next(UpdataConstructionActivity.class);
		assertTrue(TestServer.waitFor(() -> "紫金新村".equals(((TextView) again.findViewById(R.id.home_name_et)).getText().toString())));
		assertEquals("一室", ((TextView) again.findViewById(R.id.house_style_show_tv)).getText().toString()); // the first of the "house" dictionary
	}

	static int count(Activity a, int id) {
		return Integer.parseInt(((TextView) a.findViewById(id)).getText().toString());
	}

	/** Row position of a list (headers skipped), built by the list's own adapter. */
	static View row(ListView lv, int position) {
		return lv.getAdapter().getView(lv.getHeaderViewsCount() + position, null, lv);
	}

	@Test
	public void projectWithDynamicsDiaryCommentAndPraise() throws Exception {
		Activity tab = projectTab("13800000001");
		assertTrue(TestServer.waitFor(() -> shows(tab, "翠屏山庄王宅")));
		click(tab, R.id.rl_my_project);
		Activity detail = next(MyProjectDetailActivity.class);
		ListView lv = (ListView) detail.findViewById(R.id.listview);
		assertTrue(TestServer.waitFor(() -> lv.getAdapter().getCount() > lv.getHeaderViewsCount() && shows(detail, "陈一凡")));
		int comments = count(detail, R.id.tv_comment_all);
		View row = row(lv, 0);
		assertTrue(first(row, R.id.case_follow_num_tv).performClick());
		toast("点赞成功");
		assertTrue(first(row, R.id.case_comment_num_tv).performClick());
		View input = detail.findViewById(R.id.comment_input_layout);
		assertEquals(View.VISIBLE, input.getVisibility());
		((EditText) input.findViewById(R.id.common_dialog_edit_content)).setText("进度不错");
		assertTrue(input.findViewById(R.id.common_dialog_edit_commit_img).performClick());
		toast("评论成功");
		assertTrue(TestServer.waitFor(() -> count(detail, R.id.tv_comment_all) == comments + 1));
		shot(detail, "project-detail");
		MyDiaryActivity.show(detail, 501, "翠屏山庄王宅");
		Activity diary = next(MyDiaryActivity.class);
		assertTrue(TestServer.waitFor(() -> shows(diary, "待办1:水电隐蔽工程验收") && shows(diary, "吴监理")));
		// the site's price with one 万
		assertTrue(shows(diary, "全包15万") && !shows(diary, "万万"));
		shot(diary, "diary");
		OwnerDetailActivity.showProjid(diary, 501);
		Activity owner = next(OwnerDetailActivity.class);
		// the diary, once closed, no longer listens for new dynamics
		assertFalse(listensAfterDestroy(diary, "action_get_dynal"));
		assertTrue(TestServer.waitFor(() -> shows(owner, "翠屏山庄王宅") && shows(owner, "王先生")));
		// the 动态 tab asks for every kind of dynamic (datatype -1)
		click(owner, R.id.rl_live);
		ListView live = (ListView) SearchTest.find(owner.getWindow().getDecorView(), ListView.class);
		// an empty answer shows one placeholder row; project 501 holds four dynamics
		assertTrue("the owner's 动态 tab lists no dynamic", TestServer.waitFor(() -> live.getAdapter().getCount() - live.getHeaderViewsCount() >= 4));
		ProjectDetailActivity.show(owner, 501, "翠屏山庄王宅");
		Activity other = next(ProjectDetailActivity.class);
		assertTrue(TestServer.waitFor(() -> shows(other, "户型:三室") && shows(other, "孙建国")));
		UserProjectActivity.show(owner);
		Activity mine = next(UserProjectActivity.class);
		assertTrue(TestServer.waitFor(() -> "翠屏山庄".equals(((TextView) mine.findViewById(R.id.et_project_name)).getText().toString())));
		// a designer's own project pages
		TestServer.login(RuntimeEnvironment.getApplication(), "13900000011");
		UserOtherProjectActivity.show(owner);
		Activity designer = next(UserOtherProjectActivity.class);
		assertTrue(TestServer.waitFor(() -> shows(designer, "现代简约")));
		Bundle b = new Bundle();
		b.putInt("userID", 11);
		b.putBoolean("isDesigner", true);
		IntentUtil.redirect(owner, MyConstructionActivity.class, false, b);
		Activity cons = next(MyConstructionActivity.class);
		assertTrue(TestServer.waitFor(() -> shows(cons, "翠屏山庄王宅")));
	}

	/** A designer or foreman (logged in as mobile) opens owner 1's transaction page. */
	static Activity client(String mobile) throws Exception {
		TestServer.login(RuntimeEnvironment.getApplication(), mobile);
		ClientManageActivity.show(RuntimeEnvironment.getApplication(), 1, "王先生");
		Activity client = next(ClientManageActivity.class);
		assertTrue(TestServer.waitFor(() -> shows(client, "无签约")));
		return client;
	}

	/** Asks the owner for a deposit (bt_request_pay) or a progress payment (bt_request_mid, with its note). */
	static void ask(Activity client, int button, String amt) throws Exception {
		click(client, button);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_money)).setText(amt);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_explain)).setText("水电进度款");
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick());
		toast("请求发送成功");
	}

	/** Launches the contract from the transaction page as this pro. */
	static void launch(Activity client, String name, String mobile) throws Exception {
		click(client, R.id.btn_send_sign);
		Activity launch = next(PaySignActivity.class);
		assertTrue(TestServer.waitFor(() -> AccountTest.text(launch, R.id.et_owner_name).equals("王先生")));
		type(launch, R.id.et_second_name, name);
		type(launch, R.id.et_second_idcard, "320102198001011234");
		type(launch, R.id.et_second_phone, mobile);
		click(launch, R.id.btn_right_tv);
		toast("发起签约成功，我们将尽快通知对方，请等待");
	}

	/** The owner signs the contract of a sign row that awaits him; answers the trade page opened afresh. */
	static Activity sign(Activity dp, int row) throws Exception {
		assertTrue(TestServer.waitFor(() -> AccountTest.text(dp, row).equals("待签署")));
		click(dp, row);
		Activity sign = next(PaySignActivity.class);
		assertTrue(TestServer.waitFor(() -> "13800000001".equals(((TextView) sign.findViewById(R.id.et_owner_phone)).getText().toString())));
		type(sign, R.id.et_owner_idcard, "320102198002022345");
		click(sign, R.id.btn_right_tv);
		toast("签约成功");
		PayDpManageActivity.show(dp);
		return next(PayDpManageActivity.class);
	}

	@Test
	public void paymentsSigningAndBills() throws Exception {
		// the designer asks owner 1 for a deposit and a progress payment and launches the design contract; then the foreman asks for a deposit
		Activity client = client("13900000011");
		ask(client, R.id.bt_request_pay, "2000");
		ask(client, R.id.bt_request_mid, "1500");
		launch(client, "陈一凡", "13900000011");
		ask(client("13700000021"), R.id.bt_request_pay, "3000");
		// the owner: the deposit awaits payment, nothing is paid, and the Alipay stand-in answers unpaid
		TestServer.login(RuntimeEnvironment.getApplication(), "13800000001");
		PayManageActivity.show(RuntimeEnvironment.getApplication());
		Activity manage = next(PayManageActivity.class);
		assertTrue(TestServer.waitFor(() -> shows(manage, "小区：翠屏山庄") && shows(manage, "待支付") && shows(manage, "（已支付0元)")));
		shot(manage, "pay-manage");
		click(manage, R.id.tv_two_status);
		Activity deposit = next(PayDepositActivity.class);
		assertTrue(TestServer.waitFor(() -> shows(deposit, "设计师：陈一凡") && shows(deposit, "订金：2000元") && shows(deposit, "申请时间：20")));
		click(deposit, R.id.bt_pay);
		toast("支付失败");
		shot(deposit, "deposit");
		// the sign rows: design awaits the owner, construction was never launched; then the owner signs
		PayDpManageActivity.show(manage);
		Activity dp = next(PayDpManageActivity.class);
		assertTrue(TestServer.waitFor(() -> shows(dp, "累计付款：48200元") && AccountTest.text(dp, R.id.tv_one_status).equals("待签署")));
		assertEquals("未签署", AccountTest.text(dp, R.id.tv_four_status));
		Activity signed = sign(dp, R.id.tv_one_status);
		assertTrue(TestServer.waitFor(() -> AccountTest.text(signed, R.id.tv_one_status).equals("已签署")));
		assertEquals("未签署", AccountTest.text(signed, R.id.tv_four_status));
		shot(signed, "signed");
		// the design mid-payments list the progress payment only; its pay button asks the owner to agree, which moves it to 已确认
		PayMidActivity.show(dp, true);
		Activity mid = next(PayMidActivity.class);
		assertTrue(TestServer.waitFor(() -> shows(mid, "请求支付进度款 1500元") && shows(mid, "款项说明:水电进度款")));
		assertFalse(shows(mid, "2000元"));
		shot(mid, "mid");
		assertTrue(first(mid.getWindow().getDecorView(), R.id.btn_pay).performClick());
		CommonDialog agree = (CommonDialog) ShadowDialog.getLatestDialog();
		assertTrue(agree.getContentTv().getText().toString().contains("向平台申请支付设计费1500元"));
		assertTrue(agree.getOkBtn().performClick());
		toast("付款成功");
		assertTrue(TestServer.waitFor(() -> shows(mid, "¥ 1500元") && shows(mid, "已确认")));
		shot(mid, "mid-agreed");
		// the foreman launches the 施工 contract and records a received bill; the project's 施工费 lists it with the seeded ones
		launch(client("13700000021"), "孙建国", "13700000021");
		RecBillActivity.show(dp);
		Activity rec = next(RecBillActivity.class);
		click(rec, R.id.publish_tv);
		toast("请选择类别");
		click(rec, R.id.tv_construction_fee);
		type(rec, R.id.et_brand, "东方雨虹");
		type(rec, R.id.et_price, "1800");
		String text = "防水材料款" + System.nanoTime() % 100000;
		type(rec, R.id.input_et, text);
		click(rec, R.id.publish_tv);
		assertTrue(TestServer.waitFor(rec::isFinishing));
		BillDetailActivity.show(dp, 501, 2);
		Activity bill = next(BillDetailActivity.class);
		assertTrue(TestServer.waitFor(() -> shows(bill, "施工费") && SearchTest.text(bill.getWindow().getDecorView()).contains(text)
				&& SearchTest.text(bill.getWindow().getDecorView()).contains("水电增项3200元，厨房增加两路插座")));
		((ListView) bill.findViewById(android.R.id.list)).setSelection(3);
		shot(bill, "bill-construction");
		// the owner signs the 施工 contract on its own row
		TestServer.login(RuntimeEnvironment.getApplication(), "13800000001");
		PayDpManageActivity.show(dp);
		Activity both = sign(next(PayDpManageActivity.class), R.id.tv_four_status);
		assertTrue(TestServer.waitFor(() -> AccountTest.text(both, R.id.tv_four_status).equals("已签署") && shows(both, "累计结算：1500元")));
		assertEquals("已签署", AccountTest.text(both, R.id.tv_one_status));
		shot(both, "signed-both");
	}

	@Test
	public void giftIsBoughtButPaymentAnswersUnpaid() throws Exception {
		TestServer.login(RuntimeEnvironment.getApplication(), "13800000001");
		BuyGiftsActivity.show(RuntimeEnvironment.getApplication(), 21, "孙建国", 501, 601);
		Activity buy = next(BuyGiftsActivity.class);
		assertTrue(TestServer.waitFor(() -> shows(buy, "共2箱矿泉水")));
		shot(buy, "buy-gifts");
		assertTrue(first(buy.findViewById(R.id.ll_goodsList), R.id.gift_avator_img).performClick());
		Activity pay = next(PayGiftActivity.class);
		type(pay, R.id.et_number, "");
		click(pay, R.id.bt_pay);
		toast("礼物数量不能为0");
		type(pay, R.id.et_number, "2");
		click(pay, R.id.bt_pay);
		assertEquals("¥ 60.0", AccountTest.text(pay, R.id.tv_pay_money));
		toast("支付失败");
		// by WeChat (not on this machine): the order that the server keeps holds what the screen sent
		pay.findViewById(R.id.rt_wxpay).performClick();
		click(pay, R.id.bt_pay);
		toast("微信不可用");
		java.lang.reflect.Field orderNo = PayGiftActivity.class.getDeclaredField("orderNo");
		orderNo.setAccessible(true);
		JSONObject order = CommunityTest.api("order/querypay", "uid=1&orderNo=" + orderNo.get(pay));
		assertEquals("60.0 0", order.getString("amount") + " " + order.getInt("payStatus"));
		MyGiftsActivity.show(pay);
		Activity mine = next(MyGiftsActivity.class);
		click(mine, R.id.tv_work);
		assertTrue(TestServer.waitFor(() -> shows(mine, "矿泉水")));
		// three of a gift priced 9.9: the total shown, and paid, is 29.7
		PayGiftActivity.show(mine, "西瓜", "9.9", "", 21, 501, 601);
		Activity decimal = next(PayGiftActivity.class);
		type(decimal, R.id.et_number, "3");
		click(decimal, R.id.bt_pay);
		assertEquals("¥ 29.7", AccountTest.text(decimal, R.id.tv_pay_money));
		toast("支付失败");
	}

	@Test
	public void evaluationAcceptanceAndTodos() throws Exception {
		TestServer.login(RuntimeEnvironment.getApplication(), "13800000002");
		Bundle b = new Bundle();
		b.putInt("uId", 2);
		IntentUtil.redirect(RuntimeEnvironment.getApplication(), MyWaitDoActivity.class, false, b);
		Activity todos = next(MyWaitDoActivity.class);
		assertTrue(TestServer.waitFor(() -> shows(todos, "泥木")));
		shot(todos, "todos");
		EvaluateChangeActivity.show(todos, 1802);
		Activity change = next(EvaluateChangeActivity.class);
		assertTrue(TestServer.waitFor(() -> shows(change, "防水闭水试验")));
		shot(change, "evaluate-change");
		// 同意, then 取消 in its confirmation: nothing is sent and the screen stays
		click(change, R.id.btn_pass);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick());
		CommunityTest.settle();
		assertFalse(change.isFinishing());
		click(change, R.id.btn_unpass);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick());
		toast("操作成功");
		EvaluateAcceptanceActivity.show(todos, 1802);
		Activity acceptance = next(EvaluateAcceptanceActivity.class);
		assertTrue(TestServer.waitFor(() -> shows(acceptance, "验收不通过")));
		// another owner's to-do is refused; one's own is evaluated from its row
		assertEquals("没有权限", evaluate(() -> EvaluateActivity.show(todos, 1801, 2, false)));
		assertEquals("提交成功，谢谢您的评价", evaluate(() -> first(todos.findViewById(R.id.pull_to_refresh), R.id.tv_waitdo_do).performClick()));
	}

	/** Opens EvaluateActivity as open does, scores and comments the to-do there; the toast that answers. */
	static String evaluate(Runnable open) throws Exception {
		open.run();
		Activity evaluate = next(EvaluateActivity.class);
		click(evaluate, R.id.submit_tv);
		toast("请给予验收打分");
		click(evaluate, R.id.iv_major_five);
		click(evaluate, R.id.iv_manner_four);
		click(evaluate, R.id.iv_active_five);
		click(evaluate, R.id.submit_tv);
		toast("请填写评价内容");
		type(evaluate, R.id.et_evaluate_context, "防水做得很仔细");
		click(evaluate, R.id.submit_tv);
		assertTrue(TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
		String answer = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return answer;
	}
}
