/*
 * Robolectric tests of the account screens, the auth-code keyboard, the account dialogs, the
 * verification web page and the inflate helper. A @Before step fills the AppState account fields
 * so every screen shows known text. Most tests open a screen, idle the main looper so that posted
 * work finishes, and read the views through the activity's view binding. AppTestBase closes the
 * screens started here after each test.
 */
package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.AppTestBase;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Deflater;

import app.core.AppState;
import databinding.ActivityAccountsBinding;
import event.RefreshEvent;
import model.Entry;
import prefs.Prefs;
import widget.Keyboard;

public class ScreensTest extends AppTestBase {
    @Before
    public void setAccount() {
        // Screens read these AppState fields when they fill their views, so they are set before
        // any screen opens; a test may still overwrite one before opening.
        AppState.plan = "VIP";
        AppState.unbindings = "3";
        AppState.remaining = "30天";
        AppState.expiration = "2027-01-01";
        AppState.email = "tv@example.com";
    }

    private AccountsActivity openAccounts() throws Exception {
        AccountsActivity activity = (AccountsActivity) startLauncher();
        // Idling lets work the activity posted to the main looper finish before any view is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Finds a key by its label among the keyboard's current child views and clicks it; a key that
     * is not laid out as a child can't be found, and a missing label fails the test.
     */
    private static void press(RecyclerView keyboard, String key) {
        for (int i = 0; i < keyboard.getChildCount(); i++) {
            TextView view = (TextView) keyboard.getChildAt(i);
            if (view.getText().toString().equals(key)) {
                view.performClick();
                return;
            }
        }
        fail("no key " + key);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void accountsScreenShowsTheAccount() throws Exception {
        ActivityAccountsBinding binding = openAccounts().binding;
        // The shown version is 1.0.7 with an _1 suffix.
        assertEquals("App版本: 1.0.7_1", text(binding.txtAppVersion));
        assertEquals("ID: " + ANDROID_ID, text(binding.txtSN));
        assertEquals("套餐: VIP", text(binding.txtPackage));
        assertEquals("剩余解绑次数: 3", text(binding.txtUnbinding));
        assertEquals("剩余: 30天", text(binding.txtRemain));
        assertEquals("有效期: 2027-01-01", text(binding.txtExpirationDate));
        assertEquals("tv@example.com", text(binding.txtEmail));
        // The progress bar stays hidden once the screen has loaded.
        assertEquals(View.GONE, binding.progressLayout.progressBar.getVisibility());
    }

    @Test
    public void keyboardTypesAndSavesTheCode() throws Exception {
        ActivityAccountsBinding binding = openAccounts().binding;
        press(binding.keyboard, "A");
        press(binding.keyboard, "7");
        press(binding.keyboard, "Z");
        // The 删除 key removes the last character, so typing A, 7, Z and then pressing it leaves A7.
        press(binding.keyboard, "删除");
        assertEquals("A7", text(binding.etAuthCode));
        // Confirming stores the plain code both in Prefs and in a .dat file on external storage.
        press(binding.keyboard, "确定");
        assertEquals("A7", Prefs.get("auth_code"));
        File file = new File(Environment.getExternalStorageDirectory(), "com.bslive.mktv.dat");
        assertEquals("A7", new String(Files.readAllBytes(file.toPath())));

        List<Entry> selected = new ArrayList<>();
        // A second Keyboard on the same binding hands its ok key's result to the listener as an
        // Entry that holds the typed text.
        Keyboard keyboard = new Keyboard(selected::add, binding);
        keyboard.onKey(keyboard.okKey);
        assertEquals("A7", selected.get(0).text);
    }

    @Test
    public void okOnAnEmptyCodeShowsTheErrorAndSavesNothing() throws Exception {
        ActivityAccountsBinding binding = openAccounts().binding;
        // With nothing typed, confirming sets an error on the input field and leaves Prefs without
        // a code.
        press(binding.keyboard, "确定");
        assertEquals("请输入授权码", binding.etAuthCode.getError().toString());
        assertNull(Prefs.get("auth_code"));
    }

    @Test
    public void releaseMenuKeyAndCreditOpenTheDialogs() throws Exception {
        AccountsActivity activity = openAccounts();
        // A code is saved first so the test can see the release dialog's positive button clear it
        // to the empty string.
        AppState.saveAuthCode("CODE");
        activity.binding.tvRelease.performClick();
        AlertDialog release = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(release.isShowing());
        // The release dialog shows the ID and the remaining unbind count on two lines.
        assertEquals("ID: " + ANDROID_ID + "\n剩余解绑次数: 3", shadowOf(release).getMessage().toString());
        release.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", AppState.getAuthCode());

        // The menu key must open a new dialog, not reuse the release one.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(release, menu);
        assertTrue(menu.isShowing());

        activity.binding.tvCredit.performClick();
        // The credit dialog lists plan, remaining time and expiry date on three lines.
        assertEquals("套餐: VIP\n剩余: 30天\n有效期: 2027-01-01",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void refreshShowsTheAccountOfThatMoment() throws Exception {
        // An empty remaining value shows as an empty label, with no prefix at all.
        AppState.remaining = "";
        AccountsActivity before = openAccounts();
        assertEquals("", text(before.binding.txtRemain));
        AppState.plan = "Gold";
        AppState.remaining = "10天";
        // After the event and an idle, a different AccountsActivity is current and shows the
        // values set just before, so the refresh builds a new screen instead of updating the old
        // one.
        EventBus.getDefault().post(new RefreshEvent());
        shadowOf(Looper.getMainLooper()).idle();
        AccountsActivity after = (AccountsActivity) App.instance.currentActivity;
        assertNotSame(before, after);
        assertEquals("套餐: Gold", text(after.binding.txtPackage));
        assertEquals("剩余: 10天", text(after.binding.txtRemain));
    }

    @Test
    public void accountScreenShowsTheAccountWithoutButtons() {
        // AccountActivity starts without an intent and hides the release and credit buttons.
        AccountActivity activity = start(AccountActivity.class, null);
        assertEquals("App版本: 1.0.7_1", text(activity.binding.txtAppVersion));
        assertEquals("ID: " + ANDROID_ID, text(activity.binding.txtSN));
        assertEquals("套餐: VIP", text(activity.binding.txtPackage));
        assertEquals("剩余: 30天", text(activity.binding.txtRemain));
        assertEquals("有效期: 2027-01-01", text(activity.binding.txtExpirationDate));
        assertEquals(View.GONE, activity.binding.tvRelease.getVisibility());
        assertEquals(View.GONE, activity.binding.tvCredit.getVisibility());
    }

    @Test
    public void verificationPageClosesTheScreenOnSuccess() {
        WebViewActivity activity = start(WebViewActivity.class, null);
        WebView webView = activity.webView;
        // The page runs with JavaScript on and uses WebViewActivityClient; calling
        // verificationSuccess on the registered AndroidInterface must finish the activity.
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals("https://www.google.com/", shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getWebViewClient() instanceof WebViewActivityClient);
        assertFalse(activity.isFinishing());
        ((WebViewActivity.AndroidInterface) shadowOf(webView).getJavascriptInterface("AndroidInterface")).verificationSuccess();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void inflateRestoresTheZlibHeaderAndTheData() {
        byte[] original = "授权码 A7 授权码 A7 授权码 A7".getBytes();
        Deflater deflater = new Deflater();
        deflater.setInput(original);
        deflater.finish();
        byte[] data = new byte[256];
        deflater.deflate(data);
        // inflateBytes must still return the original bytes after the two zlib header bytes are
        // zeroed; the 256-byte buffer leaves zeros after the compressed data.
        data[0] = 0;
        data[1] = 0;
        assertArrayEquals(original, AccountsActivity.inflateBytes(data));
    }
}
