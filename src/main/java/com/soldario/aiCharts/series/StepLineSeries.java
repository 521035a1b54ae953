/*
 * Fills the area under a stepped line through the visible points, down to the y axis's base value.
 * render joins each pair of neighbouring points with one horizontal and one vertical segment, and
 * the stepped attribute chooses which comes first. It then closes the path to the baseline and
 * paints it through a PathPainter, filling and stroking separately when borderStyle is Simple.
 * When the legend is visible, the closed path also becomes the series hit region.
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

public class StepLineSeries extends SeriesRenderer {

	/**
	 * Read as a Boolean in render.
	 */
	public static final Attribute stepped = StepStyles.stepped;
	public static final Attribute borderStyle = AreaSeries.borderStyle;

	private final PathPainter renderer = new PathPainter();

	/** {@inheritDoc} */
	@Override
	public final void render(PlotContext plot) {
		final Series series = plot.series;
		final List<DataElement> points = series.getPoints();

		// At least one point is needed; a single visible point gives only the baseline segments
		// after its moveTo.
		if (points.size() > 0) {
			final boolean step = (Boolean) series.getAttribute(stepped);
			final int index = series.getStyle().index;
			final int offset = points.size() - 1;
			final double leftBaseline = plot.xAxis.getScale().getVisibleMin();
			final double rightBaseline = plot.xAxis.getScale().getVisibleMax();
			final double lowBaseline = plot.yAxis.getBaseValue();

			final int startPoint = findIndex(points, leftBaseline, offset);
			final int endPoint = findIndex(points, rightBaseline, startPoint, offset);

			final boolean drawBorder = series.getAttribute(borderStyle) == BorderStyle.Simple;
			final Path line = new Path();
			final PointF point = new PointF();

			DataElement prevItem = points.get(startPoint);
			plot.mapPointTo(prevItem.getPosition(), prevItem.getValue(index), point);
			line.moveTo(point.x, point.y);

			for (int i = startPoint + 1; i <= endPoint; i++) {
				final DataElement item = points.get(i);
				// Going from (1,5) to (2,8), true adds the corner (1,8) and false the corner
				// (2,5); the item itself is added after either branch.
				if (step) {
					// step first by Y and then X
					plot.mapPointTo(prevItem.getPosition(), item.getValue(index), point);
					line.lineTo(point.x, point.y);
				} else {
					// step first by X and then Y
					plot.mapPointTo(item.getPosition(), prevItem.getValue(index), point);
					line.lineTo(point.x, point.y);
				}

				plot.mapPointTo(item.getPosition(), item.getValue(index), point);
				line.lineTo(point.x, point.y);

				// The previous point supplies the other corner coordinate on the next step.
				prevItem = item;
			}

			// Copied before the baseline is appended, so a Simple border strokes only the steps.
			final Path fillBorder = drawBorder ? new Path(line) : null;

			plot.mapPointTo(points.get(endPoint).getPosition(), lowBaseline, point);
			line.lineTo(point.x, point.y);

			plot.mapPointTo(points.get(startPoint).getPosition(), lowBaseline, point);
			line.lineTo(point.x, point.y);
			line.close();

			if (plot.legendVisible) {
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
