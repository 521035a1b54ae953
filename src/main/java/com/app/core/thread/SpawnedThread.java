/*
 * Thread that runs a target while keeping creation and running counts on its ThreadSpawner,
 * updated under the spawner's monitor. A Throwable from the target is printed, and the active
 * count drops in finally either way.
 */
package com.app.core.thread;

public final class SpawnedThread extends Thread {

  private String threadName;
  private Runnable target;
  final ThreadSpawner owner;

  public SpawnedThread(ThreadSpawner owner, String name, Runnable task) {
    this.owner = owner;
    synchronized (owner) {
      owner.createdCount++;
    }
    this.threadName = name;
    this.target = task;
  }

  public final void run() {
    try {
      synchronized (owner) {
        owner.activeCount++;
      }
      target.run();
    } catch (Throwable e) {
      e.printStackTrace();
    } finally {
      synchronized (owner) {
        owner.activeCount--;
      }
    }
  }

  public final String toString() {
    return "Thread[" + threadName + "," + getPriority() + "]";
  }
}
