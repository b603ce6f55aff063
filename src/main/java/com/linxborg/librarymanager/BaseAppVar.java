/*
 * Holder of public fields with no defaults; ActivityBaseF reads admobAdsize and adNetId0 from it
 * when it builds the banner, so those two must be set before addAdView.
 */
package com.linxborg.librarymanager;

import com.google.android.gms.ads.AdSize;

/**
 * The fixed values of one app build, set by the app's subclass and handed to ActivityBaseF.
 */
public class BaseAppVar {
	public String appName;
	public int versionCode;
	public String versionName;
	public String appstore;
	public String date;
	public String appReleaseDate;
	public int appDevInt;
	public String appDevName;
	public String appPackageName;
	public String appPackageGoProName;
	public boolean isSamsungAppStore;
	public boolean isSlideMeAppStore;
	public String adNetId0;
	public String adNetId1;
	public AdSize admobAdsize;
	public String appNameTag;
	public String activityName;
	public String appNameWithSpace;
}
