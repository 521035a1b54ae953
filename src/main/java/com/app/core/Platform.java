/*
 * Abstract base for a device platform. Subclasses supply the HTTP connector, the storage, the
 * vendor name and an onInit hook. A subclass must call init before getLocaleInfo returns anything
 * other than null. init creates the LocaleInfo, reads the microedition.platform property and sets
 * the static device flags and key codes from it. It calls onInit as its final step. The shared
 * instance is whatever setInstance last stored, and getInstance returns null until setInstance is
 * called.
 */
package com.app.core;

import com.app.core.io.HttpConnector;
import com.app.core.io.PersistentStore;
import com.app.core.util.SystemTimeClock;

public abstract class Platform 
{
    private static int[] buffer;
    private final Clock clock;
    public static int mode;
    private static Platform instance;
    protected static boolean initialized;
    private static String platformId;
    private static String osVersion;
    private static String deviceModel;
    public static boolean debug;
    public static boolean dirty;
    private LocaleInfo localeInfo;
    public static boolean fullscreen;
    public static boolean isGeneric;
    public static boolean isNokia;
    protected static int keyUpAlt;
    protected static int keyDownAlt;
    protected static int keyLeftAlt;
    protected static int keyRightAlt;
    public static int keyLeft;
    public static int keyRight;
    public static int keyUp;
    public static int keyDown;
    public static int keyPound;
    public static int keyFire;
    public static int keyRed;
    public static int keyGreen;
    public static int keyStar;
    public static int keySoftLeft;
    public static int keySoftRight;
    public static int keyClear;
    public static int keyBack;
    public static int keyMenu;


    /**
     * Every key code starts at -9999 except keyPound and keyStar. Nothing shown here assigns them
     * other values.
     */
    static 
    {
        Platform.initialized = false;
        Platform.keyUpAlt = -9999;
        Platform.keyDownAlt = -9999;
        Platform.keyLeftAlt = -9999;
        Platform.keyRightAlt = -9999;
        Platform.keyLeft = -9999;
        Platform.keyRight = -9999;
        Platform.keyUp = -9999;
        Platform.keyDown = -9999;
        Platform.keyPound = 35;
        Platform.keyFire = -9999;
        Platform.keySoftLeft = -9999;
        Platform.keySoftRight = -9999;
        Platform.keyClear = -9999;
        Platform.keyBack = -9999;
        Platform.keyMenu = -9999;
        Platform.keyStar = 42;
        Platform.keyRed = -9999;
        Platform.keyGreen = -9999;
    }
    
    /**
     * Every instance starts with a SystemTimeClock reading the system time.
     */
    public Platform() {
        clock = new SystemTimeClock();
    }

    /**
     * Not set by the constructor or by init; only setInstance assigns it.
     */
    public static Platform getInstance() {
        return Platform.instance;
    }
    
    public static void setInstance(final Platform instance) {
        Platform.instance = instance;
    }
    
    public Clock getClock() {
        return clock;
    }
    
    public abstract HttpConnector createConnector();
    
    protected String getVendor() {
        return null;
    }
    
    protected final LocaleInfo getLocaleInfo() {
        return localeInfo;
    }
    
    public abstract PersistentStore getStorage();
    
    /**
     * Runs its steps in a fixed order so that the subclass's onInit sees the locale, the platform
     * id and the device flags already set. Calling it again replaces the LocaleInfo and swaps the
     * Nokia keys a second time, which restores their original values.
     */
    protected final void init() {
        this.localeInfo = LocaleInfo.create();
        String lowerCase;
        final String s = lowerCase = System.getProperty("microedition.platform");

        // An absent property becomes "", which makes isNokia false and isGeneric true.
        if (s == null) {
            lowerCase = "";
        }
        else {
            lowerCase = s.toLowerCase();
        }
        
        // The default getVendor returns null, so a platform that does not override it reports
        // "unknown".
        Platform.platformId = this.getVendor();

        if (Platform.platformId == null) {
            Platform.platformId = "unknown";
        }

        Platform.osVersion = "unknown";
        Platform.deviceModel = "unknown";
        Platform.isNokia = lowerCase.startsWith("nokia");
        Platform.dirty = false;
        Platform.fullscreen = false;
        
        // Nokia devices use swapped codes for the clear and menu keys
        if (Platform.isNokia) {
            // With the default values both codes are -9999, so the swap only matters after one of
            // them has been assigned.
            final int keyClear = Platform.keyClear;
            Platform.keyClear = Platform.keyMenu;
            Platform.keyMenu = keyClear;
        }
        // For example, "sonyericssonk750" and "nokia6300" both make isGeneric false, while ""
        // makes it true.
        Platform.isGeneric = (!lowerCase.startsWith("nokia") && !lowerCase.startsWith("sony"));
        Platform.debug = false;
        Platform.mode = 0;
        Platform.buffer = null;
        
        if (Platform.debug && !Platform.isGeneric) {
            Platform.isGeneric = true;
        }
        
        this.onInit();
    }
    
    protected abstract void onInit();
}
