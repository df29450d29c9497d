package india.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the app's screens as Android does, and waits for the work they hand to the site. */
final class AppHost {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The activity of the manifest's launcher entry, started with the launcher intent. */
	static Activity launch() {
		return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
	}

	/** The activity that the intent names, created, started and resumed with it. */
	static <T extends Activity> T start(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The next activity that the app asked to start. */
	static Intent nextStarted() {
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertNotNull("no activity was started", intent);
		return intent;
	}

	/** Runs the main looper until the condition holds, failing after 30 seconds. */
	static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 30000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call())
					return;
				if (System.currentTimeMillis() > end)
					fail("timed out waiting");
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until the screen's spinner is hidden, which its load does when it ends. */
	static void loaded(Activity activity) {
		waitFor(() -> activity.findViewById(R.id.progressBarc).getVisibility() == View.GONE);
	}

	/**
	 * The list's rows, laid out. The list must first have height on the screen as laid out, since
	 * populateItems() lays the list out on its own.
	 */
	static ListView rows(Activity activity, int listId) {
		ListView list = activity.findViewById(listId);
		assertTrue("the list has no height on the screen", list.getHeight() > 0);
		shadowOf(list).populateItems();
		return list;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The Refresh button that a failed load puts in mainLayout, or null. */
	static View refresh(Activity activity) {
		ViewGroup layout = activity.findViewById(R.id.mainLayout);
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			if (child instanceof TextView && ((TextView) child).getText().toString().equals("Refresh")
					&& child.getVisibility() == View.VISIBLE)
				return child;
		}
		return null;
	}

	/** Runs the work while the site cannot be reached: the proxy setting points at a closed port. */
	static <T> T whileSiteDown(Supplier<T> work) {
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			return work.get();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	/**
	 * Opens the screen while the site cannot be reached (the proxy setting points at a closed
	 * port), checks that the failed load left the list empty, then presses Refresh with the site
	 * back and waits for the new load, after which Refresh is gone. While the new load's background
	 * work runs, the list's adapter must not count other rows than the list has been told of: the
	 * list throws at its next layout if it does.
	 */
	static <T extends Activity> T refreshedAfterFailedLoad(Supplier<T> open, int listId) {
		T activity = whileSiteDown(open);
		ListView list = rows(activity, listId);
		assertEquals(0, list.getCount());
		List<Runnable> reload = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(reload::add);
		refresh(activity).performClick();
		ShadowPausedAsyncTask.overrideExecutor(null);
		Thread background = new Thread(reload.get(0));
		background.start();
		try {
			background.join();
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		Adapter bound = list.getAdapter();
		assertTrue("the rows changed behind the list", bound == null || bound.getCount() == list.getCount());
		loaded(activity);
		assertNull(refresh(activity));
		return activity;
	}
}
