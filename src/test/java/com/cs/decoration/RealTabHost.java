package com.cs.decoration;

import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric fakes TabHost, its TabSpec and TabActivity (no tab widget, no tab content); the tab
 * screen needs the framework's own code, so these shadows replace those fakes and implement nothing.
 * The host's part that Robolectric lacks, starting a tab's activity inside its parent, is done by
 * building that activity (created, started and resumed, not attached to a window of its own) and
 * handing its window to the tab.
 */
public class RealTabHost {
	private RealTabHost() {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(TabActivity.class)
	public static class Activity extends ShadowActivityGroup {
	}

	@Implements(LocalActivityManager.class)
	public static class Children {
		/**
		 * Children by tab id, so returning to a tab reuses the same activity and its state.
		 */
		private final Map<String, android.app.Activity> mStarted = new HashMap<>();
		private android.app.Activity mCurrent;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			android.app.Activity child = mStarted.get(id);
			// filterEquals ignores extras, so an intent that differs only in extras reuses the
			// running child.
			if (child == null || !intent.filterEquals(child.getIntent())) {
				Class<? extends android.app.Activity> type = Class.forName(intent.getComponent().getClassName())
						.asSubclass(android.app.Activity.class);
				// Built without visible(), so the child gets no window of its own. Its window is
				// handed to the tab instead.
				child = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
				mStarted.put(id, child);
			}
			mCurrent = child;
			return child.getWindow();
		}

		@Implementation
		protected android.app.Activity getActivity(String id) {
			return mStarted.get(id);
		}

		@Implementation
		protected android.app.Activity getCurrentActivity() {
			return mCurrent;
		}
	}
}
