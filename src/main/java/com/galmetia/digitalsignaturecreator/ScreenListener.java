/*
 * Callbacks that SignatureView uses to report touches and name-add taps.
 */
package com.galmetia.digitalsignaturecreator;

public interface ScreenListener {
	public void screenTouchDown();

	public void screenTouchUp();

	public void onTapToAddName();
}
