/*
 * Fills the band between each point's lower and upper stacked values, across all points of the
 * series rather than only the visible ones. render maps both bounds for each point. It then walks
 * forward along the lower bounds and back along the upper ones, so the closed path outlines the
 * band, and paints it with a PathPainter.
 */
package com.soldario.aiCharts.series;

import android.graphics.Path;
import android.graphics.PointF;

import com.soldario.aiCharts.labels.Attribute;
import com.soldario.aiCharts.labels.DataElement;
import com.soldario.aiCharts.labels.PlotContext;
import com.soldario.aiCharts.labels.Series;
import com.soldario.aiCharts.labels.SeriesRenderer;

import java.util.List;

/** Renders a filled area between two values (min and max).  */
public class RangeAreaSeries extends SeriesRenderer {

	private final PathPainter renderer = new PathPainter();

	/**
	 * Alias of the inherited fillStyle attribute.
	 */
	public static final Attribute fillMode = RangeAreaSeries.fillStyle;

	/** {@inheritDoc} */
	@Override
	public final void render(PlotContext plot) {
		final Series series = plot.series;
		final int index = series.getStyle().index;
		final List<DataElement> points = series.getPoints();
		// Fewer than two points draws nothing.
		if (points.size() > 1) {
			final Path path = new Path();
			final PointF[] begins = new PointF[points.size()];
			final PointF[] ends = new PointF[points.size()];
			for (int i = 0; i < points.size(); i++) {
				final DataElement item = points.get(i);
				begins[i] = plot.mapPoint(item.getPosition(), plot.getStackedValue(item, index, false));
				ends[i] = plot.mapPoint(item.getPosition(), plot.getStackedValue(item, index, true));
			}

			path.moveTo(begins[0].x, begins[0].y);
			for (int i = 1; i < begins.length; i++) {
				path.lineTo(begins[i].x, begins[i].y);
			}

			// Walking the upper bounds in reverse keeps the outline from crossing itself: lower
			// values 0, 1 and upper values 3, 4 at x 1, 2 trace (1,0), (2,1), (2,4), (1,3).
			for (int i = begins.length - 1; i >= 0; i--) {
				path.lineTo(ends[i].x, ends[i].y);
			}

			path.close();

			this.renderer.begin(plot);
			this.renderer.paint(path, series);
			this.renderer.end();
		}
	}

	/** {@inheritDoc} */
	@Override
	public final boolean hasTwoBounds() {
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public final boolean isFilled() {
		return true;
	}
}
