package com.jalronex.chessfree;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("false");
}
