package unnamed;

/** The store's save timer: kind 2 writes whatever is pending. */
public final class TaskRunnable implements Runnable {
    public TaskRunnable(int kind) {
    }

    @Override
    public void run() {
        PodcastStore.savePending();
    }
}
