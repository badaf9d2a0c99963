/*
 * Robolectric tests cover the messaging screens against TestServer: the message centre, one
 * message's detail, the dialog and private letter, the customer-service chat, the project group
 * chat with member invites, and push notifications. The helpers build the start logged in or
 * logged out, turn an implicit intent into the built activity it names, and reach a centre page's
 * list through its fragment field. SearchPF preferences persist across tests in the JVM, so each
 * test first sets the login state it needs. Most checks wait with TestServer.waitFor, because
 * lists and toasts change only after the server or the IM answers.
 */
package com.cs.decoration;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.conversation.ChattingActivity;
import com.cs.decoration.Tribe.InviteTribeMemberActivity;
import com.cs.decoration.creatconstruction.MyProjectDetailActivity;
import com.cs.decoration.receiver.MessageReceiver;
import com.cs.decoration.sample.LoginSampleHelper;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushShowedResult;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagesTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	/** The start, then the owner's login as LoginCodeActivity does it, IM sign-in included. */
	static IndexTabActivity ownerTabs() throws Exception {
		// The order matters: tabs first, then the stored login, then the IM sign-in that
		// CheckLoginYMI starts for that user.
		IndexTabActivity tabs = StartTest.tabs();
		TestServer.login(tabs, "13800000001");
		Util.CheckLoginYMI(tabs);
		// signed in to the IM as the owner, the day's check-in sent to customer service
		assertTrue(TestServer.waitFor(() -> SearchPF.getInstance().getSendDao().contains("," + SearchPF.getInstance().getUserID() + "@")));
		return tabs;
	}

	/** The start after a sign-out (the app's preferences outlive a test in this JVM; SetUpActivity's logout clears the user so). */
	static IndexTabActivity loggedOutTabs() throws Exception {
		SearchPF.getInstance().setUserID(-1);
		// The tabs are built after the reset so that the start reads the logged-out state.
		return StartTest.tabs();
	}

	/** Builds the screen that an implicit intent names, as the system would resolve it. */
	static Activity resolve(Activity from) throws Exception {
		// Pops the intent the screen started; the package manager finds the declared activity for
		// it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		ResolveInfo info = from.getPackageManager().resolveActivity(intent, 0);
		// If nothing resolves, info is null and the test fails here.
		Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		// Built with the same intent, so its extras reach the new screen.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The list of the message centre's page (its fragment field). */
	static ListView pageList(Activity centre, String fragment) {
		// Reads the centre's fragment by field name through reflection and searches its root view
		// for a ListView; the fragment's view must already exist.
		return SearchTest.list(((android.support.v4.app.Fragment) ReflectionHelpers.getField(centre, fragment)).getView());
	}

	@Test
	public void messageCentreShowsUserSystemAndServiceMessagesAndMarksRead() throws Exception {
		IndexTabActivity tabs = ownerTabs();
		MessAgeActivity.show(tabs);
		// MessAgeActivity.show only starts an intent; SearchTest.next builds the screen from it.
		Activity centre = SearchTest.next(tabs);
		assertTrue(SearchTest.rows(centre) >= 2);
		System.out.println(StartExample.screenshot(centre, "messages-centre.png"));
		// Switches the pager to the service page.
		centre.findViewById(R.id.tv_service).performClick();
		// the IM sign-in sent the day's check-in to customer service; its latest message shows
		assertTrue(TestServer.waitFor(() -> SearchTest.text(pageList(centre, "serviceFragment")).contains("签到")));
		centre.findViewById(R.id.tv_all).performClick();
		// The "all" tab shows the system page, whose list fills asynchronously.
		assertTrue(TestServer.waitFor(() -> pageList(centre, "systemMessAgeFragment").getAdapter().getCount() > 0));

		centre.findViewById(R.id.tv_user).performClick();
		// the pager settles on the user page with its rows (reloaded when the user changed since the centre opened)
		ViewPager pager = (ViewPager) centre.findViewById(R.id.vp_info);
		assertTrue(TestServer.waitFor(() -> pager.getScrollX() == 0 && SearchTest.text(pageList(centre, "userMessAgeFragment")).contains("未读")));
		centre.findViewById(R.id.tv_administer).performClick();
		// The manage button reveals the selection bar.
		assertTrue(SearchTest.shown(centre, R.id.rl_select));
		centre.findViewById(R.id.tv_read).performClick();
		// Marking as read with nothing selected must not report success.
		assertFalse(ShadowToast.showedToast("标为已读成功"));
		centre.findViewById(R.id.tv_select).performClick();
		centre.findViewById(R.id.tv_read).performClick();
		assertTrue(TestServer.waitFor(() -> ShadowToast.showedToast("标为已读成功")));
		// After marking, the reloaded user page no longer shows the unread text.
		assertTrue(TestServer.waitFor(() -> !SearchTest.text(pageList(centre, "userMessAgeFragment")).contains("未读")));
	}

	@Test
	public void messageCentreWithoutLoginOpensOnServiceAndSendsUserTabToLogin() throws Exception {
		IndexTabActivity tabs = loggedOutTabs();
		MessAgeActivity.show(tabs);
		Activity centre = SearchTest.next(tabs);
		// Logged out, the centre opens on page 1, the service page.
		assertEquals(1, ((ViewPager) centre.findViewById(R.id.vp_info)).getCurrentItem());
		centre.findViewById(R.id.tv_user).performClick();
		// The user tab sends the user to login instead of switching pages, and the pager stays on
		// page 1.
		assertEquals(LoginActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, ((ViewPager) centre.findViewById(R.id.vp_info)).getCurrentItem());
	}

	@Test
	public void oneMessageShowsItsDynamic() throws Exception {
		IndexTabActivity tabs = ownerTabs();
		// as a comment tip of the message centre opens it
		MessageDetailActivity.show(tabs, 606, 11, "陈一凡", "查看评论");
		// The dynamic loads asynchronously; the button shows the label passed as show's last
		// argument.
		Activity detail = SearchTest.next(tabs);
		assertTrue(TestServer.waitFor(() -> SearchTest.text(detail.getWindow().getDecorView()).contains("求推荐靠谱的橱柜品牌")));
		assertEquals("查看评论", ((TextView) detail.findViewById(R.id.tv_waitdo_godo)).getText().toString());
		System.out.println(StartExample.screenshot(detail, "messages-detail.png"));
	}

	@Test
	public void myMessagesDialogAndPrivateLetter() throws Exception {
		IndexTabActivity tabs = ownerTabs();
		// Started directly with the owner's id as the "userId" extra.
		tabs.startActivity(new Intent(tabs, MyMessageActivity.class).putExtra("userId", SearchPF.getInstance().getUserID()));
		assertTrue(SearchTest.rows(SearchTest.next(tabs)) >= 2);

		MySendMessageActivity.show(tabs, 11, "陈一凡");
		Activity dialog = SearchTest.next(tabs);
		// The row count before sending lets the test see the new line once the server answers.
		int before = SearchTest.rows(dialog);
		dialog.findViewById(R.id.btn_send_message).performClick();
		// An empty box is rejected with a toast and nothing is sent.
		assertEquals("消息不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.et_message)).setText("周六上午方便量房吗");
		dialog.findViewById(R.id.btn_send_message).performClick();
		assertTrue(TestServer.waitFor(() -> SearchTest.rows(dialog) > before)); // the box keeps the text until the answer
		assertTrue(SearchTest.text(dialog.getWindow().getDecorView()).contains("周六上午方便量房吗"));
		System.out.println(StartExample.screenshot(dialog, "messages-dialog.png"));

		PrivateLetterActivity.show(tabs, 21, "孙建国");
		Activity letter = SearchTest.next(tabs);
		letter.findViewById(R.id.submit_tv).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		((EditText) letter.findViewById(R.id.private_et)).setText("水电验收改到下午可以吗");
		letter.findViewById(R.id.submit_tv).performClick();
		// The letter screen finishes only after the server accepts the letter.
		assertTrue(TestServer.waitFor(letter::isFinishing));
		MySendMessageActivity.show(tabs, 21, "孙建国");
		Activity withForeman = SearchTest.next(tabs);
		// The letter then shows in the dialog with the same person, so both views share one
		// conversation.
		assertTrue(TestServer.waitFor(() -> SearchTest.text(withForeman.getWindow().getDecorView()).contains("水电验收改到下午可以吗")));
	}

	@Test
	public void privateLetterWithoutLoginGoesToLogin() throws Exception {
		IndexTabActivity tabs = loggedOutTabs();
		PrivateLetterActivity.show(tabs, 21, "孙建国");
		// Logged out, the tab host starts LoginActivity instead of the letter screen.
		assertEquals(LoginActivity.class.getName(), shadowOf((Activity) tabs).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void chatWithCustomerServiceSendsAndShowsInMessageCentre() throws Exception {
		IndexTabActivity tabs = ownerTabs();
		// as the designer, foreman and case pages open the online service
		Util.OpenService(tabs);
		Activity chat = resolve(tabs);
		assertEquals(ChattingActivity.class, chat.getClass());
		ListView lines = SearchTest.list(chat.getWindow().getDecorView());
		// The check-in line sent during ownerTabs is already in the chat.
		assertTrue(SearchTest.text(lines).contains("签到"));
		// The chat's input box and send button are found by type, not by id.
		EditText input = (EditText) SearchTest.find(chat.getWindow().getDecorView(), EditText.class);
		input.setText("请问预约量房怎么收费");
		SearchTest.find(chat.getWindow().getDecorView(), android.widget.Button.class).performClick();
		assertTrue(TestServer.waitFor(() -> SearchTest.text(lines).contains("请问预约量房怎么收费")));
		System.out.println(StartExample.screenshot(chat, "messages-chat.png"));

		MessAgeActivity.show(tabs);
		Activity centre = SearchTest.next(tabs);
		centre.findViewById(R.id.tv_service).performClick();
		// The sent question then becomes the service page's latest message in the centre.
		assertTrue(TestServer.waitFor(() -> SearchTest.text(pageList(centre, "serviceFragment")).contains("请问预约量房怎么收费")));
	}

	@Test
	public void projectGroupChatAndInvitingAMember() throws Exception {
		IndexTabActivity tabs = ownerTabs();
		// the next start restores the IM kit of the signed-in account
		LoginSampleHelper.getInstance().initSDK_Sample(RuntimeEnvironment.getApplication());
		// the owner's project page: its group button opens the project's group chat, whose id the server answers
		MyProjectDetailActivity.show(tabs, 501, "翠屏山庄王宅");
		Activity project = SearchTest.next(tabs);
		// The group button gets its listener only after the project data arrives, so the test
		// waits before clicking.
		assertTrue(TestServer.waitFor(() -> project.findViewById(R.id.tv_left).hasOnClickListeners()));
		project.findViewById(R.id.tv_left).performClick();
		// Starting the chat also waits for the server's group id; peek leaves the intent for
		// resolve to pop.
		assertTrue(TestServer.waitFor(() -> shadowOf(project).peekNextStartedActivity() != null));
		Activity group = resolve(project);
		// The title carries the group id, the same one used as tribe_id for the invite below.
		assertTrue(SearchTest.text(group.getWindow().getDecorView()).contains("群聊 90000501"));
		System.out.println(StartExample.screenshot(group, "messages-group.png"));

		Activity invite = Robolectric.buildActivity(InviteTribeMemberActivity.class,
				new Intent(tabs, InviteTribeMemberActivity.class).putExtra("tribe_id", 90000501L)).setup().get();
		invite.findViewById(R.id.tv_search).performClick();
		// Searching with an empty number is rejected with a toast.
		assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());
		// a number nobody registered: the screen says so, and inviting it asks the user to remind them
		((EditText) invite.findViewById(R.id.et_phone)).setText("13911112222");
		invite.findViewById(R.id.tv_search).performClick();
		assertTrue(TestServer.waitFor(() -> SearchTest.text(invite.getWindow().getDecorView()).contains("该号码暂未注册")));
		System.out.println(StartExample.screenshot(invite, "messages-invite-unregistered.png"));
		invite.findViewById(R.id.tv_invite).performClick();
		assertEquals("该账号还未注册，请提醒TA注册", ShadowToast.getTextOfLatestToast());
		((EditText) invite.findViewById(R.id.et_phone)).setText("13900000011");
		// A registered number shows the invite button, and inviting succeeds.
		invite.findViewById(R.id.tv_search).performClick();
		assertTrue(TestServer.waitFor(() -> SearchTest.shown(invite, R.id.tv_invite)));
		System.out.println(StartExample.screenshot(invite, "messages-invite.png"));
		invite.findViewById(R.id.tv_invite).performClick();
		assertTrue(TestServer.waitFor(() -> ShadowToast.showedToast("添加群成员成功！")));

		Activity unknown = Robolectric.buildActivity(InviteTribeMemberActivity.class,
				new Intent(tabs, InviteTribeMemberActivity.class).putExtra("tribe_id", 99L)).setup().get();
		((EditText) unknown.findViewById(R.id.et_phone)).setText("13900000011");
		unknown.findViewById(R.id.tv_search).performClick();
		assertTrue(TestServer.waitFor(() -> SearchTest.shown(unknown, R.id.tv_invite)));
		unknown.findViewById(R.id.tv_invite).performClick();
		assertTrue(TestServer.waitFor(() -> ShadowToast.showedToast("添加群成员失败！")));
	}

	@Test
	public void pushMessageShowsOnHomeTabAndTappedOneOpensOnNextStart() throws Exception {
		IndexTabActivity tabs = ownerTabs();
		// The message count is set to zero before the push arrives.
		SearchPF.getInstance().setMsgCount(0);
		XGPushShowedResult shown = new XGPushShowedResult();
		// The push result's fields are set by reflection.
		ReflectionHelpers.setField(shown, "title", "待办提醒");
		ReflectionHelpers.setField(shown, "customContent", "{\"target\":\"owner_todo\",\"todo_count\":2}");
		new MessageReceiver().onNotifactionShowedResult(tabs, shown);
		View point = tabs.getTabHost().getTabWidget().getChildTabViewAt(4).findViewById(R.id.index_tab_item_point);
		assertTrue(TestServer.waitFor(() -> point.getVisibility() == View.VISIBLE));
		assertEquals(2, SearchPF.getInstance().getAssessCount());
		// a push with a title only, no custom content
		XGPushShowedResult plain = new XGPushShowedResult();
		ReflectionHelpers.setField(plain, "title", "系统通知");
		// Only a screenshot follows, so this checks that a push without custom content is handled
		// without throwing.
		new MessageReceiver().onNotifactionShowedResult(tabs, plain);
		System.out.println(StartExample.screenshot(tabs, "messages-push.png"));

		XGPushClickedResult clicked = new XGPushClickedResult();
		// A tapped push with target "designers" and tid 11 is stored and acted on at the next
		// start.
		ReflectionHelpers.setField(clicked, "customContent", "{\"target\":\"designers\",\"tid\":11}");
		new MessageReceiver().onNotifactionClickedResult(tabs, clicked);
		IndexTabActivity next = StartTest.tabs();
		Intent opened = shadowOf((Activity) next).getNextStartedActivity();
		assertEquals(DesignerDetailActivity.class.getName(), opened.getComponent().getClassName());
		// The next start opens DesignerDetailActivity and clears the stored target to the empty
		// string.
		assertEquals("", SearchPF.getInstance().getTarget());
		// the server's unread messages (tips of this start) put the dot on the me tab, never on the questions tab
		View questions = next.getTabHost().getTabWidget().getChildTabViewAt(3).findViewById(R.id.index_tab_item_point);
		// waitFor must time out here without ever seeing the questions tab's dot.
		assertFalse(TestServer.waitFor(() -> questions.getVisibility() == View.VISIBLE));
	}
}
