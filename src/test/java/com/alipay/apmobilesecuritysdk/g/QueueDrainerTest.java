/*
 * Robolectric test of QueueDrainer.run on a b owner whose running flag is set before three entries
 * are queued.
 */
package com.alipay.apmobilesecuritysdk.g;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QueueDrainerTest {

    // Runs every queued task in order, including one queued while draining, then marks the owner idle.
    @Test
    public void runsTheQueuedTasksInOrderThenMarksTheOwnerIdle() {
        b owner = new b();
        List<Integer> ran = new ArrayList<>();
        owner.running = true;
        owner.tasks.add(() -> ran.add(1));
        // A null entry sits between the tasks; the expected 1, 2, 3 shows that run skips it and
        // carries on.
        owner.tasks.add(null);
        owner.tasks.add(() -> {
            ran.add(2);
            owner.tasks.add(() -> ran.add(3));
        });
        new QueueDrainer(owner).run();
        assertEquals(Arrays.asList(1, 2, 3), ran);
        assertTrue(owner.tasks.isEmpty());
        assertFalse(owner.running);
    }
}
