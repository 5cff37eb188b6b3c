package com.bumptech.glide;

import android.content.Context;

public final class ImageContext {
    // The application context that the image code works with.
    public static Context applicationContext;

    /**
     * Keeps the application context rather than the one given, so a passed-in activity is not
     * held.
     */
    public static void init(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
