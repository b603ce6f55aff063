/*
 * SharedPreferences keys under which the activity stores zero-based spinner positions for stroke
 * sizes, colour and font.
 */
package com.galmetia.digitalsignaturecreator;

public class PrefVar {

	public static String PREF_INT_SIGNATURE_STROKE_SIZE = "PREF_INT_SIGNATURE_STROKE_SIZE";
	public static String PREF_INT_NAME_STROKE_SIZE = "PREF_INT_NAME_STROKE_SIZE";

	public static String PREF_INT_PEN_COLOUR = "PREF_INT_PEN_COLOUR";
	public static String PREF_INT_PEN_FONT = "PREF_INT_PEN_FONT";
}
