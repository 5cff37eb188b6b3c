package com.bumptech.glide;

import android.view.View;
import android.view.ViewGroup;

public final class f_2 {
    // The descendant of root (not root itself) with that id, or null.
    public static View S(View root, int id) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    public static <T> T v(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
