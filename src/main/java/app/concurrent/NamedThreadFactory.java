/*
 * Creates threads through the JDK default factory, gives every one the same name from the
 * constructor, and wraps each task in a PriorityRunnable that sets Android thread priority 0 when
 * the task starts.
 */
package app.concurrent;

import android.os.Process;


import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {
    private final String name;
    private final ThreadFactory defaultThreadFactory = Executors.defaultThreadFactory();

    public NamedThreadFactory(String name) {
        this(name, Process.THREAD_PRIORITY_DEFAULT);
    }
    private NamedThreadFactory(String name, int priority) {
        this.name = Objects.requireNonNull(name, "Name must not be null");
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = defaultThreadFactory.newThread(new PriorityRunnable(runnable, 0));
        thread.setName(name);
        return thread;
    }
}
