/*
 * Gives each item a bare TextView holding String.valueOf of the item, so a null item shows the
 * text null.
 */
package presenter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

// Shows an item as text.
public class ItemPresenter extends Presenter {
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(new TextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ((TextView) viewHolder.view).setText(String.valueOf(item));
    }

    /**
     * Nothing to undo, since binding only sets text.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
