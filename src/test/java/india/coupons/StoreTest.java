/*
 * Robolectric tests of the Store activity. Each test opens a store page through openStore, drives
 * the screen by tapping rows and buttons or calling handlers directly, and then checks views, the
 * clipboard, the share intent or the web view's shadow. The store links used are abhibus (two
 * coupons in list1 and one in list2), croma (no header image) and nosuchstore (an unknown store).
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	/**
	 * Passes the link in the "STORE_LINK" extra and calls loaded before returning, so a caller's
	 * assertions see filled lists rather than the loading state.
	 */
	static Store openStore(String link) {
		Store store = start(new Intent(app(), Store.class).putExtra("STORE_LINK", link));
		loaded(store);
		return store;
	}

	/**
	 * Reads what the shadow of webView1 last loaded, which shows which page a Go tap chose without
	 * any page being rendered.
	 */
	static String lastUrl(Store store) {
		return shadowOf((WebView) store.findViewById(R.id.webView1)).getLastLoadedUrl();
	}

	@Test
	public void aStoreListsItsCouponsAndATapShowsTheCodeToCopy() {
		Store store = openStore("http://www.coupondunia.in/abhibus");
		ListView coupons = rows(store, R.id.list1);
		assertEquals(2, coupons.getCount());
		View first = coupons.getChildAt(0);
		assertEquals("Rs 100 off on bus tickets", text(first, R.id.title));
		assertEquals("Valid on all routes Click to see", text(first, R.id.textViewReveal));
		assertEquals(1, rows(store, R.id.list2).getCount());

		// Tapping row 0 opens the pop that shows the code. button3 then puts that code on the
		// clipboard as the first item of the primary clip.
		shadowOf(coupons).performItemClick(0);
		assertEquals(View.VISIBLE, store.findViewById(R.id.pop).getVisibility());
		assertEquals("BUS100", text(store.getWindow().getDecorView(), R.id.textViewCoupon));
		store.findViewById(R.id.button3).performClick();
		ClipboardManager clipboard = (ClipboardManager) store.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("BUS100", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// Go (button2) shows webpop and loads the coupon's load/10001 link. imageButton3 hides
		// webpop again with GONE, not INVISIBLE.
		store.findViewById(R.id.button2).performClick();
		assertEquals(View.VISIBLE, store.findViewById(R.id.webpop).getVisibility());
		assertEquals("http://www.coupondunia.in/load/10001", lastUrl(store));
		store.findViewById(R.id.imageButton3).performClick();
		assertEquals(View.GONE, store.findViewById(R.id.webpop).getVisibility());
	}

	@Test
	public void aCouponWithoutACodeHidesCopyAndGoIsOfflineWithoutANetwork() {
		Store store = openStore("http://www.coupondunia.in/abhibus");
		// Row 1 has no code, so the pop shows the hint text in place of a code and hides the copy
		// button.
		shadowOf(rows(store, R.id.list1)).performItemClick(1);
		assertEquals("Click Go to see", text(store.getWindow().getDecorView(), R.id.textViewCoupon));
		assertEquals(View.GONE, store.findViewById(R.id.button3).getVisibility());

		ConnectivityManager networks = (ConnectivityManager) store.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Marking every network disconnected makes Go load the bundled asset page instead of the
		// coupon's link.
		for (NetworkInfo network : networks.getAllNetworkInfo())
			shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		store.findViewById(R.id.button2).performClick();
		assertEquals("file:///android_asset/testpage.html", lastUrl(store));
	}

	@Test
	public void shareLongPressBackKeyAndBack() {
		Store store = openStore("http://www.coupondunia.in/abhibus");
		ListView coupons = rows(store, R.id.list1);
		shadowOf(coupons).performItemClick(0);
		// The view argument is passed as null. The chooser intent taken from nextStarted wraps the
		// share intent in EXTRA_INTENT, and the shared text is built as title, "Coupon code-",
		// code, "@" and load link.
		store.onShare(null);
		Intent shared = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith(
				"Rs 100 off on bus tickets Coupon code- BUS100 @ http://www.coupondunia.in/load/10001"));

		// Calls the long-click listener directly for row 1, which shares that row's coupon even
		// though row 0 was the one tapped.
		coupons.getOnItemLongClickListener().onItemLongClick(coupons, coupons.getChildAt(1), 1, 1);
		shared = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("10% cashback on return journeys"));

		store.findViewById(R.id.button2).performClick();
		WebView web = store.findViewById(R.id.webView1);
		// With canGoBack set, the back key steps back once in the web view's history. onBack then
		// finishes the activity.
		shadowOf(web).setCanGoBack(true);
		store.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		store.onBack(null);
		assertTrue(store.isFinishing());
	}

	@Test
	public void aFailedLoadShowsRefreshWhichLoadsAgain() {
		Store store = refreshedAfterFailedLoad(() -> openStore("http://www.coupondunia.in/abhibus"), R.id.list1);
		assertEquals(2, rows(store, R.id.list1).getCount());
	}

	@Test
	public void aStorePageWithoutAHeaderImageStillListsItsCoupons() {
		Store store = openStore("http://www.coupondunia.in/croma");
		// A page without a header image still counts as loaded: no refresh view appears, and list2
		// stays empty.
		assertNull(refresh(store));
		assertEquals(1, rows(store, R.id.list1).getCount());
		assertEquals(0, rows(store, R.id.list2).getCount());
	}

	@Test
	public void anUnknownStoreShowsRefresh() {
		assertNotNull(refresh(openStore("http://www.coupondunia.in/nosuchstore")));
	}
}
