/*
 * Runs searches as the main screen does: the query is typed into editText1 and onSearch is called,
 * and the started intent carries the query as searchitem into Search. Results are checked in
 * Search's two lists, which share the matching stores between them. The screen's own box, Back,
 * the no-match Refresh and a failed search's Refresh are exercised too.
 */
package india.coupons;

import static india.coupons.AppHost.launch;
import static india.coupons.AppHost.loaded;
import static india.coupons.AppHost.nextStarted;
import static india.coupons.AppHost.refresh;
import static india.coupons.AppHost.rows;
import static india.coupons.AppHost.refreshedAfterFailedLoad;
import static india.coupons.AppHost.start;
import static india.coupons.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/** Types the query in the main screen's box and opens the Search screen it starts. */
	static Search search(String query) {
		MainActivity main = (MainActivity) launch();
		((EditText) main.findViewById(R.id.editText1)).setText(query);
		main.onSearch(null);
		Intent intent = nextStarted();
		assertEquals(query, intent.getStringExtra("searchitem"));
		Search search = start(intent);
		loaded(search);
		return search;
	}

	@Test
	public void aSearchListsTheMatchingStoresAlternatelyAndATapOpensTheStore() {
		// MY matches two stores, one in each list: makemytrip in list1 and myntra in list2. A tap
		// in list2 therefore opens myntra.
		Search search = search("MY");
		ListView list1 = rows(search, R.id.list1);
		ListView list2 = rows(search, R.id.list2);
		assertEquals(1, list1.getCount());
		assertEquals("http://www.coupondunia.in/makemytrip", text(list1.getChildAt(0), R.id.duration));
		assertEquals(1, list2.getCount());

		shadowOf(list2).performItemClick(0);
		assertEquals("http://www.coupondunia.in/myntra", nextStarted().getStringExtra("STORE_LINK"));
	}

	@Test
	public void itsOwnBoxOpensANewSearchAndBackOpensTheMainScreen() {
		Search search = search("my");
		((EditText) search.findViewById(R.id.editText1)).setText("snap");
		search.onSearch(null);
		assertEquals("snap", nextStarted().getStringExtra("searchitem"));
		// Back starts MainActivity as a new activity.
		search.onBack(null);
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void aSearchThatFindsNothingShowsRefresh() {
		// A query with no match ends like a failed load, with the Refresh button added to
		// mainLayout.
		assertNotNull(refresh(search("no such store")));
	}

	@Test
	public void aFailedSearchShowsRefreshWhichRunsItAgain() {
		Search search = refreshedAfterFailedLoad(() -> search("snap"), R.id.list1);
		assertEquals(1, rows(search, R.id.list1).getCount());
	}
}
