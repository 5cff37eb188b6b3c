package stream;

import java.io.BufferedInputStream;
import java.io.InputStream;

import pool.BytePool;

// A buffered stream whose buffer comes from the pool.
public final class PooledInputStream extends BufferedInputStream {
    public final BytePool pool;

    public PooledInputStream(InputStream inputStream, BytePool pool) {
        // The size 1 only satisfies the constructor. The pooled 64 KiB array replaces that buffer
        // on the next line.
        super(inputStream, 1);
        this.pool = pool;
        this.buf = pool.get(64 * 1024);
    }

    // Gives the buffer back to the pool; the stream can't be read after this.
    public synchronized void release() {
        // A second call finds buf null, so the buffer goes back to the pool only once.
        if (buf != null) {
            pool.put(buf);
            buf = null;
        }
    }
}
