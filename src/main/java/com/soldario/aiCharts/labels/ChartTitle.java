/*
 * Draws a caption, optionally over a background image, as a docked chart element. The constructor
 * sets a white anti-aliased paint, and applyAttribute fills text, image and alignment from XML
 * before passing each attribute on to the parent. At layout time measure sizes the element from
 * the rotated text plus any image padding, layoutIn aligns the text inside the bounds less that
 * padding, and drawLabel paints the image first and the text over it. setDock picks the text
 * transform to match the side the title is docked on.
 */
package com.soldario.aiCharts.labels;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.soldario.aiCharts.types.Anchor;

/**
 * Docked text label with image support
 */
public final class ChartTitle extends DockedElement {
  private TextLabel labelState;
  private Drawable image;

  /**
   * ctor
   */
  public ChartTitle() {
    super();

    this.labelState = new TextLabel();
    this.image = null;

    // default paint
    this.labelState.paint = new Paint();
    this.labelState.paint.setColor(0xffffffff);
    this.labelState.paint.setAntiAlias(true);
  }

  /**
   * @param text
   */
  public ChartTitle(final String text) {
    this();

    this.labelState.text = text;
  }

  /**
   * Get a reference to the paint object that is used for drawing the caption
   * text.
   */
  public final Paint getPaint() {
    return this.labelState.paint;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final void applyAttribute(final Resources resources, final String attribute, final int index, final AttributeSet attributes)
      throws PackageManager.NameNotFoundException {
    if ("image".equalsIgnoreCase(attribute)) {
      // -1 is the default returned when the attribute holds no resource reference, so a drawable
      // is loaded only for a real ID with resources available.
      final int resID = attributes.getAttributeResourceValue(index, -1);

      if ((resID != -1) && (resources != null)) {
        this.labelState.drawable = resources.getDrawable(resID);
      }
    } else if ("text".equalsIgnoreCase(attribute)) {
      this.labelState.text = attributes.getAttributeValue(index);
    } else if ("halign".equalsIgnoreCase(attribute)) {
      // Alignment keeps the horizontal anchor in the low four bits and the vertical one in the
      // next four, so setting halign reads back and keeps the current vertical anchor.
      final Anchor vanchor = Anchor.values()[(this.labelState.alignment >> 4) & 0xf];
      final Anchor hanchor = Anchor.valueOf(attributes.getAttributeValue(index));

      this.labelState.alignment = FlagRefreshListener.pack(hanchor, vanchor);
    } else if ("valign".equalsIgnoreCase(attribute)) {
      final Anchor vanchor = Anchor.valueOf(attributes.getAttributeValue(index));
      // Likewise valign keeps the current horizontal anchor read from the low four bits.
      final Anchor hanchor = Anchor.values()[this.labelState.alignment & 0xf];

      this.labelState.alignment = FlagRefreshListener.pack(hanchor, vanchor);
    }

    // Every attribute, including the ones handled above, is also passed on to the parent.
    super.applyAttribute(resources, attribute, index, attributes);
  }

  /**
   * Draws the image and the caption.
   * 
   * @param param canvas to draw on
   */
  protected final void drawLabel(final Canvas param) {
    if (this.image != null) {
      this.image.setBounds(this.bounds);
      this.image.draw(param);
    }

    // Anti-aliasing follows the owning chart on each draw, overriding the constructor default.
    this.labelState.paint.setAntiAlias(this.getOwner().isAntiAlias());
    this.labelState.drawOn(param, null);
  }

  /**
   * @param hint receives the measured size
   * @see DockedElement#measure(Point)
   */
  @Override
  public final void measure(final Point hint) {
    this.labelState.measure(null);

    // The rotated sizes reflect the transform chosen in setDock.
    this.measuredWidth = (int) this.labelState.rotatedWidth;
    this.measuredHeight = (int) this.labelState.rotatedHeight;

    // Enlarge its bounds by image
    if (this.image != null) {
      final Rect padding = new Rect();

      this.image.getPadding(padding);

      // add padding
      this.measuredWidth += padding.left + padding.right;
      this.measuredHeight += padding.top + padding.bottom;

      // The image's minimum size acts as a floor, so a short caption still leaves room for the
      // whole image.
      this.measuredWidth = Math.max(this.measuredWidth, this.image.getMinimumWidth());
      this.measuredHeight = Math.max(this.measuredHeight, this.image.getMinimumHeight());
    }

    // finally, resolve suggested measurements
    hint.set(this.measuredWidth, this.measuredHeight);
  }

  /**
   * @param finalRect
   * @see DockedElement#layoutIn(Rect)
   */
  @Override
  public final void layoutIn(final Rect finalRect) {
    super.layoutIn(finalRect);

    // calculate caption placement
    if (this.image != null) {
      final Rect padding = new Rect();

      this.image.getPadding(padding);

      // The text is aligned inside the image's padding so it sits within the image's content area.
      this.labelState.alignInBounds(this.bounds.left + padding.left, this.bounds.top + padding.top, this.bounds.right - padding.right,
          this.bounds.bottom - padding.bottom, null);
    } else {
      this.labelState.alignInBounds(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom, null);
    }
  }

  /**
   * @param dock
   * @see DockedElement#setDock(Dock)
   */
  @Override
  public final void setDock(final Dock dock) {
    super.setDock(dock);

    // Top and bottom titles keep no transform; side titles get the LEFT or RIGHT transform.
    switch (dock) {
      case Top:
      case Bottom:
        this.labelState.transform = LabelTransform.NONE;
        break;
      case Left:
        this.labelState.transform = LabelTransform.LEFT;
        break;
      case Right:
        this.labelState.transform = LabelTransform.RIGHT;
        break;
      default:
        break;
    }
  }
}
