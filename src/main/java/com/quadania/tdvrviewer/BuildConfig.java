package com.quadania.tdvrviewer;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
