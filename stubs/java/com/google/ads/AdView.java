/*
 * Stand-in for the legacy AdMob SDK's banner view, which no registry serves. Layouts hold it under
 * @+id/adView; it shows no ad, so it measures as a banner with nothing in it: the width it is
 * offered and no height, leaving the screen to the views laid out above it.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), 0);
	}

	/** Shows no ad: the view stays empty. */
	public void loadAd(AdRequest request) {
	}
}
