package unnamed

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.Settings
import androidx.compose.runtime.MutableState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector

class ResolverObserverTask : SuspendingLambda, (Any?, Any?) -> Any? {

    /**
     * In mode 0, 1 waits on loadUrl and 2 waits on submitQuery; in mode 1, 1 waits on hasNext and
     * 2 waits on emit. 0 is the start, and any other value throws.
     */
    @JvmField var stateIndex = 0
    @JvmField val mode: Int
    @JvmField val resolver: Any?
    @JvmField val uri: Any?
    @JvmField val observer: Any?
    @JvmField val callback: Any?
    @JvmField val ctx: Any?
    @JvmField var input: Any? = null
    /**
     * In mode 0, input holds the address and target holds the NavStack; in mode 1, input holds the
     * EventCursor and target holds the FlowCollector, both rewritten before each suspension.
     */
    @JvmField var target: Any? = null

    /**
     * Mode 0 reuses the generic fields: loading goes in resolver, error in uri, size in
     * ctx, query in observer and results in callback.
     */
    constructor(
        address: String,
        history: NavStack,
        loading: MutableState<Any?>,
        error: MutableState<Any?>,
        size: IntValue,
        query: MutableState<Any?>,
        results: MutableState<Any?>,
        completion: Continuation<Any?>?
    ) : super(2, completion) {
        mode = 0
        input = address
        target = history
        resolver = loading
        uri = error
        ctx = size
        observer = query
        callback = results
    }

    /**
     * Mode 1 leaves input and target unset; create fills target with the collector, and
     * invokeSuspend stores the cursor it builds in input.
     */
    constructor(
        resolver: ContentResolver,
        uri: Uri,
        observer: ChangeObserver,
        callback: Channel<Unit>,
        context: Context,
        completion: Continuation<Any?>?
    ) : super(2, completion) {
        mode = 1
        this.resolver = resolver
        this.uri = uri
        this.observer = observer
        this.callback = callback
        this.ctx = context
    }

    /**
     * Each call builds a fresh task through create and starts it, so the receiving instance acts
     * only as a template; in mode 0 the scope is passed along but the task does not use it.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        val done = Unit
        return when (mode) {
            0 -> {
                val scope = value as CoroutineScope?
                (create(completion as Continuation<Any?>?, scope) as ResolverObserverTask).invokeSuspend(done)
            }
            else -> {
                val emitter = value as FlowCollector<Float>?
                (create(completion as Continuation<Any?>?, emitter) as ResolverObserverTask).invokeSuspend(done)
            }
        }
    }

    /**
     * Mode 0 copies every field, including input and target; mode 1 copies its five references and
     * takes the collector from value.
     */
    override fun create(completion: Continuation<Any?>?, value: Any?): Continuation<Any?> {
        return when (mode) {
            0 -> ResolverObserverTask(
                input as String,
                target as NavStack,
                resolver as MutableState<Any?>,
                uri as MutableState<Any?>,
                ctx as IntValue,
                observer as MutableState<Any?>,
                callback as MutableState<Any?>,
                completion
            )
            else -> {
                val task = ResolverObserverTask(
                    resolver as ContentResolver,
                    uri as Uri,
                    observer as ChangeObserver,
                    callback as Channel<Unit>,
                    ctx as Context,
                    completion
                )
                task.target = value
                task
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val done = Unit
        val suspended = COROUTINE_SUSPENDED
        if (mode == 0) {
            val history = target as NavStack
            val address = input as String
            val label = stateIndex
            val loaded: Any?
            if (label == 0) {
                ResultChecks.throwOnFailure(result)
                val trimmed = StringUtils.trim(address).toString()
                // Input that has a scheme is always loaded; input without one is loaded only if it
                // matches the feed URL pattern, and otherwise it becomes a search query.
                if (!UrlChecks.hasScheme(trimmed)) {
                    if (!PodcastFeedParser.urlPattern.matcher(trimmed).matches()) {
                        // Set before the call so that a resume with 2 simply returns Unit.
                        stateIndex = 2
                        if (UrlActions.submitQuery(
                                ctx as IntValue,
                                uri as MutableState<Any?>,
                                observer as MutableState<Any?>,
                                callback as MutableState<Any?>,
                                input as String,
                                this
                            ) === suspended
                        ) {
                            return suspended
                        }
                        return done
                    }
                }
                val cleaned = StringUtils.trim(address).toString()
                val url = if (!UrlChecks.hasScheme(cleaned)) "https://" + cleaned else cleaned
                stateIndex = 1
                loaded = UrlActions.loadUrl(resolver as MutableState<Any?>, uri as MutableState<Any?>, url, this)
                if (loaded === suspended) {
                    return suspended
                }
            } else if (label == 1) {
                ResultChecks.throwOnFailure(result)
                loaded = result
            } else if (label == 2) {
                ResultChecks.throwOnFailure(result)
                return done
            } else {
                error("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            // A null page leaves history untouched; a non-null page clears it so the new PageEntry
            // becomes the only entry.
            val page = loaded as LoadedPage?
            if (page != null) {
                history.clear()
                history.push(PageEntry(page.value))
            }
            return done
        }

        val observer = this.observer as ChangeObserver
        val resolver = this.resolver as ContentResolver
        val label = stateIndex
        lateinit var cursor: EventCursor
        val emitter: FlowCollector<Float>
        if (label == 0) {
            ResultChecks.throwOnFailure(result)
            emitter = target as FlowCollector<Float>
            // The observer is registered only on the first entry; resumes with 1 or 2 skip this
            // and reuse the saved cursor and collector.
            resolver.registerContentObserver(uri as Uri, false, observer)
        } else if (label == 1 || label == 2) {
            cursor = input as EventCursor
            emitter = target as FlowCollector<Float>
        } else {
            error("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        // Any exception, including a failure delivered on resume, unregisters the observer before
        // being rethrown, matching the unregister after a normal end.
        try {
            var next: Any?
            if (label == 0) {
                cursor = EventCursor(callback as Channel<Unit>)
                target = emitter
                input = cursor
                stateIndex = 1
                next = cursor.hasNext(this)
                if (next === suspended) {
                    return suspended
                }
            } else if (label == 1) {
                ResultChecks.throwOnFailure(result)
                next = result
            } else {
                // Resuming after an emit goes straight to the next hasNext, which is how the loop
                // continues after a suspended emit.
                ResultChecks.throwOnFailure(result)
                target = emitter
                input = cursor
                stateIndex = 1
                next = cursor.hasNext(this)
                if (next === suspended) {
                    return suspended
                }
            }
            while (next as Boolean) {
                cursor.next()
                val context = this.ctx as Context
                ObserverDefaults.TABLE
                // The scale is read fresh for each event, with 1.0 as the default when the setting
                // is absent.
                val scale = Settings.Global.getFloat(context.contentResolver, "animator_duration_scale", 1.0f)
                target = emitter
                input = cursor
                stateIndex = 2
                if (emitter.emit(scale, this) === suspended) {
                    return suspended
                }
                target = emitter
                input = cursor
                stateIndex = 1
                next = cursor.hasNext(this)
                if (next === suspended) {
                    return suspended
                }
            }
        } catch (e: Throwable) {
            resolver.unregisterContentObserver(observer)
            throw e
        }
        // Reached when hasNext returns false, so the observer is unregistered exactly once on
        // either exit path.
        resolver.unregisterContentObserver(observer)
        return done
    }
}
