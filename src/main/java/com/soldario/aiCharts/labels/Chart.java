package com.soldario.aiCharts.labels;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Chart: areas with their series, legends and titles, laid out in given bounds and drawn on a
 * canvas. Works with or without a view.
 * <p>
 * Docked elements (legends, titles) take their side of the bounds in turn; one given fixed bounds
 * keeps them and takes nothing. The areas share what is left.
 */
@SuppressWarnings("rawtypes")
public final class Chart implements TextProvider {
  final SeriesCollection seriesCollection = new SeriesCollection(new SeriesDetachListener(this));
  private final NamedList areas = new NamedList(new ItemDetachListener(this));
  private final NamedList legends = new NamedList(new LegendDetachListener(this));
  /**
   * Keeps each title's owner in step with the list: it is set on add and cleared on remove, and
   * both can come in one call.
   */
  private final ObservableList titles = new ObservableList(new PairListener() {
    @Override
    public void onPairChanged(final Object added, final Object removed) {
      if (added != null) {
        ((ChartTitle) added).setOwner(Chart.this);
      }
      if (removed != null) {
        ((ChartTitle) removed).setOwner(null);
      }
      // Has no effect while layout runs, because invalidate returns early then.
      Chart.this.invalidate(1);
    }
  });

  /** space between stacked areas, in pixels. */
  int gap = 0;
  /** whether stacked Cartesian areas share one plot width. */
  boolean sharedAxis = false;

  private final Grid grid = Grid.DEFAULT;
  private final Background background = new Background();
  private final LayoutStrategy layoutStrategy = new StackLayout(this);
  private final ArrayList<ChartListener> listeners = new ArrayList<ChartListener>();
  private final ArrayList<InvalidationListener> invalidationListeners = new ArrayList<InvalidationListener>();
  private final Rect bounds = new Rect();
  private boolean antiAlias = true;
  private String text = null;

  /** true while the layout is out of date. */
  private boolean dirty = true;
  /**
   * Set for the length of layout so that invalidations raised by measuring or placing elements
   * neither mark the chart dirty nor reach listeners.
   */
  private boolean layingOut = false;

  public Chart() {
    this.background.attachChart(this);
  }

  /**
   * Chart read from an XML resource: elements series, area, legend and title, each with its
   * attributes.
   */
  public Chart(final Resources resources, final XmlResourceParser parser) throws PackageManager.NameNotFoundException {
    // The background is attached before any element is read.
    this();
    try {
      for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
        if (event == XmlPullParser.START_TAG) {
          final String tag = parser.getName();
          if ("series".equalsIgnoreCase(tag)) {
            final Series series = new Series((byte) 0);
            for (int i = 0; i < parser.getAttributeCount(); i++) {
              series.applyAttribute(resources, parser.getAttributeName(i), i, parser);
            }
            this.seriesCollection.add(series);
          } else {
            // Other tags, such as the root element, are skipped. Attributes are applied in
            // document order.
            final DockedElement element = "area".equalsIgnoreCase(tag) ? new LayoutItem()
                : "legend".equalsIgnoreCase(tag) ? new Legend() : "title".equalsIgnoreCase(tag) ? new ChartTitle() : null;
            if (element != null) {
              for (int i = 0; i < parser.getAttributeCount(); i++) {
                element.applyAttribute(resources, parser.getAttributeName(i), i, parser);
              }
              ((element instanceof LayoutItem) ? this.areas : (element instanceof Legend) ? this.legends : this.titles).add(element);
            }
          }
        }
      }
    } catch (final XmlPullParserException e) {
      // Parser errors surface as IllegalArgumentException with the cause kept;
      // NameNotFoundException from applyAttribute passes through unchanged.
      throw new IllegalArgumentException(e);
    } catch (final IOException e) {
      throw new IllegalArgumentException(e);
    }
  }

  public final SeriesCollection getSeries() {
    return this.seriesCollection;
  }

  public final NamedList getAreas() {
    return this.areas;
  }

  public final NamedList getLegends() {
    return this.legends;
  }

  /** titles and other labels of the chart ({@link ChartTitle}). */
  public final List getTitles() {
    return this.titles;
  }

  public final Background getBackground() {
    return this.background;
  }

  public final Grid getGrid() {
    return this.grid;
  }

  public final Rect getBounds() {
    return this.bounds;
  }

  public final boolean isAntiAlias() {
    return this.antiAlias;
  }

  public final void setAntiAlias(final boolean value) {
    this.antiAlias = value;
    this.invalidate(1);
  }

  /** hit regions are kept only while the chart has a legend. */
  public final boolean isLegendVisible() {
    return !this.legends.isEmpty();
  }

  final TextProvider getTextProvider() {
    return this;
  }

  @Override
  public final String getText() {
    return this.text;
  }

  @Override
  public final void setText(final String value) {
    this.text = value;
  }

  public final void addListener(final ChartListener listener) {
    this.listeners.add(listener);
  }

  public final void removeListener(final ChartListener listener) {
    this.listeners.remove(listener);
  }

  final void addInvalidationListener(final InvalidationListener listener) {
    this.invalidationListeners.add(listener);
  }

  final void removeInvalidationListener(final InvalidationListener listener) {
    this.invalidationListeners.remove(listener);
  }

  /**
   * Marks the layout out of date and tells the listeners. Flags: 1 layout, 16 series list, 32
   * points, 64 areas, 256 legends.
   */
  final void invalidate(final int flags) {
    if (this.layingOut) {
      return;
    }
    this.dirty = true;
    // Iterates over copies, so a listener may add or remove listeners during its callback.
    for (final InvalidationListener listener : this.invalidationListeners.toArray(new InvalidationListener[0])) {
      listener.onInvalidated(flags);
    }
    for (final ChartListener listener : this.listeners.toArray(new ChartListener[0])) {
      listener.onChanged();
    }
  }

  /** the series list changed. */
  final void relayout() {
    this.invalidate(16);
  }

  /**
   * Lays the chart out in the given bounds.
   */
  public final void layout(final int left, final int top, final int right, final int bottom) {
    // The finally block clears this flag even when a step throws; dirty then stays true.
    this.layingOut = true;
    try {
      this.bounds.set(left, top, right, bottom);

      final Rect rest = new Rect(this.bounds);
      final Point size = new Point();
      final ArrayList<DockedElement> docked = new ArrayList<DockedElement>();
      // Legends are docked before titles, so legends take the outer edges.
      docked.addAll(this.legends);
      docked.addAll(this.titles);

      for (final DockedElement element : docked) {
        if (element.isVisible()) {
          // Each element is measured against what is left, so later elements get less room.
          size.set(rest.width(), rest.height());
          element.measure(size);

          if (element.isAutoBounds()) {
            final Rect slice = new Rect(rest);
            switch (element.getDock()) {
              case Left:
                // Clamped so a slice never passes rest. With rest 0..100 and size.x 150, the slice
                // is 0..100 and rest is left with zero width.
                slice.right = Math.min(rest.right, rest.left + size.x);
                rest.left = slice.right;
                break;
              case Right:
                slice.left = Math.max(rest.left, rest.right - size.x);
                rest.right = slice.left;
                break;
              case Top:
                slice.bottom = Math.min(rest.bottom, rest.top + size.y);
                rest.top = slice.bottom;
                break;
              // Bottom and every other dock, including both centre values, take the bottom edge.
              default:
                slice.top = Math.max(rest.top, rest.bottom - size.y);
                rest.bottom = slice.top;
                break;
            }
            element.layoutIn(slice);
          } else {
            // Fixed bounds get a copy of getBounds() and leave rest untouched.
            element.layoutIn(new Rect(element.getBounds()));
          }
        }
      }

      this.layoutStrategy.layout(this.areas, rest);
      // Cleared only after the areas were laid out without throwing.
      this.dirty = false;
    } finally {
      this.layingOut = false;
    }
  }

  /**
   * Draws the chart, laying it out again in its last bounds when it changed since.
   */
  public final void draw(final Canvas canvas) {
    if (this.dirty) {
      // Before any layout the bounds are 0,0,0,0, so the first draw without layout lays out into
      // an empty rect.
      this.layout(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom);
    }

    // A null colour skips the fill. Areas, legends and titles follow in that order, so titles end
    // up on top.
    final Integer color = this.background.getColor();
    if (color != null) {
      final Paint paint = new Paint();
      paint.setColor(color);
      canvas.drawRect(this.bounds, paint);
    }

    for (final Object area : this.areas) {
      if (((LayoutItem) area).isVisible()) {
        ((LayoutItem) area).draw(canvas);
      }
    }
    for (final Object legend : this.legends) {
      if (((Legend) legend).isVisible()) {
        ((Legend) legend).draw(canvas);
      }
    }
    for (final Object title : this.titles) {
      if (((ChartTitle) title).isVisible()) {
        ((ChartTitle) title).drawLabel(canvas);
      }
    }
  }

  /**
   * Lays the chart out to the bitmap's size and draws it into the bitmap.
   */
  public final void draw(final Bitmap bitmap) {
    // Always lays out, since the bitmap may differ from the last bounds.
    this.layout(0, 0, bitmap.getWidth(), bitmap.getHeight());
    this.draw(new Canvas(bitmap));
  }
}
