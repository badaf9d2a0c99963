package com.cs.decoration;

import com.cs.decoration.find.CaseListFragment;
import com.cs.decoration.find.DesignFragment;
import com.cs.decoration.find.DesignerListFragment;
import com.cs.decoration.find.PMListFragment;
import com.cs.decoration.find.ProjectListFragment;
import com.cs.decoration.find.RoadFragment;
import com.cs.decoration.find.SearchCaseFragment;
import com.cs.decoration.find.SearchDesignerFragment;
import com.cs.decoration.find.SearchPMFragment;
import com.cs.decoration.find.SearchProjectFragment;
import com.cs.decoration.util.SearchPF;

import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The application under Robolectric: each test is a fresh run of the app, but Robolectric keeps static
 * fields between tests, so the app's singletons (the preference holder, the shared list fragments)
 * made for an earlier application are dropped.
 */
public class TestAppApplication extends AppApplication {
	/**
	 * Classes that keep one shared instance in a static field of their own type.
	 */
	private static final Class<?>[] SINGLETONS = {CaseListFragment.class, DesignFragment.class,
			DesignerListFragment.class, PMListFragment.class, ProjectListFragment.class, RoadFragment.class,
			SearchCaseFragment.class, SearchDesignerFragment.class, SearchPMFragment.class, SearchProjectFragment.class};

	@Override
	public void onCreate() {
		super.onCreate();
		// The "instance" field gets a fresh SearchPF, so preferences belong to this application
		// and not to the one from an earlier test.
		ReflectionHelpers.setStaticField(SearchPF.class, "instance", ReflectionHelpers.callConstructor(SearchPF.class));
		for (Class<?> type : SINGLETONS) {
			for (Field field : type.getDeclaredFields()) {
				// Only static fields whose type is the class itself are cleared. Other statics
				// keep their values.
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
					// A null field makes the class build a new instance the next time it is asked
					// for one.
					ReflectionHelpers.setStaticField(field, null);
				}
			}
		}
	}

	/**
	 * Robolectric ends a test's app here. Answers still on their way (HTTP, images) arrive in the next
	 * 500 ms, while this app still stands; later they would run in the next test's set-up.
	 */
	@Override
	public void onTerminate() {
		// For 500 ms the main looper is run through waitFor, so late answers land in this test
		// rather than in the next one's set-up.
		long end = System.currentTimeMillis() + 500;
		try {
			TestServer.waitFor(() -> System.currentTimeMillis() > end);
		} catch (Exception e) {
			// waitFor declares Exception, but onTerminate cannot throw a checked exception.
			throw new IllegalStateException(e);
		}
		super.onTerminate();
	}
}
