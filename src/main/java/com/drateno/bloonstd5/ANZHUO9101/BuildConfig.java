package com.drateno.bloonstd5.ANZHUO9101;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
