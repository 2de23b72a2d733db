/*
 * Runs the owner's queued tasks front to back at default thread priority until its tasks list is
 * empty; a thrown exception ends the loop, and b.a(owner) runs either way.
 */
package com.alipay.apmobilesecuritysdk.g;

import android.os.Process;

final class QueueDrainer implements Runnable {
    final b owner;

    QueueDrainer(b owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            while (!this.owner.tasks.isEmpty()) {
                Runnable task = this.owner.tasks.get(0);
                this.owner.tasks.remove(0);
                if (task != null) {
                    task.run();
                }
            }
        } catch (Exception e) {
        } finally {
            b.a(this.owner);
        }
    }
}
