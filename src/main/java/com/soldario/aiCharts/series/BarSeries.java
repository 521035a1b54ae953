/*
 * Draws one rectangle per visible point, spanning the bar band horizontally and the point's
 * stacked lower and upper values vertically. render takes the band offsets from plot.getBarSpan,
 * maps each rectangle with plot.toRect and paints it through a PathPainter opened once for the
 * whole loop. positionPoint places a point on the bar according to the alignment attribute. The
 * flag methods tell the plot that this renderer uses the bar span, two bounds per point and filled
 * shapes.
 */
package com.soldario.aiCharts.series;

import android.graphics.PointF;
import android.graphics.RectF;

import com.soldario.aiCharts.labels.Attribute;
import com.soldario.aiCharts.labels.DataElement;
import com.soldario.aiCharts.labels.PlotContext;
import com.soldario.aiCharts.labels.Range;
import com.soldario.aiCharts.labels.Series;
import com.soldario.aiCharts.labels.SeriesRenderer;
import com.soldario.aiCharts.types.Anchor;

import java.util.List;

/** Renders generic vertical bar series chart. */
public class BarSeries extends SeriesRenderer {

	/**
	 * Alias of the fillStyle attribute inherited from SeriesRenderer, exposed under this name.
	 */
	public static final Attribute spacing = BarSeries.fillStyle;
	public static final Attribute alignment = Styles.alignment;

	private final PathPainter renderer = new PathPainter();

	/** {@inheritDoc} */
	@Override
	public final void render(PlotContext plot) {
		final Series series = plot.series;
		// Offsets added to each point's position to get the bar's left and right edges: position 3
		// with a band of -0.4..0.4 yields a bar from 2.6 to 3.4.
		final Range halfBand = plot.getBarSpan();
		final int index = series.getStyle().index;

		final List<DataElement> points = series.getPoints();
		final int offset = points.size() - 1;
		final double leftBaseline = plot.xAxis.getScale().getVisibleMin();
		final double rightBaseline = plot.xAxis.getScale().getVisibleMax();
		final int startPoint = findIndex(points, leftBaseline, offset);
		final int endPoint = findIndex(points, rightBaseline, startPoint, offset);

		final RectF bounds = new RectF();

		this.renderer.begin(plot);

		for (int i = startPoint; i <= endPoint; i++) {
			final DataElement item = points.get(i);
			final double leftAnchor = item.getPosition();
			// The false flag supplies the bar's bottom and the true flag its top.
			final double bottomAnchor = plot.getStackedValue(item, index, false);
			final double rightAnchor = leftAnchor;
			final double topAnchor = plot.getStackedValue(item, index, true);

			plot.toRect(leftAnchor + halfBand.min, bottomAnchor, rightAnchor + halfBand.max, topAnchor, bounds);
			if (plot.legendVisible) {
				// Each bar registers its own rectangle as the hit region for its point.
				plot.addRectRegion(bounds, item);
			}

			this.renderer.paintRect(bounds, item);
		}
		this.renderer.end();
	}

	/** {@inheritDoc} */
	@Override
	protected final void positionPoint(PlotContext plot, DataElement item, int index, PointF point) {
		final double baseline;

		// Near takes the upper stacked value, Far the lower one, and Center their mean: lower 2
		// and upper 6 give 4.
		final Anchor alignment = (Anchor) item.getAttribute(BarSeries.alignment);
		switch (alignment) {
			case Near:
				baseline = plot.getStackedValue(item, index, true);
				break;

			case Far:
				baseline = plot.getStackedValue(item, index, false);
				break;

			case Center:
				baseline = (plot.getStackedValue(item, index, true) + plot.getStackedValue(item, index, false)) * 0.5;
				break;

			default:
				baseline = 0.0;
				break;
		}

		// The x coordinate is the bar's left edge, the position plus the band minimum, not the
		// point's centre.
		plot.mapPointTo(item.getPosition() + plot.getBarSpan().getMin(), baseline, point);
	}

	/** {@inheritDoc} */
	@Override
	public final boolean usesBarSpan() {
		return true;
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
