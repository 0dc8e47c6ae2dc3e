// Stand-in for Google Mobile Ads' AdView: the ad service is not rebuilt here, so this view shows no ad and,
// like an AdView with no ad loaded, takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Empty here; the real AdView requests an ad.
	 */
	public void loadAd(AdRequest request) {
	}

}
