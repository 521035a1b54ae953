/*
 * StreamWrapper that decompresses gzip. wrap returns a GZIPInputStream, which reads the gzip
 * header when it is built and can throw IOException then.
 */
package com.app.core.util;

import com.app.core.io.StreamWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

final class GzipStreamWrapper implements StreamWrapper {
    final ClientConfig owner;
    
    GzipStreamWrapper(final ClientConfig owner) {
        this.owner = owner;
    }
    
    @Override
    public final InputStream wrap(final InputStream inputStream) throws IOException {
        return new GZIPInputStream(inputStream);
    }
}
