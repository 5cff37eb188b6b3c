/*
 * Reads an image's orientation from a file descriptor. It rewinds the descriptor, opens a stream
 * on it whose buffer is borrowed from the pool, and hands that stream to the given parser. Whether
 * the parser returns or throws, the buffer goes back to the pool and the descriptor is rewound
 * again, so its next user starts at the first byte.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

import pool.BytePool;

import stream.PooledInputStream;

public final class ParcelFileDescriptorOrientationReader implements ImageHeaderReaders.OrientationReader {
    public final BytePool pool;
    public final ParcelFileDescriptorRewinder rewinder;

    public ParcelFileDescriptorOrientationReader(ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, BytePool arrayPool) {
        this.rewinder = parcelFileDescriptorRewinder;
        this.pool = arrayPool;
    }

    @Override
    public final int getOrientation(ImageHeaderParser imageHeaderParser) throws IOException {
        PooledInputStream stream = null;
        int orientation;
        try {
            FileInputStream fileInputStream = new FileInputStream(rewinder.rewindAndGet().getFileDescriptor());
            stream = new PooledInputStream(fileInputStream, this.pool);
            orientation = imageHeaderParser.getOrientation(stream, this.pool);
        } catch (Throwable th) {
            // Null when opening or wrapping threw, which leaves no buffer to return.
            if (stream != null) {
                stream.release();
            }
            this.rewinder.rewindAndGet();
            throw th;
        }
        stream.release();
        this.rewinder.rewindAndGet();
        return orientation;
    }
}
