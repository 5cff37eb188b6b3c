package com.bumptech.glide;

public final class f_2 {
    public static <T> T v(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
