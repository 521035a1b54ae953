package com.app.core;

/**
 * Reads System.currentTimeMillis on every call.
 */
public final class SystemClock2 implements Clock {
    @Override
    public final long currentMillis() {
        return System.currentTimeMillis();
    }
}
