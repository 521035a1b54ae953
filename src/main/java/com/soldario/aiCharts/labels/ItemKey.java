package com.soldario.aiCharts.labels;

/**
 * Equality provider. needed to compare and provide ability to find similar objects to map to the TextLabel.
 */
final class ItemKey {
	/**
	 * Stays null for shared series types, so the key then matches by type and name instead of by
	 * series instance.
	 */
	private Series owner;
	private Class type;
	private String name;

	/**
	 * owner must not be null, because getType is called on it at once.
	 */
	public ItemKey(final Series owner) {
		final SeriesRenderer info = owner.getSeriesType();
		this.owner = info.isShared() ? null : owner;
		this.type = info.getClass();
		this.name = (String) owner.getAttribute(SeriesRenderer.NAME);
	}

	/**
	 * equals is overridden but hashCode is not, so the two do not follow the usual Java equals and
	 * hashCode contract.
	 */
	@Override
	public final boolean equals(final Object second) {
		boolean equal = true;

		// check equality of the own classes
		if (second instanceof ItemKey) {
			final ItemKey other = (ItemKey) second;
			// process logical check as chain
			if (this.owner != null) {
				// When the owner is set, only the same series instance makes the keys equal.
				equal = this.owner == other.owner;
			} else if (this.type != other.type) {
				equal = false;
			} else if (!Util.equal(this.name, other.name)) {
				equal = false;
			}
			
		// compare with the series the key was made for
		} else if (second instanceof Series) {
			final Series other = (Series) second;
			// process logical check as chain
			if (this.owner != null) {
				// Also equal to the Series object itself, so a lookup can pass the series
				// directly.
				equal = this.owner == other;
			} else if (this.type != other.getSeriesType().getClass()) {
				equal = false;
			} else if (!Util.equal(this.name, other.getAttribute(SeriesRenderer.NAME))) {
				equal = false;
			}
		} else {
			// Null and objects of other types are never equal.
			equal = false;
		}

		return equal;
	}
}
