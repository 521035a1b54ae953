package com.app.core;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Static logging state set up once when the class loads.
 */
public final class Log2 {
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
        // Taken when the class loads, so later times can be measured from then.
        startTime = System.currentTimeMillis();
        Log2.buffer = new StringBuffer(256);
        Log2.enabled = false;
        Log2.debugEnabled = false;
        Log2.lastFlush = 0L;
        lock = new Object();
        Log2.lastMessage = null;
        messages = new Vector(150);
        Log2.initialized = false;
        Log2.closed = false;
        Log2.verbose = true;
        Log2.sink = new NullLogSink();
        Log2.depth = 0;
        cache = new Hashtable();
    }
    
    /**
     * Always prints the stack trace; when a handler is set it is read but never called.
     */
    public static void logError(final Throwable t) {
        t.printStackTrace();
        if (Log2.handler != null) {
            final LogSink handler = Log2.handler;
        }
    }
}
