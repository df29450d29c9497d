/*
 * Stand-in for the legacy AdMob SDK's banner view, which no registry serves. Layouts hold it under
 * @+id/adView; it shows no ad.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows no ad: the view stays empty. */
	public void loadAd(AdRequest request) {
	}
}
