/*
 * Builds two AlertDialogs on the given Activity from AppState values read each time a dialog is
 * shown: one with the account ID and unbinding count, the other with the plan, remaining and
 * expiration values.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.bslive.mktv.R;

import app.core.AppState;

public final class AccountDialog {
    public final Activity activity;

    public AccountDialog(Activity activity) {
        this.activity = activity;
    }

    // The account, with a button that releases this device's auth code.
    public void show() {
        // Release saves an empty auth code; Cancel passes a null listener, so pressing it only
        // closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.account)
                .setMessage("ID: " + AppState.getId() + "\n" + activity.getString(R.string.Unbindings) + AppState.unbindings)
                .setPositiveButton(R.string.release, (dialog, which) -> AppState.saveAuthCode(""))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public void showCredit() {
        // No buttons are set, so this dialog closes by Back or by a touch outside it.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.credit)
                .setMessage(activity.getString(R.string.Combo) + AppState.plan + "\n"
                        + activity.getString(R.string.Remaining) + AppState.remaining + "\n"
                        + activity.getString(R.string.Expiration) + AppState.expiration)
                .show();
    }
}
