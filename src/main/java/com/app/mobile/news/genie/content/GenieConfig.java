package com.app.mobile.news.genie.content;

/**
* Configuration and feature flags for the Genie library.
*/
public final class GenieConfig {
	/* 
	 * Environment
	 */
	public static final Environment environment = Environment.PROD;
	public static FakeMode fakeMode = FakeMode.REAL;

	/*
	 * Network request controls.
	 */
	public static String appRequestUrl = "https://www.google.com/m/appreq";

	/**
	 * Prefix shared by the client's static cache keys and its request URL string; changing it
	 * changes all three.
	 */
	public static String cacheKeyPrefix = "g:gne";

	public static String newsTopicsUrl = "https://www.google.com/m/gne/newsTopics?hl=";
}
