package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;

import pool.BytePool;

// Reads an image's type and orientation from the start of its bytes; callers hand in the parser.
public interface ImageHeaderParser {
    enum ImageType {
        GIF, JPEG, PNG, WEBP, UNKNOWN
    }

    ImageType getType(InputStream inputStream) throws IOException;

    /**
     * The pool is handed in so a parser can borrow byte arrays while it reads the header.
     */
    int getOrientation(InputStream inputStream, BytePool bytePool) throws IOException;
}
