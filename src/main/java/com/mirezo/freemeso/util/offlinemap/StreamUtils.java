/*
 * Static stream helpers: one copies a stream in 8192-byte chunks and reports the byte count, and
 * one closes a stream while ignoring null and close failures.
 */
package com.mirezo.freemeso.util.offlinemap;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
    public static final int IO_BUFFER_SIZE = 0x1000 * 2;

    private StreamUtils() {
    }

    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[IO_BUFFER_SIZE];
        long read, size = 0;
        // Neither stream is closed here; the caller owns both.
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, (int) read);
            size += read;
        }
        return size;
    }

    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
    }
}
