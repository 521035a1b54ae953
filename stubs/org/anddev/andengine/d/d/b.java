/* Stand-in for the game engine (GPU-free): the scene: ordered children, background, update handlers. Only the members the project calls. */
package org.anddev.andengine.d.d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class b extends org.anddev.andengine.d.a {
  public final List<org.anddev.andengine.d.a> children = new ArrayList<org.anddev.andengine.d.a>();
  public final List<org.anddev.andengine.c.b.c.b> updateHandlers = new ArrayList<org.anddev.andengine.c.b.c.b>();
  public org.anddev.andengine.d.d.a.e background;

  public b() {
    super(0, 0);
  }

  /** Attaches. */
  public void b(org.anddev.andengine.d.a child) {
    if (child.parent != null) ((b) child.parent).children.remove(child);
    children.add(child);
    child.parent = this;
  }

  /** Detaches. */
  public boolean c(org.anddev.andengine.d.a child) {
    child.parent = null;
    return children.remove(child);
  }

  /** Sorts the children by z-index. */
  public void k() {
    Collections.sort(children, new Comparator<org.anddev.andengine.d.a>() {
      public int compare(org.anddev.andengine.d.a l, org.anddev.andengine.d.a r) {
        return l.zIndex - r.zIndex;
      }
    });
  }

  /** Background. */
  public void a(org.anddev.andengine.d.d.a.e background) {
    this.background = background;
  }

  /** Registers an update handler. */
  public void a(org.anddev.andengine.c.b.c.b handler) {
    updateHandlers.add(handler);
  }

  public void onUpdate(float seconds) {
    // Only the handlers run, over a copy of the list; AndEngine's scene also updates its children.
    for (org.anddev.andengine.c.b.c.b handler : new ArrayList<org.anddev.andengine.c.b.c.b>(updateHandlers)) {
      handler.onUpdate(seconds);
    }
  }
}
