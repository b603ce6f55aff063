/*
 * Holds the BaseAppVar given by setBaseAppVar, which must run before addAdView, since the banner's
 * size and unit id are read from it; removeAdView takes out the banner made last.
 */
package com.linxborg.librarymanager;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

/**
 * Base activity: keeps the app's values and places the ad banner in a slot of the layout.
 */
public class ActivityBaseF extends Activity {

	protected BaseAppVar baseAppVar;
	AdView adView;

	public void setBaseAppVar(BaseAppVar appVar) {
		baseAppVar = appVar;
	}

	public void addAdView(LinearLayout slot) {
		adView = new AdView(this, baseAppVar.admobAdsize, baseAppVar.adNetId0);
		slot.addView(adView);
	}

	public void removeAdView(LinearLayout slot) {
		slot.removeView(adView);
	}
}
