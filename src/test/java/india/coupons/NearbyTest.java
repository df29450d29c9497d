/*
 * Opens Nearby from its own launcher entry and checks its deal list, the details popup that a tap
 * loads in the background, the Go web view and the long-press share. It also covers two failures.
 * A details load that fails while the site is down shows Refresh, which retries only that load and
 * keeps the list. A failed list load is repeated by Refresh.
 */
package india.coupons;

import static india.coupons.AppHost.app;
import static india.coupons.AppHost.loaded;
import static india.coupons.AppHost.nextStarted;
import static india.coupons.AppHost.refresh;
import static india.coupons.AppHost.rows;
import static india.coupons.AppHost.refreshedAfterFailedLoad;
import static india.coupons.AppHost.start;
import static india.coupons.AppHost.text;
import static india.coupons.AppHost.waitFor;
import static india.coupons.AppHost.whileSiteDown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

	/** Opens Nearby from its own launcher entry, as the launcher does. */
	static Nearby openNearby() {
		// Every launcher activity of this package is listed and Nearby's is picked by class name,
		// so the check fails if the manifest loses Nearby's launcher entry.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
		for (ResolveInfo entry : app().getPackageManager().queryIntentActivities(launcher, 0))
			if (entry.activityInfo.name.equals(Nearby.class.getName())) {
				Nearby nearby = start(launcher.setClassName(app(), entry.activityInfo.name));
				loaded(nearby);
				return nearby;
			}
		throw new AssertionError("Nearby has no launcher entry");
	}

	@Test
	public void nearbyListsTheDealsAndATapLoadsTheDealsDetails() {
		Nearby nearby = openNearby();
		View screen = nearby.getWindow().getDecorView();
		ListView list = rows(nearby, R.id.list);
		assertEquals(3, list.getCount());
		assertEquals("Spa day for two", text(list.getChildAt(0), R.id.title));
		assertEquals("Full body massage and steam - Bandra, Mumbai", text(list.getChildAt(0), R.id.textViewReveal));

		shadowOf(list).performItemClick(0);
		// Unlike the coupon tabs, a tap here starts a fetch of the deal's details. The test
		// therefore waits for the popup to appear before it reads the HTML, terms, phone and
		// address.
		waitFor(() -> nearby.findViewById(R.id.pop).getVisibility() == View.VISIBLE);
		assertTrue(shadowOf((WebView) nearby.findViewById(R.id.webViewDetails))
				.getLastLoadDataWithBaseURL().data.contains("Rs 999"));
		assertTrue(text(screen, R.id.textViewTerms).contains("Prior booking needed"));
		assertEquals("9820012345", text(screen, R.id.textViewPhone).trim());
		assertEquals("12 Hill Road, Bandra West, Mumbai", text(screen, R.id.textViewAddress));

		nearby.findViewById(R.id.button2).performClick();
		assertEquals("http://www.dealsfry.com/deal/201",
				shadowOf((WebView) nearby.findViewById(R.id.webView1)).getLastLoadedUrl());

		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		Intent shared = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Spa day for two"));
	}

	@Test
	public void aFailedDetailsLoadShowsRefreshAndKeepsTheDeals() {
		Nearby nearby = openNearby();
		ListView list = rows(nearby, R.id.list);
		// Only the details fetch runs with the proxy on a closed port. loaded waits for the
		// spinner to hide after the failure; the popup stays hidden and the three deals remain.
		whileSiteDown(() -> {
			shadowOf(list).performItemClick(1);
			loaded(nearby);
			return null;
		});
		assertEquals(View.GONE, nearby.findViewById(R.id.pop).getVisibility());
		assertEquals(3, rows(nearby, R.id.list).getCount());

		// With the site back, Refresh repeats the details fetch for the second deal, so the popup
		// opens with that deal's address.
		refresh(nearby).performClick();
		loaded(nearby);
		assertNull(refresh(nearby));
		assertEquals(View.VISIBLE, nearby.findViewById(R.id.pop).getVisibility());
		assertEquals("N-18 Connaught Place, New Delhi", text(nearby.getWindow().getDecorView(), R.id.textViewAddress));
	}

	@Test
	public void aFailedLoadShowsRefreshWhichLoadsAgain() {
		Nearby nearby = refreshedAfterFailedLoad(NearbyTest::openNearby, R.id.list);
		assertEquals(3, rows(nearby, R.id.list).getCount());
	}
}
