package com.rennoren.flappyelf;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
