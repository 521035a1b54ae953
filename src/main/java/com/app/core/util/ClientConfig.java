package com.app.core.util;

import android.content.Context;

import com.app.core.Platform;
import com.app.core.io.HttpConnector;
import com.app.core.io.PersistentStore;

/**
 * The Android platform: connections through java.net; initialised on construction.
 */
public final class ClientConfig extends Platform {
    public ClientConfig(final Context context) {
        // The context is not kept.
        init();
    }

    @Override
    public final HttpConnector createConnector() {
        // Each call returns a new UrlConnector.
        return new UrlConnector();
    }

    /**
     * Nothing reads the store yet, so there is none.
     */
    @Override
    public final PersistentStore getStorage() {
        // Callers get null and must cope with it.
        return null;
    }

    @Override
    protected final void onInit() {
    }
}
