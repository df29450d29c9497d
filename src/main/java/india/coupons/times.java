/*
 * Holds static fields shared within the package, kept in one place rather than per object.
 */
package india.coupons;

import android.net.Uri;

class times {
	static String url,urlpath;
	static Uri uri;
	static int t = 1;
	static int fb = 0;
	static int dwn ;
	static int close = 0,chat = 0,f = 0,a = 0,c = 0,g = 0,r = 0;
	static int s = 0,h = 0;
	static String slide = "left";
	static boolean isgallery = false,isbigimage = false;
}
