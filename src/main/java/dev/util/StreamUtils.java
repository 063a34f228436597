package dev.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public class StreamUtils {

    /** Reads the stream to its end; the caller closes it. */
    public static byte[] readBytes(InputStream in) throws IOException {
        // The stream is left open, and an empty stream gives an empty array.
        return in.readAllBytes();
    }
}
