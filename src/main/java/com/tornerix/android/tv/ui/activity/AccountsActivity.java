/*
 * Shows the account screen with an on-screen keyboard and auth-code field. getBinding inflates the
 * layout and binds twenty views by hand, failing with the name of the first missing one. initView
 * then builds a presenter-based grid adapter and the keyboard, and fills the account fields from
 * AppState and Prefs. The release button and the menu key both open the account dialog through
 * showDialog, and the credit button opens its credit view. inflateBytes is a standalone zlib
 * decompression helper that uses no activity state.
 */
package com.tornerix.android.tv.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bslive.mktv.R;
import com.tornerix.android.tv.ui.custom.CustomEditText;
import com.tornerix.android.tv.ui.custom.CustomTitleView;
import com.tornerix.android.tv.ui.custom.ProgressLayout;

import java.io.ByteArrayOutputStream;
import java.util.zip.Inflater;

import adapter.KeyboardAdapter;

import org.greenrobot.eventbus.Subscribe;

import databinding.ActivityAccountsBinding;

import dialog.AccountDialog;

import event.RefreshEvent;

import model.Entry;

import org.greenrobot.eventbus.ThreadMode;

import prefs.Prefs;

import presenter.IntegerPresenter;
import presenter.ItemPresenter;
import presenter.StringPresenter;

import screen.BaseActivity;

import app.core.AppState;

import utils.KeyUtil;
import utils.ResUtil;

import widget.Keyboard;
import widget.RowSelector;
import widget.SpaceDecoration;
import widget.TypePresenterSelector;

public class AccountsActivity extends BaseActivity implements CustomTitleView.Listener, Keyboard.Callback {

    public static final int NONE = 0;

    /**
     * Set by getBinding, which must run before initView dereferences it.
     */
    public ActivityAccountsBinding binding;
    /**
     * Created empty in initView; no items are added in this class.
     */
    public ArrayObjectAdapter adapter;


    @Override
    public final ViewBinding getBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_accounts, null, false);
        // Some views are checked only for existence and not passed to the binding: appVersion,
        // infoLayout, leftLayout, mainLayout, mic, rightLayout, toolbar, toolbar2 and wlan. Each
        // must still be present or the method throws.
        int id = R.id.appVersion;
        if (ViewBindings.findChildViewById(view, R.id.appVersion) != null) {
            id = R.id.etAuthCode;
            CustomEditText etAuthCode = ViewBindings.findChildViewById(view, R.id.etAuthCode);
            if (etAuthCode != null) {
                id = R.id.infoLayout;
                if (ViewBindings.findChildViewById(view, R.id.infoLayout) != null) {
                    id = R.id.keyboard;
                    RecyclerView keyboard = ViewBindings.findChildViewById(view, R.id.keyboard);
                    if (keyboard != null) {
                        id = R.id.leftLayout;
                        if (ViewBindings.findChildViewById(view, R.id.leftLayout) != null) {
                            id = R.id.mainLayout;
                            if (ViewBindings.findChildViewById(view, R.id.mainLayout) != null) {
                                id = R.id.mic;
                                if (ViewBindings.findChildViewById(view, R.id.mic) != null) {
                                    id = R.id.progressLayout;
                                    ProgressLayout progressLayout = ViewBindings.findChildViewById(view,
                                            R.id.progressLayout);
                                    if (progressLayout != null) {
                                        id = R.id.recycler;
                                        VerticalGridView recycler = ViewBindings.findChildViewById(view, R.id.recycler);
                                        if (recycler != null) {
                                            id = R.id.rightLayout;
                                            if (ViewBindings.findChildViewById(view, R.id.rightLayout) != null) {
                                                id = R.id.time2;
                                                TextView time2 = ViewBindings.findChildViewById(view, R.id.time2);
                                                if (time2 != null) {
                                                    id = R.id.toolbar;
                                                    if (ViewBindings.findChildViewById(view, R.id.toolbar) != null) {
                                                        id = R.id.toolbar2;
                                                        if (ViewBindings.findChildViewById(view, R.id.toolbar2) != null) {
                                                            id = R.id.tvCredit;
                                                            TextView tvCredit = ViewBindings.findChildViewById(view,
                                                                    R.id.tvCredit);
                                                            if (tvCredit != null) {
                                                                id = R.id.tvRelease;
                                                                TextView tvRelease = ViewBindings.findChildViewById(view,
                                                                        R.id.tvRelease);
                                                                if (tvRelease != null) {
                                                                    id = R.id.txtAppVersion;
                                                                    TextView txtAppVersion = ViewBindings.findChildViewById(view,
                                                                            R.id.txtAppVersion);
                                                                    if (txtAppVersion != null) {
                                                                        id = R.id.txtEmail;
                                                                        TextView txtEmail = ViewBindings.findChildViewById(view,
                                                                                R.id.txtEmail);
                                                                        if (txtEmail != null) {
                                                                            id = R.id.txtExpirationDate;
                                                                            TextView txtExpirationDate = ViewBindings.findChildViewById(view,
                                                                                    R.id.txtExpirationDate);
                                                                            if (txtExpirationDate != null) {
                                                                                id = R.id.txtPackage;
                                                                                TextView txtPackage = ViewBindings.findChildViewById(view,
                                                                                        R.id.txtPackage);
                                                                                if (txtPackage != null) {
                                                                                    id = R.id.txtRemain;
                                                                                    TextView txtRemain = ViewBindings.findChildViewById(view,
                                                                                            R.id.txtRemain);
                                                                                    if (txtRemain != null) {
                                                                                        id = R.id.txtSN;
                                                                                        TextView txtSN = ViewBindings.findChildViewById(view,
                                                                                                R.id.txtSN);
                                                                                        if (txtSN != null) {
                                                                                            id = R.id.txtUnbinding;
                                                                                            TextView txtUnbinding = ViewBindings.findChildViewById(view,
                                                                                                    R.id.txtUnbinding);
                                                                                            if (txtUnbinding != null) {
                                                                                                id = R.id.wlan;
                                                                                                if (ViewBindings.findChildViewById(view, R.id.wlan) != null) {
                                                                                                    // Requires the layout root to be a LinearLayout;
                                                                                                    // otherwise the cast throws ClassCastException.
                                                                                                    return binding = new ActivityAccountsBinding(
                                                                                                            (LinearLayout) view, etAuthCode,
                                                                                                            keyboard, progressLayout, recycler,
                                                                                                            time2, tvCredit, tvRelease,
                                                                                                            txtAppVersion, txtEmail,
                                                                                                            txtExpirationDate, txtPackage,
                                                                                                            txtRemain, txtSN, txtUnbinding);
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
                }
            }
        }
        // id names the first view found missing in the chain above, so the message points at
        // exactly that view.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initView() {

        // State 2 is set before the grid and keyboard are built and state 1 after, all within this
        // one call.
        binding.progressLayout.setState(2);
        // Integer items get IntegerPresenter and String items StringPresenter, and RowSelector is
        // registered against ItemPresenter.
        TypePresenterSelector presenterSelector = new TypePresenterSelector();
        presenterSelector.addPresenter(Integer.class, new IntegerPresenter());
        presenterSelector.addPresenter(String.class, new StringPresenter());
        presenterSelector.register(new RowSelector(), ItemPresenter.class);
        adapter = new ArrayObjectAdapter(presenterSelector);
        binding.recycler.setAdapter(new ItemBridgeAdapter(adapter));
        // 16 dp is converted to pixels for the current screen density before being used as
        // vertical spacing.
        binding.recycler.setVerticalSpacing(ResUtil.dp2px(16));

        // Gets this activity as its callback plus the whole binding, so it can act on views such
        // as the auth-code field.
        Keyboard keyboard = new Keyboard(this,binding);
        binding.keyboard.setHasFixedSize(true);
        // Keys are spaced by a SpaceDecoration built with 6 and 8; setHasFixedSize lets the list
        // skip relayout when only its contents change.
        binding.keyboard.addItemDecoration(new SpaceDecoration(6,8));
        binding.keyboard.setAdapter(new KeyboardAdapter(keyboard));

        binding.progressLayout.setState(1);

        // Same version format as elsewhere: appVersion, an underscore, then cms_host_index
        // (default 1), prefixed by the localized Version string.
        binding.txtAppVersion.setText(getResources().getString(R.string.Version) + AppState.deviceProfile.appVersion+"_"+ Prefs.get("cms_host_index", 1).intValue());
        binding.txtSN.setText("ID: " + AppState.getId());
        binding.txtPackage.setText(getResources().getString(R.string.Combo) + AppState.plan);
        // Remaining and expiry are filled only when remaining is non-null and non-empty; otherwise
        // both keep the layout's text.
        if(AppState.remaining != null && AppState.remaining.length() > 0){
            binding.txtRemain.setText(getResources().getString(R.string.Remaining) + AppState.remaining);
            binding.txtExpirationDate.setText(getResources().getString(R.string.Expiration) + AppState.expiration);
        }

        // unbindings is appended directly to the localized label.
        binding.txtUnbinding.setText(getResources().getString(R.string.Unbindings) + AppState.unbindings);
        // Goes through showDialog, so a click and the menu key behave the same.
        binding.tvRelease.setOnClickListener(v -> {
            showDialog();
        });

        // Opens the dialog's credit view rather than its default show.
        binding.tvCredit.setOnClickListener(v -> {
                    new AccountDialog(this).showCredit();
        });
        // A null email leaves the view with its layout text.
        if (AppState.email !=null){
            binding.txtEmail.setText(AppState.email);
        }
    }

    /**
     * Builds a new AccountDialog on each call, so repeated triggers create separate dialog
     * instances.
     */
    @Override
    public final void showDialog() {
        new AccountDialog(this).show();
    }


    /**
     * Requires at least two bytes; the caller's array is changed in place, since its first two
     * bytes are overwritten with fixed values before inflating.
     */
    public static byte[] inflateBytes(byte[] data) {
        Inflater decompresser = new Inflater();
        data[0] = 'x';
        data[1] = -100;
        decompresser.setInput(data);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        try {
            // Each pass writes at most 1024 decoded bytes and stops once the Inflater reports the
            // end of the stream.
            while (!decompresser.finished()) {
                int i = decompresser.inflate(buff);
                outputStream.write(buff, 0, i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // end releases the Inflater's native memory whether or not decoding succeeded.
            decompresser.end();
        }
        return outputStream.toByteArray();
    }



    /**
     * Selection events from the title view are accepted but ignored.
     */
    @Override
    public final void onSelected(Entry event) {
    }

    @Override
    public final void initEvent() {
    }

    /**
     * A menu key opens the account dialog, and the event is still passed to super for normal
     * handling.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (KeyUtil.isMenuKey(event)) showDialog();
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * EventBus delivers RefreshEvent on the main thread; handling is left to BaseActivity.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        super.onRefreshEvent(event);
    }
}
