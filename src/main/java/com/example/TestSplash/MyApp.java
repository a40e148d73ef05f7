/*
 * At process start, before any screen, points four default typeface slots at one bundled asset
 * font so text using those default families draws with it.
 */
package com.example.TestSplash;

import android.app.Application;

import classes.FontsOverride;

public class MyApp extends Application{
    @Override
    public void onCreate() {
        super.onCreate();
        FontsOverride.setDefaultFont(this, "DEFAULT", "fonts/iransans.ttf");
        FontsOverride.setDefaultFont(this, "MONOSPACE", "fonts/iransans.ttf");
        FontsOverride.setDefaultFont(this, "SERIF", "fonts/iransans.ttf");
        FontsOverride.setDefaultFont(this, "SANS_SERIF", "fonts/iransans.ttf");
    }
}
