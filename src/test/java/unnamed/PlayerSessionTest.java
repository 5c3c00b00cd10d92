/*
 * Tests media session and playback plumbing on Robolectric's main looper: the stuck-position
 * poller, batching of legacy controller state, binder death handling, captioning commands, future
 * hand-off tasks, task-queue fairness, session tokens, client unregistering, and a few platform
 * helpers. JUnit builds a fresh instance per test, so the player, components and collected
 * commands start empty each time, while the main looper is shared and advanced through idle.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityOptions;
import android.media.session.PlaybackState;
import android.os.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.ExecutorsKt;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerSessionTest {
    private final Looper main = Looper.getMainLooper();
    private final StandInPlayer player = new StandInPlayer();
    private final PlayerComponents parts = new PlayerComponents();
    /**
     * The poller watches the components set up in setUp, with a check interval of 1000 ms.
     */
    private final ProgressPoller poller = new ProgressPoller(parts, 1000);
    private final List<NamedCommand> commands = new ArrayList<>();
    /**
     * Every command the controller sends is collected, and applies counts applyPendingState calls
     * while still running the real method.
     */
    private final SessionConnection session = connection(new Handler(main));
    private final LegacyControllerCallback callback = new LegacyControllerCallback(session, main);
    private Handler ticks;
    private int applies;

    private SessionConnection connection(Handler app) {
        return new SessionConnection(new SessionController(app, commands::add)) {
            @Override public void applyPendingState() { applies++; super.applyPendingState(); }
        };
    }

    private void idle(long ms) {
        shadowOf(main).idleFor(Duration.ofMillis(ms));
    }

    @Before
    public void setUp() {
        // One period lasts 10,000,000 µs (10 s) and the position is 10,000 ms while playing, so
        // the player sits at the end of its media.
        Period period = new Period();
        period.uid = "p";
        period.durationUs = 10_000_000;
        player.timeline = new Timeline(List.of(period));
        player.position = 10_000;
        player.playing = true;
        parts.player = player;
        parts.period = new Period();
        parts.clock = new Clock();
        parts.dispatcher = new PlayerDispatcher(player);
        // Message 3 is routed back to checkPosition, so the poller's self-scheduled ticks drive
        // further checks.
        parts.progressHandler = ticks = new Handler(main, m -> {
            if (m.what == 3) poller.checkPosition();
            return true;
        });
    }

    @Test
    public void stuckAtEndFailsAfterOneInterval() {
        // The first check schedules a tick. After 1000 ms the second check sees no progress and
        // reports event type 2 with code 1003, whose cause carries kind 3 and timeout 1000, and no
        // tick remains.
        poller.checkPosition();
        idle(1000);
        PlayerEvent event = player.events.get(0);
        PositionMessage cause = (PositionMessage) event.getCause();
        assertArrayEquals(new int[] {2, 1003, 3, 1000}, new int[] {event.type, event.errorCode, cause.kind, cause.timeoutMs});
        assertFalse(ticks.hasMessages(3));
    }

    @Test
    public void recheckWaitsRemainingOverSpeedUnknownClears() {
        player.timeline.periods.get(0).positionInWindowUs = 2_000_000;
        player.position = 9_000;
        player.parameters = new PlaybackParameters(1.5f);
        poller.checkPosition();
        // The next check is scheduled 2000 ms ahead, which is 3000 ms scaled by speed 1.5.
        assertEquals(SystemClock.uptimeMillis() + 2000, shadowOf(main).getNextScheduledTaskTime().toMillis());
        // After windowIndex is changed, the next check schedules nothing further.
        player.windowIndex = 0;
        poller.checkPosition();
        assertFalse(ticks.hasMessages(3));
    }

    @Test
    public void stateBurstAppliesOnce() {
        // Three updates in quick succession replace controllerState at once with the latest values
        // (position 3000, speed read as 1), while the extras object is reused.
        LegacyControllerState before = session.controllerState;
        for (int i = 1; i <= 3; i++) {
            callback.updateSessionState(new PlaybackState.Builder().setState(3, i * 1000, 0f, 100).build());
        }
        LegacyControllerState now = session.controllerState;
        assertEquals(1f, now.playbackState.getPlaybackSpeed(), 0f);
        assertEquals(3000, now.playbackState.getPosition());
        assertSame(before.extras, now.extras);
        // The apply is delayed: nothing is applied at 499 ms, the last state is applied at 500 ms,
        // and applyPendingState runs only once for the whole burst.
        idle(499);
        assertNull(session.appliedState);
        idle(1);
        assertSame(now, session.appliedState);
        assertEquals(1, applies);
    }

    @Test
    public void binderDeathReleasesViaEnabledHandler() {
        // A death with no handler is ignored, and one posted to a handler that is then removed
        // never runs. Only the death posted to a handler that stays set releases the session once
        // the looper runs.
        callback.binderDied();
        callback.setHandler(new Handler(main));
        callback.binderDied();
        callback.setHandler(null);
        idle(0);
        assertFalse(session.released);
        callback.setHandler(new Handler(main));
        callback.binderDied();
        idle(0);
        assertTrue(session.released);
    }

    @Test
    public void captioningCommandOnAppLooperOnly() {
        callback.setCaptioningEnabled(true);
        callback.setCaptioningEnabled(false);
        String key = "androidx.media3.session.ARGUMENT_CAPTIONING_ENABLED";
        // The flag travels in the command extras under the captioning key. The default of true in
        // the second check proves false was actually stored.
        assertTrue(commands.get(0).extras.getBoolean(key));
        assertFalse(commands.get(1).extras.getBoolean(key, true));
        HandlerThread other = new HandlerThread("other");
        other.start();
        // A connection whose handler is on another thread's looper makes the call throw
        // IllegalStateException. The thread is quit afterwards so it does not linger.
        LegacyControllerCallback elsewhere = new LegacyControllerCallback(connection(new Handler(other.getLooper())), main);
        assertThrows(IllegalStateException.class, () -> elsewhere.setCaptioningEnabled(true));
        other.quit();
    }

    @Test
    public void futureOutcomeReachesCompleter() throws Exception {
        Completer source = new Completer(), done = new Completer(), bad = new Completer(), failed = new Completer(), pending = new Completer();
        source.set("ok");
        // DispatchTask copies the source's outcome into the target: a value is passed through, an
        // exception becomes the ExecutionException cause, and an unfinished source gives an
        // IllegalStateException cause.
        new DispatchTask(source, done).run();
        assertEquals("ok", done.get());
        Exception e = new Exception();
        bad.setException(e);
        new DispatchTask(bad, failed).run();
        assertSame(e, assertThrows(ExecutionException.class, failed::get).getCause());
        new DispatchTask(new Completer(), pending).run();
        assertTrue(assertThrows(ExecutionException.class, pending::get).getCause() instanceof IllegalStateException);
        assertEquals("DispatchTask{" + done + "}", new DispatchTask(source, done).toString());
    }

    @Test
    public void queueWorkerHandsBackAfter16() {
        List<Runnable> dispatched = new ArrayList<>();
        // The executor only stores runnables, so the test decides when the worker runs; the queue
        // is created with limit 1.
        TaskQueue queue = new TaskQueue(ExecutorsKt.from((Executor) dispatched::add), 1);
        List<Integer> ran = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            int n = i;
            queue.dispatch(EmptyCoroutineContext.INSTANCE, () -> {
                ran.add(n);
                if (n == 2) throw new RuntimeException("boom");
            });
        }
        List<Throwable> reported = new ArrayList<>();
        // The exception from task 2 reaches the thread's uncaught-exception handler. It is
        // captured here and the handler is cleared afterwards.
        Thread.currentThread().setUncaughtExceptionHandler((t, x) -> reported.add(x));
        dispatched.get(0).run();
        // One run of the worker handles 16 tasks, then re-submits the same runnable. The second
        // run finishes the last 4, and running returns to 0.
        assertEquals(16, ran.size());
        assertEquals(List.of(dispatched.get(0), dispatched.get(0)), dispatched);
        dispatched.get(1).run();
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertEquals(20, ran.size());
        assertEquals(0, queue.running);
        assertEquals("boom", reported.get(0).getMessage());
    }

    @Test
    public void sessionTokenAndClientUnregister() {
        List<Object> tokens = new ArrayList<>();
        // Each delivered token is passed to the list's consumer in order.
        SessionList list = new SessionList(tokens::add);
        Bundle b1 = new Bundle(), b2 = new Bundle();
        List<IBinder.DeathRecipient> unlinked = new ArrayList<>();
        Binder binder = new Binder() {
            public boolean unlinkToDeath(IBinder.DeathRecipient r, int flags) {
                return unlinked.add(r);
            }
        };
        list.pendingExtras.add(b1);
        // Pending extras bundles receive the binder supplied by the token, or none when the token
        // has no supplier, and the pending list is emptied.
        new DispatchTask(2, list, new SessionToken("t", () -> binder)).run();
        assertSame(binder, b1.getBinder("extra_session_binder"));
        list.pendingExtras.add(b2);
        new DispatchTask(2, list, new SessionToken("u", null)).run();
        assertNull(b2.getBinder("extra_session_binder"));
        assertTrue(list.pendingExtras.isEmpty());
        assertEquals(List.of("t", "u"), tokens);
        ClientRegistry registry = new ClientRegistry();
        ClientRecord record = new ClientRecord(registry, binder);
        registry.clients.put(binder, record);
        // The task is run twice, yet the client is removed and its death recipient unlinked only
        // once; the second run finds nothing to remove.
        DispatchTask task = new DispatchTask(3, new ServiceMessenger(registry), new ServiceMessenger(new Messenger(binder)));
        task.run();
        task.run();
        assertTrue(registry.clients.isEmpty());
        assertEquals(List.of(record), unlinked);
    }

    @Test
    public void loudnessModulesAndOptions() {
        PlaybackHost host = new PlaybackHost("Host", 23);
        host.callback = new Object();
        Bundle params = new Bundle();
        LoudnessListener listener = new LoudnessListener(host);
        // With a host callback set, the listener returns the given params unchanged. With the
        // callback cleared, the same call throws NullPointerException.
        assertSame(params, listener.onLoudnessCodecUpdate(null, params));
        host.callback = null;
        assertThrows(NullPointerException.class, () -> listener.onLoudnessCodecUpdate(null, params));
        ModuleRegistry.MODULES.clear();
        ModuleRegistry.moduleList = "media3.common";
        // The result shows that the duplicate check uses MODULES, not the string: with MODULES
        // cleared, "media3.common" is appended again, while the repeated "a" is not.
        ModuleRegistry.registerModule("a");
        ModuleRegistry.registerModule("a");
        ModuleRegistry.registerModule("media3.common");
        assertEquals("media3.common, a, media3.common", ModuleRegistry.moduleList);
        int denied = ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_DENIED;
        ActivityOptions options = ActivityOptions.makeBasic().setPendingIntentBackgroundActivityStartMode(denied);
        // Both helpers move the mode from denied to 1; the IfVisible variant is checked starting
        // from denied as well.
        ActivityOptionsHelper.allowPendingIntentBackgroundStart(options);
        assertEquals(1, options.getPendingIntentBackgroundActivityStartMode());
        ActivityOptionsHelper.allowPendingIntentBackgroundStartIfVisible(options.setPendingIntentBackgroundActivityStartMode(denied));
        assertEquals(1, options.getPendingIntentBackgroundActivityStartMode());
    }
}
