package com.app.core.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps a stream in a decoding one.
 */
public interface StreamWrapper {
    /**
     * The returned stream reads its bytes, decoded, from the given one.
     */
    InputStream wrap(final InputStream inputStream) throws IOException;
}
