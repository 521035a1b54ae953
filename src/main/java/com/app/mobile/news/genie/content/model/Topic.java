package com.app.mobile.news.genie.content.model;

/**
* Class to represent a News Topic, including ID and the label.
*/

public final class Topic {
	/**
	 * Must be non-null before equals or hashCode, which dereference it.
	 */
	public String topicId;
	public String label;

	/**
	* Equality compares only the ID.
	*/
	@Override
	public final boolean equals(Object that) {
		// Labels are ignored, so two topics with the same ID and different labels are equal.
		if (that instanceof Topic)
			return ((Topic)that).topicId.equals(this.topicId);
		else
			return false;
	}

	/** Consistent with equals: hashes only the ID. */
	@Override
	public final int hashCode() {
		return this.topicId.hashCode();
	}

	@Override
	public final String toString() {
		return "{" + topicId + ", " + label + "}";
	}
}
