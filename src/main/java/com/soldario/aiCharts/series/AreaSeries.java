/*
 * Fills the region between a series line and the y axis's base value, limited to the points in the
 * visible x range. render traces the data points into a path and may keep a copy of that open
 * line. It then closes the path down to the baseline and hands it to a PathPainter between begin
 * and end calls. The borderStyle attribute decides whether the fill and the data line are drawn
 * separately.
 */
package com.soldario.aiCharts.series;

import android.graphics.Path;
import android.graphics.PointF;

import com.soldario.aiCharts.labels.Attribute;
import com.soldario.aiCharts.labels.DataElement;
import com.soldario.aiCharts.labels.PlotContext;
import com.soldario.aiCharts.labels.Series;
import com.soldario.aiCharts.labels.SeriesRenderer;
import com.soldario.aiCharts.types.BorderStyle;

import java.util.List;

public class AreaSeries extends SeriesRenderer {

	private final PathPainter renderer = new PathPainter();

	/**
	 * Defaults to All; only Simple makes render fill the area and stroke the data line on its own.
	 */
	public static final Attribute borderStyle = Attribute.of("border-style", AreaSeries.class, BorderStyle.class, BorderStyle.All);

	/** {@inheritDoc} */
	@Override
	public final void render(PlotContext plot) {
		final Series series = plot.series;

		final int index = series.getStyle().index;
		final List<DataElement> points = series.getPoints();
		// At least two points are needed; a single point or an empty series draws nothing.
		if (points.size() > 1) {
			final int offset = points.size() - 1;
			final double leftBaseline = plot.xAxis.getScale().getVisibleMin();
			final double rightBaseline = plot.xAxis.getScale().getVisibleMax();
			final double lowBaseline = plot.yAxis.getBaseValue();

			// findIndex narrows drawing to the indices covering the visible x range, and the end
			// search starts from startPoint.
			final int startPoint = findIndex(points, leftBaseline, offset);
			final int endPoint = findIndex(points, rightBaseline, startPoint, offset);

			final boolean drawBorder = series.getAttribute(borderStyle) == BorderStyle.Simple;

			final Path line = new Path();
			final PointF point = new PointF();

			DataElement startItem = points.get(startPoint);
			DataElement endItem = points.get(endPoint);
			for (int i = startPoint; i <= endPoint; i++) {
				final DataElement item = points.get(i);
				plot.mapPointTo(item.getPosition(), item.getValue(index), point);

				if (i == startPoint) {
					line.moveTo(point.x, point.y);
				} else {
					line.lineTo(point.x, point.y);
				}
			}

			// The copy must be taken before the baseline segments are appended; otherwise the
			// stroked border would also run down the sides and along the base.
			final Path fillBorder = drawBorder ? new Path(line) : null;
			// Example: visible points at x 1, 2, 3 with values 5, 7, 4 and base 0 give the closed
			// outline (1,5), (2,7), (3,4), (3,0), (1,0).
			plot.mapPointTo(endItem.getPosition(), lowBaseline, point);
			line.lineTo(point.x, point.y);

			plot.mapPointTo(startItem.getPosition(), lowBaseline, point);
			line.lineTo(point.x, point.y);
			line.close();

			if (plot.legendVisible) {
				// The whole closed area, not just the line, becomes the series' hit region.
				plot.addPathRegion(line, plot.bounds, series);
			}

			this.renderer.begin(plot);
			if (fillBorder != null) {
				// fill the area, stroke only the data line
				this.renderer.fill(line, series);
				this.renderer.stroke(fillBorder, series);
			} else {
				this.renderer.paint(line, series);
			}
			this.renderer.end();
		}
	}

	/** {@inheritDoc} */
	@Override
	public final boolean isFilled() {
		return true;
	}
}
