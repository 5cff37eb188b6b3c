/*
 * A plain TextView that also declares a Listener type with one method, showDialog, for callers to
 * implement.
 */
package com.tornerix.android.tv.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTitleView extends TextView {
    public interface Listener {
        void showDialog();
    }

    public CustomTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
