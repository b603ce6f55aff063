// Stand-in for the ads SDK's AdSize, which no registry reachable here serves: only the member
// that this project uses.
package com.google.android.gms.ads;

public final class AdSize {
	/**
	 * Carries no width or height here, unlike the SDK's.
	 */
	public static final AdSize SMART_BANNER = new AdSize();
}
