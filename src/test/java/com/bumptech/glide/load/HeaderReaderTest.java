/*
 * Checks that the type and orientation readers for a ParcelFileDescriptor rewind the file to its
 * start before a header parser runs, and leave it at offset 0 afterwards. They must also give
 * their pooled buffer back to the BytePool whether the parser succeeds or throws. One inline
 * parser reads a fixed two-byte layout; the other always throws IOException. The offset is read
 * through a fresh FileInputStream on the same descriptor, whose channel reports the offset the
 * descriptor shares.
 */
package com.bumptech.glide.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.tornerix.android.tv.AppTestBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import pool.BytePool;

public class HeaderReaderTest extends AppTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // Reads the first byte: 'P' is a PNG; the second byte is the orientation.
    private static final ImageHeaderParser PARSER = new ImageHeaderParser() {
        @Override
        public ImageType getType(InputStream inputStream) throws IOException {
            return inputStream.read() == 'P' ? ImageType.PNG : ImageType.UNKNOWN;
        }

        @Override
        public int getOrientation(InputStream inputStream, BytePool bytePool) throws IOException {
            // Skips the type byte, so the orientation is the second byte, which is 6 in the test
            // file.
            inputStream.read();
            return inputStream.read();
        }
    };

    /**
     * Throws from both methods, so the test can check cleanup on the error path.
     */
    private static final ImageHeaderParser FAILING = new ImageHeaderParser() {
        @Override
        public ImageType getType(InputStream inputStream) throws IOException {
            throw new IOException("bad header");
        }

        @Override
        public int getOrientation(InputStream inputStream, BytePool bytePool) throws IOException {
            throw new IOException("bad header");
        }
    };

    private static int position(ParcelFileDescriptor descriptor) throws IOException {
        return (int) new FileInputStream(descriptor.getFileDescriptor()).getChannel().position();
    }

    @Test
    public void headersAreReadFromTheStartAndEverythingIsGivenBack() throws IOException {
        File file = folder.newFile("image");
        Files.write(file.toPath(), new byte[]{'P', 6, 0, 0});
        ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        // Moves the shared offset to 3 before any reader runs, so getting PNG and then position 0
        // shows that the readers start from the beginning and rewind afterwards.
        new FileInputStream(descriptor.getFileDescriptor()).skip(3);
        ParcelFileDescriptorRewinder rewinder = new ParcelFileDescriptorRewinder(descriptor);
        BytePool pool = new BytePool();

        assertEquals(ImageHeaderParser.ImageType.PNG, new ParcelFileDescriptorTypeReader(rewinder, pool).getType(PARSER));
        assertEquals(0, position(descriptor));
        assertEquals(6, new ParcelFileDescriptorOrientationReader(rewinder, pool).getOrientation(PARSER));
        assertEquals(0, position(descriptor));
        // A one-byte request answered with a 64 KiB array shows that a buffer of that size went
        // back into the pool.
        assertEquals(64 * 1024, pool.get(1).length);

        // The parser throws, yet the offset is back at 0 and the buffer is back in the pool, so
        // cleanup also runs when parsing fails.
        assertThrows(IOException.class, () -> new ParcelFileDescriptorTypeReader(rewinder, pool).getType(FAILING));
        assertEquals(0, position(descriptor));
        assertEquals(64 * 1024, pool.get(1).length);
        assertThrows(IOException.class, () -> new ParcelFileDescriptorOrientationReader(rewinder, pool).getOrientation(FAILING));
        assertEquals(0, position(descriptor));
        assertEquals(64 * 1024, pool.get(1).length);
    }
}
