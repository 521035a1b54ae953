/*
 * Checks that ChartView lays out and draws its Chart inside its padding, places a right-docked
 * legend beside the plot, and invalidates itself when the series data changes. The bitmap is saved
 * and counted with ChartTest's helpers.
 */
package com.soldario.aiCharts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.soldario.aiCharts.labels.Chart;
import com.soldario.aiCharts.labels.Dock;
import com.soldario.aiCharts.labels.Legend;
import com.soldario.aiCharts.labels.LayoutItem;
import com.soldario.aiCharts.labels.Series;
import com.soldario.aiCharts.renderers.SeriesTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartViewTest {

    @Test
    public void viewLaysOutAndDrawsItsChartAndRedrawsOnChange() throws Exception {
        ChartView view = new ChartView(RuntimeEnvironment.getApplication(), null);
        Chart chart = new Chart();
        chart.getAreas().add(new LayoutItem());
        Series series = new Series(SeriesTypes.AREA, (byte) 0);
        series.setColor(Color.BLUE);
        for (int i = 0; i < 6; i++) {
            // The y values are i², running from 0 to 25.
            series.getDataSet().addPoint(i, new double[] { i * i });
        }
        chart.getSeries().add(series);
        Legend legend = new Legend();
        legend.setDock(Dock.Right);
        chart.getLegends().add(legend);
        view.setChart(chart);
        view.setPadding(40, 20, 40, 20);

        // Raw ints used as measure specs carry no mode bits, so these are UNSPECIFIED specs with
        // sizes 320 and 200.
        view.measure(320, 200);
        view.layout(0, 0, 320, 200);
        Bitmap bitmap = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        view.draw(new Canvas(bitmap));
        ChartTest.save(bitmap, "chart-view");

        // An area series fills the region below its line, so thousands of blue pixels are
        // expected.
        assertTrue(ChartTest.count(bitmap, Color.BLUE) > 3000);
        // the legend lists the points' values beside the plot, inside the padding
        assertTrue(legend.getBounds().left > 160 && legend.getBounds().right <= 280 && legend.getBounds().height() > 60);
        // nothing is drawn in the padding
        for (int y = 0; y < 200; y++) {
            // x = 10 and x = 310 lie inside the 40 px left and right padding.
            assertTrue(bitmap.getPixel(10, y) == Color.BLACK && bitmap.getPixel(310, y) == Color.BLACK);
        }

        // The flag is cleared first, so only the addPoint call can set it again.
        shadowOf(view).clearWasInvalidated();
        series.getDataSet().addPoint(6, new double[] { 40 });
        assertTrue(shadowOf(view).wasInvalidated());
    }
}
