/*
 * Robolectric tests of the App application class: what its start-up sets up, its main-thread and
 * background scheduling helpers, and its tracking of the resumed activity. The first test checks
 * the state start-up leaves in Prefs, AppState, the HTTP client, the default hostname verifier and
 * the adapter registry. It then opens the launcher and runs AppState.init again to show that
 * stored hosts are read back. The second test advances the main looper's clock by hand to see
 * which posted runnables run and when. The third moves an activity through its lifecycle and
 * watches App.instance.currentActivity.
 */
package com.tornerix.android.tv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.Gson;
import com.tornerix.android.tv.ui.activity.AccountActivity;
import com.tornerix.android.tv.ui.activity.AccountsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import app.core.AppState;
import core.HostVerifier;
import core.StrategyAdapter;
import http.HttpClient;
import prefs.Prefs;
import registry.Adapters;

public class AppTest extends AppTestBase {
    @Test
    public void startInitialisesStateAndOpensTheLauncher() throws Exception {
        assertSame(App.instance, RuntimeEnvironment.getApplication());
        // Prefs holds host index 1 after start-up, while the current host is the first entry of
        // the stored list.
        assertEquals(1, (int) Prefs.get("cms_host_index", 0));
        // The host list is kept in Prefs as a JSON string array, parsed here with Gson for
        // comparison.
        String[] hosts = new Gson().fromJson((String) Prefs.get("cms_http"), String[].class);
        assertArrayEquals(hosts, AppState.cmsHosts);
        assertEquals(hosts[0], AppState.currentCmsHost);
        assertEquals(hosts[0], HttpClient.Holder.INSTANCE.config.host);
        // Each error code from -1 down to -11 must have a non-empty message; -2 must match the
        // empty-auth-code string resource.
        for (int code = -1; code >= -11; code--) {
            assertTrue(AppState.errorMessages.get(code).length() > 0);
        }
        assertEquals(App.instance.getString(com.bslive.mktv.R.string.error_authCode_is_empty), AppState.errorMessages.get(-2));
        assertEquals("1.0.7", AppState.deviceProfile.appVersion);
        assertEquals("com.bslive.mktv", AppState.deviceProfile.appName);
        // AppTestBase writes this ID into secure settings before the app is created.
        assertEquals(ANDROID_ID, AppState.getId());
        assertSame(HostVerifier.DEFAULT, HttpsURLConnection.getDefaultHostnameVerifier());
        // The StrategyAdapter must be the last adapter in the registry.
        assertTrue(Adapters.adapters.get(Adapters.adapters.size() - 1) instanceof StrategyAdapter);

        Activity launcher = startLauncher();
        assertTrue(launcher instanceof AccountsActivity);
        assertSame(launcher, App.instance.currentActivity);

        // The next start reads the stored hosts back.
        AppState.setCmsHosts(new String[]{"https://a.example", "https://b.example"});
        // Running init again after setCmsHosts stands for the next start, which must take the
        // stored list and make its first entry the current host.
        AppState.init(App.instance);
        assertArrayEquals(new String[]{"https://a.example", "https://b.example"}, AppState.cmsHosts);
        assertEquals("https://a.example", AppState.currentCmsHost);
    }

    @Test
    public void mainThreadHelpersRunAtTheAskedTimeOrNotAtAll() throws Exception {
        List<String> ran = new ArrayList<>();
        Runnable runnable = () -> ran.add("ran");
        App.postToMainThread(runnable);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ran.size());

        App.postToMainThreadDelayed(runnable, 1000);
        App.postToMainThreadDelayed(runnable, 3000);
        // Posting the same runnable again replaces the earlier delayed post: nothing runs by 2000
        // ms, and only the 3000 ms post runs, so the count goes from 1 to 2, not 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, ran.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(2, ran.size());

        // removeMainCallbacks cancels all three posts, including the one with delay -1 and the
        // undelayed one, so the count is still 2 five seconds later.
        App.postToMainThreadDelayed(runnable, 1000);
        App.postToMainThreadDelayed(runnable, -1);
        App.postToMainThread(runnable);
        App.removeMainCallbacks(runnable);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(2, ran.size());

        CompletableFuture<Thread> worker = new CompletableFuture<>();
        // The task must run on a thread other than the caller's; the future waits up to five
        // seconds for it.
        App.executeBackground(() -> worker.complete(Thread.currentThread()));
        assertNotEquals(Thread.currentThread(), worker.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void currentActivityIsTheResumedOne() {
        ActivityController<AccountActivity> controller = Robolectric.buildActivity(AccountActivity.class).setup();
        assertSame(controller.get(), App.instance.currentActivity);
        controller.pause();
        // Pausing clears the recorded activity, resuming sets it again, and destroying leaves it
        // null.
        assertNull(App.instance.currentActivity);
        controller.resume();
        assertSame(controller.get(), App.instance.currentActivity);
        controller.pause().stop().destroy();
        assertNull(App.instance.currentActivity);
    }
}
