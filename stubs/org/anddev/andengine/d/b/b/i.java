/* Stand-in for the game engine (GPU-free): a particle speed and scale initializer (two ranges; the second can be changed). Only the members the project calls. */
package org.anddev.andengine.d.b.b;

public class i implements h {
  public float minSpeed, maxSpeed, minScale, maxScale;

  public i(float minSpeed, float maxSpeed, float minScale, float maxScale) {
    this.minSpeed = minSpeed;
    this.maxSpeed = maxSpeed;
    this.minScale = minScale;
    this.maxScale = maxScale;
  }

  public void a(float minSpeed, float maxSpeed) {
    this.minSpeed = minSpeed;
    this.maxSpeed = maxSpeed;
  }
}
