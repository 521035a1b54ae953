/*
 * Keeps one lazily created renderer per class, which every series of that type shares. It also
 * finds classes among the listed types by name. A name matches when the name plus "Series" equals
 * a class's simple name, ignoring case, so "stepline" finds StepLineSeries.
 */
package com.soldario.aiCharts.renderers;

import com.soldario.aiCharts.labels.SeriesRenderer;
import com.soldario.aiCharts.series.AreaSeries;
import com.soldario.aiCharts.series.BarSeries;
import com.soldario.aiCharts.series.HorizontalBarSeries;
import com.soldario.aiCharts.series.LineSeries;
import com.soldario.aiCharts.series.NormalizedHorizontalBarSeries;
import com.soldario.aiCharts.series.PercentBarSeries;
import com.soldario.aiCharts.series.PercentRangeAreaSeries;
import com.soldario.aiCharts.series.PieSeries;
import com.soldario.aiCharts.series.RangeAreaSeries;
import com.soldario.aiCharts.series.SplineAreaSeries;
import com.soldario.aiCharts.series.SplineSeries;
import com.soldario.aiCharts.series.StepLineSeries;

import java.util.HashMap;

/**
 * Registry of the series types: one shared renderer per class, found by class or by name
 * (the class name without "Series", any case).
 */
public final class SeriesTypes {
	public static final Class<? extends SeriesRenderer> LINE = LineSeries.class;
	public static final Class<? extends SeriesRenderer> AREA = AreaSeries.class;

	private static final Class<?>[] TYPES = { LineSeries.class, AreaSeries.class, BarSeries.class, HorizontalBarSeries.class,
			NormalizedHorizontalBarSeries.class, PercentBarSeries.class, PercentRangeAreaSeries.class, PieSeries.class,
			RangeAreaSeries.class, SplineAreaSeries.class, SplineSeries.class, StepLineSeries.class };

	private static final HashMap<Class<?>, SeriesRenderer> renderers = new HashMap<Class<?>, SeriesRenderer>();

	private SeriesTypes() {
	}

	public static SeriesRenderer getDefault() {
		return getByClass(LINE);
	}

	/**
	 * Synchronized so the lookup, creation and put run under one lock. Two threads asking for a
	 * new type at the same time therefore still get a single shared instance.
	 */
	public static synchronized SeriesRenderer getByClass(final Class<? extends SeriesRenderer> type) {
		SeriesRenderer renderer = renderers.get(type);
		if (renderer == null) {
			try {
				// Needs a public no-argument constructor. Any failure to build one, an abstract
				// class for example, becomes an IllegalArgumentException carrying the class name
				// and the cause.
				renderer = type.newInstance();
			} catch (final Exception e) {
				throw new IllegalArgumentException(type.getName(), e);
			}
			renderers.put(type, renderer);
		}
		return renderer;
	}

	/** The renderer of the named type, or null when no type has that name. */
	@SuppressWarnings("unchecked")
	public static SeriesRenderer getByName(final String name) {
		// Types are tried in array order. A null name becomes "nullSeries", which matches no
		// listed class, so the result is null.
		for (final Class<?> type : TYPES) {
			if ((type.getSimpleName()).equalsIgnoreCase(name + "Series")) {
				return getByClass((Class<? extends SeriesRenderer>) type);
			}
		}
		return null;
	}
}
