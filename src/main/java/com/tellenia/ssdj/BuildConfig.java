package com.tellenia.ssdj;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
