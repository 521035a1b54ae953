/*
 * Bounded circular byte buffer that hands bytes from a writer thread to reader threads. A readPos
 * of -1 means empty; otherwise bytes run from readPos up to writePos, wrapping at the array end,
 * and equal positions mean full. write blocks while the buffer is full, and reads block while it
 * is empty until close. Every change notifies lock so the other side can go on.
 */
package com.app.http;

final class RingBuffer {

    private final byte[] buffer;
    private int readPos = -1;
    private int writePos;
    private boolean closed;
    private final Object lock = new Object();

    public RingBuffer(int bufferSize) {
        // Capacity must be positive; zero or negative sizes throw IllegalArgumentException.
        if (bufferSize <= 0) {
            throw new IllegalArgumentException("bufferSize " + bufferSize);
        }
        buffer = new byte[bufferSize];
    }

    public final void close() {
        synchronized (lock) {
            closed = true;
            lock.notifyAll();
        }
    }

    public final void write(byte[] source, int length) {
        synchronized (lock) {
            int srcPos = 0;
            while (length > 0) {
                while (readPos == writePos) {
                    try {
                        lock.notifyAll();
                        lock.wait();
                    } catch (InterruptedException e) {
                        continue;
                    }
                    break;
                }
                int orig = readPos;
                // The first byte into an empty buffer starts the readable region at index 0.
                if (readPos < 0) {
                    readPos = 0;
                }
                int n;
                // Free space runs to the array end when the writer is ahead, or else up to
                // readPos. Example: with capacity 8, readPos 2, writePos 6 and 5 bytes to write, 2
                // bytes fill indexes 6 and 7 and writePos wraps to 0. Then 2 more fill indexes 0
                // and 1, and writePos equals readPos, so the buffer is full.
                if (writePos >= readPos) {
                    n = buffer.length - writePos;
                } else {
                    n = readPos - writePos;
                }
                if (n > length) {
                    n = length;
                }
                System.arraycopy(source, srcPos, buffer, writePos, n);
                srcPos += n;
                length -= n;
                writePos += n;
                if (writePos == buffer.length) {
                    writePos = 0;
                }
            }
            lock.notifyAll();
        }
    }
    
    /**
     * Returns what is buffered, up to destLength, without waiting for more; it blocks only while
     * the buffer is empty.
     */
    public final int read(byte[] destination, int destPos, int destLength) {
        int total = 0;
        // A zero destLength copies nothing and returns 0 at once.
        if (destLength > 0) {
            synchronized (lock) {
                // Returns -1 when closed and empty.
                while (readPos < 0) {
                    if (closed) {
                        return -1;
                    }
                    try {
                        lock.wait();
                    } catch (InterruptedException ex) {
                        continue;
                    } 
                }
                
                int wrapped;
                int toCopy;
                // A full buffer (positions equal) reads like a wrapped one.
                if (readPos >= writePos) {
                    wrapped = buffer.length - readPos;
                    // Example: with capacity 8, readPos 6, writePos 3 and destLength 10, the 2
                    // tail bytes are copied and reading resumes at index 0 with 3 more. readPos
                    // then meets writePos and the buffer resets to empty, returning 5.
                    if (wrapped > destLength) {
                        toCopy = wrapped;
                    } else {
                        System.arraycopy(buffer, readPos, destination, destPos, wrapped);
                        destPos += wrapped;
                        destLength -= wrapped;
                        total = wrapped;
                        toCopy = writePos;
                        readPos = 0;
                    }
                } else {
                    toCopy = writePos - readPos;
                    wrapped = 0;
                }
                if (toCopy > destLength) {
                   toCopy = destLength;
                }
                System.arraycopy(buffer, readPos, destination, destPos, toCopy);
                total += toCopy;
                readPos += toCopy;
                if (readPos == buffer.length) {
                    readPos = 0;
                }
                // Emptied: reset to the empty marker and index 0 so the next write starts fresh.
                if (readPos == writePos) {
                    readPos = -1;
                    writePos = 0;
                }
                lock.notifyAll();
            }
        }
        return total;
    }

    public final int readByte() {
        int returnValue = -1;
        synchronized (lock) {
            while (readPos < 0) {
                if (closed) {
                    return returnValue;
                }
                try {
                    lock.wait();
                } catch (InterruptedException ex) { }
            }

            // Masking to 0-255 keeps a byte of all ones from reading as -1, end of stream.
            returnValue = buffer[readPos++] & 255;
            if (readPos == buffer.length) {
                readPos = 0;
            }
            if (readPos == writePos) {
                readPos = -1;
                writePos = 0;
            }
            lock.notifyAll();
        }
        return returnValue;
    }
}
