package com.ixnedex.trueweathercities;

/**
 * Fixed table of 8 city pictures, all created up front so fillEntry never finds a null slot.
 */
public final class CityPictureTable {
	public CityPicture[] entries;

	public CityPictureTable() {
		// Length 8 fixes the valid index range at 0..7.
		entries = new CityPicture[8];
		for (int i = 0; i < entries.length; i++)
			entries[i] = new CityPicture(this);
	}

	/**
	 * Expects at least 10 fields: index, picture name, then eight floats. An index outside 0..7 throws
	 * ArrayIndexOutOfBoundsException, and malformed numbers throw NumberFormatException.
	 */
	public final void fillEntry(String[] newVals) {
		int index = Integer.parseInt(newVals[0]);

		// Fields are written one by one, so a parse failure midway leaves the entry partly
		// updated.
		entries[index].index = index;
		entries[index].name = newVals[1];
		entries[index].sunriseX = Float.parseFloat(newVals[2]);
		entries[index].sunriseY = Float.parseFloat(newVals[3]);
		entries[index].noonY = Float.parseFloat(newVals[4]);
		entries[index].sunsetX = Float.parseFloat(newVals[5]);
		entries[index].sunsetY = Float.parseFloat(newVals[6]);
		entries[index].cloudX = Float.parseFloat(newVals[7]);
		entries[index].cloudY = Float.parseFloat(newVals[8]);
		entries[index].horizonY = Float.parseFloat(newVals[9]);
	}
}
