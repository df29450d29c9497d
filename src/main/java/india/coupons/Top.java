/*
 * Offers one public handler per store. Each handler starts Store with a STORE_LINK extra pointing
 * at that store's coupon page on coupondunia.in. The handlers differ only in that URL. Store reads
 * the extra in onCreate and fetches the page from it.
 */
package india.coupons;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class Top extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top);
				
	}
	
	/**
	 * Has the public void name(View) shape that a layout's android:onClick attribute needs. The
	 * extra key must match the "STORE_LINK" string that Store reads.
	 */
	public void abhibus(View view) {
		Intent storeintent = new Intent(getApplicationContext(),
				Store.class);
		storeintent.putExtra("STORE_LINK",
				"http://www.coupondunia.in/abhibus");
		startActivity(storeintent);
	
	}
	public void mcdonalds(View view) {
		Intent storeintent = new Intent(getApplicationContext(),
				Store.class);
		storeintent.putExtra("STORE_LINK",
				"http://www.coupondunia.in/mcdonalds");
		startActivity(storeintent);
	
	}
	public void dominos(View view) {
		Intent storeintent = new Intent(getApplicationContext(),
				Store.class);
		storeintent.putExtra("STORE_LINK",
				"http://www.coupondunia.in/dominos");
		startActivity(storeintent);
	
	}
	public void ebay(View view) {
		Intent storeintent = new Intent(getApplicationContext(),
				Store.class);
		storeintent.putExtra("STORE_LINK",
				"http://www.coupondunia.in/ebay");
		startActivity(storeintent);
	
	}
	public void firstcry(View view) {
		Intent storeintent = new Intent(getApplicationContext(),
				Store.class);
		storeintent.putExtra("STORE_LINK",
				"http://www.coupondunia.in/firstcry");
		startActivity(storeintent);
	
	}
	public void jetairways(View view) {
		Intent storeintent = new Intent(getApplicationContext(),
				Store.class);
		storeintent.putExtra("STORE_LINK",
				"http://www.coupondunia.in/jetairways");
		startActivity(storeintent);
	
	}
	public void goibibo(View view) {
		Intent storeintent = new Intent(getApplicationContext(),
				Store.class);
		storeintent.putExtra("STORE_LINK",
				"http://www.coupondunia.in/goibibo");
		startActivity(storeintent);
	
	}
	/**
	 * The URL ends in homeshop18, which differs from the method name. The name must match what the
	 * layout binds, not the URL.
	 */
	public void homeshope18(View view) {
		Intent storeintent = new Intent(getApplicationContext(),
				Store.class);
		storeintent.putExtra("STORE_LINK",
				"http://www.coupondunia.in/homeshop18");
		startActivity(storeintent);
	
	}
	/**
	 * Opens the indiatimeshopping page, so the path differs from the method name.
	 */
	public void indiatimes(View view) {
		Intent storeintent = new Intent(getApplicationContext(),
				Store.class);
		storeintent.putExtra("STORE_LINK",
				"http://www.coupondunia.in/indiatimeshopping");
		startActivity(storeintent);
	
	}
	public void infibeam(View view) {
		Intent storeintent = new Intent(getApplicationContext(),
				Store.class);
		storeintent.putExtra("STORE_LINK",
				"http://www.coupondunia.in/infibeam");
		startActivity(storeintent);
	
	}
	public void jabong(View view) {
		Intent storeintent = new Intent(getApplicationContext(),
				Store.class);
		storeintent.putExtra("STORE_LINK",
				"http://www.coupondunia.in/jabong");
		startActivity(storeintent);
	
	}
	public void lenskart(View view) {
		Intent storeintent = new Intent(getApplicationContext(),
				Store.class);
		storeintent.putExtra("STORE_LINK",
				"http://www.coupondunia.in/lenskart");
		startActivity(storeintent);
	
	}
	public void makemytrip(View view) {
		Intent storeintent = new Intent(getApplicationContext(),
				Store.class);
		storeintent.putExtra("STORE_LINK",
				"http://www.coupondunia.in/makemytrip");
		startActivity(storeintent);
	
	}
	public void myntra(View view) {
		Intent storeintent = new Intent(getApplicationContext(),
				Store.class);
		storeintent.putExtra("STORE_LINK",
				"http://www.coupondunia.in/myntra");
		startActivity(storeintent);
	
	}
	public void shopclues(View view) {
		Intent storeintent = new Intent(getApplicationContext(),
				Store.class);
		storeintent.putExtra("STORE_LINK",
				"http://www.coupondunia.in/shopclues");
		startActivity(storeintent);
	
	}
	public void snapdeal(View view) {
		Intent storeintent = new Intent(getApplicationContext(),
				Store.class);
		storeintent.putExtra("STORE_LINK",
				"http://www.coupondunia.in/snapdeal");
		startActivity(storeintent);
	
	}
	public void tradus(View view) {
		Intent storeintent = new Intent(getApplicationContext(),
				Store.class);
		storeintent.putExtra("STORE_LINK",
				"http://www.coupondunia.in/tradus");
		startActivity(storeintent);
	
	}
	public void travelyaari(View view) {
		Intent storeintent = new Intent(getApplicationContext(),
				Store.class);
		storeintent.putExtra("STORE_LINK",
				"http://www.coupondunia.in/travelyaari");
		startActivity(storeintent);
	
	}
	public void yebhi(View view) {
		Intent storeintent = new Intent(getApplicationContext(),
				Store.class);
		storeintent.putExtra("STORE_LINK",
				"http://www.coupondunia.in/yebhi");
		startActivity(storeintent);
	
	}
	/**
	 * Like every other handler here, it creates a new Store activity each time it is called, so
	 * repeated taps stack several instances.
	 */
	public void yepme(View view) {
		Intent storeintent = new Intent(getApplicationContext(),
				Store.class);
		storeintent.putExtra("STORE_LINK",
				"http://www.coupondunia.in/yepme");
		startActivity(storeintent);
	
	}

}
