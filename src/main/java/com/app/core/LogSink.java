/*
 * Target type for log output; it declares no methods.
 */
package com.app.core;

public interface LogSink {
}
