/*
 * Shared first-in, first-out store of waiting and running tasks, which HttpTask uses to cap how
 * many requests run at once. Both lists are guarded by locking the pending list.
 */
package com.rentanix.adlib.net;

import java.util.ArrayList;

final public class TaskQueue {
    ArrayList<Runnable> running;
    ArrayList<Runnable> pending;

    private static TaskQueue instance = null;

    public static TaskQueue getInstance() {
        if (instance == null) {
            instance = new TaskQueue();
        }
        return instance;
    }

    /**
     * Moves the oldest pending task to running and starts it on a new thread, and does nothing
     * when pending is empty. Callers already hold the pending lock, and Java lets the same thread
     * take it again.
     */
    final void startNext() {
        synchronized (pending) {
            Runnable r = null;
            try {
                if (!pending.isEmpty()) {
                    r = pending.get(0);

                    pending.remove(0);

                    if (r != null) {
                        running.add(r);

                        new Thread(r).start();
                    }
                }
            } catch (Exception e) {
                // ignored; the task stays counted as running
            } catch (OutOfMemoryError ome) {
                // If starting the thread runs out of memory, the task is taken off running so it
                // no longer counts toward the limit.
                running.remove(r);
            }
        }
    }

    public TaskQueue() {
        running = new ArrayList<Runnable>();
        pending = new ArrayList<Runnable>();
    }
}
