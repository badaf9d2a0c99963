/* Stand-in for the Alibaba IM SDK (com.alibaba.mobileim): a local IM core that signs its user in, keeps the conversations and messages sent in memory, and answers on the main thread. */
package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversationCreater;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.utility.IMAutoLoginInfoStoreUtil;

import java.util.List;

public class YWIMCore implements IYWLoginService, IYWTribeService {
	private final String mUserId;
	private final String mAppKey;
	private boolean mLoggedIn;
	final YWConversationCreater mConversations = new YWConversationCreater(this);
	private final YWContactManager mContactManager = new YWContactManager();

	YWIMCore(String userId, String appKey) {
		mUserId = userId;
		mAppKey = appKey;
	}

	public IYWLoginService getLoginService() {
		return this;
	}

	public IYWConversationService getConversationService() {
		return mConversations;
	}

	public YWContactManager getContactManager() {
		return mContactManager;
	}

	// This local IM never loses its connection, so the listener is never called.
	public void addConnectionListener(IYWConnectionListener listener) {
	}

	/** The signed-in user, or null while nobody is signed in. */
	public synchronized String getLoginUserId() {
		return mLoggedIn ? mUserId : null;
	}

	@Override
	public void login(YWLoginParam param, final IWxCallback callback) {
		// Any account with a user id and a password signs in; there is no account store to check.
		final boolean ok = !TextUtils.isEmpty(param.userId) && param.userId.equals(mUserId)
				&& !TextUtils.isEmpty(param.password);
		synchronized (this) {
			if (ok) {
				mLoggedIn = true;
				IMAutoLoginInfoStoreUtil.saveLoginInfo(mUserId, mAppKey);
			}
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (ok) {
					callback.onSuccess();
				} else {
					callback.onError(1, "账号或密码错误");
				}
			}
		});
	}

	@Override
	public void logout(final IWxCallback callback) {
		synchronized (this) {
			mLoggedIn = false;
			IMAutoLoginInfoStoreUtil.saveLoginInfo(null, null);
		}
		post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess();
			}
		});
	}

	// A tribe comes to be when its chat screen first opens; an invitation to any other tribe answers that it is unknown.
	@Override
	public void inviteMembers(final IWxCallback callback, final long tribeId, List<String> users) {
		final boolean known = mConversations.hasTribe(tribeId);
		post(new Runnable() {
			@Override
			public void run() {
				if (known) {
					callback.onSuccess();
				} else {
					callback.onError(6, "群不存在: " + tribeId);
				}
			}
		});
	}

	public static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
