package com.app.core.registry;

import java.util.Vector;

/**
 * Holds handles in a vector guarded by its own monitor.
 */
public abstract class Registry {


  private Vector items = new Vector();


   /**
   * Get a snapshot of the registry's current contents.
   *
   * @return a copy of the list contents as an array
   */
  public final Handle[] snapshot() {
    Handle[] current;
    // Readers get a copy, so later changes to the registry don't affect an array already returned.
    synchronized (items) {
      current = new Handle[items.size()];
      items.copyInto(current);
    }
    return current;
  }
}
