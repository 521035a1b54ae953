package com.soldario.aiCharts.labels;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Calendar;

/**
 * {@link TextLabel} content holder. <br/>
 * Wrap the {@link TextLabel} and provide unified API to access text and value properties.
 */
public final class ValueLabel {

	/** label used to display the text. */
	TextLabel label = new TextLabel();

	/** value for that label. */
	double value;

	/** whether the label is visible. */
	protected boolean visible = true;

	/** layer on that the label should be drawn. <br/>
	 * default layer is: 1. */
	int layer = 1;

	/** Create an instance of that value display label.
	 * 
	 * @param text used as displayed value in that label
	 * @param value numeric value of the label. */
	private ValueLabel(final String text, final double value) {
		// The layer keeps its default of 1.
		this.label.text = text;
		this.value = value;
	}

	/** Create an instance of that value display label on layer 3.
	 * 
	 * @param text used as displayed value in that label
	 * @param value numeric value of the label.
	 * @param internal only selects this constructor. */
	public ValueLabel(final String text, final double value, final byte internal) {
		// The byte argument is never read; it only separates this constructor from the private
		// one.
		this.label.text = text;
		this.value = value;
		this.layer = 3;
	}

	/** Create an instance of that value display label.
	 * 
	 * @param text used as displayed value in that label
	 * @param calendar date value of the label. */
	public ValueLabel(final String text, final Calendar calendar) {
		// Millisecond time becomes the value, so the label sits on a date axis at layer 1.
		this(text, calendar.getTimeInMillis());
	}

	/** create an empty label. */
	ValueLabel() {
	}

	/** assign value and text and move the label to layer 3. */
	final void setValueAndText(final double value, final String text) {
		// Moves the label to layer 3, as the byte constructor does.
		this.value = value;
		this.layer = 3;
		this.label.text = text;
	}

	/**
	 * alignAt also runs layoutText, so measure must come first for the rotated size and the text
	 * and drawable sizes.
	 */
	final void place(final float x, final float y, final int alignment, final ChartAxis axis) {
		this.label.alignment = alignment;
		this.label.alignAt(x, y, axis.getTextPaint());
	}

	public final void setLayer(final int newLayer) {
		this.layer = newLayer;
	}

	/**
	 * The transform is set again here in case the axis rotation has changed since measure.
	 */
	final void draw(final Canvas canvas, final ChartAxis axis) {
		this.label.transform = axis.labelTransform;
		this.label.drawOn(canvas, axis.labelPaint);
	}

	/** paint used to draw that label instead of the default one. */
	public final void setPaint(final Paint paint) {
		this.label.paint = paint;
	}

	/**
	 * The transform is set before measuring so the rotated size reflects the axis rotation.
	 */
	final void measure(final ChartAxis axis) {
		this.label.transform = axis.labelTransform;
		this.label.measure(axis.labelPaint);
	}

	public final void setText(final String text){
		 this.label.text = text;
	 }
}
