/*
 * Robolectric tests for AC-3 sniffing, reading and seeking, for Ogg page headers and the page
 * reader, and for SeekOperation's seek table and error retry window. All inputs are built in
 * memory: frame, frames and cat assemble 256-byte AC-3 or E-AC-3 frames, and page builds an Ogg
 * page with given flags and lace values. Sink logs formats, samples and the end of tracks as
 * strings, so a whole read is checked with one list comparison.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import java.io.*;
import java.time.Duration;
import java.util.*;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtractorsTest {
    /**
     * The value reported for an unknown duration or deadline; Util.usToMs passes it through
     * unchanged.
     */
    static final long UNSET = -9223372036854775807L;

    static class Sink implements ExtractorOutputSink {
        final List<String> log = new ArrayList<>();
        /**
         * The seek map is kept apart from the text log so its queries can be checked directly.
         */
        SeekableTimeline map;
        public void format(int id, String mime, int ch, int rate) { log.add(mime + " " + ch + " " + rate); }
        public void sample(int id, long t, byte[] d, int o, int len) { log.add(t + ":" + len); }
        public void finishTracks() { log.add("tracks"); }
        public void setSeekPointMap(SeekableTimeline m) { map = m; }
    }

    // 256-byte frame: AC-3 (48 kHz, code 8) or E-AC-3 (frmsiz 127, 6 blocks, acmod 2 + LFE)
    static byte[] frame(int b4, boolean eac3) {
        byte[] f = new byte[256];
        f[0] = 0x0B; f[1] = 0x77; f[4] = (byte) b4; f[5] = 0x40;
        if (eac3) { f[3] = 127; f[4] = 0x35; f[5] = (byte) 0x80; }
        return f;
    }

    static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.writeBytes(p);
        return out.toByteArray();
    }

    /**
     * All n entries are the same array; cat copies each one into the output.
     */
    static byte[] frames(int n, int b4) {
        byte[][] f = new byte[n][];
        Arrays.fill(f, frame(b4, false));
        return cat(f);
    }

    static BufferedExtractorInput in(byte[] data) { return new BufferedExtractorInput(new ByteArrayInputStream(data)); }

    /**
     * Builds an Ogg page from a 27-byte header, one lace byte per segment and a zero body as long
     * as the laces combined. Two laces give a header size of 29, as e3 checks.
     */
    static byte[] page(int flags, int... laces) {
        int body = 0;
        for (int l : laces) body += l;
        byte[] p = new byte[27 + laces.length + body];
        System.arraycopy("OggS".getBytes(), 0, p, 0, 4);
        p[5] = (byte) flags; p[7] = 0x10; p[26] = (byte) laces.length;
        for (int i = 0; i < laces.length; i++) p[27 + i] = (byte) laces[i];
        return p;
    }

    /**
     * e6 sets the static SessionRegistry.activeCount, so it is put back to 0 for later tests.
     */
    @After
    public void reset() { SessionRegistry.activeCount = 0; }

    @Test
    public void e1Sniff() {
        // A 1024-byte tag (synchsafe 0 0 8 0) holding AC-3 frames, then no AC-3: the tag is skipped.
        byte[] id3 = {0x49, 0x44, 0x33, 4, 0, 0, 0, 0, 8, 0};
        assertFalse(new Ac3StreamExtractor().sniff(in(cat(id3, frames(4, 8), new byte[8200]))));
        // Four E-AC-3 frames sniff true. The same AC-3 frames with 0xC8 in byte 4 are rejected,
        // and three frames alone run out of input with EOFException.
        assertTrue(new Ac3StreamExtractor().sniff(in(cat(frame(0, true), frame(0, true), frame(0, true), frame(0, true)))));
        assertFalse(new Ac3StreamExtractor().sniff(in(frames(4, 0xC8))));
        assertThrows(EOFException.class, () -> new Ac3StreamExtractor().sniff(in(frames(3, 8))));
        // Three-frame runs split by a byte: the search ends after 8192 offsets.
        byte[] run = cat(frames(3, 8), new byte[1]);
        assertFalse(new Ac3StreamExtractor().sniff(in(cat(run, run, run, run, run, run, run, run, run, run, run, run))));
    }

    @Test
    public void e2ReadAndSeek() throws IOException {
        Ac3StreamExtractor x = new Ac3StreamExtractor();
        Sink sink = new Sink();
        x.init(sink);
        ExtractorInput input = in(frames(4, 8));
        // The four frames are read in one call that returns 0, and the next call returns -1 at the
        // end. Sample times step by 32000 per frame.
        assertEquals(0, x.read(input, new SeekPositionHolder()));
        assertEquals(-1, x.read(input, new SeekPositionHolder()));
        // After seek(0, 0) the next frame starts again at time 0.
        x.seek(0, 0);
        x.read(in(frames(1, 8)), new SeekPositionHolder());
        assertEquals(Arrays.asList("tracks", "audio/ac3 2 48000", "0:256", "32000:256", "64000:256", "96000:256", "0:256"), sink.log);
        SeekableTimeline map = sink.map;
        // With no known duration, the map is neither seekable nor live, and the seek point for 123
        // has time and position summing to 0.
        assertFalse(map.isSeekable() || map.isLive());
        assertEquals(UNSET, map.getDurationUs());
        assertEquals(0, map.getSeekPoints(123).timeUs + map.getSeekPoints(123).position);
    }

    @Test
    public void e2FramesAcrossChunks() throws IOException {
        Ac3StreamExtractor x = new Ac3StreamExtractor();
        Sink sink = new Sink();
        x.init(sink);
        byte[] eac3 = frame(0, true);
        // Each read hands out at most 100 bytes, so every 256-byte frame spans three reads. The
        // two stray leading bytes produce no sample.
        InputStream trickle = new ByteArrayInputStream(cat(new byte[] {0x0B, 0x0B}, eac3, eac3)) {
            public synchronized int read(byte[] b, int off, int len) { return super.read(b, off, Math.min(len, 100)); }
        };
        ExtractorInput input = new BufferedExtractorInput(trickle);
        while (x.read(input, new SeekPositionHolder()) == 0) { }
        // The 3 channels match the acmod 2 + LFE header that frame writes.
        assertEquals(Arrays.asList("tracks", "audio/eac3 3 48000", "0:256", "32000:256"), sink.log);
    }

    @Test
    public void e2SkipsReservedRateInTag() throws IOException {
        Ac3StreamExtractor x = new Ac3StreamExtractor();
        Sink sink = new Sink();
        x.init(sink);
        // The tag's bytes include a copy of the frame's first two bytes; they are not taken as a
        // frame, and only the frame after the tag is emitted.
        byte[] id3 = {0x49, 0x44, 0x33, 4, 0, 0, 0, 0, 0, 8, 0x0B, 0x77, 0, 0, (byte) 0xF0, 0x58, 0, 0};
        ExtractorInput input = in(cat(id3, frames(1, 8)));
        while (x.read(input, new SeekPositionHolder()) == 0) { }
        assertEquals(Arrays.asList("tracks", "audio/ac3 2 48000", "0:256"), sink.log);
    }

    @Test
    public void e3PageHeader() throws IOException {
        byte[] p1 = page(2, 100, 255);
        OggPageHeader h = new OggPageHeader();
        ExtractorInput input = in(p1);
        // Reading the header consumes nothing: the position stays 0 while the peek position moves
        // to 29. The body size of 355 is 100 + 255.
        assertTrue(h.readPageHeader(input, false));
        assertEquals(Arrays.asList(2, 4096L, 2, 29, 355, 100, 255, 0L, 29L), Arrays.asList(h.headerType,
                h.granulePosition, h.segmentCount, h.headerSize, h.bodySize, h.laceValues[0], h.laceValues[1], input.getPosition(), input.getPeekPosition()));
        p1[4] = 1;
        // With the byte after the capture pattern set to 1, a read passing true returns false with
        // its fields zeroed, and one passing false throws.
        assertFalse(h.readPageHeader(in(p1), true));
        assertEquals(0, h.segmentCount + h.headerSize + h.bodySize + h.granulePosition);
        ParserException e = assertThrows(ParserException.class, () -> h.readPageHeader(in(p1), false));
        assertEquals("unsupported bit stream revision", e.getMessage());
        input = in(cat(new byte[] {0x41, 0x42}, page(2, 100, 255)));
        // The search stops at offset 2, where the page begins. Over 300 zeros with a limit of 100,
        // it gives up at position 100.
        assertTrue(h.skipToCapturePattern(input, -1));
        assertEquals(2, input.getPosition());
        input = in(new byte[300]);
        assertFalse(h.skipToCapturePattern(input, 100));
        assertEquals(100, input.getPosition());
    }

    @Test
    public void e4PacketsAcrossPages() throws IOException {
        byte[] p2 = page(1, 20, 30);
        byte[] all = cat(page(2, 100, 255), p2);
        // Each body byte is set to its own offset as a byte, skipping the second header at
        // 384-412, so a packet's first and last values show where it came from.
        for (int i = 29; i < all.length; i++) if (i < 384 || i >= 413) all[i] = (byte) i;
        OggPageReader r = new OggPageReader(1);
        ParsableByteArray buf = (ParsableByteArray) r.buffer;
        ExtractorInput input = in(all);
        List<Integer> got = new ArrayList<>();
        while (r.readPage(input)) got.addAll(Arrays.asList(buf.limit, (int) buf.data[0], (int) buf.data[buf.limit - 1]));
        // The first page ends with a 255 lace and the next page has flag 1, so that packet joins
        // 255 bytes with the next page's 20, and the 30 lace forms the last packet.
        assertEquals(Arrays.asList(100, 29, -128, 275, -127, -80, 30, -79, -50), got); // bytes 29-128, 129-383 + 413-432, 433-462
        // A continued page's leading tail is skipped when nothing is buffered.
        r = new OggPageReader(1);
        assertTrue(r.readPage(in(p2)));
        assertEquals(30, ((ParsableByteArray) r.buffer).limit);
        // A 0 lace opening a page ends the 255-byte packet of the page before.
        r = new OggPageReader(1);
        assertTrue(r.readPage(in(cat(page(0, 255), page(1, 0, 10)))));
        assertEquals(255, ((ParsableByteArray) r.buffer).limit);
    }

    @Test
    public void e5SeekTableE7Span() {
        SeekOperation op = new SeekOperation();
        op.source = new LongArrayList(0, 4096, 8192);
        op.payload = new TrackList(9000, new long[] {0, 4000, 8000}, new long[] {0, 700, 1500});
        op.deadlineMs = -1;
        op.seekPosition = -1;
        // With no deadline set, createSeekMap throws.
        assertThrows(IllegalStateException.class, op::createSeekMap);
        op.seekToTimeUs(5000);
        // After a seek to 5000, readSeekPosition returns -4098 once and then -1. A seek to 100
        // gives -2.
        assertEquals(-4098, op.readSeekPosition(null));
        assertEquals(-1, op.readSeekPosition(null));
        op.seekToTimeUs(100);
        assertEquals(-2, op.readSeekPosition(null));
        op.deadlineMs = 40;
        SeekableTimeline map = op.createSeekMap();
        // With deadlineMs at 40, seeking to 4500 picks the table point at 4000, with an expected
        // position of 740, and the duration stays 9000.
        SeekPoints p = map.getSeekPoints(4500);
        assertTrue(map.isSeekable());
        assertEquals(Arrays.asList(9000L, 4000L, 740L), Arrays.asList(map.getDurationUs(), p.timeUs, p.position));
        op = new SeekOperation(500, 1000);
        // The two-argument form stores 1000 in deadlineMs and 1500 in seekPosition.
        assertEquals(Arrays.asList(1000L, 1500L), Arrays.asList(op.deadlineMs, op.seekPosition));
    }

    @Test
    public void e6RetryWindow() {
        SeekOperation op = new SeekOperation(new SeekSource(new Object()));
        long t0 = SystemClock.elapsedRealtime();
        Exception e1 = new IOException("1"), e2 = new IOException("2"), e3 = new IOException("3");
        // The first error opens a window, setting seekPosition to t0 + 50; a second error 100 ms
        // later moves it to t0 + 150.
        op.handleError(e1);
        assertEquals(t0 + 50, op.seekPosition);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        op.handleError(e2);
        assertEquals(t0 + 150, op.seekPosition);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(150));
        // 150 ms later the window has passed: the third error rethrows the first with the third
        // attached as suppressed, and deadline, position and payload are cleared.
        Exception thrown = assertThrows(IOException.class, () -> op.handleError(e3));
        assertSame(e1, thrown);
        assertArrayEquals(new Throwable[] {e3}, e1.getSuppressed());
        assertEquals(Arrays.asList(UNSET, UNSET, null), Arrays.asList(op.deadlineMs, op.seekPosition, op.payload));
        // While a session is active no window starts.
        SessionRegistry.activeCount = 1;
        // Three errors 300 ms apart neither throw nor set a deadline.
        for (int i = 0; i < 3; i++) {
            op.handleError(e2);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        assertEquals(UNSET, op.deadlineMs);
    }
}
