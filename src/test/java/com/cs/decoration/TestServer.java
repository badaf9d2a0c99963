package com.cs.decoration;

import com.cs.server.ApiServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Starts the API server replacement once per class loader and points the app at it, before
 * HttpDataManager is first loaded; runs the main looper until a condition holds.
 */
public final class TestServer {
	private static ApiServer sServer;

	private TestServer() {
	}

	public static synchronized ApiServer start() throws IOException {
		if (sServer == null) {
			sServer = ApiServer.start(0);
			System.setProperty("decoration.api.host", "127.0.0.1:" + sServer.port());
		}
		return sServer;
	}

	/** Runs the main looper's clock along with real time (answers arrive from background threads) until the condition holds, 10 s at most. */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}
}
