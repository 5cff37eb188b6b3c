/*
 * Holds a device and app profile and turns it, plus a phone value, into one encrypted line of
 * text. The fields become a JSON object, which is gzip-compressed, then AES-CBC encrypted with a
 * key and IV taken from the MD5 hex of the given key string, then Base64-encoded with newlines
 * removed. The static instance is filled once by AppState's profile collection and shared from
 * there.
 */
package app.core;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AppInfo {
    /**
     * Shared profile, created and filled by AppState.collectDeviceProfile on the first init; null
     * before that.
     */
    public static AppInfo instance;
    public String androidId = "";
    public int appCode = 0;
    public String appName = "";
    public String appVersion = "";
    public String lanMac = "";
    public String model = "";
    public int sdkVersion = 0;
    public String wifiMac = "";

    /**
     * The JSON keys are fixed names; appCode and sdkVersion go in as numbers, all other fields as
     * strings.
     */
    public String encodePayload(String key, String phone) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Lan", this.lanMac);
        jsonObject.addProperty("Wifi", this.wifiMac);
        jsonObject.addProperty("AndroidId", this.androidId);
        jsonObject.addProperty("Model", this.model);
        jsonObject.addProperty("AppVersion", this.appVersion);
        jsonObject.addProperty("AppCode", Integer.valueOf(this.appCode));
        jsonObject.addProperty("AppName", this.appName);
        jsonObject.addProperty("AndroidAPI", Integer.valueOf(this.sdkVersion));
        jsonObject.addProperty("Phone", phone);
        String json = jsonObject.toString();
        String md5Hex = "";
        try {
            if (!TextUtils.isEmpty(key)) {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                byte[] digest = messageDigest.digest(key.getBytes());
                // Signum 1 makes BigInteger read the digest as unsigned, but toString(16) drops
                // leading zeros, so the loop pads back to 32 hex digits; e.g. a digest whose first
                // byte is 0x0a prints 31 digits and gets one '0' prepended.
                StringBuilder sb = new StringBuilder(new BigInteger(1, digest).toString(16));
                while (sb.length() < 32) {
                    sb.insert(0, "0");
                }
                md5Hex = sb.toString().toLowerCase();
            }
        } catch (NoSuchAlgorithmException ignored) {
        }
        // AES key and IV are the two halves of the MD5 hex string.
        String keyPart = md5Hex.substring(0, 16);
        String ivPart = md5Hex.substring(16, 32);
        String encoded;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // Key and IV are each the bytes of 16 hex characters, so both are 16 bytes long, which
            // gives AES-128.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyPart.getBytes(), "AES"), new IvParameterSpec(ivPart.getBytes()));
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The JSON is compressed before encryption, and the gzip stream must be closed before
            // toByteArray so the gzip trailer is in the bytes that get encrypted.
            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            try {
                gZIPOutputStream.write(json.getBytes("UTF-8"));
            } catch (Throwable th) {
                try {
                    gZIPOutputStream.close();
                } catch (Throwable ignored) {
                }
                throw th;
            }
            gZIPOutputStream.close();
            encoded = Base64.encodeToString(cipher.doFinal(byteArrayOutputStream.toByteArray()), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            encoded = null;
        }
        // Base64.DEFAULT wraps its output into lines, so the newlines are stripped to return a
        // single line.
        return encoded.replace("\n", "");
    }
}
