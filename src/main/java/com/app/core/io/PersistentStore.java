package com.app.core.io;

/**
 * Storage the platform hands to the request id store; it declares no methods.
 */
public interface PersistentStore {
}
