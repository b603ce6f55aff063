/*
 * Loads an image from the app's assets as a Drawable; backgroundJpg names the background file the
 * activity asks for.
 */
package com.galmetia.digitalsignaturecreator;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class AssetManager {

	public static String backgroundJpg = "bck_low.jpg";
	public static Drawable loadDrawableFromAsset(String name, Context context) {
		Drawable d = null;
		try {
			// get input stream
			InputStream ims = context.getAssets().open(name);
			// load image as Drawable
			d = Drawable.createFromStream(ims, null);
			ims.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Returns null when opening or decoding fails; the error is only printed.
		return d;
	}
}
