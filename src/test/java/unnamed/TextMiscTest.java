/*
 * Tests address handling, a settings observer, text classification caching and two small action
 * types under Robolectric. submit runs one address-or-query task to completion on a blocking
 * coroutine and checks that it returns Unit. The history stack and the four Compose states are
 * passed to it, and the assertions read them afterwards. The first test serves a feed from a
 * temporary folder through the local PodcastServer and uses a bare loopback socket to see how an
 * address without a scheme is fetched.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.app.RemoteAction;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.provider.Settings;
import android.view.textclassifier.TextClassification;
import android.view.textclassifier.TextClassifier;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.text.intl.LocaleList;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.FutureTask;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.flow.FlowCollector;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextMiscTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final NavStack history = new NavStack();
    /**
     * Typed as Object so that one state() factory serves a Boolean flag, an error, a query string
     * and a result list.
     */
    private final MutableState<Object> loading = state(), error = state(), query = state(), results = state();

    private static MutableState<Object> state() {
        return SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
    }

    private void submit(String address) throws Exception {
        ResolverObserverTask task = new ResolverObserverTask(address, history, loading, error, new IntValue(20), query, results, null);
        assertSame(Unit.INSTANCE, BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, task));
    }

    @Test
    public void submitLoadsAddressesAndPassesQueriesOn() throws Exception {
        File dir = tmp.newFolder();
        Files.writeString(new File(dir, "feed.xml").toPath(), "<rss><channel><title>Pod A</title></channel></rss>");
        PodcastServer server = new PodcastServer(dir, 0);
        history.push(new PageEntry("old"));
        try {
            submit(" " + server.url("feed.xml"));
        } finally {
            server.stop();
        }
        assertEquals(1, history.entries.size());
        assertEquals("Pod A", ((FeedData) history.entries.get(0).value).title);
        assertEquals(false, loading.getValue());
        assertNull(error.getValue());
        assertNull(query.getValue());

        // Scheme-less and matching the address pattern (".se/rss" rides in the fragment): fetched over
        // https, so the loopback listener's first byte is a TLS handshake record (0x16).
        try (ServerSocket tls = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            tls.setSoTimeout(20000);
            FutureTask<Integer> first = new FutureTask<>(() -> { try (Socket s = tls.accept()) { return s.getInputStream().read(); } });
            new Thread(first).start();
            submit("127.0.0.1:" + tls.getLocalPort() + "#.se/rss");
            assertEquals(0x16, (int) first.get());
        }
        // The failed handshake leaves an error but keeps the history and sets no query.
        assertNotNull(error.getValue());
        assertEquals(1, history.entries.size());
        assertNull(query.getValue());

        // A bare domain, an upper-case TLD and plain words are queries; history stays.
        for (String text : new String[] {"example.org", "Example.ORG/feed", "  podcast name "}) {
            submit(text);
            assertEquals(text.trim(), query.getValue());
        }
        assertNull(error.getValue());
        assertEquals(List.of(), results.getValue());
        assertEquals("Pod A", ((FeedData) history.entries.get(0).value).title);
    }

    @Test
    public void animatorScaleIsEmittedPerChangeUntilCancelled() {
        ContentResolver cr = ctx.getContentResolver();
        Uri uri = Settings.Global.getUriFor("animator_duration_scale");
        Channel<Unit> events = ChannelKt.Channel(Channel.CONFLATED, BufferOverflow.SUSPEND, null);
        List<Object> got = new ArrayList<>();
        FlowCollector<Float> collector = (value, cont) -> {
            got.add(value);
            return Unit.INSTANCE;
        };
        ResolverObserverTask task = new ResolverObserverTask(cr, uri, new ChangeObserver(events, null), events, ctx, null);
        // Unconfined starts the coroutine on this thread until it first suspends, so the observer
        // is already registered when launch returns.
        Job job = BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getUnconfined(), CoroutineStart.DEFAULT,
                (scope, cont) -> task.invoke(collector, cont));
        assertEquals(1, shadowOf(cr).getContentObservers(uri).size());
        Settings.Global.putFloat(cr, "animator_duration_scale", 0.5f);
        Settings.Global.putFloat(cr, "animator_duration_scale", 2f);
        assertEquals(List.of(0.5f, 2f), got);
        job.cancel(null);
        assertTrue(shadowOf(cr).getContentObservers(uri).isEmpty());
    }

    /**
     * The range packs the start in the high 32 bits and the end in the low 32.
     */
    private static void classify(TextClassifierHelper helper, long range, TextClassifier classifier) throws Exception {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> TextClassifierHelper.classifyTextSuspend(helper, "Call 555 1234", range, classifier, cont));
    }

    @Test
    public void classificationIsCachedForSameRangeAndText() throws Exception {
        TextClassifierHelper helper = new TextClassifierHelper(EmptyCoroutineContext.INSTANCE, ctx, ClassifierConfig.StaticText, null);
        PendingIntent intent = PendingIntent.getActivity(ctx, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        Icon icon = Icon.createWithBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        TextClassification.Builder answer = new TextClassification.Builder().setText("555 1234");
        for (String title : new String[] {"Call", "Text"}) {
            RemoteAction action = new RemoteAction(icon, title, title, intent);
            action.setShouldShowIcon(false);
            answer.addAction(action);
        }
        List<TextClassification.Request> requests = new ArrayList<>();
        TextClassifier classifier = new TextClassifier() {
            @Override
            public TextClassification classifyText(TextClassification.Request request) {
                requests.add(request);
                return answer.build();
            }
        };
        // Start 5, end 13 covers "555 1234" in "Call 555 1234" ("Call " is 5 characters). The
        // second identical call is answered from the cache.
        long range = (5L << 32) | 13;
        classify(helper, range, classifier);
        classify(helper, range, classifier);
        assertEquals(1, requests.size());
        assertEquals(5, requests.get(0).getStartIndex());
        assertEquals(13, requests.get(0).getEndIndex());
        // With no locale hints, the request carries the default locale first.
        assertEquals(Locale.getDefault(), requests.get(0).getDefaultLocales().get(0));
        ClassificationResult result = (ClassificationResult) helper.cachedResult.getValue();
        assertEquals(range, result.range);
        assertEquals("Call 555 1234", result.text);
        // The first action's icon always shows; later ones only when they ask to.
        assertNotNull(result.icons.get(0));
        assertNull(result.icons.get(1));

        // The cache hit released the mutex; a reversed selection is classified as min..max.
        classify(helper, (13L << 32) | 5, classifier);
        assertEquals(2, requests.size());
        assertEquals(5, requests.get(1).getStartIndex());
    }

    @Test
    public void localeListComesFromHints() {
        LocaleList hints = new LocaleList(new androidx.compose.ui.text.intl.Locale("sv-SE"), new androidx.compose.ui.text.intl.Locale("en-US"));
        assertEquals("sv-SE,en-US", new TextClassifierHelper(EmptyCoroutineContext.INSTANCE, ctx, ClassifierConfig.EditableText, hints)
                .buildLocaleList().toLanguageTags());
    }

    @Test
    public void signalActionCallsHandlerAndPairNeedsADispatcher() {
        List<Object> seen = new ArrayList<>();
        Payload payload = new Payload() {};
        Converter handler = input -> seen.add(input);
        SignalInvokeAction.DEFAULT.execute(new Frame(handler, payload), null, null, null, null);
        assertEquals(List.of(payload), seen);

        OnBackPressedDispatcher back = new OnBackPressedDispatcher();
        DispatcherPair pair = new DispatcherPair(null, back);
        assertSame(back, pair.backPressedDispatcher);
        assertNull(pair.navigationDispatcher);
        assertThrows(IllegalArgumentException.class, () -> new DispatcherPair(null, null));
    }
}
