package com.app.core.thread;

/**
 * Counts threads made by this spawner and those currently inside run(); both fields are guarded by
 * the spawner's own monitor.
 */
public final class ThreadSpawner {

  int createdCount = 0;
  int activeCount = 0;

  /**
   * Create a new thread. The thread is not started.
   *
   * @param name
   *            the name of the new thread
   * @param target
   *            this <code>Runnable</code> object provides the action behind
   *            the thread
   */
  public final Thread newThread(String name, Runnable target) {
    return new SpawnedThread(this, name, target);
  }
}
