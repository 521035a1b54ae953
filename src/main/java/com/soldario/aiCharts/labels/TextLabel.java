package com.soldario.aiCharts.labels;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * Label draw helper. <br/>
 * Measures, aligns and draws a label made of a {@link String}, a {@link Drawable} or both. <br/>
 * {@link #anchor} and {@link #alignment} hold the horizontal position in the low 4 bits and the vertical position in
 * the next 4 bits (0 - left/top, 1 - center, 2 - right/bottom).
 */
final class TextLabel {

    /** incoming size of the label content. */
    private float contentWidth;
    /**
     * Height of the content box, which measure() resets before adding the text and drawable
     * heights; layoutText centres against it.
     */
    public float contentHeight;

    /** incoming size of the label in the case when is was rotated. */
    public float rotatedWidth, rotatedHeight;

    /** {@link Drawable} instance used as source for the label render process. */
    public Drawable drawable;

    /** text used as source for the label render process. */
    public String text;

    /** Defines position of the drawable relative to the text. <br/>
     * used only when {@link #drawable} is set. <br/>
     * default value is 16: horizontally left, vertically centered.
     * 
     * @see #alignment used for alignment inside of the bounding. */
    public int anchor = 16;

    /** Defines alignment for whole label content inside of the bounding rect or relative to the point. <br/>
     * default value is 0: left and top.
     * 
     * @see #anchor defines content alignment. */
    public int alignment;

    /** padding between {@link #text} and {@link #drawable} when displayed at the same time. */
    private float padding = 4;
    /** rotation that is applied to the whole label. */
    public LabelTransform transform;

    // ---------------- render info ----------------
    /** x-coordinate of rendered text. */
    private float textX;
    /** y-coordinate of the rendered text. */
    private float textY;
    /** incoming size of the {@link #drawable} instance. */
    private int drawableWidth, drawableHeight;
    /** width of the rendered text. */
    private float textWidth;
    /** height of the rendered text. */
    private float textHeight;
    /** x-coordinate of the rendered drawable. */
    private int drawX;
    /** y-coordinate of the rendered drawable. */
    private int drawY;

    /** optional paint used to override default property and draw the label. */
    public Paint paint;

    /** position in the canvas where label should be drawn inside of assigned bounds. */
    public float x, y;

    /** create default copy of the TextLabel entity. */
    public TextLabel() {
    }

    /** create the label and adjust just the core properties of the label.
     * 
     * @param paint specify paint flags. */
    public TextLabel(final Paint paint) {
        // The paint given here overrides the default paint in layoutText, drawOn and measure.
        this.paint = paint;
    }

    /** calculate position of the text and the drawable relative to the label center. */
    private void layoutText(final Paint defaultPaint) {
        // ---------------------- use settings -------------------------
        final Paint usePaint = this.paint != null ? this.paint : defaultPaint;

        // ---------------- process Anchor: settings -------------------
        if (this.drawable != null) {
            // calculate horizontal bounds for Icon
            switch (this.anchor & 0x0f) {
                case 0: // left
                    // With a left anchor the drawable starts at the left edge of the content box,
                    // which is centred on the origin, and the text follows after the drawable and
                    // the padding. Example: content width 60, drawable 16, padding 4 gives drawX
                    // -30 and textX -10.
                    this.drawX = (int) Math.ceil(-this.contentWidth / 2f);
                    this.textX = -this.contentWidth / 2f + this.drawableWidth + this.padding;
                    break;
                case 1: // center
                    // Integer division: an odd drawable width of 15 gives -7, so the drawable sits
                    // one pixel right of the exact centre.
                    this.drawX = -this.drawableWidth / 2;
                    this.textX = -this.textWidth / 2f;
                    break;
                case 2: // right
                    // Ceil keeps the drawable inside the right edge. Example: content width 61 and
                    // drawable 16 give 14.5, which becomes 15.
                    this.drawX = (int) Math.ceil(this.contentWidth / 2f - this.drawableWidth);
                    // The text starts at the left edge because the drawable takes the right end of
                    // the content box.
                    this.textX = -this.contentWidth / 2f;
                    break;
                default:
                    break;
            }

            // calculate vertical bounds for Icon
            switch (this.anchor >> 4 & 0x0f) {
                case 0: // top
                    // Vertical case, same as the horizontal left case: drawable on top, text below
                    // it after the padding.
                    this.drawY = (int) Math.ceil(-this.contentHeight / 2f);
                    this.textY = -this.contentHeight / 2f + this.drawableHeight + this.padding;
                    break;
                case 1: // center
                    // Integer division, as in the horizontal centre case.
                    this.drawY = -this.drawableHeight / 2;
                    this.textY = -this.textHeight / 2f;
                    break;
                case 2: // bottom
                    this.drawY = (int) Math.ceil(this.contentHeight / 2f - this.drawableHeight);
                    this.textY = -this.contentHeight / 2f;
                    break;
                default:
                    break;
            }

        } else { // we have only text
            // Only text: its box is centred on the label origin.
            this.textX = -this.textWidth / 2f;
            this.textY = -this.textHeight / 2f;
        }

        // apply baseLine to show bottom of the text
        this.textY += usePaint.getTextSize() - usePaint.descent();
    }

    /** place label inside of the bounds and process alignment property of the label (for vertical and horizontal).
     * 
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @param defaultPaint paint used when the label has no own paint. */
    public final void alignInBounds(final float left,
                                    final float top,
                                    final float right,
                                    final float bottom,
                                    final Paint defaultPaint) {
        // step 1. prepare origin position of the text and other elements
        layoutText(defaultPaint);

        // step 2. horizontal alignment
        switch (this.alignment & 0x0f) {
            // Bounds mode: x is the label centre, so half the rotated width is kept inside the
            // left bound. Needs measure() to have set rotatedWidth first.
            case 0: // left
                this.x = left + this.rotatedWidth / 2f;
                break;
            case 1: // center
                this.x = (left + right) / 2f;
                break;
            case 2: // right
                this.x = right - this.rotatedWidth / 2f;
                break;
            default:
                break;
        }

        // step 3. vertical alignment
        switch (this.alignment >> 4 & 0x0f) {
            // Same as horizontal: y is the centre, kept half the rotated height below the top
            // bound.
            case 0: // top
                this.y = top + this.rotatedHeight / 2f;
                break;
            case 1: // center
                this.y = (top + bottom) / 2f;
                break;
            case 2: // bottom
                this.y = bottom - this.rotatedHeight / 2f;
                break;
            default:
                break;
        }

    }

    /**
     * Point mode: the point is the anchor, and the label sits beside it. Left alignment puts the
     * label's centre half a width to the left, so the label ends at the point.
     */
    public final void alignAt(final float left, final float top, final Paint defaultPaint) {
        // step 1. prepare origin position of the text and other elements
        layoutText(defaultPaint);

        // step 2. horizontal alignment
        switch (this.alignment & 0x0f) {
            case 0: // left
                this.x = left - this.rotatedWidth / 2f;
                break;
            case 1: // center
                this.x = left;
                break;
            case 2: // right
                this.x = left + this.rotatedWidth / 2f;
                break;
            default:
                break;
        }

        // step 3. vertical alignment
        switch (this.alignment >> 4 & 0x0f) {
            case 0: // top
                this.y = top - this.rotatedHeight / 2f;
                break;
            case 1: // center
                this.y = top;
                break;
            case 2: // bottom
                this.y = top + this.rotatedHeight / 2f;
                break;
            default:
                break;
        }
    }

    /** render the label instance on the canvas with assigned style or default style of the label.
     * 
     * @param canvas
     * @param defaultPaint default paint object to be used to render the label. */
    public final void drawOn(final Canvas canvas, final Paint defaultPaint) {
        // Every translate and rotate below is undone by the restore at the end, so other drawing
        // on the canvas does not inherit them.
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        // The position is cut to whole pixels so the drawable keeps whole-pixel bounds.
        canvas.translate((int) this.x, (int) this.y);
        if (this.transform != null && this.transform.angle != 0f){
            canvas.rotate(this.transform.angle);
        }


        // step 1. render drawable to preferred bounds
        if (this.drawable != null) {
            // draw on the Canvas from this point
            this.drawable.setBounds(this.drawX, this.drawY, this.drawX + this.drawableWidth, this.drawY
                    + this.drawableHeight);
            // drawX and drawY come from layoutText, so alignInBounds or alignAt must run before
            // this.
            this.drawable.draw(canvas);
        }

        // step 2. render text if is
        if (!TextUtils.isEmpty(this.text)) {
            // The text is drawn after the drawable, so it appears on top where the two overlap.
            canvas.drawText(this.text, this.textX, this.textY, this.paint != null ? this.paint : defaultPaint);
        }

        canvas.restore();
    }

    /** measure size of text (using {@link #text}) and {@link #drawable} to define size of displayed label based on
     * current {@link #anchor} settings and rotation.
     * 
     * @param defaultPaint paint object to use for font settings. */
    public final void measure(final Paint defaultPaint) {
        // reset size data
        this.contentWidth = this.contentHeight = 0f;

        // get data from optionally provided Paint
        final Paint usePaint = this.paint != null ? this.paint : defaultPaint;

        // For a null or empty text the content size starts at 0, but textWidth and textHeight keep
        // their old values.
        if (!TextUtils.isEmpty(this.text)) {
            this.textWidth = this.contentWidth = (float) Math.ceil(usePaint.measureText(this.text));
            this.textHeight = this.contentHeight = (float) Math.ceil(usePaint.getTextSize());
        }

        if (this.drawable != null) {
            this.drawableWidth = this.drawable.getIntrinsicWidth();
            this.drawableHeight = this.drawable.getIntrinsicHeight();

            // A left or right anchor puts the drawable beside the text, so the widths add up with
            // the padding between them. Otherwise the wider of the two is used.
            switch (this.anchor & 0x0f) {
                case 0: // left
                case 2: // right
                    this.contentWidth += this.drawableWidth + this.padding;
                    break;
                default:
                    this.contentWidth = Math.max(this.contentWidth, this.drawableWidth);
                    break;
            }

            // Top or bottom anchor stacks them, so the heights add up with the padding.
            switch (this.anchor >> 4 & 0x0f) {
                case 0: // top
                case 2: // bottom
                    this.contentHeight += this.drawableHeight + this.padding;
                    break;
                default:
                    this.contentHeight = Math.max(this.contentHeight, this.drawableHeight);
                    break;
            }
        }

        // step 3. need to handle rotation of the TextLabel to handle correct calculation of
        // the bounds
        if (this.transform != null && this.transform.angle != 0) {
            // bounding box of the rotated content
            this.rotatedWidth = Math.abs(this.transform.cos * this.contentWidth)
                    + Math.abs(this.transform.sin * this.contentHeight);
            // Height of the bounding box of the rotated rectangle. Example: at 90° a 60×20 label
            // gives a box 20 wide and 60 high.
            this.rotatedHeight = Math.abs(this.transform.sin * this.contentWidth)
                    + Math.abs(this.transform.cos * this.contentHeight);
        } else {
            // Without rotation the bounding box is the content box.
            this.rotatedWidth = this.contentWidth;
            this.rotatedHeight = this.contentHeight;
        }
    }
}
