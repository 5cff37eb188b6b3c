/*
 * Process-wide static state for server selection and device setup. init loads the server host list
 * and the selected 1-based index from Prefs, resetting the index when the stored version string is
 * missing or differs. It then seeds a few display prefs, builds the error-code message table and
 * fills the shared AppInfo device profile. Later calls change the host selection through
 * setCmsHostIndex and setCmsVersion, or persist the auth code both to Prefs and to a file on
 * external storage, which getAuthCode reads back as a fallback. init must run before getId,
 * getAuthCode or saveAuthCode, since they read deviceProfile.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.bslive.mktv.R;
import com.tornerix.android.tv.App;
import com.google.gson.Gson;

import files.FileUtils;
import prefs.Prefs;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

public final class AppState {
    public static String appKey = "";
    public static String appSecret = "";
    /**
     * Host list, read from the Prefs key cms_http as a JSON array, or the built-in defaults when
     * that key is absent.
     */
    public static String[] cmsHosts;
    /**
     * Zero-based index into cmsHosts; Prefs stores the same choice one-based.
     */
    public static int cmsHostIndex;
    public static String cmsVersion = "";
    public static String currentCmsHost;
    public static String deviceCode;
    /**
     * Maps negative server error codes -1 to -11 to localized messages; filled in init.
     */
    public static HashMap<Integer, String> errorMessages = new HashMap<>();
    public static AppInfo deviceProfile;
    public static String deviceSerial;
    public static boolean isReady;
    public static String userToken = "";
    public static Context appContext = null;
    public static String pendingNotice = "";
    public static long lastCheckTime = 0;
    public static String cachedLan;
    public static String cachedWifi;
    public static String cachedModel;
    public static String cachedIp = "";
    public static String cachedHost = "";
    public static int retryCount;
    // Account values, set by the account login.
    public static String plan = "", remaining = "", expiration = "", unbindings = "", email;

    /**
     * Requires init to have run, because deviceProfile is null before that.
     */
    public static String getId() {
        return deviceProfile.androidId;
    }

    // Stored auth code, falling back to the copy kept on external storage.
    public static String getAuthCode() {
        String authCode = Prefs.get("auth_code", "");
        if (authCode.length() != 0) {
            return authCode;
        }
        // The file is named after the package name in the profile, e.g. package a.b gives
        // <external storage>/a.b.dat; saveAuthCode writes to the same path.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + deviceProfile.appName + ".dat");
        return file.exists() ? readTextFile(file).replace("\n", "") : authCode;
    }

    public static void init(Context context) {
        cmsVersion = (String) Prefs.get("cms_Ver");
        String str = (String) Prefs.get("app_Ver");
        // A missing cms_Ver or an app_Ver other than the string in this code resets the stored
        // host index to 1 and last_cms to 99, then stores the current string, so the reset runs
        // once per change.
        if (cmsVersion == null || str == null || !str.equals("1.0.7")) {
            Prefs.put("cms_host_index", 1);
            Prefs.put("last_cms", 99);
            Prefs.put("app_Ver", "1.0.7");
        }
        // The stored index is one-based; the default 1 gives cmsHostIndex 0, the first host.
        cmsHostIndex = Prefs.get("cms_host_index", 1) - 1;
        String storedHosts = (String) Prefs.get("cms_http");
        if (storedHosts == null) {
            cmsHosts = new String[]{"https://cms.example", "https://203.0.113.1", "https://203.0.113.2", "https://203.0.113.3", "https://203.0.113.4", "https://cdn.example"};
            Prefs.put("cms_http", new Gson().toJson(cmsHosts));
        } else {
            // Hosts saved by setCmsHosts are only picked up here, on the next init.
            cmsHosts = new Gson().fromJson(storedHosts, String[].class);
        }
        // The stored index must lie within the host list, or this throws
        // ArrayIndexOutOfBoundsException.
        currentCmsHost = cmsHosts[cmsHostIndex];
        Prefs.put("live_connect_timeout", 6);
        Prefs.put("home_rec_style", Boolean.TRUE);
        Prefs.put("home_rec", 2);
        appContext = context;
        errorMessages.put(-1, context.getString(R.string.error_sn_is_empty));
        errorMessages.put(-2, context.getString(R.string.error_authCode_is_empty));
        errorMessages.put(-3, context.getString(R.string.error_authCode_decrypt_error));
        errorMessages.put(-4, context.getString(R.string.error_sn_is_not_exits));
        errorMessages.put(-5, context.getString(R.string.error_sn_is_not_active));
        errorMessages.put(-6, context.getString(R.string.error_device_is_not_exits));
        errorMessages.put(-7, context.getString(R.string.error_sn_is_expired));
        errorMessages.put(-8, context.getString(R.string.error_sn_has_been_used));
        errorMessages.put(-9, context.getString(R.string.error_geo_deny));
        errorMessages.put(-10, context.getString(R.string.error_ip_is_empty));
        errorMessages.put(-11, context.getString(R.string.error_device_info_is_not_correct));
        // Runs last; getId, getAuthCode and saveAuthCode rely on the deviceProfile it sets.
        collectDeviceProfile();
    }

    /**
     * Builds the AppInfo once per process; later calls reuse the existing instance and only point
     * deviceProfile at it. Both MACs and the Android ID are lowercased, and a failed package
     * lookup leaves the app fields at their defaults.
     */
    private static void collectDeviceProfile() {
        if (AppInfo.instance == null) {
            AppInfo.instance = new AppInfo();
            AppInfo.instance.lanMac = readLanMac().toLowerCase();
            AppInfo.instance.wifiMac = readWifiMac().toLowerCase();
            AppInfo.instance.androidId = Settings.Secure.getString(App.instance.getApplicationContext().getContentResolver(), "android_id").toLowerCase();
            AppInfo.instance.model = Build.BRAND + " - " + Build.ID;
            AppInfo.instance.sdkVersion = Build.VERSION.SDK_INT;
            try {
                Context applicationContext = App.instance.getApplicationContext();
                PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(applicationContext.getApplicationContext().getPackageName(), 0);
                AppInfo.instance.appVersion = packageInfo.versionName;
                AppInfo.instance.appCode = packageInfo.versionCode;
                AppInfo.instance.appName = packageInfo.packageName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        deviceProfile = AppInfo.instance;
    }

    // Ethernet MAC address read from sysfs, or "" when unavailable.
    private static String readLanMac() {
        try {
            StringBuilder sb = new StringBuilder();
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader("/sys/class/net/eth0/address"));
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line);
                }
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // All lines are joined and the first 17 characters kept, the length of a
                // colon-separated MAC such as aa:bb:cc:dd:ee:ff; shorter content throws, and the
                // outer catch turns that into an empty string.
                return sb.toString().toUpperCase().substring(0, 17);
            } catch (Throwable th) {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                throw th;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Prefers the address WifiManager reports and treats 02:00:00:00:00:00 as no address, then
     * falls back to MacAddressReader, first over the network interfaces and then through
     * WifiManager; any exception gives an empty string.
     */
    private static String readWifiMac() {
        WifiManager wifiManager = (WifiManager) App.instance.getApplicationContext().getSystemService("wifi");
        String macAddress = wifiManager.getConnectionInfo().getMacAddress();
        if (macAddress != null && !macAddress.equals("02:00:00:00:00:00")) {
            return macAddress;
        }
        try {
            String mac = MacAddressReader.readFromInterfaces();
            if (mac != null) {
                return mac;
            }
            return MacAddressReader.readFromWifi(wifiManager);
        } catch (IOException e) {
            Log.e("WiFI", "Erreur lecture propriete Adresse MAC");
            return "";
        } catch (Exception e) {
            Log.e("WiFI", "Erreur lecture propriete Adresse MAC ");
            return "";
        }
    }

    private static String readTextFile(File file) {
        String text;
        String path = file.toString();
        try {
            // A path already under external storage is opened as it is; otherwise a file:/ prefix
            // is replaced by the external storage path. Any read failure yields an empty string.
            text = FileUtils.readText(new FileInputStream(path.contains(Environment.getExternalStorageDirectory().getAbsolutePath()) ? new File(path) : new File(path.replace("file:/", Environment.getExternalStorageDirectory().getAbsolutePath()))));
        } catch (Exception e) {
            text = "";
        }
        return text;
    }

    /**
     * Writes the code to Prefs and replaces the external storage file, so getAuthCode can fall
     * back to the file when Prefs is empty. File errors are only logged, and the Prefs copy is
     * kept.
     */
    public static void saveAuthCode(String code) {
        Prefs.put("auth_code", code);
        byte[] bytes = code.getBytes();
        File file = new File(Environment.getExternalStorageDirectory() + "/" + deviceProfile.appName + ".dat");
        try {
            if (file.exists()) {
                file.delete();
            }
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            bufferedOutputStream.write(bytes);
            bufferedOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // The index is 1-based.
    public static void setCmsHostIndex(int index) {
        // e.g. index 2 selects cmsHosts[1] and stores 2; index must be from 1 to the number of
        // hosts.
        int hostIndex = index - 1;
        cmsHostIndex = hostIndex;
        currentCmsHost = cmsHosts[hostIndex];
        Prefs.put("cms_host_index", index);
    }

    public static void setCmsHosts(String[] hosts) {
        Prefs.put("cms_http", new Gson().toJson(hosts));
    }

    /**
     * A non-null version is always saved to Prefs. The host index resets to the first host only
     * when both the new and the cached version are non-null and differ; with a null cached
     * version, cmsVersion stays null in memory until the next init.
     */
    public static void setCmsVersion(String version) {
        if (version != null) {
            Prefs.put("cms_Ver", version);
        }
        String str = cmsVersion;
        if (version == null || str == null || str.equals(version)) {
            return;
        }
        setCmsHostIndex(1);
        Prefs.put("last_cms", 99);
        cmsVersion = version;
    }
}
