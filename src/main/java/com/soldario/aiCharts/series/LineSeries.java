/*
 * Draws a series as one stroked polyline, limited to the points around the x axis's visible range.
 * A shared PathPainter clips the line to the plot bounds and paints it in the series colour and
 * line width.
 */
package com.soldario.aiCharts.series;

import android.graphics.Path;
import android.graphics.PointF;

import com.soldario.aiCharts.labels.DataElement;
import com.soldario.aiCharts.labels.PlotContext;
import com.soldario.aiCharts.labels.Series;
import com.soldario.aiCharts.labels.SeriesRenderer;

import java.util.List;

/**
 * Draws a straight line through the points.
 */
public class LineSeries extends SeriesRenderer {

	private final PathPainter renderer = new PathPainter();

	/** {@inheritDoc} */
	@Override
	public void render(PlotContext plot) {
		final Series series = plot.series;
		final int index = series.getStyle().index;
		final List<DataElement> points = series.getPoints();

		if (points.size() > 0) {
			final int offset = points.size() - 1;
			// Example: positions 0,1,2,3 with visible range 1.5..2.5 give start 1 (the last point
			// at or before 1.5) and end 3 (the first point at or after 2.5). The line therefore
			// runs past both plot edges, and the clip cuts it there.
			final int startPoint = findIndex(points, plot.xAxis.getScale().getVisibleMin(), offset);
			final int endPoint = findIndex(points, plot.xAxis.getScale().getVisibleMax(), startPoint, offset);

			final Path line = new Path();
			final PointF point = new PointF();
			for (int i = startPoint; i <= endPoint; i++) {
				final DataElement item = points.get(i);
				plot.mapPointTo(item.getPosition(), item.getValue(index), point);

				if (i == startPoint) {
					line.moveTo(point.x, point.y);
				} else {
					line.lineTo(point.x, point.y);
				}
			}

			this.renderer.begin(plot);
			this.renderer.paintLine(line, series);
			this.renderer.end();
		}
	}
}
