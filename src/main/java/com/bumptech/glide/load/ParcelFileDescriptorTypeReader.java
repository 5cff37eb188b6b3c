/*
 * Detects an image's type from a file descriptor in the same steps as the orientation reader:
 * rewind, read through a pool-buffered stream, then return the buffer and rewind on both the
 * success path and the failure path.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

import pool.BytePool;

import stream.PooledInputStream;

public final class ParcelFileDescriptorTypeReader implements ImageHeaderReaders.TypeReader {
    public final BytePool pool;
    public final ParcelFileDescriptorRewinder rewinder;

    public ParcelFileDescriptorTypeReader(ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, BytePool arrayPool) {
        this.rewinder = parcelFileDescriptorRewinder;
        this.pool = arrayPool;
    }

    @Override
    public final ImageHeaderParser.ImageType getType(ImageHeaderParser imageHeaderParser) throws IOException {
        PooledInputStream stream = null;
        ImageHeaderParser.ImageType imageType;
        try {
            FileInputStream fileInputStream = new FileInputStream(rewinder.rewindAndGet().getFileDescriptor());
            stream = new PooledInputStream(fileInputStream, this.pool);
            imageType = imageHeaderParser.getType(stream);
        } catch (Throwable th) {
            if (stream != null) {
                stream.release();
            }
            this.rewinder.rewindAndGet();
            throw th;
        }
        // Cleanup sits after the try rather than in a finally, so this path repeats the catch
        // block's steps; a change to one must go to both.
        stream.release();
        this.rewinder.rewindAndGet();
        return imageType;
    }
}
