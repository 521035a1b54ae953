package com.app.mobile.news.genie.content;

/**
* Modes for serving real or fake content.
*/
public enum FakeMode { REAL, FAKE, FAKE_ALWAYS_FAIL, FAKE_ALWAYS_FAIL_NEWS, FAKE_ALWAYS_FAIL_WEATHER, NO_CONTENT }
