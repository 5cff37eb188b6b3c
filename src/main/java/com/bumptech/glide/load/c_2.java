package com.bumptech.glide.load;

import java.io.IOException;

public final class c_2 {
    // Reads the orientation with a header parser.
    public interface a_2 {
        int a(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    // Reads the image type with a header parser.
    public interface b_2 {
        ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException;
    }
}
