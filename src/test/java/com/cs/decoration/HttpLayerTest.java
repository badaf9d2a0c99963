/*
 * Tests the app's HTTP layer against TestServer. HttpDataManager requests fill the data objects
 * passed to them, and those are compared with the server's answers read through HomeTest.body. A
 * refused login must take the error branch. HttpResponseParser is fed envelope strings directly,
 * and HttpRequest's multipart upload is checked against a throwaway local HttpServer. Outcome
 * records which NetDataResult callback ran, so each test can wait for the asynchronous end of a
 * call.
 */
package com.cs.decoration;

import com.cs.decoration.data.DictionaryData;
import com.cs.decoration.data.HomeListData;
import com.cs.decoration.data.LoginResponseData;
import com.cs.decoration.data.StartData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.http.HttpResponseParser;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.HttpRequest;
import com.talmevan.common.http.NetDataResult;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The HTTP layer: HttpDataManager's calls against the server replacement, the envelope's branches, the data classes. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

	/**
	 * Started once for the class, before any manager call needs it.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	/** What a call ended in: "ok", or "error" with the message, or "failed". */
	static final class Outcome implements NetDataResult {
		/**
		 * Stays null until a callback runs, which is what await waits for.
		 */
		String end;
		String message;

		public void start() {
		}

		/**
		 * The data is not kept here: the object handed to the manager is filled in place and read
		 * by the test.
		 */
		public void success(NetReponseData data, JSONObject raw) {
			end = "ok";
		}

		public void failed(int tag) {
			end = "failed";
		}

		public void error(String status, NetReponseErrorData error) {
			// The status follows "error ", so callers check the prefix; the message is the error
			// data's content.
			end = "error " + status;
			message = error.mContent;
		}

		/**
		 * Fails the test if no callback arrives within waitFor's limit, and returns itself so
		 * await can be chained.
		 */
		Outcome await() throws Exception {
			assertTrue(TestServer.waitFor(() -> end != null));
			return this;
		}
	}

	@Test
	public void startRequestsParseTheServersAnswers() throws Exception {
		JSONObject start = HomeTest.body("home/init4droid");
		StartData startData = new StartData();
		// These two Outcomes are never awaited; the filled fields are waited on instead.
		HttpDataManager.getInstance().init(new HashMap<String, Object>(), startData, new Outcome());
		DictionaryData dict = new DictionaryData();
		HttpDataManager.getInstance().initDictionary(dict, new Outcome());
		HashMap<String, Object> page = new HashMap<String, Object>();
		page.put("uid", -1);
		page.put("pageIndex", 1);
		HomeListData home = new HomeListData();
		Outcome homeDone = new Outcome();
		// Same page parameters as the body query "uid=-1&pageIndex=1", so both read the same page.
		HttpDataManager.getInstance().getHomeList4(page, home, homeDone);
		assertEquals("ok", homeDone.await().end);
		// A version name and a non-empty style list show that init and initDictionary have both
		// finished.
		assertTrue(TestServer.waitFor(() -> startData.mVersionName != null && dict.styleList.length() > 0));
		assertEquals(start.getString("versionName"), startData.mVersionName);
		// The threshold is compared as text, because mMustUpdateVersion holds a string.
		assertEquals(start.getString("threshold4upgrade"), startData.mMustUpdateVersion);
		assertEquals(start.getString("upgradeUrl"), startData.mUpdateUrl);
		assertEquals(start.getString("startImgUrl"), startData.mStartImgUrl);
		JSONArray styles = HomeTest.body("dict/init").getJSONArray("style");
		// The expected text is every style value followed by a comma, e.g. "A" and "B" give
		// "A,B,", matching styleList's toString.
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < styles.length(); i++) {
			names.append(styles.getJSONObject(i).getString("value")).append(',');
		}
		assertEquals(names.toString(), dict.styleList.toString());
		JSONObject index4 = HomeTest.body("home/index4?uid=-1&pageIndex=1");
		assertEquals(index4.getJSONArray("quickEntries").length(), home.quickBannersDatas.size());
		assertEquals(index4.getJSONArray("works").length(), home.works.size());
		assertEquals(index4.getJSONArray("contents").length(), home.homeContentsDatas.size());
		assertEquals(index4.getJSONObject("shortcut").getString("title"), home.shortcut.title);
	}

	@Test
	public void aRefusedRequestGivesTheServersMessage() throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", "13800000001");
		// A verify code the server refuses.
		params.put("verifyCode", "000000x");
		params.put("devtype", "ANDROID");
		LoginResponseData user = new LoginResponseData();
		Outcome refused = new Outcome();
		HttpDataManager.getInstance().login(params, user, refused);
		// A refusal lands in error and not in failed.
		assertTrue(refused.await().end.startsWith("error "));
		// The message doubles as the assertion text, so an empty message fails with it shown.
		assertTrue(refused.message, refused.message.length() > 0);
		// The user object is not filled on error, so the id keeps its default 0.
		assertEquals(0, user.mUserID);
	}

	@Test
	public void theEnvelopeReaderTakesStatusMessageAndBodyAndNothingFromText() throws Exception {
		HttpResponseParser parser = new HttpResponseParser();
		// respCode becomes the status, respMsg the message and body the result.
		parser.parse("{\"respCode\":\"07\",\"respMsg\":\"验证码错误\",\"body\":{\"a\":1}}");
		assertEquals("07", parser.getStatus());
		assertEquals("验证码错误", parser.getRespMsg());
		assertEquals(1, parser.getResult().getInt("a"));
		HttpResponseParser text = new HttpResponseParser();
		// Text that is not JSON must not throw: the status stays the empty string and the result
		// null.
		text.parse("<html><body>502 Bad Gateway</body></html>");
		assertEquals("", text.getStatus());
		assertNull(text.getResult());
	}

	@Test
	public void anUploadedFileArrivesByteForByte() throws Exception {
		// Carries the received bytes from the server's handler thread to the test thread.
		AtomicReference<byte[]> sent = new AtomicReference<byte[]>();
		// Port 0 lets the system pick a free port, read back through getAddress.
		HttpServer raw = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The handler records the whole request body and answers "{}" as JSON, so post gets a
		// parsable reply.
		raw.createContext("/", exchange -> {
			sent.set(exchange.getRequestBody().readAllBytes());
			byte[] answer = "{}".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		raw.start();
		try {
			// The bytes include values above 0x7f, so any re-encoding of the file would change
			// them.
			byte[] photo = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9};
			File file = File.createTempFile("photo", ".jpg");
			file.deleteOnExit();
			Files.write(file.toPath(), photo);
			HashMap<String, String> files = new HashMap<String, String>();
			files.put("file", file.getPath());
			String url = "http://127.0.0.1:" + raw.getAddress().getPort() + "/file/upload";
			// There are no form fields and one file part named "file".
			assertNotNull(new HttpRequest(url, null).post(new HashMap<String, String>(), files));
			// ISO-8859-1 maps each byte to one char, so string positions are byte positions and
			// the comparison is byte for byte.
			String body = new String(sent.get(), StandardCharsets.ISO_8859_1);
			// With one part, its content lies between the first blank line (the end of its
			// headers) and the CRLF before the closing boundary.
			String part = body.substring(body.indexOf("\r\n\r\n") + 4, body.lastIndexOf("\r\n-----------mividor--"));
			assertEquals(new String(photo, StandardCharsets.ISO_8859_1), part);
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			raw.stop(0);
		}
	}
}
