/*
 * Stand-in for the ad service's banner (the service is not rebuilt here): an empty view in which
 * no ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) {
	}

	public void setAdUnitId(String id) {
	}

	public void loadAd(AdRequest request) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// No ad loads, so the banner takes no room.
		setMeasuredDimension(0, 0);
	}
}
