package unnamed

import androidx.compose.runtime.MutableState
import kotlin.coroutines.Continuation
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** What a submitted address does: load it as a feed URL, or hand it on as a search query. */
object UrlActions {
    /** Fetches and parses the feed off the main thread; null, with the message in error, on failure. */
    fun loadUrl(loading: MutableState<Any?>, error: MutableState<Any?>, url: String, cont: Continuation<Any?>): Any? =
        (suspend { load(loading, error, url) }).startCoroutineUninterceptedOrReturn(cont)

    private suspend fun load(loading: MutableState<Any?>, error: MutableState<Any?>, url: String): LoadedPage? {
        loading.value = true
        error.value = null
        return try {
            LoadedPage(withContext(Dispatchers.IO) { PodcastFeedParser.fetchFeed(url, null, null).feed })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            error.value = e.message ?: e.toString()
            null
        } finally {
            loading.value = false
        }
    }

    /** Clears the error and old results and sets the trimmed query, which the caller's search runs on. */
    fun submitQuery(size: IntValue, error: MutableState<Any?>, query: MutableState<Any?>, results: MutableState<Any?>, input: String, cont: Continuation<Any?>): Any? {
        error.value = null
        results.value = emptyList<SearchResult>()
        query.value = input.trim()
        return Unit
    }
}
