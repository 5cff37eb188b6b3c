package com.bumptech.glide.load;

import java.io.IOException;

/**
 * Each reader opens its own stream and hands it to whatever parser the caller passes.
 */
public final class ImageHeaderReaders {
    // Reads the orientation with a header parser.
    public interface OrientationReader {
        int getOrientation(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    // Reads the image type with a header parser.
    public interface TypeReader {
        ImageHeaderParser.ImageType getType(ImageHeaderParser imageHeaderParser) throws IOException;
    }
}
