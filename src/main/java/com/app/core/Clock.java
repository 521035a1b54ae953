/*
 * Source of the current time in milliseconds, obtained through Platform.getClock.
 */
package com.app.core;

public interface Clock {
    long currentMillis();
}
