/*
 * Lazily created singleton that opens one NIO Selector and starts a dedicated thread that runs
 * SelectorLoopRunnable over it. Other threads hand work to that thread through post, which queues
 * a Runnable and wakes the selector. The loop thread drains the queue with runPendingTasks before
 * each select. The instance lock guards the queue, and tasks run outside that lock.
 */
package com.brarofen.net;

import java.io.IOException;
import java.nio.channels.Selector;
import java.nio.channels.spi.SelectorProvider;
import java.util.LinkedList;

/**
 * A tight loop for {@link java.nio.channels.Selector} so that there's only one
 * loop to dispatch IO events.
 */
final class SelectorLoop {

    private LinkedList<Runnable> pendingTasks;
    Selector selector;
    Thread thread;
    private static SelectorLoop instance;

    public static synchronized SelectorLoop getInstance() {
        if (instance == null) {
            instance = new SelectorLoop();
        }
        return instance;
    }

    private SelectorLoop() {
        try {
            selector = SelectorProvider.provider().openSelector();
        } catch (IOException e) {
            throw new RuntimeException(e); // wrap exception
        }

        pendingTasks = new LinkedList<Runnable>();
        thread = new Thread(new SelectorLoopRunnable(this));
        thread.setPriority(Thread.NORM_PRIORITY);
        thread.start();
    }

    public final void post(Runnable task) {
        synchronized (this) {
            pendingTasks.add(task);
        }
        // Waking the selector after queueing makes a blocked select return, so the new task runs
        // on the next pass.
        selector.wakeup();
    }

    public final Selector getSelector() {
        return selector;
    }

    final void runPendingTasks() {
        Runnable task;
        while (true) {
            synchronized (this) {
                if (pendingTasks.isEmpty()) {
                    break;
                }
                task = pendingTasks.poll();
            }
            // Running the task outside the lock lets other threads post while it executes.
            task.run();
        }
    }

}
