/*
 * Clock backed by System.currentTimeMillis; every Platform constructor installs one.
 */
package com.app.core.util;

import com.app.core.Clock;

public final class SystemTimeClock implements Clock {
    @Override
    public final long currentMillis() {
        return System.currentTimeMillis();
    }
}
