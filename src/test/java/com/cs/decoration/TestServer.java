package com.cs.decoration;

import android.content.Context;

import com.cs.decoration.data.LoginResponseData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.server.ApiServer;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import org.json.JSONObject;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Starts the API server replacement once per class loader and points the app at it, before
 * HttpDataManager is first loaded; runs the main looper until a condition holds.
 */
public final class TestServer {
	/**
	 * This is set once and then kept for the class loader's lifetime, so every test class shares
	 * one server.
	 */
	private static ApiServer sServer;

	private TestServer() {
	}

	/**
	 * Synchronized, so that two first callers cannot start two servers.
	 */
	public static synchronized ApiServer start() throws IOException {
		if (sServer == null) {
			// Port 0 lets the system choose a free port, which port() then reports.
			sServer = ApiServer.start(0);
			// The app reads this host when HttpDataManager loads, so it must be set before
			// anything touches that class.
			System.setProperty("decoration.api.host", "127.0.0.1:" + sServer.port());
		}
		return sServer;
	}

	/** Runs the main looper's clock along with real time (answers arrive from background threads) until the condition holds, 10 s at most. */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Each pass advances the looper clock by 20 ms and then sleeps 20 ms of real time, so
			// background threads can deliver their answers.
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		// Returns false after 10 s and leaves it to the caller whether that fails the test.
		return false;
	}

	/**
	 * Logs a stored account in the way LoginCodeActivity does: asks for an SMS code, reads the code
	 * that the server issued, logs in with it and saves the answer as the app's user.
	 */
	public static LoginResponseData login(final Context context, String mobile) throws Exception {
		final HashMap<String, String> ask = new HashMap<>();
		ask.put("mobile", mobile);
		ask.put("usefor", "bind");
		final boolean[] done = new boolean[1];
		// With a null context, the code request's answer is not saved as a user.
		HttpDataManager.getInstance().getVerifyCode(ask, new Result(done, null));
		waitFor(() -> done[0]);
		HashMap<String, String> params = new HashMap<>();
		params.put("mobile", mobile);
		// start() returns the running server, whose smsCode gives the code issued to this number.
		params.put("verifyCode", start().smsCode(mobile));
		params.put("devtype", "ANDROID");
		final LoginResponseData data = new LoginResponseData();
		// The flag is reused, so it is reset before the second request.
		done[0] = false;
		HttpDataManager.getInstance().login(params, data, new Result(done, context));
		// failed and error also set done, so only a positive mUserID tells a login that worked
		// from one that ended.
		if (!waitFor(() -> done[0]) || data.mUserID <= 0) {
			throw new IllegalStateException("login of " + mobile + " failed");
		}
		return data;
	}

	/**
	 * Every outcome sets the done flag, so a waitFor on it ends early on failure too, not only
	 * after 10 s.
	 */
	static final class Result implements NetDataResult {
		private final boolean[] mDone;
		private final Context mContext;

		Result(boolean[] done, Context context) {
			mDone = done;
			mContext = context;
		}

		@Override
		public void start() {
		}

		@Override
		public void success(NetReponseData data, JSONObject response) {
			// A context is passed only for the login, whose answer is a LoginResponseData.
			if (mContext != null) {
				((LoginResponseData) data).saveUserInfo(mContext);
			}
			mDone[0] = true;
		}

		@Override
		public void failed(int tag) {
			mDone[0] = true;
		}

		@Override
		public void error(String message, NetReponseErrorData error) {
			mDone[0] = true;
		}
	}
}
