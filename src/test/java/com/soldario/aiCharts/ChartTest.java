/*
 * Renders aiCharts charts into ARGB_8888 bitmaps under native Robolectric graphics and counts
 * exact-colour pixels to prove that each series was drawn. Each test builds a Chart with one
 * LayoutItem area and one Series, fills the series' data set, draws onto a black bitmap and saves
 * it as a PNG under target/charts. save and count are package-visible, so ChartViewTest uses them
 * too.
 */
package com.soldario.aiCharts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.soldario.aiCharts.labels.Chart;
import com.soldario.aiCharts.labels.LayoutItem;
import com.soldario.aiCharts.labels.Series;
import com.soldario.aiCharts.labels.SeriesRenderer;
import com.soldario.aiCharts.renderers.SeriesTypes;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartTest {

    /**
     * Each name becomes target/charts/<name>.png; a file with the same name is overwritten.
     */
    static void save(Bitmap bitmap, String name) throws Exception {
        new File("target/charts").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/charts/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Only exact colour matches count, so anti-aliased edge pixels blended with the
                // black background are left out; the thresholds below are lower bounds.
                if (bitmap.getPixel(x, y) == color) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void lineSeriesOnADateAxisDrawsIntoABitmap() throws Exception {
        Chart chart = new Chart();
        chart.getAreas().add(new LayoutItem());
        Series series = new Series(SeriesTypes.LINE, (byte) 0);
        series.setColor(Color.RED);
        series.setLineWidth(3);
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 1, 0, 0, 0);
        for (int i = 0; i < 10; i++) {
            // The values are 10 + 5·sin(i), so every point lies between 5 and 15; the calendar is
            // moved on one day after each point.
            series.getDataSet().addPoint(day, new double[] { 10 + 5 * Math.sin(i) });
            day.add(Calendar.DATE, 1);
        }
        chart.getSeries().add(series);

        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        // A black background means every pure red pixel was drawn by the series.
        bitmap.eraseColor(Color.BLACK);
        chart.draw(bitmap);
        save(bitmap, "line-date");

        assertTrue(count(bitmap, Color.RED) > 300);
    }

    @Test
    public void everySeriesTypeRendersThroughTheChart() throws Exception {
        // A raw Class array, so the cast to a SeriesRenderer class below is unchecked.
        Class[] types = { LineSeries.class, AreaSeries.class, BarSeries.class, HorizontalBarSeries.class,
                NormalizedHorizontalBarSeries.class, PercentBarSeries.class, PercentRangeAreaSeries.class, PieSeries.class,
                RangeAreaSeries.class, SplineAreaSeries.class, SplineSeries.class, StepLineSeries.class };
        double[] values = { 3, 7, 4, 9, 6 };
        for (Class type : types) {
            Chart chart = new Chart();
            chart.getAreas().add(new LayoutItem());
            Series series = new Series((Class<? extends SeriesRenderer>) type, (byte) 0);
            series.setColor(Color.GREEN);
            series.setLineWidth(3);
            for (int i = 0; i < values.length; i++) {
                // x is the point's index, 0 to 4.
                series.getDataSet().addPoint(i, new double[] { values[i] });
            }
            chart.getSeries().add(series);

            Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLACK);
            chart.draw(bitmap);
            save(bitmap, type.getSimpleName());

            // The assertion message names the series type that drew too few green pixels.
            assertTrue(type.getSimpleName(), count(bitmap, Color.GREEN) > 200);
        }
    }
}
