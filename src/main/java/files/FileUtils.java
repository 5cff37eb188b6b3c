/*
 * Reads a stream fully into a string, and starts the package installer on an APK file through the
 * App instance's context.
 */
package files;

import android.content.Intent;
import android.net.Uri;

import com.tornerix.android.tv.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtils {
    // The whole stream as UTF-8 text; the stream is closed.
    public static String readText(InputStream inputStream) throws IOException {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                // Only the bytes read are copied, for example 1500 bytes arriving as 1024 then
                // 476, so leftovers in the buffer never get in.
                outputStream.write(buffer, 0, read);
            }
            // Decoding once at the end keeps intact a multi-byte character split across two reads.
            return outputStream.toString("UTF-8");
        } finally {
            inputStream.close();
        }
    }

    // Hands the APK to the package installer.
    public static void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // Required because the activity is started from the application context, not from an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.instance.getApplicationContext().startActivity(intent);
    }
}
