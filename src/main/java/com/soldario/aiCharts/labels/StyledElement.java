package com.soldario.aiCharts.labels;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.AttributeSet;

/**
 * Element of a chart that takes its settings from XML attributes.
 */
public abstract class StyledElement {

  /**
   * End of the attribute chain: attributes no subclass knows are ignored.
   */
  protected void applyAttribute(final Resources resources, final String name, final int index, final AttributeSet attrs)
      throws PackageManager.NameNotFoundException {
  }

  /**
   * Every concrete element must name the Chart that owns it.
   */
  protected abstract Chart getOwner();
}
