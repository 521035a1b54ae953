package com.app.mobile.news.genie.content;

/**
* Genie Environment.
*/
public enum Environment { PROD, DEV, ENG }
