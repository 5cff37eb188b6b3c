/*
 * A FrameLayout that creates its own ProgressBar, centered at its natural size, and shows or
 * removes it according to a numeric state.
 */
package com.tornerix.android.tv.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class ProgressLayout extends FrameLayout {
    public final ProgressBar progressBar;

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    // 2: loading, the progress bar shows; 1: done, it hides.
    public void setState(int state) {
        // Only 2 shows the bar; every other value, not just 1, hides it, and GONE also frees its
        // space.
        progressBar.setVisibility(state == 2 ? VISIBLE : GONE);
    }
}
