package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

import pool.BytePool;

import stream.PooledInputStream;

public final class b_2 implements c_2.a_2 {
    public final BytePool b;
    public final ParcelFileDescriptorRewinder a;

    public b_2(ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, BytePool arrayPool) {
        this.a = parcelFileDescriptorRewinder;
        this.b = arrayPool;
    }

    @Override
    public final int a(ImageHeaderParser imageHeaderParser) throws IOException {
        PooledInputStream parcelFileDescriptorInitializer = null;
        int i;
        try {
            FileInputStream fileInputStream = new FileInputStream(a.a().getFileDescriptor());
            parcelFileDescriptorInitializer = new PooledInputStream(fileInputStream, this.b);
            i = imageHeaderParser.c(parcelFileDescriptorInitializer, this.b);
        } catch (Throwable th) {
            if (parcelFileDescriptorInitializer != null) {
                parcelFileDescriptorInitializer.release();
            }
            this.a.a();
            throw th;
        }
        parcelFileDescriptorInitializer.release();
        this.a.a();
        return i;
    }
}
