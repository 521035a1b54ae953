package com.app.core.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers; the close methods accept null and ignore errors.
 */
public final class StreamUtil {
    /**
     * An IOException from close is swallowed, so these can sit in finally blocks without throwing.
     */
    public static void close(final InputStream in) {
        try {
            if (in != null) {
                in.close();
            }
        }
        catch (IOException ex) { }
    }

    public static void close(final OutputStream out) {
        try {
            if (out != null) {
                out.close();
            }
        }
        catch (IOException ex) { }
    }

    public static void close(final HttpConnection connection) {
        try {
            if (connection != null) {
                connection.close();
            }
        }
        catch (IOException ex) { }
    }

    /**
     * Copies until the end of the input and flushes; neither stream is closed.
     */
    public static void copy(final InputStream in, final OutputStream out) throws IOException {
        final byte[] buffer = new byte[4096];
        int n;
        // Stops when read returns -1 or 0. Each write is at most 4096 bytes.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }
}
