package com.soldario.aiCharts.labels;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import com.soldario.aiCharts.types.Anchor;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Axis of a chart area: its scale, its labels and grid lines, on one side of the plot.
 * <p>
 * Labels are the custom labels when there are any, else one per step of the scale. A label's layer
 * tells what it draws: 1 its text, 2 a grid line across the plot, 3 both.
 */
@SuppressWarnings("rawtypes")
public final class ChartAxis {
  /** value type of an axis holding dates as milliseconds. */
  public static final AxisValueType DATE_MODE = AxisValueType.Date;

  /** label layout placing every label. */
  public static final LayoutStep DEFAULT = new DirectLayoutStep();
  /** label layout moving colliding labels of a bound axis to further rows. */
  public static final LayoutStep MULTI_ROWS = new MultiRowLayoutStep();
  /** label layout hiding colliding labels of a bound axis. */
  public static final LayoutStep HIDE = new HideLayoutStep();

  /** space between the plot edge and the labels, in pixels. */
  private static final int GAP = 4;

  private final AxisPosition position;
  private final AxisScale scale;
  AxisValueType valueType = AxisValueType.Double;
  private LayoutItem owner = null;

  /** paint of the labels; {@link #getTextPaint()} hands out the same one. */
  final TextPaint labelPaint = new TextPaint();
  LabelTransform labelTransform = LabelTransform.NONE;
  private final Paint linePaint = new Paint();

  /**
   * Any change to the custom labels clears the automatic ones and invalidates the owner with flags
   * 3.
   */
  private final ObservableList customLabels = new ObservableList(new AxisLabelsListener(this));
  private final ArrayList<ValueLabel> labels = new ArrayList<ValueLabel>();
  private LayoutStep layoutStep = null;
  private Anchor alignment = Anchor.Center;
  private Placement placement = Placement.Outside;
  private boolean labelsVisible = true;
  private boolean gridVisible = true;

  /** plot bounds of the last layout. */
  private final Rect plot = new Rect();
  /** distance of the labels from the plot edge, for axes further out on the same side. */
  int offset = 0;
  /** rows the labels took in the last layout. */
  int rows = 1;

  /**
   * @param position side of the plot: Left or Right for a value axis, Bottom or Top for a position axis.
   */
  public ChartAxis(final AxisPosition position) {
    this.position = position;
    this.scale = new AxisScale(this);

    this.labelPaint.setColor(Color.WHITE);
    this.labelPaint.setAntiAlias(true);
    // Grid lines are white at alpha 0x60 (96 of 255).
    this.linePaint.setColor(0x60ffffff);
  }

  public final AxisScale getScale() {
    return this.scale;
  }

  public final AxisValueType getValueType() {
    return this.valueType;
  }

  final LayoutItem getLayoutItem() {
    return this.owner;
  }

  final void setOwner(final LayoutItem item) {
    this.owner = item;
  }

  /** true for the axis an area holds its point positions on. */
  final boolean isBound() {
    // False while the axis has no owner.
    return (this.owner != null) && (this.owner.getPrimaryAxis() == this);
  }

  final boolean isVertical() {
    return this.position.vertical;
  }

  final boolean isFar() {
    return this.position.far;
  }

  final void invalidate() {
    this.invalidate(1);
  }

  final void invalidate(final int flags) {
    if (this.owner != null) {
      this.owner.invalidate(flags);
    }
  }

  /** drops the automatic labels; they are made again from the scale at the next layout. */
  final void invalidateLabels() {
    this.labels.clear();
  }

  final void resetLabels() {
    this.invalidateLabels();
  }

  /** state 0: redraw; 1: the labels changed. */
  final void notifyChanged(final int state) {
    // 0 maps to flags 1; any other state maps to 3.
    this.invalidate(state == 0 ? 1 : 3);
  }

  /** value the stacks of the other axis' series start from. */
  public final double getOrigin() {
    return 0;
  }

  /** value filled areas reach down to: the origin, kept within the visible range. */
  public final double getBaseValue() {
    // Clamps the origin into the visible range: 10..50 gives 10, -20..-5 gives -5, -5..5 gives 0.
    return Math.max(this.scale.getVisibleMin(), Math.min(this.getOrigin(), this.scale.getVisibleMax()));
  }

  public final TextPaint getTextPaint() {
    return this.labelPaint;
  }

  /** labels set by the user; while there are any, no automatic labels are made. */
  public final List getCustomLabels() {
    return this.customLabels;
  }

  /** label layout; null places every label. */
  public final void setLayoutStep(final LayoutStep step) {
    this.layoutStep = step;
    this.invalidate();
  }

  /** where a label sits along the axis relative to its value. */
  public final void setLabelAlignment(final Anchor value) {
    this.alignment = value;
    this.invalidate();
  }

  /** where the labels sit relative to the plot edge. */
  public final void setPlacement(final Placement value) {
    this.placement = value;
    this.invalidate();
  }

  public final void hideLabels() {
    this.labelsVisible = false;
    this.invalidate();
  }

  public final void hideGrid() {
    this.gridVisible = false;
    this.invalidate();
  }

  private List currentLabels() {
    // While custom labels exist, automatic labels are neither built nor used.
    if (!this.customLabels.isEmpty()) {
      return this.customLabels;
    }
    // Automatic labels are built on demand and kept until invalidateLabels clears them.
    if (this.labels.isEmpty()) {
      this.createLabels();
    }
    return this.labels;
  }

  /** one label per step of the visible range; none when the range has no usable step. */
  private void createLabels() {
    final double step = this.scale.getStep();
    // !(step > 0) also rejects NaN. A date step must be at least 1 after the int cast, so 0.5 is
    // rejected.
    if (!(step > 0) || Double.isInfinite(step) || ((this.valueType == DATE_MODE) && ((int) step == 0))) {
      return;
    }

    final Stepper stepper = this.scale.createStepper();
    // The stepper's first value is tested before any advance; values outside the scale get no
    // label.
    do {
      final double value = stepper.current();
      if (this.scale.contains(value)) {
        final ValueLabel label = new ValueLabel();
        label.setValueAndText(value, this.format(value));
        this.labels.add(label);
      }
    } while (stepper.advance());
  }

  private String format(final double value) {
    if (this.valueType == DATE_MODE) {
      // Units before Days in the enum get a time-only format, Days and later a date-only one, so
      // this relies on IntervalUnit's order.
      final DateFormat format = (this.scale.getUnitType().ordinal() < IntervalUnit.Days.ordinal())
          ? DateFormat.getTimeInstance(DateFormat.SHORT) : DateFormat.getDateInstance(DateFormat.SHORT);
      return format.format(new Date((long) value));
    }
    // Uses the default locale's number format.
    return NumberFormat.getInstance().format(value);
  }

  /**
   * Measures the labels.
   * 
   * @return the largest label size across the axis, or 0 when the labels are hidden.
   */
  final int measure() {
    float size = 0;
    if (this.labelsVisible) {
      for (final Object item : this.currentLabels()) {
        final ValueLabel label = (ValueLabel) item;
        if ((label.layer & 1) != 0) {
          label.measure(this);
          // Labels on a vertical axis sit beside the plot, so their width counts; on a horizontal
          // axis their height does. ceil turns 12.2 into 13.
          size = Math.max(size, this.isVertical() ? label.label.rotatedWidth : label.label.rotatedHeight);
        }
      }
    }
    return (int) Math.ceil(size);
  }

  /**
   * Space the labels take outside the plot, from the last {@link #measure()} and layout.
   */
  final int thickness(final int labelSize) {
    // Uses rows from the last arrange: size 13 and 2 rows give 30. Placements other than Outside
    // take no space.
    return ((this.placement == Placement.Outside) && (labelSize > 0)) ? labelSize * this.rows + GAP : 0;
  }

  /** places the labels along the plot edge with the layout step. */
  final void arrange(final Rect plotBounds) {
    this.plot.set(plotBounds);
    // Reset first, since only layoutMultiRows raises it.
    this.rows = 1;

    final List items = this.currentLabels();
    if (this.layoutStep == null) {
      this.layoutDefault(items);
    } else {
      this.layoutStep.layout(this, items);
    }
  }

  final void layoutDefault(final List items) {
    for (final Object item : items) {
      this.place((ValueLabel) item, 0);
    }
  }

  /** a label that would overlap one before it goes to the first row where it fits. */
  final void layoutMultiRows(final List items) {
    // Vertical axes always stay in one row.
    if (this.isVertical()) {
      this.layoutDefault(items);
      return;
    }

    final ArrayList<Float> rowEnds = new ArrayList<Float>();
    for (final Object item : items) {
      final ValueLabel label = (ValueLabel) item;
      this.place(label, 0);

      if (label.visible && ((label.layer & 1) != 0)) {
        // Assumes the label is centred on its x.
        final float start = label.label.x - label.label.rotatedWidth / 2f;
        int row = 0;
        // rowEnds holds the right end of the last label in each row. The label goes to the first
        // row that ends at or before its start.
        while ((row < rowEnds.size()) && (rowEnds.get(row) > start)) {
          row++;
        }
        if (row == rowEnds.size()) {
          // The placeholder is overwritten by the set just below.
          rowEnds.add(0f);
        }
        rowEnds.set(row, start + label.label.rotatedWidth);
        // Placed again so the row shift applies.
        this.place(label, row);
      }
    }
    // At least 1 even when no label was visible.
    this.rows = Math.max(1, rowEnds.size());
  }

  /** a label that would overlap the last shown one is hidden. */
  final void layoutHide(final List items) {
    // The first visible label is always kept.
    float end = -Float.MAX_VALUE;
    for (final Object item : items) {
      final ValueLabel label = (ValueLabel) item;
      this.place(label, 0);

      if (label.visible && ((label.layer & 1) != 0)) {
        // along the axis in the direction values grow: right, or up
        final float size = this.isVertical() ? label.label.rotatedHeight : label.label.rotatedWidth;
        // y is negated because screen y grows downward, which makes upward positions increase.
        final float start = (this.isVertical() ? -label.label.y : label.label.x) - size / 2f;
        // A hidden label leaves end unchanged, so the next label is compared with the last one
        // shown.
        if (start < end) {
          label.visible = false;
        } else {
          end = start + size;
        }
      }
    }
  }

  /** screen coordinate of the value along the axis. */
  private float along(final double value) {
    final double ratio = this.scale.valueToRatio(value);
    // Vertical axes measure up from the bottom: bottom 200, height 100 and ratio 0.25 give 175.
    return (float) (this.isVertical() ? this.plot.bottom - ratio * this.plot.height() : this.plot.left + ratio * this.plot.width());
  }

  private void place(final ValueLabel label, final int row) {
    // Reset on every place, so an earlier layoutHide leaves no hidden labels behind.
    label.visible = this.scale.contains(label.value);

    final int edge = this.isVertical() ? (this.isFar() ? this.plot.right : this.plot.left)
        : (this.isFar() ? this.plot.bottom : this.plot.top);
    // Far axes step outward to the right or down; near axes step left or up.
    final int direction = this.isFar() ? 1 : -1;
    final float shift = row * (this.isVertical() ? label.label.rotatedWidth : label.label.rotatedHeight);

    final int side;
    final float across;
    switch (this.placement) {
      case Outside:
        side = this.isFar() ? 2 : 0;
        // Only Outside adds offset. A left axis at plot.left 50 with offset 0 in row 0 gives 46.
        across = edge + direction * (this.offset + GAP + shift);
        break;
      case Inside:
        side = this.isFar() ? 0 : 2;
        across = edge - direction * (GAP + shift);
        break;
      default:
        side = 1;
        // Any other placement puts the labels on the edge itself.
        across = edge;
        break;
    }

    final Anchor sideAnchor = Anchor.values()[side];
    if (this.isVertical()) {
      label.place(across, this.along(label.value), FlagRefreshListener.pack(sideAnchor, this.alignment), this);
    } else {
      label.place(this.along(label.value), across, FlagRefreshListener.pack(this.alignment, sideAnchor), this);
    }
  }

  /** draws the grid lines and the labels of the last layout. */
  final void draw(final Canvas canvas) {
    for (final Object item : this.currentLabels()) {
      final ValueLabel label = (ValueLabel) item;
      if (label.visible) {
        // Grid lines follow layer bit 2 and stay drawn when the labels are hidden.
        if (this.gridVisible && ((label.layer & 2) != 0)) {
          final float at = this.along(label.value);
          if (this.isVertical()) {
            canvas.drawLine(this.plot.left, at, this.plot.right, at, this.linePaint);
          } else {
            canvas.drawLine(at, this.plot.top, at, this.plot.bottom, this.linePaint);
          }
        }
        if (this.labelsVisible && ((label.layer & 1) != 0)) {
          label.draw(canvas, this);
        }
      }
    }
  }
}
