/*
 * Works out the active locale, its language and a fallback with its region, all in a normalized
 * "ll" or "ll_RR" form. Each create call builds a new instance from the microedition.locale system
 * property and stores it as the static instance. The constructor calls setLocale first and
 * setFallback second, because a null fallback copies the locale that setLocale has already set.
 * normalizeLocale turns every input into that form and uses "en" for null or unusable input.
 */
package com.app.core;

import com.app.core.registry.util.StringUtils;

public final class LocaleInfo {
    private static String stringsPath;
    private static LocaleInfo instance;
    private String locale;
    private String language;
    private String region;
    private String fallback;
    private String[] languages;
    private String[] regions;
    
    static {
        LocaleInfo.stringsPath = "/strings.dat";
        LocaleInfo.instance = null;
    }
    
    /**
     * Both values pass through normalizeLocale. The default is "en" and the device value may be,
     * for example, "pt_BR". The device value is chosen unless it is "en" or a two-letter prefix of
     * the default, and in those cases the default is used.
     */
    private LocaleInfo() {
        this.languages = null;
        this.regions = null;
        final String normalizeLocale = normalizeLocale(null);
        final String normalizeLocale2 = normalizeLocale(System.getProperty("microedition.locale"));
        String locale;
        if ("en".equals(normalizeLocale2) || (normalizeLocale2.length() == 2 && normalizeLocale.startsWith(normalizeLocale2))) {
            locale = normalizeLocale;
        }
        else {
            locale = normalizeLocale2;
        }
        this.setLocale(locale);
        // an unsubstituted build placeholder leaves the fallback unset
        String fallback;
        if ("en".startsWith("${")) {
            fallback = null;
        }
        else {
            fallback = "en";
        }
        this.setFallback(fallback);
    }
    
    public static LocaleInfo create() {
        final LocaleInfo instance = new LocaleInfo();
        LocaleInfo.instance = instance;
        return instance;
    }
    
    /**
     * Dashes become underscores before splitting, so "pt-br" and "pt_br" are handled the same way.
     * For example, if the split gives ["pt","br"], the result is "pt_BR". A first part that is not
     * two or three letters, or a null input, gives "en". A second part is kept only when it has
     * exactly two letters.
     */
    private static String normalizeLocale(String substring) {
        String substring2 = "en";
        if (substring != null) {
            substring = substring.replace('-', '_');
            final String[] split = StringUtils.split(substring);
            if (split[0].length() == 2 || split[0].length() == 3) {
                substring2 = split[0].toLowerCase();
                if (split.length >= 2 && split[1].length() == 2) {
                    substring2 = substring2 + "_" + split[1].toUpperCase();
                }
            }
        }
        return substring2;
    }
    
    public final void setLocale(final String userLocale) {
        this.locale = normalizeLocale(userLocale);
        // This searches for '_'. The language is the text before it, so "pt_BR" gives "pt" and
        // "de" gives "de".
        final int index = this.locale.indexOf(95);
        if (index < 0) {
            this.language = this.locale;
        }
        else {
            this.language = this.locale.substring(0, index);
        }
    }
    
    public final void setFallback(String substring) {
        if (substring != null) {
            substring = normalizeLocale(substring);
        }
        else {
            substring = this.locale;
        }
        this.fallback = substring;
        final String fallback = this.fallback;
        // The region is the text before the first '_' or, if there is none, before the first '-'.
        // When neither is found, the region is the whole fallback.
        int index = fallback.indexOf(95);
        if (index < 0) {
            index = fallback.indexOf(45);
        }
        if (index < 0) {
            this.region = fallback;
        }
        else {
            this.region = fallback.substring(0, index);
        }
    }
}
