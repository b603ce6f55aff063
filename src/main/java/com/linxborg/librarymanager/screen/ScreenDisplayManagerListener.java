/*
 * Callbacks of getScreenDisplayValues: one orientation method first, then each width step met, in
 * rising order; the steps are pixel widths.
 */
package com.linxborg.librarymanager.screen;

public interface ScreenDisplayManagerListener {
	public void isScreenPortraitWidthEqualAndHigh600();

	public void isScreenPortraitWidthEqualAndHigh720();

	public void isScreenPortraitWidthEqualAndHigh800();

	public void isScreenLandscapeWidthEqualAndHigh1024();

	public void isScreenLandscapeWidthEqualAndHigh1280();

	public void onScreenOrientationLandscape();

	public void onScreenOrientationPortrait();
}
