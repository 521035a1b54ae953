package com.app.mobile.news.genie.content.items;

/**
* Types of Result Items.
*/
public enum ItemType { NEWS,
		/**
		 * NEWS comes from response type 15 and WEATHER_FORECAST from type 16.
		 */
		WEATHER_FORECAST
	}
