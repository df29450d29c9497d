package india.coupons;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): launches the app under Robolectric as the launcher does, then does the
 * host's part that Robolectric's TabHost leaves undone, starting the activity of the tab that
 * shows first, waits until it has loaded and prints what the screen shows. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		TabHost tabs = ((MainActivity) AppHost.launch()).getTabHost();
		StringBuilder screen = new StringBuilder("Tabs:");
		try {
			for (int i = 0;; i++) {
				tabs.setCurrentTab(i);
				String label = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getIndicatorLabel();
				screen.append(" [").append(label).append(']');
			}
		} catch (IndexOutOfBoundsException end) {
			tabs.setCurrentTab(0);
		}
		TabHost.TabSpec first = shadowOf(tabs).getCurrentTabSpec();
		Activity tab = AppHost.start(shadowOf(first).getContentAsIntent());
		if (tab.findViewById(R.id.progressBarc) != null)
			AppHost.loaded(tab);
		screen.append("\n").append(first.getTag()).append(" shows:");
		describe(tab.getWindow().getDecorView().findViewById(android.R.id.content), screen);
		System.out.println(screen);
	}

	/** The texts of the visible views, rows of lists included, in screen order. */
	static void describe(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof ListView)
			shadowOf((ListView) view).populateItems();
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append("\n  ").append(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				describe(((ViewGroup) view).getChildAt(i), out);
	}
}
