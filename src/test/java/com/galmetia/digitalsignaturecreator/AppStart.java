/*
 * setup() takes the activity through create, start, resume and visible, so the decor is laid out;
 * its drawing is then copied into a bitmap of the same size and saved as PNG relative to the
 * working directory.
 */
package com.galmetia.digitalsignaturecreator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric and writes its screen to target/screen.png:
 * mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		View decor = Robolectric.buildActivity(DigitalSignatureCreatorActivity.class).setup().get()
				.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so this fails if the decor was never laid
		// out.
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		// The target folder must already exist, or FileOutputStream throws FileNotFoundException.
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument has no effect.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to " + png.getAbsolutePath());
	}
}
