/*
 * A single Runnable whose kind field picks one of four jobs: passing a finished future's outcome
 * to a completer, running a task queue in batches, putting a session binder into pending extras
 * and setting a session token, or dropping the client registered for a messenger's binder. Target
 * and payload are untyped and cast per kind, so constructor arguments must match the kind. Only
 * kind 1 rewrites payload after construction, replacing it with each next task.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Messenger;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;

    public Object payload;

    /**
     * Kind 0 form: payload holds the source future and target the completer that receives its
     * outcome.
     */
    public DispatchTask(Future source, Completer completer) {
        this.kind = 0;
        this.payload = source;
        this.target = completer;
    }

    public DispatchTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // 0 -> Completes the target completer with the outcome of the source future.
        // 1 -> Runs queued tasks, handing the queue back to its dispatcher after 16 of them.
        // 2 -> Attaches the session binder to the pending extras and sets the session token.
        // Other -> Unlinks and removes the client registered for the messenger's binder.
        switch (kind) {
            case 0: {
                var completer = ((Completer) this.target);
                var source = ((Future) this.payload);
                // When extractError returns an error for a failed future, the completer fails with
                // it at once and getDone is never called; a null result falls through to the
                // normal path.
                if (source instanceof FailedFuture) {
                    Throwable t = PodcastUi.extractError((FailedFuture) source);
                    if (t != null) {
                        completer.setException(t);
                        return;
                    }
                }
                Object result;
                try {
                    result = CollectionUtils.getDone(source);
                } catch (ExecutionException e) {
                    // Unwraps ExecutionException so the completer receives the underlying cause
                    // rather than the wrapper.
                    completer.setException(e.getCause());
                    return;
                } catch (Throwable e) {
                    // Any other throwable also fails the completer, so each path ends by either
                    // failing it or setting the result.
                    completer.setException(e);
                    return;
                }
                completer.set(result);
                break;
            }
            case 1: {
                int countDowned = 0;
                try {
                    while (true) {
                        // Errors from one task are reported and swallowed so later tasks in the
                        // queue still run.
                        try {
                            Runnable r = (Runnable) this.payload;
                            r.run();
                        } catch (Throwable t) {
                            ErrorReporter.handle(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, t);
                        }
                        // The loop ends when nextTask returns null, when the dispatcher takes the
                        // runner back, or when something outside the per-task catch throws.
                        Runnable next = ((TaskQueue) this.target).nextTask();
                        if (next == null) {
                            return;
                        }
                        this.payload = next;
                        countDowned++;
                        // After 16 runnables the queue is given back to its dispatcher
                        // when that dispatcher needs to dispatch
                        if (countDowned >= 16) {
                            // The counter is local, so a re-dispatched run starts again at zero;
                            // payload already holds the next task, so the new run resumes there.
                            // If no dispatch is needed, the counter stays at 16 or more and the
                            // check repeats after every task.
                            var taskQueue = (TaskQueue) this.target;
                            if (taskQueue.dispatcher.isDispatchNeeded(taskQueue)) {
                                taskQueue.dispatcher.dispatch(taskQueue, this);
                                return;
                            }
                        }
                    }
                } catch (Throwable e) {
                    // A throw from nextTask or dispatch decrements the queue's running count under
                    // its lock before propagating.
                    var queue = (TaskQueue) this.target;
                    synchronized (queue.lock) {
                        TaskQueue.runningUpdater.decrementAndGet(queue);
                    }
                    throw e;
                }
            }
            case 2: {
                // Kind 2: target is the session list, and payload is a session token whose binder,
                // if present, goes into each queued bundle.
                ArrayList patches = ((SessionList) this.target).pendingExtras;
                int size = patches.size();
                if (size > 0) {
                    SessionToken sessionToken = (SessionToken) this.payload;
                    Object binder = sessionToken.extraBinder();
                    if (binder != null) {
                        for (int i = 0; i < size; i++) {
                            ((Bundle) patches.get(i)).putBinder("extra_session_binder", ((IInterface) binder).asBinder());
                        }
                    }
                    // The list is cleared even when no binder was available, so each queued bundle
                    // is handled once.
                    patches.clear();
                }
                ((SessionList) this.target).service
                        .setSessionToken(((SessionToken) this.payload).token);
                break;
            }
            default: {
                // Default kind: payload wraps the messenger whose binder keys the registry, and
                // target wraps the registry; the death link is removed only when a record was
                // registered.
                IBinder binder = ((Messenger) ((ServiceMessenger) this.payload).ref).getBinder();
                var clientRecord = ((ClientRegistry) ((ServiceMessenger) this.target).ref).clients.remove(binder);
                if (clientRecord != null) {
                    binder.unlinkToDeath(clientRecord, 0);
                }
            }
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 0: {
                // Only kind 0 gets a custom description, built from the class name with the
                // completer appended; other kinds use Object's default.
                PlaybackHost host = new PlaybackHost(DispatchTask.class.getSimpleName(), 23);
                Completer completer = (Completer) this.target;
                EventContext holder = new EventContext(21, false);
                ((EventContext) host.tail).next = holder;
                host.tail = holder;
                holder.value = completer;
                return host.toString();
            }
            default:
                return super.toString();
        }
    }
}
