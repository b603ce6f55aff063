/*
 * The fields stay 0 until getScreenDisplayValues runs, and each run reads the display again and
 * repeats the callbacks. The listener is always the activity itself, as the constructor's bound
 * requires.
 */
package com.linxborg.librarymanager.screen;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Reads the activity's display, then tells the activity, its listener, the orientation and each
 * width step that the screen meets.
 */
public class ScreenDisplayManager {

	public int SCREEN_WIDTH, SCREEN_HEIGHT;
	public float SCREEN_DENSITY;

	Activity activity;
	ScreenDisplayManagerListener listener;

	/**
	 * The intersection bound makes the caller pass one object that is both the Activity and its
	 * listener.
	 */
	public <A extends Activity & ScreenDisplayManagerListener> ScreenDisplayManager(A activity) {
		this.activity = activity;
		listener = activity;
	}

	public void getScreenDisplayValues() {
		DisplayMetrics metrics = new DisplayMetrics();
		// Values are in physical pixels, not dp; density is the dp-to-pixel factor, e.g. 2 on
		// xhdpi.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		SCREEN_WIDTH = metrics.widthPixels;
		SCREEN_HEIGHT = metrics.heightPixels;
		SCREEN_DENSITY = metrics.density;

		// A square screen counts as portrait. The steps add up: a landscape width of 1280 fires
		// 1024, then 1280, and a portrait width of 720 fires 600 and 720 but not 800.
		if (SCREEN_WIDTH > SCREEN_HEIGHT) {
			listener.onScreenOrientationLandscape();
			if (SCREEN_WIDTH >= 1024)
				listener.isScreenLandscapeWidthEqualAndHigh1024();
			if (SCREEN_WIDTH >= 1280)
				listener.isScreenLandscapeWidthEqualAndHigh1280();
		} else {
			listener.onScreenOrientationPortrait();
			if (SCREEN_WIDTH >= 600)
				listener.isScreenPortraitWidthEqualAndHigh600();
			if (SCREEN_WIDTH >= 720)
				listener.isScreenPortraitWidthEqualAndHigh720();
			if (SCREEN_WIDTH >= 800)
				listener.isScreenPortraitWidthEqualAndHigh800();
		}
	}
}
