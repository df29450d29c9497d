/*
 * Launches the app from its launcher intent and checks MainActivity's TabHost: its three tabs by
 * tag and label, with Top selected first. It then checks that a store button in Top's activity
 * starts Store with that store's page link.
 */
package india.coupons;

import static india.coupons.AppHost.launch;
import static india.coupons.AppHost.nextStarted;
import static india.coupons.AppHost.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launchShowsTheTabsTopFirstAndATopStoreOpensItsStore() {
		MainActivity main = (MainActivity) launch();
		TabHost tabs = main.getTabHost();
		for (String tab : new String[] { "Top", "Featured", "Latest" })
			assertEquals(tab, shadowOf(shadowOf(tabs).getSpecByTag(tab)).getIndicatorLabel());
		assertEquals("Top", tabs.getCurrentTabTag());

		Top top = start(shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent());
		ArrayList<View> buttons = new ArrayList<View>();
		// The button is found by its label wherever Top places it, and the first match is tapped.
		top.getWindow().getDecorView().findViewsWithText(buttons, "Myntra", View.FIND_VIEWS_WITH_TEXT);
		buttons.get(0).performClick();
		assertEquals("http://www.coupondunia.in/myntra", nextStarted().getStringExtra("STORE_LINK"));
	}
}
