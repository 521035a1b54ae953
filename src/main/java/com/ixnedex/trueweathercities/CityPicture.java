package com.ixnedex.trueweathercities;

/**
 * One row of CityPictureTable, holding its slot index, the picture name and the sun, cloud and
 * horizon coordinates on the 2048 picture.
 */
public final class CityPicture {
	int index;
	String name;
	float sunriseX;
	float sunriseY;
	float noonY;
	float sunsetX;
	float sunsetY;
	float cloudX;
	float cloudY;
	float horizonY;
	/**
	 * The table holding this entry, fixed at construction.
	 */
	final CityPictureTable owner;

	public CityPicture(CityPictureTable owner) {
		this.owner = owner;
	}
}
