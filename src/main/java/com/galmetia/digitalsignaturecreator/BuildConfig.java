package com.galmetia.digitalsignaturecreator;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
