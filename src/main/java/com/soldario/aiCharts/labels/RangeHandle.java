/*
 * Draws the range selector's handle as a rectangle covering the visible part of an axis, over an
 * optional background. setSelected(true) first creates the handle drawable, a small white rounded
 * rectangle. layout, draw and measure all read that drawable, so a selection has to come first.
 * layout turns the scale's visible minimum and maximum into fractions of its full span and maps
 * them onto the given box. measure reports how thick a strip the handle and its padding need.
 */
package com.soldario.aiCharts.labels;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * Draws the selection handle for an ChartAxis, with an optional background, marking the visible part of
 * the scale as a share of its full span.
 */
public final class RangeHandle {

	private final ChartAxis chart;

	/**
	 * Insets applied inside the background's bounds; the same values are added to the thickness
	 * that measure returns.
	 */
	private final Rect padding = new Rect();

	private Drawable background;

	private Drawable handle;

	private boolean selected;

	RangeHandle(ChartAxis chart) {
		this.chart = chart;
	}

	/**
	 * The width and height arguments act as right and bottom edges, as Drawable.setBounds expects,
	 * so each span below is an edge difference such as width - left.
	 */
	final void layout(float left, float top, float width, float height, boolean vertical) {
		final double base = this.chart.getScale().getMin();
		final double axisMeasure = this.chart.getScale().getSpan();

		// Fractions of the full span: with min 0, span 100 and a visible range of 20..60, high is
		// 0.2 and low is 0.6.
		final double high = (this.chart.getScale().getVisibleMin() - base) / axisMeasure;
		final double low = (this.chart.getScale().getVisibleMax() - base) / axisMeasure;

		if (background != null) {
			background.setBounds((int) left, (int) top, (int) width, (int) height);
			left += padding.left;
			top += padding.top;
			width -= padding.right;
			height -= padding.bottom;
		}

		if (vertical) {
			// Vertical axes grow upward, so fractions are measured from the bottom: with top 0 and
			// height 100, high 0.2 gives 80 and low 0.6 gives 40, which makes rightHandle the top
			// edge.
			int leftHandle = (int) (height - (high * (height - top)));
			int rightHandle = (int) (height - (low * (height - top)));

			// keep the handle at least at its minimum size, centered on the range; the top edge is rightHandle
			int handleMinSize = handle.getMinimumHeight();
			if (handleMinSize > Math.abs(rightHandle - leftHandle)) {
				// With edges 80 and 78 and a minimum of 5, the top becomes (80 + 78 - 5) / 2 = 76
				// and the bottom becomes 81.
				rightHandle = (leftHandle + rightHandle - handleMinSize) / 2;
				leftHandle = rightHandle + handleMinSize;
			}

			this.handle.setBounds((int) left, rightHandle, (int) width, leftHandle);
		}
		else {
			// With left 10 and a right edge of 110, the fractions 0.2 and 0.6 land at x 30 and x
			// 70.
			int leftHandle = (int) (left + high * (width - left));
			int rightHandle = (int) (low * (width - left) + left);

			int handleMinSize = handle.getMinimumWidth();
			// Drawable.getMinimumWidth falls back to the intrinsic width, which is 5 for the
			// default handle, so narrower ranges are widened around their midpoint.
			if (handleMinSize > Math.abs(rightHandle - leftHandle)) {
				leftHandle = (leftHandle + rightHandle - handleMinSize) / 2;
				rightHandle = leftHandle + handleMinSize;
			}

			this.handle.setBounds(leftHandle, (int) top, rightHandle, (int) height);
		}
	}

	final void draw(Canvas canvas) {
		if (background != null) {
			background.draw(canvas);
		}
		this.handle.draw(canvas);
	}

	/**
	 * Work is done only when the state changes. The first selection lazily builds the handle,
	 * which is kept when selection is cleared, and each change calls the chart's invalidate.
	 */
	public final void setSelected(boolean value) {
		if (selected != value) {
			selected = value;
			if (selected && this.handle == null) {
				ShapeDrawable shape = new ShapeDrawable();
				// The eight radii give the x and y radius for each of the four corners.
				shape.setShape(new RoundRectShape(new float[] { 2F, 2F, 2F, 2F, 2F, 2F, 2F, 2F }, null, null));
				shape.setIntrinsicWidth(5);
				shape.setIntrinsicHeight(5);
				shape.getPaint().setColor(Color.WHITE);

				this.handle = shape;
			}

			this.chart.invalidate(1);
		}
	}

	public final boolean isSelected() {
		return this.selected;
	}

	/**
	 * Thickness the handle strip needs across the axis: for a vertical axis, the handle's
	 * intrinsic width plus horizontal padding; otherwise, its intrinsic height plus vertical
	 * padding.
	 */
	final float measure(boolean vertical) {
		if (vertical) {
			return this.handle.getIntrinsicWidth() + padding.right + padding.left;
		}
		return this.handle.getIntrinsicHeight() + padding.top + padding.bottom;
	}
}
