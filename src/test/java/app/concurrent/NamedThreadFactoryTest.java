/*
 * Checks that NamedThreadFactory gives each thread exactly the name passed in, and that the work
 * runs at Android thread priority 0, the default.
 */
package app.concurrent;

import static org.junit.Assert.assertEquals;

import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NamedThreadFactoryTest {

    @Test
    public void threadsCarryTheNameAndRunAtDefaultPriority() throws Exception {
        // -100 is only a marker: if the runnable never ran, the final assert against 0 fails.
        AtomicInteger priority = new AtomicInteger(-100);
        Thread thread = new NamedThreadFactory("io-worker").newThread(
                () -> priority.set(Process.getThreadPriority(Process.myTid())));
        assertEquals("io-worker", thread.getName());
        thread.start();
        thread.join();
        assertEquals(0, priority.get());
    }
}
