/*
 * Shows the account details screen. getBinding inflates the layout and binds each required view by
 * hand, throwing with the name of the first missing view. initView reads that binding, so it
 * relies on getBinding having run first. It then fills the version, ID, plan and, when present,
 * remaining time and expiry from AppState and Prefs, and hides the release and credit buttons.
 */
package com.tornerix.android.tv.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bslive.mktv.R;

import databinding.ActivityAccountBinding;

import dialog.AccountDialog;

import prefs.Prefs;

import screen.BaseActivity;

import app.core.AppState;

public class AccountActivity extends BaseActivity {

    public static final int NONE = 0;

    public ActivityAccountBinding binding;

    @Override
    public final ViewBinding getBinding() {
        // id always holds the view currently being checked; if, say, txtError is absent, the loop
        // falls through with id equal to R.id.txtError, and that is the name reported.
        View view = getLayoutInflater().inflate(R.layout.activity_account, null, false);
        int id = R.id.infoLayout;
        if (ViewBindings.findChildViewById(view, R.id.infoLayout) != null) {
            id = R.id.mainLayout;
            if (ViewBindings.findChildViewById(view, R.id.mainLayout) != null) {
                // The inflated root must be a LinearLayout, or this cast throws
                // ClassCastException.
                LinearLayout root = (LinearLayout) view;
                id = R.id.tvCredit;
                TextView tvCredit = ViewBindings.findChildViewById(view, R.id.tvCredit);
                if (tvCredit != null) {
                    id = R.id.tvRelease;
                    TextView tvRelease = ViewBindings.findChildViewById(view, R.id.tvRelease);
                    if (tvRelease != null) {
                        id = R.id.txtAppVersion;
                        TextView txtAppVersion = ViewBindings.findChildViewById(view, R.id.txtAppVersion);
                        if (txtAppVersion != null) {
                            id = R.id.txtError;
                            TextView txtError = ViewBindings.findChildViewById(view, R.id.txtError);
                            if (txtError != null) {
                                id = R.id.txtExpirationDate;
                                TextView txtExpirationDate = ViewBindings.findChildViewById(view, R.id.txtExpirationDate);
                                if (txtExpirationDate != null) {
                                    id = R.id.txtPackage;
                                    TextView txtPackage = ViewBindings.findChildViewById(view, R.id.txtPackage);
                                    if (txtPackage != null) {
                                        id = R.id.txtRemain;
                                        TextView txtRemain = ViewBindings.findChildViewById(view, R.id.txtRemain);
                                        if (txtRemain != null) {
                                            id = R.id.txtSN;
                                            TextView txtSN = ViewBindings.findChildViewById(view, R.id.txtSN);
                                            if (txtSN != null) {
                                                return binding = new ActivityAccountBinding(root, tvCredit, tvRelease,
                                                        txtAppVersion, txtError, txtExpirationDate, txtPackage,
                                                        txtRemain, txtSN);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the failing id into its full resource name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initView() {
        // Version text is appVersion, an underscore, then cms_host_index (default 1), e.g.
        // appVersion "2.0" with index 3 gives "2.0_3".
        binding.txtAppVersion.setText("App版本: " + AppState.deviceProfile.appVersion+"_"+ Prefs.get("cms_host_index", 1).intValue());
        binding.txtSN.setText("ID: " + AppState.getId());
        binding.txtPackage.setText("套餐: " + AppState.plan);
        // When remaining is empty, both the remaining and expiry views keep whatever text the
        // layout gives them.
        if(AppState.remaining.length()>0){
            binding.txtRemain.setText("剩余: " + AppState.remaining);
            binding.txtExpirationDate.setText("有效期: " + AppState.expiration);
        }
        // The listener is attached, but the button is hidden right after, so it cannot be clicked
        // unless it is made visible elsewhere.
        binding.tvRelease.setOnClickListener(v -> {
            new AccountDialog(this).show();
        });
        binding.tvRelease.setVisibility(View.GONE);
        binding.tvCredit.setVisibility(View.GONE);
    }

}
