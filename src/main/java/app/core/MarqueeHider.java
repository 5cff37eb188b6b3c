/*
 * Runnable that hides the given MarqueeView by setting it GONE, so it takes no layout space.
 */
package app.core;

import android.view.View;

import com.tornerix.android.tv.ui.cms.MarqueeView;

public final class MarqueeHider implements Runnable {
    public final MarqueeView view;

    public MarqueeHider(MarqueeView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.setVisibility(View.GONE);
    }
}
