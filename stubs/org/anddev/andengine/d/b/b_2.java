/* Stand-in for the game engine (GPU-free): a particle system: keeps its emitter, initializers, modifiers and switches (no particles are simulated). Only the members the project calls. */
package org.anddev.andengine.d.b;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.d.b.b.h;

public class b_2 extends org.anddev.andengine.d.a {
  public float speed, baseSpeed;
  public int state;
  public long lastTime;
  public int v, w;

  public final Object emitter;
  public final float rateMin, rateMax;
  public final int maxParticles;
  public final org.anddev.andengine.opengl.c.d.b region;
  public final List<h> initializers = new ArrayList<h>();
  public final List<org.anddev.andengine.d.b.c.h> modifiers = new ArrayList<org.anddev.andengine.d.b.c.h>();
  public boolean spawning = true;
  public int blendDestination = 771;
  public float warmUpSeconds;
  public int warmUpSteps;
  private int tileCount = 1;

  public b_2(Object emitter, float rateMin, float rateMax, int maxParticles, org.anddev.andengine.opengl.c.d.b region) {
    super(0, 0);
    this.emitter = emitter;
    this.rateMin = rateMin;
    this.rateMax = rateMax;
    this.maxParticles = maxParticles;
    this.region = region;
  }

  public b_2(Object emitter, float rateMin, float rateMax, int maxParticles, org.anddev.andengine.opengl.c.d.c region, int columns, int rows) {
    this(emitter, rateMin, rateMax, maxParticles, region);
    tileCount = columns * rows;
  }

  /** Emitter. */
  public Object r() {
    return emitter;
  }

  public void a(h initializer) {
    initializers.add(initializer);
  }

  public void a(org.anddev.andengine.d.b.c.h modifier) {
    modifiers.add(modifier);
  }

  /** Drops the initializers. */
  public void u() {
    initializers.clear();
  }

  /** Drops the modifiers. */
  public void t() {
    modifiers.clear();
  }

  /** Reset. */
  public void i() {
    lastTime = 0;
  }

  /** Spawning on/off. */
  public void b(boolean spawning) {
    this.spawning = spawning;
  }

  /** Blend destination. */
  public void b(int destination) {
    blendDestination = destination;
  }

  /** Particle colour. */
  public void b(float red, float green, float blue) {
    a(red, green, blue);
  }

  /** Runs the system ahead (seconds, steps). */
  public void e(float seconds, int steps) {
    warmUpSeconds = seconds;
    warmUpSteps = steps;
  }

  /** Role unknown (called after the warm-up); nothing to do without particles. */
  public void o() {
  }

  /** Role unknown (called after spawning is switched off); nothing to do without particles. */
  public void q() {
  }

  /** Tile count of the region. */
  public int v() {
    return tileCount;
  }
}
