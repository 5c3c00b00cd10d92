/*
 * Tests, run on coroutines, for the swipe-dismiss animation, the settle-to-zero animation, a timed
 * event emitter, the while-subscribed sharing policy, the work drain loop, a delayed await helper
 * and a max function reference. The animations and the drain loop run against a fake frame clock
 * whose frames are exactly 16 ms apart, so frame counts and clock readings are exact. The test
 * bodies share runBlocking's single thread with the code under test, so they wait with yield loops
 * or until instead of real frames. Each launched job is joined or cancelled before its test
 * returns.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.MotionDurationScale
import androidx.compose.ui.unit.IntOffset
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import org.junit.Assert.*
import org.junit.Test
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class CoroutinesTest {
    companion object {
        // Under -ea, kotlinx's stack-trace recovery probes android.os.Build outside Robolectric,
        // which breaks that class for Robolectric tests later in the same JVM.
        init { System.setProperty("kotlinx.coroutines.stacktrace.recovery", "false") }
    }

    /** Each frame comes 16 ms after the last, once the waiting coroutine yields. */
    private class Clock : MonotonicFrameClock {
        /**
         * Fake time in nanoseconds, starting at 0, so the first frame reports 16_000_000; the
         * drain test checks that value.
         */
        var now = 0L
        override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R {
            // Yielding before the frame gives the test body a turn between frames; the cancelled
            // swipe below relies on three yields leaving the animation partway.
            yield()
            now += 16_000_000
            return onFrame(now)
        }
    }

    /** Waits, up to 5 s, until the condition holds. */
    private suspend fun until(condition: () -> Boolean) = withTimeout(5_000) { while (!condition()) delay(1) }

    /**
     * Counts release calls, so the drain test can check that a submitted item is released exactly
     * once.
     */
    private class Entry : WorkItem {
        var released = 0
        override fun release() { released++ }
        override fun flush() {}
    }

    /**
     * Builds a SwipeDismissAnimation over a fresh AnimatedValue with the given width, whose left
     * and right actions append L and R to a log. It launches the animation on its own fake clock
     * with the release velocity and returns the value, the log and the job for the caller to await
     * or cancel.
     */
    private fun swipe(offset: Float, width: Int, velocity: Float, scope: CoroutineScope): Triple<AnimatedValue, StringBuilder, Job> {
        val log = StringBuilder()
        val value = AnimatedValue(offset)
        val t = SwipeDismissAnimation(value, 1000f, IntValue(width),
            mutableStateOf<Any?>(Runnable { log.append("L") }), mutableStateOf<Any?>(Runnable { log.append("R") }), null)
        // The cast exposes the animation's call shape, a suspend extension on CoroutineScope that
        // takes the release velocity.
        val job = scope.launch(Clock()) { (t as suspend CoroutineScope.(Float) -> Unit)(this, velocity) }
        return Triple(value, log, job)
    }

    @Test
    fun swipeReleaseDismissesLeftRightOrSpringsBack() = runBlocking {
        // Each case pairs an offset, width and velocity with the expected resting value and action
        // log. In the first case, 35 % of 400 is 140, and -200 is beyond it, so the value goes to
        // -400 and the left action runs.
        for ((args, end) in listOf(
            Triple(-200f, 400, 0f) to (-400f to "L"),   // past 35 % of the width
            Triple(-10f, 400, -1500f) to (-400f to "L"), // flung faster than the threshold
            Triple(10f, 0, 1500f) to (300f to "R"),     // no width: 300
            Triple(100f, 400, 0f) to (0f to ""),        // springs back, no action
        )) {
            val (value, log, job) = swipe(args.first, args.second, args.third, this)
            job.join()
            assertEquals(end, value.currentValue() to log.toString())
        }
        // This is the first case again, cancelled after three frames' worth of yields: the value
        // stops short of -400 and the left action never runs.
        val (value, log, job) = swipe(-200f, 400, 0f, this)
        repeat(3) { yield() }
        job.cancelAndJoin()
        assertTrue(value.currentValue() > -400f)
        assertEquals("", log.toString())
    }

    @Test
    fun settleToZero() = runBlocking {
        // A spring takes 50 to zero over more than three frames, and the reported deltas add up to
        // the whole 50.
        val a = AnimatedFloatToZero(spring())
        a.offset = 50f
        var sum = 0f
        var frames = 0
        withContext(Clock()) { a.animateToZero({ sum += it }, { frames++ }) }
        assertEquals(0f, a.offset, 0f)
        assertEquals(50f, sum, 1e-3f)
        assertTrue(frames > 3)
        assertFalse(a.isAnimating)

        val deltas = mutableListOf<Float>()
        // An offset of 0.005 is removed in one frame, as one delta of exactly that size.
        a.offset = 0.005f
        frames = 0
        withContext(Clock()) { a.animateToZero({ deltas += it }, { frames++ }) }
        assertEquals(listOf(0.005f) to 1, deltas to frames)

        a.offset = 50f
        frames = 0
        // With a scale of 0, ZeroAnimationStep divides the frame time by zero, so the second frame
        // jumps to the end; the first frame only records its time, which gives two frames.
        val instant = object : MotionDurationScale { override val scaleFactor = 0f }
        withContext(Clock() + instant) { a.animateToZero({}, { frames++ }) }
        assertEquals(0f to 2, a.offset to frames)

        a.offset = 50f
        // Starting a second animateToZero while the first is running fails with
        // IllegalStateException. Cancelling the first must still clear isAnimating.
        val first = launch(Clock()) { a.animateToZero({}, {}) }
        // Lets the first job start and take hold of the animation before the second call.
        yield()
        val second = runCatching { withContext(Clock()) { a.animateToZero({}, {}) } }
        assertTrue(second.exceptionOrNull() is IllegalStateException)
        first.cancelAndJoin()
        assertFalse(a.isAnimating)
    }

    @Test
    fun timedEventAndAnimateToTarget() = runBlocking {
        val source = TimedEventSource()
        val got = mutableListOf<TimeEvent>()
        source.sink = TimedEventSource.Sink { got += it }
        var start = System.nanoTime()
        // A 50 ms emit waits at least that long and then dispatches one TimeEvent carrying 50.
        launch(block = TimedEmitLambda(50L, source)).join()
        assertTrue(System.nanoTime() - start >= 50_000_000)
        assertEquals(listOf(TimeEvent(TimeValue(50))), got)

        // With the sink cleared, the emit still runs to completion but delivers nothing, so got
        // keeps its single event.
        source.sink = null
        start = System.nanoTime()
        launch(block = TimedEmitLambda(5L, source)).join()
        assertTrue(System.nanoTime() - start >= 8_000_000)
        assertEquals(1, got.size)

        val animator = Animatable(IntOffset.Zero, IntOffset.VectorConverter)
        // The packed value holds 3 in its high 32 bits and 4 in its low 32, and the animator ends
        // at IntOffset(3, 4) on the fake clock.
        withContext(Clock()) { TimedEmitLambda(animator, (3L shl 32) or 4L).invoke(this) }
        assertEquals(IntOffset(3, 4), animator.value)
    }

    @Test
    fun whileSubscribedStartsAndStopsSharing() = runBlocking {
        // active counts running upstream collections: it rises when sharing starts and falls when
        // sharing is cancelled.
        var active = 0
        val upstream = flow { active++; try { emit(7); awaitCancellation() } finally { active-- } }
        // A child of the test's job, so sharing can be cancelled at the end without cancelling
        // runBlocking.
        val sharing = Job(coroutineContext[Job])
        val state = upstream.stateIn(CoroutineScope(coroutineContext + sharing), WhileSubscribedStart(), 0)
        // With no subscriber, upstream stays idle for 20 ms, because command drops everything
        // before the first START.
        delay(20)
        assertEquals(0, active)
        val subscriber = launch { state.collect {} }
        until { active == 1 && state.value == 7 }
        subscriber.cancelAndJoin()
        until { active == 0 }
        sharing.cancel()

        // Calls command directly: counts 1, 0 and 2 must give exactly START, STOP, START, with
        // nothing more within 20 ms.
        val counts = MutableStateFlow(0)
        val commands = mutableListOf<SharingCommand>()
        val collector = launch { WhileSubscribedStart().command(counts).toList(commands) }
        // Each change waits for its command before the next one, because transformLatest cancels
        // the work still running for an earlier count.
        for ((i, c) in listOf(1, 0, 2).withIndex()) { counts.value = c; until { commands.size == i + 1 } }
        delay(20)
        collector.cancel()
        assertEquals(listOf(SharingCommand.START, SharingCommand.STOP, SharingCommand.START), commands)
    }

    @Test
    fun drainLoopReleasesWorkOnTheNextFrame() = runBlocking {
        val s = WorkScheduler()
        val clock = Clock()
        // The drain loop is CacheDrainer invoked with a TaskRunner on the same fake clock; the
        // test waits until it parks in workWaiter before submitting.
        val job = launch(clock) { (CacheDrainer(s, null) as suspend CoroutineScope.(TaskRunner) -> Unit)(this, TaskRunner(clock)) }
        withTimeout(5_000) { while (s.workWaiter == null) yield() }
        val e = Entry()
        // submit resumes the parked waiter, and count and flow both become 1.
        s.submit(e, null)
        assertEquals(1, s.status.flow.value)
        // workWaiter being set again shows that the loop released the item and parked again.
        withTimeout(5_000) { while (e.released == 0 || s.workWaiter == null) yield() }
        assertEquals(1, e.released)
        // A clock reading of 16 ms means the release happened on the first frame.
        assertEquals(16_000_000L, clock.now)
        assertTrue(s.registered.isEmpty() && s.queued.isEmpty() && s.pendingItems.isEmpty() && s.stateMap.isEmpty())
        assertEquals(0 to 0, s.status.count.get() to s.status.flow.value)
        job.cancelAndJoin()
        assertTrue(job.isCancelled)
    }

    @Test
    fun delayedCallWaitsThenHandsOn() = runBlocking {
        // await with 30 passes the same handle to the converter after at least 30 ms. With 1000,
        // it is still waiting when the 10 ms timeout cancels it, which gives null.
        val job = object : JobHandle {}
        val next = Converter { "done:" + (it === job) }
        val start = System.nanoTime()
        val result = suspendCoroutineUninterceptedOrReturn<Any?> { c -> AwaitHelpers.await(job, 30, next, c) }
        assertTrue(System.nanoTime() - start >= 30_000_000)
        assertEquals("done:true", result)
        assertNull(withTimeoutOrNull(10) { suspendCoroutineUninterceptedOrReturn<Any?> { c -> AwaitHelpers.await(job, 1000, next, c) } })
    }

    @Test
    fun maxFunctionReference() {
        // MAX returns the larger of 3 and 7, and reports the name max and arity 2.
        assertEquals(7, MaxFunctionRef.MAX.apply(3, 7))
        assertEquals("max" to 2, MaxFunctionRef.MAX.name to MaxFunctionRef.MAX.arity)
    }
}
