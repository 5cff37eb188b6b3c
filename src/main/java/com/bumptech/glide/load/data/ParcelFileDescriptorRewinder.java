package com.bumptech.glide.load.data;

import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Wraps one descriptor that several readers take turns on.
 */
public final class ParcelFileDescriptorRewinder {
    public final ParcelFileDescriptor descriptor;

    public ParcelFileDescriptorRewinder(ParcelFileDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    // Seeks the descriptor back to its start; the stream does not own the descriptor and is not closed.
    public ParcelFileDescriptor rewindAndGet() throws IOException {
        // position(0) moves the descriptor's shared file offset, so every later stream on it
        // starts from the beginning.
        new FileInputStream(descriptor.getFileDescriptor()).getChannel().position(0);
        return descriptor;
    }
}
