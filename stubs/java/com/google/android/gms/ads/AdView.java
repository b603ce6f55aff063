// Stand-in for the ads SDK's banner view, which no registry reachable here serves. It loads and
// shows no ad: it is an empty view that takes the slot the app gives it.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	/**
	 * Ignores adSize and adUnitId, which the SDK's banner uses to request its ad.
	 */
	public AdView(Context context, AdSize adSize, String adUnitId) {
		super(context);
	}
}
