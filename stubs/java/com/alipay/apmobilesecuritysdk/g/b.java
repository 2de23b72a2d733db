/*
 * Stand-in for the Alipay security SDK's serial task queue (class g.b), written from the first
 * commit's QueueDrainer: a(Runnable) queues a task and starts a drainer thread when none runs;
 * the drainer runs the tasks in order and calls the static a(b) to mark the queue idle.
 */
package com.alipay.apmobilesecuritysdk.g;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class b {

    final List<Runnable> tasks = Collections.synchronizedList(new ArrayList<Runnable>());
    /** Whether a drainer thread is running (guarded by this). */
    boolean running;

    public synchronized void a(Runnable task) {
        tasks.add(task);
        if (!running) {
            running = true;
            new Thread(new QueueDrainer(this)).start();
        }
    }

    static void a(b owner) {
        synchronized (owner) {
            owner.running = false;
            // A task queued after the drainer found the list empty still gets run.
            if (!owner.tasks.isEmpty()) {
                owner.running = true;
                new Thread(new QueueDrainer(owner)).start();
            }
        }
    }
}
