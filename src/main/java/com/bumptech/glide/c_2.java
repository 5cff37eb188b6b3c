package com.bumptech.glide;

import android.content.Context;

public final class c_2 {
    // The application context that the image code works with.
    public static Context applicationContext;

    public static void e(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
