package com.soldario.aiCharts.labels;

/** Provides read and write access to a text value. */
interface TextProvider {

	/**
	 * Returns the current text value.
	 */
	public String getText();

	/**
	 * Replaces the current text value.
	 */
	public void setText(String text);
}
