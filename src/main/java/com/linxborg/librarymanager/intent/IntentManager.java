package com.linxborg.librarymanager.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentManager {

	// Opens the store's page of the given package.
	public static void startGoProIntent(Context context, String packageName) {
		context.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + packageName)));
	}
}
