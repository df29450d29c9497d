/*
 * Starts the Featured or Latest tab activity from the intent that MainActivity's TabHost holds for
 * it, waits for its load, and drives its list. A tap on a row opens the coupon popup. The copy and
 * Go buttons, the row's store button and the long-press share are each checked against the title,
 * code, store name and id expected from the site.
 */
package india.coupons;

import static india.coupons.AppHost.launch;
import static india.coupons.AppHost.loaded;
import static india.coupons.AppHost.nextStarted;
import static india.coupons.AppHost.rows;
import static india.coupons.AppHost.refreshedAfterFailedLoad;
import static india.coupons.AppHost.start;
import static india.coupons.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Featured and Latest tabs, each started from the intent that MainActivity gives its tab. */
@RunWith(RobolectricTestRunner.class)
public class CouponTabsTest {

	/**
	 * MainActivity is launched only to take the tab's content intent from its TabHost spec. The
	 * tab activity is then started on its own with that intent, and loaded waits until its spinner
	 * is hidden.
	 */
	static Activity openTab(String tag) {
		MainActivity main = (MainActivity) launch();
		Activity tab = start(shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getContentAsIntent());
		loaded(tab);
		return tab;
	}

	/** Each tab lists three coupons of its own: the first with a code, the second without. */
	static void listsItsCouponsAndShowsTheirCodes(String tag, String title, String code, String store, String id) {
		Activity tab = openTab(tag);
		View screen = tab.getWindow().getDecorView();
		// rows checks that the list has height and lays out its children, so getChildAt(0) is the
		// first row's view.
		ListView list = rows(tab, R.id.list);
		assertEquals(3, list.getCount());
		assertEquals(title, text(list.getChildAt(0), R.id.title).trim());

		// Tapping a row that has a code shows the pop panel with that code. button3 copies the
		// code to the clipboard, and button2 opens webpop on the site's load page for the coupon
		// id.
		shadowOf(list).performItemClick(0);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.pop).getVisibility());
		assertEquals(code, text(screen, R.id.textViewCoupon));
		tab.findViewById(R.id.button3).performClick();
		ClipboardManager clipboard = (ClipboardManager) tab.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		tab.findViewById(R.id.button2).performClick();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.webpop).getVisibility());
		assertEquals("http://www.coupondunia.in/load/" + id,
				shadowOf((WebView) tab.findViewById(R.id.webView1)).getLastLoadedUrl());
		tab.findViewById(R.id.imageButton3).performClick();
		assertEquals(View.GONE, tab.findViewById(R.id.webpop).getVisibility());

		// The second coupon has no code. Its tap shows a prompt, clears the web panel's code and
		// hides the copy button. Tapping the first row again brings both back, so the panel is
		// reset on each tap rather than keeping the last row's state.
		shadowOf(list).performItemClick(1);
		assertEquals("Click Go to see", text(screen, R.id.textViewCoupon));
		assertEquals("", text(screen, R.id.textViewwebCoupon));
		assertEquals(View.GONE, tab.findViewById(R.id.button3).getVisibility());
		shadowOf(list).performItemClick(0);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.button3).getVisibility());
		assertEquals(code, text(screen, R.id.textViewwebCoupon));

		// The row's more button starts Store with the store page link. A long press starts a
		// chooser whose wrapped share intent carries text beginning with the coupon title.
		list.getChildAt(0).findViewById(R.id.imageButtonmore).performClick();
		assertEquals("http://www.coupondunia.in/" + store + "/" + id,
				nextStarted().getStringExtra("STORE_LINK"));
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		Intent shared = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith(title));
	}

	@Test
	public void featuredListsTheFeaturedCoupons() {
		listsItsCouponsAndShowsTheirCodes("Featured", "Rs 100 off on bus tickets", "BUS100", "abhibus", "10001");
	}

	@Test
	public void latestListsTheLatestCoupons() {
		listsItsCouponsAndShowsTheirCodes("Latest", "Rs 500 off on domestic flights", "JET500", "jetairways", "10007");
	}

	@Test
	public void aRowsStoreLinkOpensThatStore() {
		ListView list = rows(openTab("Featured"), R.id.list);
		list.getChildAt(0).findViewById(R.id.imageButtonmore).performClick();
		Store store = start(nextStarted());
		loaded(store);
		assertEquals("Rs 100 off on bus tickets", text(rows(store, R.id.list1).getChildAt(0), R.id.title));
	}

	/** The user opens the other tab too before pressing Refresh; the rows are still the tab's own. */
	@Test
	public void aFailedLoadShowsRefreshWhichLoadsAgain() {
		// Each tab fails to load and then the other tab is opened too, so rows leaking between the
		// two activities would show. 1 - i picks the other tag. After Refresh the tab must list
		// its three coupons, and its first row must be inflated with that tab's own context.
		String[] tags = { "Featured", "Latest" };
		for (int i = 0; i < tags.length; i++) {
			String tag = tags[i], other = tags[1 - i];
			Activity tab = refreshedAfterFailedLoad(() -> {
				Activity failed = openTab(tag);
				openTab(other);
				return failed;
			}, R.id.list);
			ListView list = rows(tab, R.id.list);
			assertEquals(3, list.getCount());
			assertSame(tab, list.getChildAt(0).getContext());
		}
	}
}
