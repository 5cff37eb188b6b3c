/*
 * Feeds a Keyboard's key list into a RecyclerView: each key string gets a centered, focusable
 * TextView, and a click hands that string to the keyboard's onKey. The bound text, the item count
 * and the click target all read the same keys list.
 */
package adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import widget.Keyboard;

// The keys of the keyboard, one clickable TextView each.
public final class KeyboardAdapter extends RecyclerView.Adapter<KeyboardAdapter.ViewHolder> {
    public final Keyboard keyboard;

    public KeyboardAdapter(Keyboard keyboard) {
        this.keyboard = keyboard;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public ViewHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        text.setGravity(Gravity.CENTER);
        text.setFocusable(true);
        return new ViewHolder(text);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String key = keyboard.keys.get(position);
        holder.text.setText(key);
        // Set again on every bind, since a recycled view may have shown another key; the lambda
        // captures this position's string.
        holder.text.setOnClickListener(v -> keyboard.onKey(key));
    }

    @Override
    public int getItemCount() {
        return keyboard.keys.size();
    }
}
