/*
 * Reads at most contentLength bytes from a source stream. If pump runs on its own thread, it
 * copies the source into a RingBuffer and the read methods take bytes from that buffer; otherwise
 * reads go straight to the source. In either case, the count of remaining bytes bounds what is
 * taken. awaitDone blocks until the source is exhausted, reaches end of stream or fails.
 */
package com.app.http;

import com.app.core.Log;

import java.io.IOException;
import java.io.InputStream;

public final class PipeInputStream extends InputStream {

    protected InputStream source;
    protected int remaining;
    protected RingBuffer buffer;
    protected Object lock = new Object();
    protected volatile boolean done;

    public PipeInputStream(InputStream source, int contentLength) {
        this.source = source;
        remaining = contentLength;
    }

    public final void pump() {
        if (remaining != 0) {
            // Only the buffer is set under this object's monitor: the readers take it, so a pump
            // holding it while it waits for room would block them for good.
            synchronized (this) {
                if (buffer == null) {
                    // Capacity is min(1, remaining), so for any positive remaining the buffer
                    // holds a single byte and each write waits for a read.
                    buffer = new RingBuffer(Math.min(1, remaining));
                }
            }
            byte[] tmp = new byte[1024];
            while (remaining > 0) {
                try {
                    int read = readFromSource(tmp, 0, tmp.length);
                    // The source ended before remaining reached zero; closing the buffer lets
                    // readers get -1 instead of waiting.
                    if (read <= 0) {
                        throw new IOException("Premature EOF");
                    }
                    buffer.write(tmp, read);
                } catch (java.io.IOException ex) {
                    Log.logError(ex);
                    buffer.close();
                    return;
                } catch (Exception ex) {
                    buffer.close();
                    return;
                }
            }
            buffer.close();
        }
    }

    /**
     * Never asks for more than remaining, so bytes past the content length stay in the source;
     * returns -1 once remaining is zero.
     */
    private int readFromSource(byte[] buffer, int offset, int length) throws IOException {
        int bytesRead = -1;
        if (remaining > 0) {
            try {
                bytesRead = source.read(buffer, offset, Math.min(remaining, length));
                if (bytesRead > 0) {
                    remaining -= bytesRead;
                }
                if (bytesRead <= 0 || remaining == 0) {
                    markDone();
                }
            } catch (IOException ex) {
                markDone();
                throw ex;
            }
        }
        return bytesRead;
    }

    private int readSingleByte() throws IOException {
        int bytesRead = -1;
        try {
            if (remaining > 0) {
                bytesRead = source.read();
                // --remaining runs only for a byte actually read: with remaining 1, reading a byte
                // sets it to 0 and marks done.
                if (bytesRead < 0 || --remaining == 0) {
                    markDone();
                }
            }
            return bytesRead;
        } catch (IOException ex) {
            markDone();
            throw ex;
        }
    }

    private void markDone() {
        synchronized (lock) {
            if (!done) {
                done = true;
                lock.notifyAll();
            }
        }
    }

    public final void awaitDone() {
        synchronized(lock) {
            while (!done) {
                try {
                    lock.wait();
                } catch (InterruptedException ex) { }
            }
        }
    }

    /**
     * Reads until -1, so the rest of the content is consumed from the source or the buffer.
     */
    public final void close() throws IOException {
        synchronized (this) {
            super.close();
            // drain whatever is left of the source
            while (read() >= 0) { }
        }
    }

    /**
     * The buffer is used once pump has created it; before that, bytes come directly from the
     * source.
     */
    public final int read() throws IOException {
        synchronized (this) {
            return buffer != null ? buffer.readByte() : readSingleByte();
        }
    }

    public final int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    public final int read(byte[] buffer, int offset, int length) throws IOException {
        synchronized (this) {
            return this.buffer != null ? this.buffer.read(buffer, offset, length) : readFromSource(buffer, offset, length);
        }
    }
}
