/*
 * Drives the signature activity through its real widgets and touch events, then checks the pad's
 * bitmaps and paints, the stored preferences, dialogs, toasts, saved files and started intents.
 * Each test gets a freshly set-up activity from start(). Helpers feed MotionEvents straight to the
 * pad, pick spinner items after opening the settings panel, and run the main looper so that posted
 * work such as selection callbacks and dialog clicks is done before the asserts. Preferences and
 * storage state carry over between activities within one test, which the restore test relies on.
 */
package com.galmetia.digitalsignaturecreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DigitalSignatureCreatorActivityTest {

	/**
	 * Kept so a test can move the lifecycle on, as the ad test does with pause().
	 */
	ActivityController<DigitalSignatureCreatorActivity> controller;
	DigitalSignatureCreatorActivity activity;
	SignatureView pad;
	SharedPreferences prefs;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(DigitalSignatureCreatorActivity.class).setup();
		activity = controller.get();
		pad = activity.signatureView;
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
	}

	void touch(int action, float x, float y) {
		// Down and event times are 0 and metaState is 0; the coordinates are relative to the pad,
		// as the event goes to it directly.
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void tap(float x, float y) {
		// Down and up at one point with no move; the tests show this leaves no signature.
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * A horizontal line at y 30 from x 20 to 100, so it passes through (60, 30), the pixel the
	 * tests check for black.
	 */
	void stroke() {
		touch(MotionEvent.ACTION_DOWN, 20, 30);
		touch(MotionEvent.ACTION_MOVE, 60, 30);
		touch(MotionEvent.ACTION_MOVE, 100, 30);
		touch(MotionEvent.ACTION_UP, 100, 30);
	}

	/**
	 * Counts exact ARGB matches over every pixel, so the colour must include alpha: Color.BLACK is
	 * opaque black, and translucent black would not count.
	 */
	static int pixels(Bitmap bitmap, int colour) {
		int count = 0;
		for (int x = 0; x < bitmap.getWidth(); x++)
			for (int y = 0; y < bitmap.getHeight(); y++)
				if (bitmap.getPixel(x, y) == colour)
					count++;
		return count;
	}

	void idle() {
		// Runs every task due on the main looper now, without moving the clock on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// The spinners live in the settings panel, which is laid out only once Options shows it.
	void choose(Spinner spinner, int position) {
		// Clicking while the panel shows would hide it, so the click happens only while it is
		// GONE.
		if (activity.settings_lin_lay.getVisibility() == View.GONE)
			activity.option_button.performClick();
		// Lets the panel lay out before the selection is made.
		idle();
		spinner.setSelection(position);
		// Spinners post their item-selected callback, so this makes the activity react before the
		// caller asserts.
		idle();
	}

	static String latestDialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no dialog has been shown in this test yet.
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	void clickLatestDialog(int button) {
		// Throws NullPointerException if no dialog exists; button is one of AlertDialog's BUTTON_
		// constants.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	void assertMarketIntentForPro() {
		// Takes the intent off the queue, so a second call sees the next one; null if none was
		// started, which makes the next line throw.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.galmetia.digitalsignaturecreatorpro",
				intent.getDataString());
	}

	File signatureFolder() {
		// Must match the folder that save writes to under the external storage root.
		return new File(Environment.getExternalStorageDirectory(), "DigitalSignatureCreator/Signatures");
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void startFillsSpinnersLoadsBackgroundAndSizesThePad() {
		// Ten stroke sizes, nine colours, and a font list whose fifth entry is "Wisdom Is Better".
		assertEquals(10, activity.signature_stroke_size_spinner.getCount());
		assertEquals(10, activity.name_stroke_size_spinner.getCount());
		assertEquals(9, activity.pencolor.getCount());
		assertEquals("Wisdom Is Better", activity.pen_font_spinner.getItemAtPosition(4));
		assertTrue(activity.mainlay.getBackground() instanceof BitmapDrawable);

		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// The pad is the display width less 20 px and half the display height, in pixels of the
		// xhdpi screen.
		assertEquals(metrics.widthPixels - 20, pad.getWidth());
		assertEquals(metrics.heightPixels / 2, pad.getHeight());
	}

	@Test
	public void strokeIsDrawnIntoTheBitmapButATapIsNoSignature() {
		// A tap must neither count as a signature nor leave any black pixel.
		tap(60, 30);
		assertFalse(pad.unsavedSignatureExists());
		assertEquals(0, pixels(pad.mainBitmap, Color.BLACK));

		stroke();
		assertTrue(pad.unsavedSignatureExists());
		assertEquals(Color.BLACK, pad.mainBitmap.getPixel(60, 30));
	}

	@Test
	public void signatureStrokeSizeIsSetKeptAndRestored() {
		// Position 6 gives width 7, so the width is the position plus one, while the preference
		// keeps the position.
		choose(activity.signature_stroke_size_spinner, 6);
		assertEquals(7f, pad.mainPaint.getStrokeWidth(), 0f);
		assertEquals(6, prefs.getInt(PrefVar.PREF_INT_SIGNATURE_STROKE_SIZE, -1));

		// A second activity in the same test reads the stored position back into both spinner and
		// paint.
		DigitalSignatureCreatorActivity again = Robolectric
				.buildActivity(DigitalSignatureCreatorActivity.class).setup().get();
		assertEquals(6, again.signature_stroke_size_spinner.getSelectedItemPosition());
		assertEquals(7f, again.signatureView.mainPaint.getStrokeWidth(), 0f);
	}

	@Test
	public void nameStrokeSizeIsSetAndKept() {
		choose(activity.name_stroke_size_spinner, 2);
		assertEquals(3f, pad.namePaint.getStrokeWidth(), 0f);
		assertEquals(2, prefs.getInt(PrefVar.PREF_INT_NAME_STROKE_SIZE, -1));
	}

	@Test
	public void freeColourIsSetAndKeptButAPaidOneRevertsAndAsks() {
		// The opaque green that colour position 3 gives.
		int green = Color.argb(255, 76, 196, 23);
		choose(activity.pencolor, 3);
		assertEquals(green, pad.mainPaint.getColor());
		assertEquals(3, prefs.getInt(PrefVar.PREF_INT_PEN_COLOUR, -1));
		// Null because no dialog has been shown yet in this test.
		assertNull(latestDialogMessage());

		// Position 5 is a paid colour: the spinner goes back to 3, preference and paint keep the
		// green, and a dialog asks instead.
		choose(activity.pencolor, 5);
		assertEquals(3, activity.pencolor.getSelectedItemPosition());
		assertEquals(3, prefs.getInt(PrefVar.PREF_INT_PEN_COLOUR, -1));
		assertEquals(green, pad.mainPaint.getColor());
		assertEquals("Do you want to use this colour?", latestDialogMessage());
	}

	@Test
	public void fontIsSetOnTheNameAndKept() {
		choose(activity.pen_font_spinner, 1);
		// Font position 1 is the pad's angelinaFont, and it is set on the name paint only.
		assertEquals(pad.angelinaFont, pad.namePaint.getTypeface());
		assertEquals(1, prefs.getInt(PrefVar.PREF_INT_PEN_FONT, -1));
	}

	@Test
	public void optionsShowsAndHidesTheSettingsPanel() {
		activity.option_button.performClick();
		assertEquals(View.VISIBLE, activity.settings_lin_lay.getVisibility());
		// Showing the panel also starts an animation on it.
		assertNotNull(activity.settings_lin_lay.getAnimation());
		activity.option_button.performClick();
		assertEquals(View.GONE, activity.settings_lin_lay.getVisibility());
	}

	@Test
	public void saveWritesThePngOnlyForASignatureOnMountedStorage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity.save_button.performClick();
		// An empty pad only toasts; no folder is created.
		assertEquals("Empty ,signature is not saved", ShadowToast.getTextOfLatestToast());
		assertFalse(signatureFolder().exists());

		stroke();
		activity.save_button.performClick();
		File[] saved = signatureFolder().listFiles();
		assertEquals(1, saved.length);
		// "MySignature", two digits, an underscore, word characters, then a four-digit group and
		// three two-digit groups, each after an underscore, and ".png".
		assertTrue(saved[0].getName().matches("MySignature\\d\\d_\\w+_\\d{4}_\\d\\d_\\d\\d_\\d\\d\\.png"));
		byte[] bytes = Files.readAllBytes(saved[0].toPath());
		Bitmap png = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		// The file has the pad's size and keeps the stroke's pixel.
		assertEquals(pad.getWidth(), png.getWidth());
		assertEquals(pad.getHeight(), png.getHeight());
		assertEquals(Color.BLACK, png.getPixel(60, 30));

		// With storage removed, save gives a failure toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		activity.save_button.performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not save your signature"));
	}

	@Test
	public void clearAsksToSaveAnUnsavedPadAndClearsAnEmptyOneAtOnce() {
		// An empty pad is cleared at once with no dialog, yet its bitmap is replaced by a new
		// object.
		Bitmap before = pad.mainBitmap;
		activity.clear.performClick();
		assertNull(latestDialogMessage());
		assertNotSame(before, pad.mainBitmap);

		stroke();
		activity.clear.performClick();
		assertEquals("Do you want to save your last signature?", latestDialogMessage());
		// The neutral button clears without saving.
		clickLatestDialog(AlertDialog.BUTTON_NEUTRAL);
		assertFalse(pad.unsavedSignatureExists());
		assertEquals(0, pixels(pad.mainBitmap, Color.BLACK));

		// Storage is mounted first so that the positive button's save succeeds before the clear;
		// nothing was saved earlier in this test, hence one file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		stroke();
		activity.clear.performClick();
		clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, signatureFolder().listFiles().length);
	}

	@Test
	public void sendButtonsOfferThePro() {
		// Email only asks; SMS asks with slightly different text, and its positive button opens
		// the pro package's market page.
		activity.sendemailbutton.performClick();
		assertEquals("Do you want to send your signature?", latestDialogMessage());

		activity.sendsmsbutton.performClick();
		assertEquals("Do you want send your signature?", latestDialogMessage());
		clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
		assertMarketIntentForPro();
	}

	@Test
	public void goProOpensTheMarket() {
		activity.gopro.performClick();
		assertMarketIntentForPro();
		// Go Pro also shows this toast.
		assertEquals("MARKET...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onlyATapInTheNameStripOffersToAddAName() {
		// At y 30 a tap gives no dialog, but 5 px above the bottom edge it falls in the name
		// strip.
		tap(60, 30);
		assertNull(latestDialogMessage());
		tap(60, pad.getHeight() - 5);
		assertEquals("Do you want to add your name?", latestDialogMessage());
	}

	@Test
	public void addNameDialogDrawsATypedNameInThePenColourAndIgnoresAnEmptyOne() throws Exception {
		// Colour 3 is chosen first so that the name is drawn in its green.
		choose(activity.pencolor, 3);
		activity.launchAddNameDialog();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A long name, so that the shrink-to-fit path runs.
		String name = "Alexandria Montgomery-Fitzwilliam";
		((AutoCompleteTextView) dialog.findViewById(R.id.username_edit)).setText(name);
		clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(name, pad.nameString);
		assertEquals(name, activity.lastTypedName);
		assertTrue(pixels(pad.nameBitmap, Color.argb(255, 76, 196, 23)) > 0);
		// A long name is shrunk to fit the pad's width.
		assertTrue(pad.currentTextScaleWidth <= pad.mainCanvasWidth);
		// A name still too wide at the smallest size is left at that size; off the main thread,
		// so that a hang fails the test.
		SignatureView detached = new SignatureView(activity, 310, 480);
		Thread longName = new Thread(() -> detached.addName("W".repeat(3000)));
		longName.start();
		// Waits up to 20 s; a thread still alive after that means addName never returned.
		longName.join(20000);
		assertFalse(longName.isAlive());
		// A paid colour that the stored preference holds (set here by the test) is kept too.
		prefs.edit().putInt(PrefVar.PREF_INT_PEN_COLOUR, 8).commit();
		// Position 8 is a paid colour; setting it redraws the name in that magenta.
		pad.setPenColour(8);
		assertTrue(pixels(pad.nameBitmap, Color.argb(255, 244, 51, 255)) > 0);

		activity.launchAddNameDialog();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((AutoCompleteTextView) dialog.findViewById(R.id.username_edit)).setText("");
		clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(name, pad.nameString);
		assertEquals(name, activity.lastTypedName);
	}

	@Test
	public void adSlotHoldsTheBannerOnlyWhileResumed() {
		// After setup the slot holds exactly one banner, and pause removes it.
		assertEquals(1, activity.adslot.getChildCount());
		assertTrue(activity.adslot.getChildAt(0) instanceof AdView);
		controller.pause();
		assertEquals(0, activity.adslot.getChildCount());
	}
}
