/*
 * Caches background gradient sets by screen size and installs the matching set into the activity.
 * prepareBackground scans the five slots in order. The first slot whose width and height equal the
 * camera's screen size is reused, and the first empty slot is filled with six new gradients sized
 * to that screen. The chosen slot's gradients are then copied into activity.sprites2. If every
 * slot holds another size, sprites2 is left unchanged.
 */
package com.ixnedex.trueweathercities;

import android.graphics.Color;

public final class BackgroundManager {
	BackgroundSlot[] slots;
	final TrueWeatherActivity activity;

	BackgroundManager(TrueWeatherActivity owner) {
		// Five slots means at most five distinct screen sizes get their own gradient set; a sixth
		// size finds no slot.
		this.slots = new BackgroundSlot[5];
		activity = owner;
	}

	// Builds the gradient set for the current screen size once and copies it into the activity.
	final void prepareBackground() {
		int i = 0;
		while (i < this.slots.length) {
			// This method fills slots front to back, so an empty slot marks the end of the cached
			// sizes and a new set is built here.
			if (this.slots[i] == null) {
				this.slots[i] = new BackgroundSlot(activity);
				int[] aiColors = new int[2];
				this.slots[i].width = this.activity.camera2.screenWidth;
				this.slots[i].height = this.activity.camera2.screenHeight;
				aiColors[0] = Color.rgb(61, 107, 187);
				aiColors[1] = Color.rgb(208, 220, 234);
				this.slots[i].gradients[0] = this.activity.createTexture(
						aiColors, org.anddev.andengine.opengl.c.a.a.a.a.e.TOP_TO_BOTTOM);
				aiColors[0] = Color.rgb(41, 100, 135);
				aiColors[1] = Color.rgb(138, 170, 200);
				this.slots[i].gradients[1] = this.activity.createTexture(
						aiColors, org.anddev.andengine.opengl.c.a.a.a.a.e.TOP_TO_BOTTOM);
				aiColors[0] = Color.rgb(50, 60, 70);
				aiColors[1] = Color.rgb(150, 150, 180);
				this.slots[i].gradients[2] = this.activity.createTexture(
						aiColors, org.anddev.andengine.opengl.c.a.a.a.a.e.TOP_TO_BOTTOM);
				aiColors[0] = Color.rgb(16, 23, 91);
				aiColors[1] = Color.rgb(100, 100, 255);
				aiColors[1] = Color.rgb(45, 205, 255);
				aiColors[0] = Color.rgb(0, 0, 100);
				this.slots[i].gradients[3] = this.activity.createTexture(aiColors,
						org.anddev.andengine.opengl.c.a.a.a.a.e.TOP_TO_BOTTOM);

				aiColors[1] = Color.rgb(45, 205, 255);
				aiColors[0] = Color.rgb(0, 0, 100);
				this.slots[i].gradients[4] = this.activity.createTexture(aiColors,
						org.anddev.andengine.opengl.c.a.a.a.a.e.TOP_TO_BOTTOM);

				aiColors[1] = Color.rgb(45, 205, 255);
				aiColors[0] = Color.rgb(0, 0, 100);
				this.slots[i].gradients[5] = this.activity.createTexture(aiColors,
						org.anddev.andengine.opengl.c.a.a.a.a.e.TOP_TO_BOTTOM);
				this.slots[i].gradientCount = 6;
				this.slots[i].cloudCount = 0;
				if (TrueWeatherActivity.debugEnabled)
					org.anddev.andengine.f.a_2.a("NEW Background...");
				break;
			}
			// Example: a first call at 480x800 builds slot 0, rotating to 800x480 skips slot 0 and
			// builds slot 1, and rotating back reuses slot 0.
			if (this.slots[i].height == this.activity.camera2.screenHeight
					&& this.slots[i].width == this.activity.camera2.screenWidth) {
				if (TrueWeatherActivity.debugEnabled)
					org.anddev.andengine.f.a_2.a("Background already exist...");
				break;
			}
			++i;
		}
		// i equals slots.length only when the loop ran past every slot without a break.
		if (i != this.slots.length) {
			int index = 0;
			while (index < this.slots[i].gradientCount) {
				this.activity.sprites2[index] = this.slots[i].gradients[index];
				++index;
			}
		}
	}
}
