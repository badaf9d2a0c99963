package com.cs.decoration;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example (README): the host's part only. Starts the API server replacement, builds
 * WelcomeActivity as a new user's first run, pages through the guide to its last page, follows the
 * timed hand-over (through the start ad) to IndexTabActivity and saves a screenshot of it.
 * Run: mvn -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	@Test
	public void start() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.guide_vp);
		StartTest.swipeToLastPage(pager);
		Activity tabs = StartTest.reachTabs(welcome);
		// Runs the main looper one second ahead, so messages posted with a delay of up to a second
		// are handled.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// A condition that never holds makes waitFor use its full wait, which gives loads time to
		// finish. The result is ignored.
		TestServer.waitFor(() -> false);
		System.out.println("Screenshot of " + tabs.getClass().getSimpleName() + ": " + screenshot(tabs, "start.png"));
	}

	/**
	 * Draws the whole window, not just the content view. The root must already be laid out,
	 * because a zero width or height makes createBitmap throw.
	 */
	static String screenshot(Activity activity, String name) throws Exception {
		// a tab's screen is drawn with its tab host around it, as the user sees it
		View root = activity.getWindow().getDecorView().getRootView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The file is relative to the working directory, and a screenshot with the same name is
		// overwritten. The absolute path is returned.
		File file = new File("target/screenshots", name).getAbsoluteFile();
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}
}
