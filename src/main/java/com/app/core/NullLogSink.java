/*
 * Log sink with no behavior, installed by Log as its default sink.
 */
package com.app.core;

public final class NullLogSink implements LogSink {
}
