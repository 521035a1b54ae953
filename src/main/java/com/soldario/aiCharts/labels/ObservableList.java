/*
 * Wraps an ArrayList and reports each one-element change to a single listener as an (added,
 * removed) pair: add gives (value, null), remove gives (null, old) and set gives (value, old).
 * Bulk methods inherited from AbstractList, such as clear and addAll, go through these methods and
 * fire one call per element.
 */
package com.soldario.aiCharts.labels;

import java.util.AbstractList;
import java.util.ArrayList;

/**
 * List that tells its listener of every value added and removed, as (added, removed).
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class ObservableList extends AbstractList {
  private final ArrayList items = new ArrayList();
  private final PairListener listener;

  ObservableList(final PairListener listener) {
    this.listener = listener;
  }

  @Override
  public final Object get(final int index) {
    return this.items.get(index);
  }

  @Override
  public final int size() {
    return this.items.size();
  }

  @Override
  public final Object set(final int index, final Object value) {
    final Object old = this.items.set(index, value);
    // The listener runs after the change is stored, so it already sees the new contents.
    this.listener.onPairChanged(value, old);
    return old;
  }

  @Override
  public final void add(final int index, final Object value) {
    this.items.add(index, value);
    this.listener.onPairChanged(value, null);
  }

  @Override
  public final Object remove(final int index) {
    final Object old = this.items.remove(index);
    this.listener.onPairChanged(null, old);
    return old;
  }
}
