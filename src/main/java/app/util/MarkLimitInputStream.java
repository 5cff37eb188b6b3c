/*
 * Input stream wrapper that, after mark, will not read, skip or report bytes past the mark's read
 * limit. markLimit holds the bytes still allowed, with Integer.MIN_VALUE meaning no mark is
 * active. Reads and skips are first capped by clampToLimit, then subtract what they consumed
 * through consumeLimit, and reset clears the limit.
 */
package app.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class MarkLimitInputStream extends FilterInputStream {
    /**
     * Integer.MIN_VALUE is the no-mark value; any other value is the number of bytes left before
     * the mark limit.
     */
    public int markLimit = Integer.MIN_VALUE;

    public MarkLimitInputStream(InputStream inputStream) {
        super(inputStream);
    }

    // Returns -1 once the mark limit is used up, otherwise the request capped at the remaining limit.
    public long clampToLimit(long requested) {
        int limit = this.markLimit;
        if (limit == 0) {
            return -1L;
        }
        // e.g. with a limit of 10, a request of 4 passes as 4 and a request of 50 is cut to 10.
        return (limit == Integer.MIN_VALUE || requested <= ((long) limit)) ? requested : limit;
    }

    public void consumeLimit(long consumed) {
        int limit = this.markLimit;
        // End of stream (-1) leaves the limit unchanged; e.g. a limit of 10 minus 4 bytes read
        // leaves 6.
        if (limit != Integer.MIN_VALUE && consumed != -1) {
            this.markLimit = (int) (limit - consumed);
        }
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public int available() throws IOException {
        int limit = this.markLimit;
        return limit == Integer.MIN_VALUE ? super.available() : Math.min(limit, super.available());
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public synchronized void mark(int readLimit) {
        super.mark(readLimit);
        // Set after the wrapped stream marks, restarting the allowance from readLimit.
        this.markLimit = readLimit;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public int read() throws IOException {
        if (clampToLimit(1L) == -1) {
            return -1;
        }
        int value = super.read();
        consumeLimit(1L);
        return value;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public int read(byte[] buffer, int offset, int length) throws IOException {
        long clampToLimit = clampToLimit(length);
        // At a used-up limit this reports end of stream without touching the wrapped stream.
        if (clampToLimit == -1) {
            return -1;
        }
        int read = super.read(buffer, offset, (int) clampToLimit);
        consumeLimit(read);
        return read;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public synchronized void reset() throws IOException {
        super.reset();
        // After reset no limit applies until the next mark.
        this.markLimit = Integer.MIN_VALUE;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public long skip(long count) throws IOException {
        long clampToLimit = clampToLimit(count);
        if (clampToLimit == -1) {
            // At a used-up limit, skip moves nothing and returns 0 rather than -1.
            return 0L;
        }
        long skipped = super.skip(clampToLimit);
        consumeLimit(skipped);
        return skipped;
    }
}
