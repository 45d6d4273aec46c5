/*
 * Stand-in for the Google Mobile Ads SDK's banner view (an ad service, not rebuilt here).
 * It only keeps the banner's place on the screen: no ad is ever loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
