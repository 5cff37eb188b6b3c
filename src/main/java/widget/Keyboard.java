/*
 * Lists 38 key labels: A to Z, 0 to 9, then the localized delete and OK labels. Delete drops the
 * last character, OK saves a non-empty code to AppState and hands it on as an Entry, and any other
 * label is appended to the field.
 */
package widget;

import android.content.Context;
import android.text.Editable;

import com.bslive.mktv.R;

import app.core.AppState;

import databinding.ActivityAccountsBinding;

import model.Entry;

import java.util.ArrayList;
import java.util.List;

// The on-screen keyboard of the auth-code field: A-Z, 0-9, delete and OK.
public final class Keyboard {
    public interface Callback {
        void onSelected(Entry entry);
    }

    public final List<String> keys = new ArrayList<>();
    public final Callback callback;
    public final ActivityAccountsBinding binding;
    public final String deleteKey;
    public final String okKey;

    public Keyboard(Callback callback, ActivityAccountsBinding binding) {
        this.callback = callback;
        this.binding = binding;
        for (char c = 'A'; c <= 'Z'; c++) {
            keys.add(String.valueOf(c));
        }
        for (char c = '0'; c <= '9'; c++) {
            keys.add(String.valueOf(c));
        }
        Context context = binding.getRoot().getContext();
        deleteKey = context.getString(R.string.key_delete);
        okKey = context.getString(R.string.key_ok);
        keys.add(deleteKey);
        keys.add(okKey);
    }

    public void onKey(String key) {
        Editable text = binding.etAuthCode.getText();
        // Special keys are matched by label before the append case, so a translated label equal to
        // a letter or digit would turn that key into delete or OK.
        if (key.equals(deleteKey)) {
            if (text.length() > 0) {
                text.delete(text.length() - 1, text.length());
            }
        } else if (key.equals(okKey)) {
            String code = text.toString();
            if (code.isEmpty()) {
                // An empty code gets the message AppState keeps under -2, and neither the save nor
                // the callback runs.
                binding.etAuthCode.setError(AppState.errorMessages.get(-2));
                return;
            }
            AppState.saveAuthCode(code);
            callback.onSelected(new Entry(code));
        } else {
            text.append(key);
        }
    }
}
