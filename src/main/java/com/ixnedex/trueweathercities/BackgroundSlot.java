/*
 * Holds one cached gradient set: up to six gradients, how many are in use, and the width and
 * height they were built for.
 */
package com.ixnedex.trueweathercities;

import org.anddev.andengine.d.d.a.e;

public final class BackgroundSlot {
	int cloudCount, gradientCount;
	e gradients[];
	float height, width;
	final TrueWeatherActivity activity;

	public BackgroundSlot(TrueWeatherActivity owner) {
		this.activity = owner;
		this.gradients = new e[6];
	}
}
