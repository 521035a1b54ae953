/*
 * Checks how Chart.layout shares space among titles, plot areas and axis labels, how a bound axis
 * is padded and its colliding labels hidden, how the chart's lists set and clear owners, and how
 * percent bars stack. The line helper adds a LINE series whose y values equal its x values.
 */
package com.soldario.aiCharts.labels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Xml;

import com.soldario.aiCharts.renderers.SeriesTypes;
import com.soldario.aiCharts.series.PercentBarSeries;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartLayoutTest {

    private static Series line(Chart chart, double... xs) {
        Series series = new Series(SeriesTypes.LINE, (byte) 0);
        for (double x : xs) {
            series.getDataSet().addPoint(x, new double[] { x });
        }
        // Adding the series to the chart attaches it to the chart's area, as
        // listsAttachWhatIsAddedAndDetachWhatIsRemoved checks.
        chart.getSeries().add(series);
        return series;
    }

    @Test
    public void dockedTitleTakesItsSideAndAFixedOneTakesNothing() {
        Chart chart = new Chart();
        LayoutItem area = new LayoutItem();
        chart.getAreas().add(area);
        ChartTitle title = new ChartTitle("Title");
        title.setDock(Dock.Top);
        chart.getTitles().add(title);

        chart.layout(0, 0, 300, 200);
        // A title docked at the top pushes the area down so that it starts where the title ends.
        assertEquals(title.getBounds().bottom, area.getBounds().top);
        assertTrue(area.getBounds().top > 0);

        title.setBounds(new Rect(0, 0, 300, 20));
        // Once the title has explicit bounds, it takes no space and the area fills the whole 300 ×
        // 200.
        chart.layout(0, 0, 300, 200);
        assertEquals(new Rect(0, 0, 300, 200), area.getBounds());
    }

    @Test
    public void titleAlignmentAttributesPlaceTheTextAndAShortTrackKeepsTheHandleUpright() throws Exception {
        Chart chart = new Chart();
        chart.getAreas().add(new LayoutItem());
        ChartTitle title = new ChartTitle("Title");
        title.getPaint().setColor(Color.RED);
        title.getPaint().setTextSize(30);
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<title align=\"Stretch\" halign=\"Far\" valign=\"Far\"/>"));
        // nextTag moves to the title start tag; each attribute is then handed to applyAttribute by
        // its index.
        parser.nextTag();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            title.applyAttribute(null, parser.getAttributeName(i), i, Xml.asAttributeSet(parser));
        }
        title.setBounds(new Rect(0, 0, 300, 100));
        chart.getTitles().add(title);

        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        chart.draw(bitmap);
        // left and top start at their largest values and shrink to the topmost and leftmost
        // reddish pixel; the loose red and green thresholds also accept anti-aliased pixels.
        int left = 300, top = 100;
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 300; x++) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.red(pixel) > 128 && Color.green(pixel) < 64) {
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                }
            }
        }
        // the text sits at the bottom right of the title's bounds
        assertTrue(left > 150 && top > 50 && top < 100);

        // a 3 pixel track is shorter than the handle's minimum height of 5
        ChartAxis axis = new ChartAxis(AxisPosition.Left);
        axis.getScale().setMinOverride(0d);
        axis.getScale().setMaxOverride(100d);
        RangeHandle handle = new RangeHandle(axis);
        handle.setSelected(true);
        // The track is 3 px tall, but a white pixel must still appear at its middle row.
        handle.layout(0, 0, 10, 3, true);
        bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        handle.draw(new Canvas(bitmap));
        assertEquals(Color.WHITE, bitmap.getPixel(5, 1));
    }

    @Test
    public void axisLabelsAndTopReserveNarrowThePlot() {
        Chart chart = new Chart();
        LayoutItem area = new LayoutItem();
        chart.getAreas().add(area);
        line(chart, 0, 1, 2, 3);
        ChartAxis hidden = new ChartAxis(AxisPosition.Right);
        hidden.hideLabels();
        area.getAxes().add(hidden);
        // The top reserve is added to the area's offset at the top unchanged.
        area.setTopReserve(25);

        chart.layout(0, 0, 300, 200);
        Rect offset = area.getOffset();
        int labelHeight = (int) Math.ceil(area.getSecondaryAxis().getTextPaint().getTextSize());
        assertEquals(25, offset.top);
        // The bottom offset is the label text size rounded up plus 4; a text size of 12.5 gives 13
        // + 4 = 17.
        assertEquals(labelHeight + 4, offset.bottom);
        assertTrue(offset.left > 4);
        // The right axis hides its labels, so it takes no width.
        assertEquals(0, offset.right);
    }

    @Test
    public void boundAxisIsPaddedByThePointSpacing() {
        Chart chart = new Chart();
        LayoutItem area = new LayoutItem();
        chart.getAreas().add(area);
        line(chart, 0, 2, 4, 6);

        chart.layout(0, 0, 300, 200);
        // Points spaced 2 apart from 0 to 6 get one spacing of padding on each side: −2 to 8.
        assertEquals(-2, area.getPrimaryAxis().getScale().getMin(), 0);
        assertEquals(8, area.getPrimaryAxis().getScale().getMax(), 0);
    }

    @Test
    public void collidingLabelsOfABoundAxisHideOnlyWithTheHideStep() {
        Chart chart = new Chart();
        LayoutItem area = new LayoutItem();
        chart.getAreas().add(area);
        line(chart, 0, 10);
        ChartAxis axis = area.getPrimaryAxis();
        ValueLabel first = new ValueLabel("first label", 5, (byte) 0);
        ValueLabel second = new ValueLabel("second label", 5.1, (byte) 0);
        axis.getCustomLabels().add(first);
        axis.getCustomLabels().add(second);

        // By default labels at 5 and 5.1 both stay visible even though they overlap.
        chart.layout(0, 0, 300, 200);
        assertTrue(first.visible && second.visible);

        axis.setLayoutStep(ChartAxis.HIDE);
        chart.layout(0, 0, 300, 200);
        // With the HIDE step, the first label is kept and the one that collides with it is hidden.
        assertTrue(first.visible);
        assertFalse(second.visible);
    }

    @Test
    public void listsAttachWhatIsAddedAndDetachWhatIsRemoved() {
        Chart chart = new Chart();
        LayoutItem area = new LayoutItem();
        chart.getAreas().add(area);
        Series series = line(chart, 0, 1);
        Legend legend = new Legend();
        chart.getLegends().add(legend);
        assertSame(chart, series.getChart());
        assertSame(area, series.getArea());
        assertSame(chart, legend.getOwner());

        legend.setText("Forecast");
        assertEquals("Forecast", legend.getText());

        chart.getSeries().remove(series);
        chart.getAreas().remove(area);
        // Removing an element clears its link back to the chart.
        assertNull(series.getChart());
        assertNull(area.getOwner());

        // a replaced slot attaches the new element and detaches the old one
        Legend next = new Legend();
        // set() replaces a slot: it attaches the new element and detaches the old one, for legends
        // and series alike.
        chart.getLegends().set(0, next);
        chart.getSeries().add(series);
        Series other = new Series(SeriesTypes.LINE, (byte) 0);
        chart.getSeries().set(0, other);
        assertSame(chart, next.getOwner());
        assertNull(legend.getOwner());
        assertSame(chart, other.getChart());
        assertNull(series.getChart());
    }

    @Test
    public void percentBarsStackToAHundred() {
        Chart chart = new Chart();
        LayoutItem area = new LayoutItem();
        chart.getAreas().add(area);
        Series low = new Series(PercentBarSeries.class, (byte) 0);
        Series high = new Series(PercentBarSeries.class, (byte) 0);
        DataElement a = low.getDataSet().addPoint(1, new double[] { 2 });
        DataElement b = high.getDataSet().addPoint(1, new double[] { 3 });
        chart.getSeries().add(low);
        chart.getSeries().add(high);
        // prepare must run before stacked values are computed.
        area.prepare();

        // The bars total 2 + 3 = 5 at x = 1. The low bar runs from 0 to 2/5 = 40 % and the high
        // one from 40 to 100; the boolean picks the end of the segment rather than its start.
        assertEquals(0, PlotContext.computeStackedValue(area, low, a, 0, false), 1e-9);
        assertEquals(40, PlotContext.computeStackedValue(area, low, a, 0, true), 1e-9);
        assertEquals(40, PlotContext.computeStackedValue(area, high, b, 0, false), 1e-9);
        assertEquals(100, PlotContext.computeStackedValue(area, high, b, 0, true), 1e-9);
    }
}
