/*
 * Unit tests for four small helpers: a lazily computed value, a stream that demands an exact byte
 * count, a stream that ends at its mark limit until reset, and a key built from three classes.
 * Each test builds the helper over in-memory data and checks the results call by call, so the
 * order of reads, skips and resets within a test matters.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class UtilTest {
    @Test
    public void lazyValueRunsTheDelegateOnceAndRefusesNull() {
        // A one-element array lets the lambda bump a counter, since captured locals must be
        // effectively final; the count proves the delegate ran only once.
        int[] calls = {0};
        LazyValue lazy = new LazyValue(() -> "value" + ++calls[0]);
        assertEquals("value1", lazy.get());
        assertEquals("value1", lazy.get());
        assertEquals(1, calls[0]);
        // A delegate that returns null makes get throw NullPointerException instead of caching
        // null.
        assertThrows(NullPointerException.class, () -> new LazyValue(() -> null).get());
    }

    @Test
    public void limitedStreamPassesReadsAndFailsWhenItEndsEarly() throws IOException {
        byte[] data = {1, 2, 3, 4};
        InputStream complete = new LimitedInputStream(new ByteArrayInputStream(data), 4);
        assertEquals(1, complete.read());
        byte[] rest = new byte[8];
        // One of the four bytes is already read, so an 8-byte buffer gets the remaining 3; the
        // next read returns -1 because the limit and the data end together.
        assertEquals(3, complete.read(rest));
        assertEquals(-1, complete.read(rest));

        // The limit of 10 exceeds the 4 bytes present, so the first read returns 4 and the read
        // that meets end of data throws, naming both counts.
        InputStream early = new LimitedInputStream(new ByteArrayInputStream(data), 10);
        assertEquals(4, early.read(rest));
        IOException error = assertThrows(IOException.class, () -> early.read(rest));
        assertEquals("Failed to read all expected data, expected: 10, but read: 4", error.getMessage());
    }

    @Test
    public void markLimitEndsTheStreamUntilReset() throws IOException {
        MarkLimitInputStream stream = new MarkLimitInputStream(new ByteArrayInputStream(new byte[]{1, 2, 3, 4, 5}));
        // mark(3) caps the stream at three bytes from here: read takes byte 1, skip passes byte 2,
        // and the bulk read gets only byte 3 though 8 were asked.
        stream.mark(3);
        assertEquals(1, stream.read());
        byte[] buffer = new byte[8];
        assertEquals(1, stream.skip(1));
        assertEquals(1, stream.read(buffer, 0, 8));
        assertEquals(3, buffer[0]);
        // Once the three bytes are used, every read and skip reports end of stream.
        assertEquals(-1, stream.read());
        assertEquals(-1, stream.read(buffer, 0, 8));
        assertEquals(0, stream.skip(1));
        // reset goes back to the mark and lifts the cap, so all five bytes come back.
        stream.reset();
        assertEquals(5, stream.read(buffer, 0, 8));
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, Arrays.copyOf(buffer, 5));
    }

    @Test
    public void classKeysAreEqualForTheSameThreeClasses() {
        // A null third class is allowed and compares equal to null, while a difference in the
        // second or third slot breaks equality; toString shows only the first two classes.
        MultiClassKey key = new MultiClassKey(String.class, Integer.class, null);
        MultiClassKey same = new MultiClassKey(String.class, Integer.class, null);
        assertEquals(key, same);
        assertEquals(key.hashCode(), same.hashCode());
        assertNotEquals(key, new MultiClassKey(String.class, Integer.class, Long.class));
        assertNotEquals(key, new MultiClassKey(String.class, Long.class, null));
        assertEquals(new MultiClassKey(String.class, Integer.class, Long.class),
                new MultiClassKey(String.class, Integer.class, Long.class));
        assertEquals("MultiClassKey{first=class java.lang.String, second=class java.lang.Integer}", key.toString());
    }
}
