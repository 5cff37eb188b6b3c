/*
 * Robolectric tests that drive the app core and then check what it left behind: preferences,
 * AppState fields, a downloaded file, started intents and view state. Cross-thread work is
 * finished first: download threads are joined and the main looper is idled so posted tasks have
 * run.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.AppTestBase;
import com.tornerix.android.tv.ui.cms.MarqueeView;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import prefs.Prefs;

public class AppCoreTest extends AppTestBase {
    @Test
    public void authCodeComesBackAlsoFromTheFileWhenPrefsAreEmpty() {
        AppState.saveAuthCode("K9X2");
        assertEquals("K9X2", AppState.getAuthCode());
        // Blanking only the auth_code preference must not lose the code, so getAuthCode has to
        // find it in a second store.
        Prefs.put("auth_code", "");
        assertEquals("K9X2", AppState.getAuthCode());
    }

    @Test
    public void cmsHostChoiceFollowsIndexHostsAndVersion() {
        AppState.setCmsHosts(new String[]{"https://a.example", "https://b.example", "https://c.example"});
        // Hosts are stored under cms_http as a JSON array string, in the given order.
        assertEquals("[\"https://a.example\",\"https://b.example\",\"https://c.example\"]", Prefs.get("cms_http"));
        AppState.setCmsVersion("5");
        AppState.init(App.instance);
        // 3 selects the third host: the setter and the cms_host_index preference count from 1, the
        // cmsHostIndex field from 0, so the field holds 2.
        AppState.setCmsHostIndex(3);
        assertEquals(2, AppState.cmsHostIndex);
        assertEquals("https://c.example", AppState.currentCmsHost);
        Prefs.put("last_cms", 4);

        // Repeating version 5 and then passing null count as no change: index 3 and last_cms 4
        // both stay.
        AppState.setCmsVersion("5");
        AppState.setCmsVersion(null);
        assertEquals(3, (int) Prefs.get("cms_host_index", 0));
        assertEquals(4, (int) Prefs.get("last_cms", 0));

        // A new version is saved under cms_Ver, resets the index to 1, which is the first host,
        // and writes 99 to last_cms.
        AppState.setCmsVersion("6");
        assertEquals("6", Prefs.get("cms_Ver"));
        assertEquals(1, (int) Prefs.get("cms_host_index", 0));
        assertEquals("https://a.example", AppState.currentCmsHost);
        assertEquals(99, (int) Prefs.get("last_cms", 0));
        AppState.setCmsHostIndex(2);
        AppState.setCmsVersion("6");
        assertEquals(2, (int) Prefs.get("cms_host_index", 0));
    }

    @Test
    public void payloadDecryptsToTheDeviceJson() throws Exception {
        // The payload is decrypted here step by step to pin its format: one-line Base64 of AES-CBC
        // ciphertext over gzipped JSON.
        String payload = AppState.deviceProfile.encodePayload("secret", "13800000000");
        assertFalse(payload.contains("\n"));
        // %032x keeps leading zeros, so the hex MD5 always has 32 characters: the first 16 are the
        // key bytes, the last 16 the IV.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("secret".getBytes())));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5.substring(0, 16).getBytes(), "AES"),
                new IvParameterSpec(md5.substring(16).getBytes()));
        byte[] gzipped = cipher.doFinal(Base64.decode(payload, Base64.DEFAULT));
        JsonObject json = new Gson().fromJson(new InputStreamReader(
                new GZIPInputStream(new ByteArrayInputStream(gzipped)), StandardCharsets.UTF_8), JsonObject.class);
        assertEquals("13800000000", json.get("Phone").getAsString());
        assertEquals(ANDROID_ID, json.get("AndroidId").getAsString());
        assertEquals("1.0.7", json.get("AppVersion").getAsString());
        assertEquals("com.bslive.mktv", json.get("AppName").getAsString());
    }

    /**
     * Sets directly the fields a download uses: the URL, a dialog already showing so its closing
     * can be checked, and a horizontal bar so progress is recorded.
     */
    private static UpdateDownloader downloader(String url) {
        UpdateDownloader downloader = new UpdateDownloader(App.instance);
        downloader.apkUrl = url;
        downloader.dialog = new AlertDialog.Builder(App.instance).create();
        downloader.dialog.show();
        downloader.progressBar = new ProgressBar(App.instance, null, android.R.attr.progressBarStyleHorizontal);
        return downloader;
    }

    /**
     * join waits for the worker thread; idling the main looper then runs whatever it posted to the
     * main thread, before the asserts.
     */
    private static void download(UpdateDownloader downloader) throws InterruptedException {
        Thread thread = downloader.new DownloadThread();
        thread.start();
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void updateIsDownloadedAndInstalledOrStopped() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] apk = new byte[5000];
        Arrays.fill(apk, (byte) 7);
        // Port 0 lets the system choose a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/tv.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/tv.apk";
        File file = new File(Environment.getExternalStorageDirectory(), "tv.apk");
        try {
            UpdateDownloader downloader = downloader(url);
            download(downloader);
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
            // A finished download leaves the bar at 100, the dialog closed and a view intent on
            // the file with the APK type.
            assertEquals(100, downloader.progressBar.getProgress());
            assertFalse(downloader.dialog.isShowing());
            Intent install = shadowOf(App.instance).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals(Uri.fromFile(file), install.getData());
            assertEquals("application/vnd.android.package-archive", install.getType());

            UpdateDownloader cancelled = downloader(url);
            // Negative is clicked before the thread starts; the asserts expect the thread to stop
            // short of 5000 bytes and to start no installer.
            new DismissClickListener(cancelled).onClick(cancelled.dialog, DialogInterface.BUTTON_NEGATIVE);
            download(cancelled);
            assertTrue(file.length() < apk.length);
            assertNull(shadowOf(App.instance).getNextStartedActivity());
        } finally {
            server.stop(0);
        }

        // With a malformed URL the dialog must still close and no installer may start.
        UpdateDownloader badUrl = downloader("no such url");
        download(badUrl);
        assertFalse(badUrl.dialog.isShowing());
        assertNull(shadowOf(App.instance).getNextStartedActivity());
    }

    @Test
    public void marqueeIsHiddenOnTheMainThread() {
        MarqueeView view = new MarqueeView(App.instance, null);
        // Idling runs the posted hider before the visibility check.
        App.postToMainThread(new MarqueeHider(view));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void socketsComeWithTls12Enabled() throws Exception {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, null, null);
        // The no-argument createSocket needs no peer, so the protocols are checked without a
        // network.
        SSLSocket socket = (SSLSocket) new Tls12SocketFactory(context.getSocketFactory()).createSocket();
        List<String> enabled = Arrays.asList(socket.getEnabledProtocols());
        assertTrue(enabled.contains("TLSv1.2"));
        // TLSv1.2 must be on and nothing outside TLSv1 to TLSv1.2 may be, so TLSv1.3 must be off.
        assertTrue(Arrays.asList("TLSv1", "TLSv1.1", "TLSv1.2").containsAll(enabled));
    }
}
