package com.up72.sunwow;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
