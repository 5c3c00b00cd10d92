/*
 * Caps concurrency on top of another dispatcher. dispatch always enqueues, then starts a worker
 * only when fewer than parallelism are running, and workers pull further tasks through nextTask.
 * running changes only under lock, so the count check and each worker's start or stop happen
 * together.
 */
package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

/** Runs its tasks on dispatcher with at most parallelism workers (DispatchTask kind 1) at a time. */
public final class TaskQueue extends CoroutineDispatcher {
    public static final AtomicIntegerFieldUpdater<TaskQueue> runningUpdater =
            AtomicIntegerFieldUpdater.newUpdater(TaskQueue.class, "running");
    public final CoroutineDispatcher dispatcher;
    public final int parallelism;
    public final Object lock = new Object();
    public volatile int running;
    private final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();

    public TaskQueue(CoroutineDispatcher dispatcher, int parallelism) {
        this.dispatcher = dispatcher;
        this.parallelism = parallelism;
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        queue.add(block);
        Runnable first;
        synchronized (lock) {
            // An existing worker may take the new block before this poll, in which case nothing
            // starts. The polled task may also be an earlier one.
            if (running >= parallelism || (first = queue.poll()) == null) {
                return;
            }
            runningUpdater.incrementAndGet(this);
        }
        dispatcher.dispatch(this, new DispatchTask(1, this, first));
    }

    /** The next queued task, or null after the calling worker has stopped counting as running. */
    public Runnable nextTask() {
        while (true) {
            Runnable next = queue.poll();
            if (next != null) {
                return next;
            }
            synchronized (lock) {
                // dispatch takes the same lock after it enqueues. A task added just after the
                // empty poll is therefore either seen here, which restores the count and loops, or
                // starts a new worker in dispatch.
                runningUpdater.decrementAndGet(this);
                if (queue.isEmpty()) {
                    return null;
                }
                runningUpdater.incrementAndGet(this);
            }
        }
    }
}
