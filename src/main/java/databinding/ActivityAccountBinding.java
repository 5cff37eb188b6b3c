/*
 * Holds the root layout and eight TextViews of the account screen, so code reaches each one by
 * field; the constructor only stores what it is given and checks nothing.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

// The views of activity_account.
public final class ActivityAccountBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView tvCredit;
    public final TextView tvRelease;
    public final TextView txtAppVersion;
    public final TextView txtError;
    public final TextView txtExpirationDate;
    public final TextView txtPackage;
    public final TextView txtRemain;
    public final TextView txtSN;

    /**
     * Eight arguments share the TextView type, so two passed in swapped order still compile and
     * end up in each other's fields.
     */
    public ActivityAccountBinding(LinearLayout rootView, TextView tvCredit, TextView tvRelease,
                                  TextView txtAppVersion, TextView txtError, TextView txtExpirationDate,
                                  TextView txtPackage, TextView txtRemain, TextView txtSN) {
        this.rootView = rootView;
        this.tvCredit = tvCredit;
        this.tvRelease = tvRelease;
        this.txtAppVersion = txtAppVersion;
        this.txtError = txtError;
        this.txtExpirationDate = txtExpirationDate;
        this.txtPackage = txtPackage;
        this.txtRemain = txtRemain;
        this.txtSN = txtSN;
    }

    /**
     * The root returned here is what a caller sets as the screen's content.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
