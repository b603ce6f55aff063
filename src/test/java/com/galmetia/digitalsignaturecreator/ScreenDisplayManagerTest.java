/*
 * Runs the app's activity under Robolectric screen qualifiers and checks the pixel sizes, density
 * and callback order that its ScreenDisplayManager gives during setup. Recording subclasses that
 * activity so the real startup code runs, while each listener callback only appends a label, in
 * call order, to a list the test reads afterwards.
 */
package com.galmetia.digitalsignaturecreator;

import static org.junit.Assert.assertEquals;

import com.linxborg.librarymanager.screen.ScreenDisplayManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenDisplayManagerTest {

	// The app's activity, recording the callbacks that its ScreenDisplayManager makes.
	public static class Recording extends DigitalSignatureCreatorActivity {
		/**
		 * A field initializer runs in the constructor, before onCreate, so the list exists when
		 * setup fires the callbacks.
		 */
		List<String> calls = new ArrayList<String>();

		@Override
		public void isScreenPortraitWidthEqualAndHigh600() {
			calls.add("600");
		}

		@Override
		public void isScreenPortraitWidthEqualAndHigh720() {
			calls.add("720");
		}

		@Override
		public void isScreenPortraitWidthEqualAndHigh800() {
			calls.add("800");
		}

		@Override
		public void isScreenLandscapeWidthEqualAndHigh1024() {
			calls.add("1024");
		}

		@Override
		public void isScreenLandscapeWidthEqualAndHigh1280() {
			calls.add("1280");
		}

		@Override
		public void onScreenOrientationLandscape() {
			calls.add("landscape");
		}

		@Override
		public void onScreenOrientationPortrait() {
			calls.add("portrait");
		}
	}

	static Recording start() {
		// The tests show that setup alone fills the fields and fires the callbacks, with no extra
		// call.
		return Robolectric.buildActivity(Recording.class).setup().get();
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void portraitScreenGivesItsPixelsDensityAndTheWidthStepsItMeets() {
		Recording activity = start();
		ScreenDisplayManager screen = activity.screenDisplayManager;
		// 360 dp times density 2 gives 720 px; the 640 dp height gives 1280 px.
		assertEquals(720, screen.SCREEN_WIDTH);
		assertEquals(1280, screen.SCREEN_HEIGHT);
		assertEquals(2f, screen.SCREEN_DENSITY, 0f);
		// 720 px in portrait meets the 600 and 720 steps but not 800.
		assertEquals(Arrays.asList("portrait", "600", "720"), activity.calls);
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp-xhdpi")
	public void landscapeScreenGivesTheLandscapeSteps() {
		// 640 dp at density 2 is 1280 px wide, which meets both landscape steps.
		assertEquals(Arrays.asList("landscape", "1024", "1280"), start().calls);
	}
}
