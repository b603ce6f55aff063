/*
 * Runs the signature screen. It builds a SignatureView sized from ScreenDisplayManager and wires
 * spinners that set pen font, stroke sizes and colour on that view, storing each choice as a
 * zero-based position in the default SharedPreferences. loadPrefs reads those keys back so that
 * both the spinners and the view start from the saved choices. The buttons save the view's
 * mainBitmap as a PNG under signatureFolderPath, clear the canvases, or open pro-version dialogs.
 * The ad slot is attached in onResume and removed in onPause, and the view reports touches and
 * taps back through ScreenListener.
 */
package com.galmetia.digitalsignaturecreator;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.linxborg.librarymanager.ActivityBaseF;
import com.linxborg.librarymanager.AnimationManager;
import com.linxborg.librarymanager.intent.IntentManager;
import com.linxborg.librarymanager.screen.ScreenDisplayManager;
import com.linxborg.librarymanager.screen.ScreenDisplayManagerListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DigitalSignatureCreatorActivity extends ActivityBaseF implements
		ScreenDisplayManagerListener, ScreenListener {

	WallpaperManager wallpapermanager;

	LinearLayout mainlay;

	Button gopro, save_button, clear, sendsmsbutton, sendemailbutton;

	SharedPreferences prefs;

	SharedPreferences.Editor editor;

	FrameLayout frame_signature;

	ScreenDisplayManager screenDisplayManager;

	AnimationManager animationManager;

	PorterDuffXfermode currentporterduffxfermode;

	Display d;
	WindowManager wm;

	Animation zoomin, zoomout;

	Animation buttonanimation;

	LinearLayout settings_lin_lay, adslot;
	Spinner pen_font_spinner, signature_stroke_size_spinner,
			name_stroke_size_spinner, pencolor;
	LinearLayout lin_lay_signature;
	Button option_button;

	Handler handlerScreenListener;
	SignatureView signatureView;

	boolean eraseractive = false;
	boolean brushactive = true;
	boolean bucketactive = false;
	int brushalphaint = 0;
	String brushalphastr = "00";
	String brushredstr = "00";
	int brushredint = 0;
	String brushgreenstr = "00";
	int brushgreenint = 0;
	String brushbluestr = "00";
	int brushblueint = 0;
	int bucketalphaint = 0;
	String bucketalphastr = "00";
	String bucketredstr = "00";
	int bucketredint = 0;
	String bucketgreenstr = "00";
	int bucketgreenint = 0;
	String bucketbluestr = "00";
	int bucketblueint = 0;
	String colortransparency = "Brush Transparency";

	/**
	 * Last colour position that was accepted; the colour listener restores it when a locked colour
	 * is picked, and it starts at 0.
	 */
	public int lastColourSelection = 0;
	/**
	 * Appended to the external storage root path to form the folder that saveSignatureToFile
	 * writes into.
	 */
	public String signatureFolderPath = "/DigitalSignatureCreator/Signatures";

	/**
	 * Holds the PNG bytes of the latest save; a new stream replaces it on every save.
	 */
	ByteArrayOutputStream mByteArrayOpStream = null;

	String apppagetag = "DigitalSignatureCreatorVC3SamsungAppstore03Jan12Tue0345am";
	/**
	 * Built with the no-argument constructor, so init runs with MainActivity as the activity name;
	 * it is handed to the base class in onCreate.
	 */
	AppVar appVar = new AppVar();

	@Override
	public void onResume() {
		super.onResume();
		// The ad view is added on every resume and removed on every pause, so the two calls stay
		// paired across the lifecycle.
		if (adslot != null)
			addAdView(adslot);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (adslot != null)
			removeAdView(adslot);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The settings object is given to the base class before the base class's onCreate runs.
		super.setBaseAppVar(appVar);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		adslot = (LinearLayout) findViewById(R.id.adslot);

		animationManager = new AnimationManager(this);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = prefs.edit();

		screenDisplayManager = new ScreenDisplayManager(this);
		// Called before SCREEN_WIDTH, SCREEN_HEIGHT and SCREEN_DENSITY are read below for the view
		// size and by dp.
		screenDisplayManager.getScreenDisplayValues();

		mainlay = (LinearLayout) findViewById(R.id.mainlay);
		Drawable bck = AssetManager.loadDrawableFromAsset(AssetManager.backgroundJpg, this);
		// Falls back to a solid opaque colour because loadDrawableFromAsset returns null on any
		// failure.
		if (bck != null) {
			mainlay.setBackgroundDrawable(bck);
		} else {
			mainlay.setBackgroundColor(Color.argb(255, 248, 114, 24));
		}

		frame_signature = (FrameLayout) findViewById(R.id.frame_signature);
		settings_lin_lay = (LinearLayout) findViewById(R.id.settings_lin_lay);

		lin_lay_signature = (LinearLayout) findViewById(R.id.lin_lay_signature);
		handlerScreenListener = new Handler();
		// The view is dp(10) narrower than the screen; for example, a width of 480 at density 1.5
		// gives 480 - 15 = 465.
		signatureView = new SignatureView(this, screenDisplayManager.SCREEN_WIDTH - dp(10),
				screenDisplayManager.SCREEN_HEIGHT);
		// The activity receives the view's touch and tap callbacks through ScreenListener.
		signatureView.setScreenListener(this);
		lin_lay_signature.addView(signatureView);

		signature_stroke_size_spinner = (Spinner) findViewById(R.id.signature_stroke_size_spinner);
		name_stroke_size_spinner = (Spinner) findViewById(R.id.name_stroke_size_spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(this, R.array.pen_size_array,
						android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Both stroke spinners share one adapter built from pen_size_array, so they offer the same
		// list.
		signature_stroke_size_spinner.setAdapter(adapter);
		name_stroke_size_spinner.setAdapter(adapter);

		pencolor = (Spinner) findViewById(R.id.pencolorspinner);
		ArrayAdapter<CharSequence> adapterColour = ArrayAdapter
				.createFromResource(this, R.array.pen_color_array,
						android.R.layout.simple_spinner_item);
		adapterColour.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		pencolor.setAdapter(adapterColour);

		pen_font_spinner = (Spinner) findViewById(R.id.pen_font_spinner);
		ArrayAdapter<CharSequence> adapterFont = ArrayAdapter
				.createFromResource(this, R.array.pen_font_array,
						android.R.layout.simple_spinner_item);
		adapterFont.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		pen_font_spinner.setAdapter(adapterFont);

		option_button = (Button) findViewById(R.id.option_button);
		save_button = (Button) findViewById(R.id.save_button);
		clear = (Button) findViewById(R.id.clear);
		sendsmsbutton = (Button) findViewById(R.id.sendsmsbutton);
		sendemailbutton = (Button) findViewById(R.id.sendemailbutton);

		gopro = (Button) findViewById(R.id.gopro);
		// When this flag is set, the go-pro button is hidden and locked features open
		// launchSamsungDialog instead of launchGoProDialog.
		if (appVar.isSamsungAppStore) {
			gopro.setVisibility(View.GONE);
		}

		// Applies the saved choices to the spinners and the view before any selection listener is
		// attached.
		loadPrefs();

		pen_font_spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						// The spinner position is passed straight through as the font index and
						// stored unchanged.
						signatureView.setPenFont(position);

						// save preferences
						editor.putInt(PrefVar.PREF_INT_PEN_FONT, position);
						editor.commit();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		signature_stroke_size_spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Stroke sizes are one-based while positions are zero-based: position 0
						// gives size 1, and the position itself is stored, so loadPrefs adds 1
						// back.
						signatureView.setSignatureStrokeSize(position + 1);

						// save preferences
						editor.putInt(PrefVar.PREF_INT_SIGNATURE_STROKE_SIZE, position);
						editor.commit();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		name_stroke_size_spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Uses the same mapping as the signature size: position 2 gives name
						// stroke size 3, and 2 is stored.
						signatureView.setNameStrokeSize(position + 1);

						// save preferences
						editor.putInt(PrefVar.PREF_INT_NAME_STROKE_SIZE, position);
						editor.commit();

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		pencolor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// only the first four colours are free
				if (position == 0 || position == 1 || position == 2
						|| position == 3) {
					signatureView.setPenColour(position);
					// save preferences
					editor.putInt(PrefVar.PREF_INT_PEN_COLOUR, position);
					editor.commit();
					// Only accepted colours update the position that is restored when a locked
					// colour is picked.
					lastColourSelection = position;
				} else {
					// A locked colour is never applied or stored. For example, choosing position 6
					// after position 2 sends the spinner back to 2, and then a dialog explains
					// why.
					pencolor.setSelection(lastColourSelection);

					if (appVar.isSamsungAppStore) {
						launchSamsungDialog();
					} else {
						launchGoProDialog("Do you want to use this colour?");
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		option_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the settings panel: a hidden panel slides in from the right, and a shown
				// panel slides out to the left.
				if (settings_lin_lay.getVisibility() == View.GONE) {
					settings_lin_lay.setVisibility(View.VISIBLE);

					animationManager
							.animate(
									settings_lin_lay,
									AnimationManager.push_right_from_out_of_screen_anim);
				} else {

					animationManager
							.animate(
									settings_lin_lay,
									AnimationManager.push_left_from_center_of_screen_anim);
					// Visibility changes to GONE in the same click that starts the exit animation.
					settings_lin_lay.setVisibility(View.GONE);

				}
			}
		});

		save_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saving happens only when the view reports an unsaved signature; otherwise a
				// toast says nothing was saved.
				if (signatureView.unsavedSignatureExists())
					saveSignatureToFile();
				else
					Toast.makeText(DigitalSignatureCreatorActivity.this,
							"Empty ,signature is not saved", Toast.LENGTH_SHORT)
							.show();
			}
		});

		sendsmsbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sending by SMS or email only opens a pro-version dialog here; nothing is sent.
				if (appVar.isSamsungAppStore) {
					launchSamsungDialog();
				} else {
					launchGoProDialog("Do you want send your signature?");
				}
			}
		});

		sendemailbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (appVar.isSamsungAppStore) {
					launchSamsungDialog();
				} else {
					launchGoProDialog("Do you want to send your signature?");
				}

			}
		});

		clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unsaved work brings up a save-or-discard prompt; otherwise both canvases and the
				// signature-exists flags are reset at once.
				if (signatureView.unsavedSignatureExists())
					launchSaveBeforeClearDialog();
				else {
					signatureView.clearMainCanvas();
					signatureView.clearNameCanvas();
					signatureView.resetSignatureExistsBooleans();
				}
			}
		});

		gopro.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the store page for appPackageGoProName and then shows a short toast.
				IntentManager.startGoProIntent(
						DigitalSignatureCreatorActivity.this,
						appVar.appPackageGoProName);

				Toast.makeText(DigitalSignatureCreatorActivity.this,
						"MARKET...", Toast.LENGTH_SHORT).show();
			}

		});

		// Runs again now that every spinner has its listener, so the saved choices are applied
		// once more with the listeners in place.
		loadPrefs();
	}

	/**
	 * Reads each key twice, once for the spinner position and once for the view. The defaults are
	 * position 3 for signature size (stroke 4), 0 for name size (stroke 1) and 0 for colour. The
	 * font is set on the spinner only, not on the view directly.
	 */
	public void loadPrefs() {
		signature_stroke_size_spinner.setSelection(prefs.getInt(
				PrefVar.PREF_INT_SIGNATURE_STROKE_SIZE, 3));
		signatureView.setSignatureStrokeSize((prefs.getInt(
				PrefVar.PREF_INT_SIGNATURE_STROKE_SIZE, 3)) + 1);

		name_stroke_size_spinner.setSelection(prefs.getInt(
				PrefVar.PREF_INT_NAME_STROKE_SIZE, 0));
		signatureView.setNameStrokeSize((prefs.getInt(
				PrefVar.PREF_INT_NAME_STROKE_SIZE, 0)) + 1);

		pencolor.setSelection(prefs.getInt(PrefVar.PREF_INT_PEN_COLOUR, 0));
		signatureView.setPenColour(prefs.getInt(PrefVar.PREF_INT_PEN_COLOUR, 0));

		pen_font_spinner.setSelection(prefs.getInt(PrefVar.PREF_INT_PEN_FONT, 0));

	}

	/**
	 * Prefills the name dialog; it changes only when a non-empty name is accepted.
	 */
	public String lastTypedName = "";

	/**
	 * Writes mainBitmap as a PNG only when external storage is mounted writable; a read-only mount
	 * only logs, and any other state shows a failure toast.
	 */
	public void saveSignatureToFile() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			try {
				// With no bitmap, nothing is written and no message is shown.
				if (signatureView.mainBitmap != null) {
					mByteArrayOpStream = new ByteArrayOutputStream();
					// PNG is lossless, so the quality value 100 does not change the output.
					signatureView.mainBitmap.compress(Bitmap.CompressFormat.PNG, 100,
							mByteArrayOpStream);

					// file name is a fixed prefix plus the date string
					SimpleDateFormat sdf = new SimpleDateFormat(
							"dd_MMM_yyyy_HH_mm_ss");

					// The name is MySignature followed by day_month_year_hour_minute_second. Two
					// saves in the same second get the same name, and the second replaces the
					// first because append is false.
					filename = "MySignature" + sdf.format(Calendar.getInstance().getTime());

					subfolder = new File(Environment
							.getExternalStorageDirectory().getPath()
							+ signatureFolderPath);
					if (!subfolder.exists()) {
						// If the folder cannot be made, the stream below throws and the catch shows
						// a message.
						subfolder.mkdirs();
					}
					FileOutputStream obj_FileOutputStream = new FileOutputStream(
							new File(subfolder + "/" + filename + ".png"), false);

					// The finally block closes the stream even when the write fails, before the
					// outer catch shows its message.
					try {
						obj_FileOutputStream.write(mByteArrayOpStream
								.toByteArray());
					} finally {
						obj_FileOutputStream.close();
					}

					Toast.makeText(this, "Your signature saved to SDCARD",
							Toast.LENGTH_SHORT).show();

				}
			} catch (Exception ex) {
				// Any failure in compressing, creating the folder or writing ends here with a
				// failure toast.
				Log.i("Exception @@@", "========");
				ex.printStackTrace();
				Toast.makeText(this, "Could not save your signature",
						Toast.LENGTH_SHORT).show();
			}

			Log.i("MOUNTED", "====");
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			Log.i("MOUNTED_READONLY", "====");

		} else {
			// Covers every state other than mounted and mounted read-only.
			Toast.makeText(
					this,
					"Could not save your signature,No sdcard found or sdcard in use",
					2).show();
			Log.i("SDCARD IN USE", "====");
			// Something else is wrong; we can neither read nor write
		}
	}

	File subfolder;
	String filename;

	/**
	 * Sets the paint colour directly, bypassing setPenColour, the free-colour check and the stored
	 * preference.
	 */
	public void colorChanged(int color) {
		signatureView.mainPaint.setColor(color);

	}

	/**
	 * Opens a text dialog prefilled with lastTypedName. Done passes a non-empty entry to addName
	 * and remembers it, while an empty entry or Cancel changes nothing.
	 */
	public void launchAddNameDialog() {

		LayoutInflater factory = LayoutInflater.from(this);

		final View textEntryView = factory.inflate(
				R.layout.alert_dialog_text_entry, null);
		final AutoCompleteTextView et = ((AutoCompleteTextView) textEntryView
				.findViewById(R.id.username_edit));

		if (!lastTypedName.equals("")) {
			et.setText(lastTypedName);
			et.setSelectAllOnFocus(true);
		}

		AlertDialog addNameDialog = new AlertDialog.Builder(this)
				.setTitle("Type your")
				.setCancelable(true)
				.setView(textEntryView)
				.setPositiveButton("Done",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {

								String userEntry = et.getText().toString();
								if (userEntry != null && !userEntry.equals("")) {
									signatureView.addName(userEntry);
									lastTypedName = userEntry;
									Log.e("lastTypedName :" + lastTypedName,
											"===============");
								}
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create();
		addNameDialog.show();
	}

	/**
	 * Converts dip to pixels by multiplying by the screen density and truncating: dp(10) is 15 at
	 * density 1.5 and 7 at density 0.75.
	 */
	public int dp(int dip) {
		return (int) (dip * screenDisplayManager.SCREEN_DENSITY);
	}

	/*************************** ScreenDisplayManagerListener ****************************************/
	@Override
	public void isScreenPortraitWidthEqualAndHigh600() {
	}

	@Override
	public void isScreenPortraitWidthEqualAndHigh720() {
	}

	@Override
	public void isScreenPortraitWidthEqualAndHigh800() {
	}

	@Override
	public void isScreenLandscapeWidthEqualAndHigh1024() {
	}

	@Override
	public void isScreenLandscapeWidthEqualAndHigh1280() {
	}

	@Override
	public void onScreenOrientationLandscape() {

	}

	@Override
	public void onScreenOrientationPortrait() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**************************************************************************************************
	 * LAUNCH DIALOGS
	 *************************************************************************************************/
	public void launchSamsungDialog() {
		// A notice that cannot be cancelled, whose only button closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("This feature is available only in Pro version")
				.setCancelable(false)
				.setPositiveButton("Close", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}

	public void launchGoProDialog(String messageAndQuery) {
		// Yes opens the store page for the pro package. Maybe,Later only dismisses, and Back also
		// dismisses because the dialog is cancelable.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(messageAndQuery)
				.setCancelable(true)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						IntentManager.startGoProIntent(
								DigitalSignatureCreatorActivity.this,
								appVar.appPackageGoProName);
						dialog.dismiss();
					}
				})
				.setNeutralButton("Maybe,Later",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void launchSaveBeforeClearDialog() {
		// Yes saves but leaves both canvases as they are; No clears both canvases and resets the
		// flags without saving.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Do you want to save your last signature?")
				.setCancelable(true)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						saveSignatureToFile();
						dialog.dismiss();
					}
				})
				.setNeutralButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						signatureView.clearMainCanvas();
						signatureView.clearNameCanvas();
						signatureView.resetSignatureExistsBooleans();
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	// ///////////////////////////////////////////////////////////////
	// SCREEN LISTENER

	@Override
	public void screenTouchDown() {
		handlerScreenListener.post(new Runnable() {

			@Override
			public void run() {
			}
		});
	}

	@Override
	public void screenTouchUp() {
		handlerScreenListener.post(new Runnable() {

			@Override
			public void run() {
			}
		});

	}

	@Override
	public void onTapToAddName() {
		// A tap to add a name only opens a pro-version dialog here.
		if (appVar.isSamsungAppStore) {
			launchSamsungDialog();
		} else {
			launchGoProDialog("Do you want to add your name?");
		}
	}

}
