/*
 * Reads the Wi-Fi MAC address in one of two ways: from the wlan0 interface, as colon-separated
 * upper-case hex pairs, or as the string the WifiManager's connection info reports.
 */
package app.core;

import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.net.SocketException;

public final class MacAddressReader {
    // The MAC address of wlan0, or null when there is none.
    public static String readFromInterfaces() throws SocketException {
        NetworkInterface networkInterface = NetworkInterface.getByName("wlan0");
        if (networkInterface == null) {
            return null;
        }
        byte[] address = networkInterface.getHardwareAddress();
        if (address == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : address) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            // %02X prints a byte as two unsigned hex digits: byte -1 gives FF, byte 10 gives 0A.
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    public static String readFromWifi(WifiManager wifiManager) {
        return wifiManager.getConnectionInfo().getMacAddress();
    }
}
