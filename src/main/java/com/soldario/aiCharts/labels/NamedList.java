package com.soldario.aiCharts.labels;

/**
 * Observable list of named elements.
 */
public class NamedList extends ObservableList {

  NamedList(final PairListener listener) {
    super(listener);
  }

  /**
   * First element whose text equals the name, or null.
   */
  public final Object findByName(final String name) {
    for (final Object item : this) {
      // Elements without text are skipped; a null name matches the first element whose text is
      // null.
      if ((item instanceof TextProvider) && Util.equal(name, ((TextProvider) item).getText())) {
        return item;
      }
    }
    return null;
  }
}
