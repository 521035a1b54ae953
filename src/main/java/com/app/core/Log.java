/*
 * Static logging holder whose state is set once in the static initializer. That state includes a
 * 256-character buffer, a message vector with room for 150 entries, a cache table, a NullLogSink
 * as the sink, and logging and debug both turned off. The only operation is logError, and it reads
 * none of this state.
 */
package com.app.core;

import java.util.Hashtable;
import java.util.Vector;

public final class Log {
    private static LogSink handler;
    private static final long startTime;
    private static StringBuffer buffer;
    private static boolean enabled;
    private static boolean debugEnabled;
    private static long lastFlush;
    private static final Object lock;
    private static String lastMessage;
    private static final Vector messages;
    private static boolean initialized;
    private static boolean closed;
    private static boolean verbose;
    private static LogSink sink;
    private static int depth;
    private static final Hashtable cache;
    
    static {
        // This is captured at class initialization, when Log is first used, not at process start.
        startTime = System.currentTimeMillis();
        Log.buffer = new StringBuffer(256);
        Log.enabled = false;
        Log.debugEnabled = false;
        Log.lastFlush = 0L;
        lock = new Object();
        Log.lastMessage = null;
        messages = new Vector(150);
        Log.initialized = false;
        Log.closed = false;
        Log.verbose = true;
        Log.sink = new NullLogSink();
        Log.depth = 0;
        cache = new Hashtable();
    }
    
    /**
     * Prints the stack trace; a set handler is not called.
     */
    public static void logError(final Throwable t) {
        t.printStackTrace();
    }
}
