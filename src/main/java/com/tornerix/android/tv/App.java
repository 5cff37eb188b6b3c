/*
 * Acts as the process-wide application object: the constructor publishes itself in the static
 * instance field and builds the main-thread Handler, which the static helpers then use to run work
 * on a five-thread pool or to post to the main thread. attachBaseContext runs first, installing
 * MultiDex and handing the base context to a holder. onCreate then sets up images, preferences and
 * app state, installs process-wide HTTPS defaults, configures the HTTP client and DNS from the
 * current CMS host's server config, and runs the preloader. Activity lifecycle callbacks keep
 * currentActivity pointing at the activity most recently created, started or resumed.
 */
package com.tornerix.android.tv;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bumptech.glide.ImageContext;
import com.tvbus.engine.TvbusApi;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import compat.HandlerApi28;

import config.ServerConfig;

import context.ContextHolder;

import core.CustomTrustManager;
import core.HostVerifier;
import core.StrategyAdapter;

import http.HttpClient;

import prefs.Prefs;

import registry.Adapters;
import registry.Strategy;

import startup.Preloader;

import app.core.AppState;

import utils.Bootstrap;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class App extends MultiDexApplication {

    /**
     * Assigned in the constructor, so the static helpers below work only after the system has
     * built the App object.
     */
    public static App instance;
    /**
     * Written only by the lifecycle callbacks registered in onCreate, and cleared when that same
     * activity pauses, stops or is destroyed.
     */
    public Activity currentActivity;

    // 共用執行緒池
    public final java.util.concurrent.ExecutorService executor = java.util.concurrent.Executors.newFixedThreadPool(5);

    // 主執行緒 Handler
    public final android.os.Handler mainHandler;

    /**
     * On API 28+ the handler comes from HandlerApi28; on 17 to 27 the three-argument constructor
     * is called by reflection with async set to true; below 17, or if reflection fails, a plain
     * Handler on the main looper is used.
     */
    public App() {
        instance = this;
        // 依系統版本建立主執行緒 Handler，API 17 起以反射建立非同步版本
        Looper mainLooper = Looper.getMainLooper();
        int sdk = Build.VERSION.SDK_INT;
        Handler handler = null;
        if (sdk >= 28) {
            handler = HandlerApi28.create(mainLooper);
        } else {
            if (sdk >= 17) {
                try {
                    handler = Handler.class
                            .getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class)
                            .newInstance(mainLooper, null, Boolean.TRUE);
                } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                    // Access or lookup failures are only logged, so handler stays null and the
                    // plain Handler below takes over.
                    Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                } catch (InvocationTargetException e) {
                    // Exceptions thrown inside the constructor itself are unwrapped:
                    // RuntimeException and Error are rethrown as they are, and any other cause is
                    // wrapped in a RuntimeException.
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new RuntimeException(cause);
                }
            }
            if (handler == null) {
                handler = new Handler(mainLooper);
            }
        }
        mainHandler = handler;
    }

    /**
     * Runs on a fixed pool of five threads, so a sixth concurrent task waits in the pool's queue
     * until a thread frees up.
     */
    public static void executeBackground(Runnable runnable) {
        instance.executor.execute(runnable);
    }

    public static void postToMainThread(Runnable runnable) {
        instance.mainHandler.post(runnable);
    }

    // 先 removeCallbacks(r) 把同一個 runnable 實例的所有待執行排程清掉，
    // 再 postDelayed；當 delay < 0 時完全不重啟，僅取消。
    public static void postToMainThreadDelayed(Runnable runnable, long delay) {
        // Even a delay of 0 goes through postDelayed, so the runnable is queued behind already
        // pending messages rather than run inline.
        instance.mainHandler.removeCallbacks(runnable);
        if (delay >= 0) instance.mainHandler.postDelayed(runnable, delay);
    }

    /**
     * Matches only the same Runnable instance, so a new lambda with the same body cancels nothing.
     */
    public static void removeMainCallbacks(Runnable runnable) {
        instance.mainHandler.removeCallbacks(runnable);
    }

    // App 級共用 Gson
    public final com.google.gson.Gson gson = new com.google.gson.Gson();

    @Override
    public final void onCreate() {
        super.onCreate();

        // === 初始化 ===
        ImageContext.init(this);
        Bootstrap.run();

        Prefs.with(this).init();

        // Reset on every process start, so a stored true does not survive a restart.
        Prefs.put("debug_open", Boolean.FALSE);

        AppState.init(this);

        // === TLS ===
        try {
            // 設定全域 SSL 與主機名驗證
            TrustManager[] trustManagers = new TrustManager[]{new CustomTrustManager()};
            // No key managers are passed (null), only the custom trust manager, and the resulting
            // factory and hostname verifier become the defaults for every HttpsURLConnection
            // opened afterwards; any exception here is swallowed and the platform defaults remain.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(HostVerifier.DEFAULT);
        } catch (Exception ignored) {
        }
        Adapters.add(new StrategyAdapter(Strategy.builder().build()));

        // Reads currentCmsHost after AppState.init has run; TvbusApi.dns is overwritten only when
        // the config's DNS value is non-empty, otherwise it keeps its prior value.
        if (!ServerConfig.of(AppState.currentCmsHost).getDns().isEmpty()) {
            TvbusApi.dns = ServerConfig.of(AppState.currentCmsHost).getDns();
        }
        HttpClient.Holder.INSTANCE.setConfig(ServerConfig.of(AppState.currentCmsHost));

        // prepare, load and refresh are called in this order on the main thread during startup.
        Preloader.Loader loader = Preloader.Loader.getInstance();
        loader.prepare();
        loader.load();
        loader.refresh();

        // === Activity 追蹤 ===
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Example: with A shown, opening B gives A paused (null), B created, started and
            // resumed (B), then A stopped, which leaves B because A no longer matches.
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // 根據 Activity 的生命周期來判斷是否有正在顯示
                if (activity != App.instance.currentActivity) {
                    currentActivity = activity;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // 根據 Activity 的生命周期來判斷是否有正在顯示
                if (activity != App.instance.currentActivity) {
                    currentActivity = activity;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // 根據 Activity 的生命周期來判斷是否有正在顯示
                if (activity != App.instance.currentActivity) {
                    currentActivity = activity;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // 根據 Activity 的生命周期來判斷是否有正在顯示
                if (activity == App.instance.currentActivity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // 根據 Activity 的生命周期來判斷是否有正在顯示
                if (activity == App.instance.currentActivity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // 根據 Activity 的生命周期來判斷是否有正在顯示
                if (activity == App.instance.currentActivity) {
                    currentActivity = null;
                }
            }
        });
    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after super.attachBaseContext, before onCreate touches any other
        // classes.
        MultiDex.install(this);
        // Stores the base context passed in, not the Application itself, behind a WeakReference.
        ContextHolder.Singleton.SHARED.contextRef = new WeakReference<>(base);
    }
}
