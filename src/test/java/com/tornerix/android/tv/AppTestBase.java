package com.tornerix.android.tv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

// Robolectric creates App from the manifest on first use, after the device has its Android ID.
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTestBase {
    public static final String ANDROID_ID = "5f3a9c0e7b21d4e8";
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Before
    public void startApp() {
        // Set before the first getApplication call, so that App, created lazily then, sees this
        // ID.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, ANDROID_ID);
        // Forces App to be created in every test, so App.instance is set before the test body
        // runs.
        RuntimeEnvironment.getApplication();
    }

    // Closes the screens that the test started, so that none stays registered with EventBus.
    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> controller : started) {
            // Only controllers made through start are listed, so activities built elsewhere are
            // not torn down here.
            controller.pause().stop().destroy();
        }
    }

    public <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    // Starts the manifest's launcher activity, found through the PackageManager.
    public Activity startLauncher() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // getLaunchIntentForPackage gives null when the manifest has no launcher activity, which
        // ends in a NullPointerException here.
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }
}
