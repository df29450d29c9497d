/*
 * Turns each coupon map into one row. The layout is inflated only when the list offers no recycled
 * view, and the row keeps its four text views in a holder set as its tag, so a recycled row is
 * rebound with four setText calls and no view lookups.
 */
package india.coupons;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Binds Store's coupons to list_row_c_c rows: title, the code in artist, the link in duration and
 * the TEXT_REVEAL text, which Store's click and long press read back.
 */
public class LazyAdapterCC extends BaseAdapter {

	/**
	 * This is the caller's own list, not a copy, so any change to it shows in getCount at once.
	 * ListView expects to hear of such a change through notifyDataSetChanged before its next
	 * layout.
	 */
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater;

	public LazyAdapterCC(Activity a, ArrayList<HashMap<String, String>> d) {
		data = d;
		inflater = (LayoutInflater) a
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position, not the row's map, so callers that need the coupon read it from their
	 * own list by index.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		UserHolder holder;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.list_row_c_c, null);
			holder = new UserHolder();
			holder.title = (TextView) vi.findViewById(R.id.title);
			holder.artist = (TextView) vi.findViewById(R.id.artist);
			holder.duration = (TextView) vi.findViewById(R.id.duration);
			holder.reveal = (TextView) vi.findViewById(R.id.textViewReveal);
			vi.setTag(holder);
		} else {
			holder = (UserHolder) vi.getTag();
		}

		// A key that is missing from the map gives null, which setText shows as empty text.
		HashMap<String, String> item = data.get(position);
		holder.title.setText(item.get("title"));
		holder.artist.setText(item.get("artist"));
		holder.duration.setText(item.get("duration"));
		holder.reveal.setText(item.get("TEXT_REVEAL"));
		return vi;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter. There is one holder per inflated row,
	 * found again through the row's tag.
	 */
	static class UserHolder {
		TextView title;
		TextView artist;
		TextView duration;
		TextView reveal;
	}
}
