/*
 * Checks ImageLoader inside a row and on its own. Images are compared by their first pixel, with
 * the value read straight from the site as the expected result. The value 0 stands for the loading
 * drawable or for no fetched bitmap. Fetches run on background threads, so a fetch is judged done
 * only once its image shows, and fetched waits on a fresh view for that.
 */
package india.coupons;

import static india.coupons.AppHost.app;
import static india.coupons.AppHost.rows;
import static india.coupons.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RowImageTest {

	static final String IMAGES = "http://www.coupondunia.in/img/";

	/** The first pixel of the image that the site serves at the url. */
	static int served(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return BitmapFactory.decodeStream(in).getPixel(0, 0);
		}
	}

	/** The first pixel of the fetched image the view shows, or 0 while it shows none. */
	static int shown(ImageView view) {
		Drawable d = view.getDrawable();
		// The resource id keeps the loading drawable from being read as a fetched image.
		boolean placeholder = shadowOf(d).getCreatedFromResId() == R.drawable.loading;
		return placeholder || !(d instanceof BitmapDrawable) ? 0 : ((BitmapDrawable) d).getBitmap().getPixel(0, 0);
	}

	@Test
	public void aRowShowsTheImageAtItsThumbUrl() throws Exception {
		ImageView image = rows(CouponTabsTest.openTab("Featured"), R.id.list).getChildAt(0)
				.findViewById(R.id.list_image);
		int expected = served(IMAGES + "abhibus.png");
		waitFor(() -> shown(image) != 0);
		assertEquals(expected, shown(image));
	}

	/** Fetches the url into a fresh view and waits for it, so that fetches asked for before it have ended. */
	static int fetched(ImageLoader loader, String url) {
		ImageView probe = new ImageView(app());
		loader.DisplayImage(url, probe, null, 0);
		waitFor(() -> shown(probe) != 0);
		return shown(probe);
	}

	@Test
	public void aRowReboundBeforeItsImageArrivesShowsTheNewOne() {
		ImageLoader loader = new ImageLoader(app());
		// second.png is fetched first, so it sits in the memory cache. Rebinding the row to it
		// shows it at once. When first.png arrives later, the loader's map no longer names
		// first.png for the row, so the row keeps second.png.
		int second = fetched(loader, IMAGES + "second.png");
		ImageView row = new ImageView(app());
		loader.DisplayImage(IMAGES + "first.png", row, null, 0);
		assertEquals(0, shown(row));
		loader.DisplayImage(IMAGES + "second.png", row, null, 1);
		assertEquals(second, shown(row));
		fetched(loader, IMAGES + "first.png");
		assertEquals(second, shown(row));
	}

	@Test
	public void anEmptyUrlOrAFailedFetchLeavesThePlaceholder() {
		ImageLoader loader = new ImageLoader(app());
		ImageView empty = new ImageView(app());
		ImageView missing = new ImageView(app());
		// The empty url returns before any fetch. The missing image's fetch gives no bitmap, so
		// nothing is cached or posted, and both views keep the loading drawable.
		loader.DisplayImage("", empty, null, 0);
		loader.DisplayImage("http://www.coupondunia.in/no-such-image.png", missing, null, 1);
		fetched(loader, IMAGES + "later.png");
		assertEquals(R.drawable.loading, shadowOf(empty.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.loading, shadowOf(missing.getDrawable()).getCreatedFromResId());
	}
}
