/*
 * Stand-in for the ad service's banner view: no ad service is rebuilt here. It is a placeholder
 * of a banner's size, with no layout params of its own, that shows the word "Ad" once an ad is asked for.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	private final int width;
	private final int height;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		width = (int) (size.width * density);
		height = (int) (size.height * density);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(width, height);
	}

	/**
	 * This only sets the text. The real AdView requests an ad.
	 */
	public void loadAd(AdRequest request) {
		setText("Ad");
	}
}
