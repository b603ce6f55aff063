/*
 * Fills the fields inherited from BaseAppVar with this app's name, version, store, package names,
 * ad network ids and banner size; both constructors run init, and the no-argument one passes
 * MainActivity as activityName.
 */
package com.galmetia.digitalsignaturecreator;

import com.google.android.gms.ads.AdSize;
import com.linxborg.librarymanager.BaseAppVar;
import com.linxborg.librarymanager.dev.DevVar;

public class AppVar extends BaseAppVar {
	public AppVar() {
		init("MainActivity");
	}

	public AppVar(String activityName) {
		init(activityName);
	}

	public void init(String activityName) {
		appName = "DigitalSignatureCreator";
		versionCode = 8;
		versionName = "1.0.5";
		appstore = "SocIoAppStore";
		date = "05Sep2013Thu0216";
		// The release tag joins VC, the version code, the store string and the date string, so it
		// starts with VC8 followed by appstore and then date.
		appReleaseDate = "VC" + versionCode + appstore + date;

		appDevInt = DevVar.DEV_INT_W;
		appDevName = "exampledev";

		appPackageName = "com.galmetia.digitalsignaturecreator";

		appPackageGoProName = "com.galmetia.digitalsignaturecreatorpro";

		isSamsungAppStore = false;

		isSlideMeAppStore = false;

		adNetId0 = "YOUR_ADMOB_ID";

		adNetId1 = "YOUR_AD_NETWORK_ID";

		admobAdsize = AdSize.SMART_BANNER;

		appNameTag = "dsc";
		this.activityName = activityName;
		appNameWithSpace = "Digital Signature Creator";
	}
}
