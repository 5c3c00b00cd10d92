package unnamed;

import static androidx.compose.ui.unit.LayoutDirection.Ltr;
import static androidx.compose.ui.unit.LayoutDirection.Rtl;
import static org.junit.Assert.*;

import android.text.TextPaint;
import androidx.compose.ui.layout.IntrinsicMeasurable;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import java.util.*;
import java.util.logging.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutTest {
    /**
     * This literal is passed to toDp and toPx below and expected back from toSpPacked, so one
     * constant checks both directions.
     */
    static final long SP10 = 5387583488L;

    /**
     * The first argument is the font scale and the second the density. Every conversion under test
     * comes from Density itself.
     */
    static Density dens(float key, float f) {
        return new Density() {
            public float getFontScale() { return key; }
            public float getDensity() { return f; }
        };
    }

    @Test public void l1Units() {
        Density d = dens(2f, 1.5f);
        // With density 1.5, 10 dp is 15 px, 10.3 dp rounds to 15 px (15.45), and 30 px is 20 dp.
        assertEquals(15f, d.toPxFromDp(10f), 0f);
        assertEquals(15, d.roundToPx(10.3f));
        assertEquals(Integer.MAX_VALUE, d.roundToPx(Float.NEGATIVE_INFINITY));
        assertEquals(20f, d.pxToDp(30), 0f);
        assertEquals(4715268810963156992L, d.toPxSize(4692750812821061632L));
        assertEquals(4692750812821061632L, d.toDpSize(4715268810963156992L));
        long none = 0x7FC000007FC00000L;
        // A round trip through toPxSize and toDpSize must return the none value unchanged.
        assertEquals(none, d.toDpSize(d.toPxSize(none)));
    }

    @Test public void l1SpCurveAndLinear() {
        Density curve = dens(2f, 1.5f);
        assertEquals(5381292032L, curve.dpToSpPacked(12f));
        // With font scale 2 the input converts to 20 dp, and 20 dp times density 1.5 gives 30 px.
        assertEquals(20f, curve.toDp(SP10), 0f);
        assertEquals(30f, curve.toPx(SP10), 0f);
        assertEquals(42f, curve.toPx(5393874944L), 0f);
        // 30 px converts back to SP10, the inverse of the conversion above.
        assertEquals(SP10, curve.toSpPacked(30f));
        Density linear = dens(1f, 1.5f);
        assertEquals(5389680640L, linear.dpToSpPacked(12f));
        // With font scale 1 (linear) the same input gives 10 dp instead of 20.
        assertEquals(10f, linear.toDp(SP10), 0f);
    }

    @Test public void l1NonSpReported() {
        List<String> logged = new ArrayList<>();
        Handler h = new StreamHandler() {
            public void publish(LogRecord r) { logged.add(r.getMessage()); }
        };
        // The handler collects messages sent to ErrorReporter's logger. It is removed in finally
        // so later tests do not keep adding to the list.
        Logger log = Logger.getLogger(ErrorReporter.class.getName());
        log.addHandler(h);
        try {
            // A non-sp input still returns a value, 2, and the problem is reported through the
            // logger exactly once instead of throwing.
            assertEquals(2f, dens(1f, 1f).toDp(9663676416L), 0f);
            assertEquals(List.of("Only Sp can convert to Px"), logged);
        } finally {
            log.removeHandler(h);
        }
    }

    /**
     * The child's widths are fixed and its heights grow with the given width: min is w/10+v, max
     * is w/5+v.
     */
    static IntrinsicMeasurable child(int v) {
        return new IntrinsicMeasurable() {
            public Object getParentData() { return null; }
            public int minIntrinsicWidth(int h) { return v; }
            public int maxIntrinsicWidth(int h) { return 2 * v; }
            public int minIntrinsicHeight(int w) { return w / 10 + v; }
            public int maxIntrinsicHeight(int w) { return w / 5 + v; }
        };
    }

    @Test public void l2Intrinsics() {
        List<Long> cs = new ArrayList<>();
        // The policy sums child heights, takes the widest child, and records the constraints each
        // query passes in. The Rtl assertion checks that the scope's direction reaches the policy.
        IntrinsicSizeMeasurePolicy policy = (scope, list, c) -> {
            assertEquals(Rtl, scope.getLayoutDirection());
            cs.add(c);
            int w = 0, h = 0;
            for (Object m : list) {
                LayoutResult r = ((IntrinsicChildWrapper) m).measure(c);
                w = Math.max(w, r.getWidth());
                h += r.getHeight();
            }
            int[] wh = {w, h};
            return new LayoutResult() {
                public int getWidth() { return wh[0]; }
                public int getHeight() { return wh[1]; }
            };
        };
        IntrinsicScope s = () -> Rtl;
        List<IntrinsicMeasurable> kids = List.of(child(3), child(10));
        // At width 50, max heights are 13 + 20 = 33, min heights 8 + 15 = 23, max widths max(6,
        // 20) = 20 and min widths max(3, 10) = 10.
        assertEquals(33, policy.maxIntrinsicHeight(s, kids, 50));
        assertEquals(20, policy.maxIntrinsicWidth(s, kids, 50));
        assertEquals(23, policy.minIntrinsicHeight(s, kids, 50));
        assertEquals(10, policy.minIntrinsicWidth(s, kids, 50));
        // The height queries (first and third) receive one constraints value and the width queries
        // another, whether min or max was asked.
        assertEquals(List.of(438086664192L, 3588805953060864L, 438086664192L, 3588805953060864L), cs);
    }

    /**
     * Runs one placement and checks that it returns Unit and that a layer is created for mode 7
     * and for no other mode, then returns the resulting position.
     */
    static long place(int mode, PlacementContext ctx, int width, long offset) {
        PlaceableNode n = new PlaceableNode();
        n.width = width;
        n.offset = offset;
        assertSame(kotlin.Unit.INSTANCE, new PlaceChildAction(n, mode).convert(ctx));
        assertEquals(mode == 7, n.layer != null);
        return n.position;
    }

    @Test public void l3PlaceChild() {
        PlacementContext rtl = new PlacementContext(Rtl, 300);
        // Mode 3 in Rtl with width 300 moves the child. A child wider than the context (350)
        // yields a negative value, while Ltr and a zero-width context leave it at 0.
        assertEquals(858993459200L, place(3, rtl, 100, 0));
        assertEquals(880468295687L, place(3, rtl, 100, 21474836487L));
        assertEquals(-214748364800L, place(3, rtl, 350, 0));
        assertEquals(0L, place(3, new PlacementContext(Ltr, 300), 100, 0));
        assertEquals(0L, place(3, new PlacementContext(Rtl, 0), 100, 0));
        for (int mode = 0; mode <= 10; mode++) {
            // Modes 1, 2, 3, 5, 8 and 9 are treated as direction-relative; the remaining modes up
            // to 10 leave the position at 0.
            boolean relative = mode == 1 || mode == 2 || mode == 3 || mode == 5 || mode == 8 || mode == 9;
            assertEquals(relative ? 858993459200L : 0L, place(mode, rtl, 100, 0));
        }
    }

    @Test public void l4SelectionHandle() {
        assertEquals(4656722015774834688L, SelectionHandles.decrementHeight(4656722015779028992L));
        assertEquals("SelectionHandleInfo", SelectionHandles.TAG.getName());
    }

    @Test public void l5TrackState() {
        TrackState t = new TrackState();
        // update returns true when something changed: the first call true, an identical repeat
        // false, and adding a matrix true again.
        assertTrue(t.update(10L, 20L, null, 1, -1));
        assertEquals(10L, t.position);
        assertEquals(20L, t.lastTimestamp);
        assertEquals(8589934591L, t.flags);
        assertFalse(t.update(10L, 20L, null, 1, -1));
        assertTrue(t.update(10L, 20L, new float[16], 1, -1));
        List<Object> got = new ArrayList<>();
        // The callback records each delivery together with the primary and secondary values set on
        // it.
        TimedCallback cb = new TimedCallback() {
            public void deliver(Object p, Object s, long ts, long tag, float[] m) { got.add(List.of(p, s, ts, tag, m)); }
        };
        cb.primary = "p";
        cb.secondary = "s";
        float[] m = {};
        t.advance(cb, 7L, 8L, m, 100L);
        assertEquals(List.of(List.of("p", "s", 7L, 8L, m)), got);
        // Advancing again with the same value 100 delivers nothing; 101 delivers a second time.
        t.advance(cb, 7L, 8L, m, 100L);
        assertEquals(1, got.size());
        t.advance(cb, 7L, 8L, m, 101L);
        assertEquals(2, got.size());
    }

    /**
     * The counter is an array so the anonymous class can increment it. ids are added so
     * removeFinished has something to distinguish behaviours by.
     */
    static Behavior behavior(boolean handles, int ids, int[] calls) {
        Behavior b = new Behavior() {
            public boolean dispatch(InputEvent e, ViewState v, EventContext c, boolean consume) { calls[0]++; return handles; }
        };
        for (int i = 0; i < ids; i++) b.ids.add(i);
        return b;
    }

    @Test public void l6Behaviours() {
        int[] a = {0}, b = {0};
        BehaviorGroup g = new BehaviorGroup();
        g.behaviors.add(behavior(true, 0, a));
        g.behaviors.add(behavior(false, 2, b));
        g.behaviors.add(behavior(false, 0, a));
        // The first behaviour handles the event, yet all three are still called (a counts 2, b
        // counts 1), so dispatch does not stop at the first handler.
        assertTrue(g.dispatchEvent(null, null, null, false));
        assertEquals(1, b[0]);
        assertEquals(2, a[0]);
        // The only survivor is the behaviour with two ids, and because it does not handle events,
        // the next dispatch returns false.
        g.removeFinished(null);
        assertEquals(1, g.behaviors.size);
        assertEquals(2, ((Behavior) g.behaviors.content[0]).ids.size);
        assertFalse(g.dispatchEvent(null, null, null, false));
    }

    @Test public void l7ScrollAvailability() {
        ScrollPosition p = new ScrollPosition(0);
        p.maxValue.setIntValue(100);
        // Argument 0 reports room to move toward maxValue and 1 toward zero: at value 0 only 0 is
        // true, at value 100 only 1 is true.
        assertEquals(true, new ScrollAvailabilityCheck(p, 0).invoke());
        assertEquals(false, new ScrollAvailabilityCheck(p, 1).invoke());
        p.value.setIntValue(100);
        assertEquals(false, new ScrollAvailabilityCheck(p, 0).invoke());
        assertEquals(true, new ScrollAvailabilityCheck(p, 1).invoke());
    }

    @Test public void l8TextScaleSpan() {
        TextPaint paint = new TextPaint() {
            @Override public float ascent() { return -20f; }
        };
        new TextScaleSpan(0.33f, 0).updateDrawState(paint);
        // A factor of 0.33 with ascent -20 gives -6.6, stored as -6.
        assertEquals(-6, paint.baselineShift);
        TextScaleSpan skew = new TextScaleSpan(0.25f, 1);
        // Mode 1 sets a skew instead of a baseline shift. Both update methods are called so both
        // code paths run.
        skew.updateDrawState(paint);
        skew.updateMeasureState(paint);
        assertEquals(0.5f, paint.getTextSkewX(), 0f);
    }

    @Test public void l9ThemeValues() {
        assertEquals(0xFFEFEEEA00000000L, TimeFormats.darkColors.text);
        // buildItem keeps the color as given and leaves fontWeight null. A line height of 0
        // becomes UNSPECIFIED, createPlaceholder builds an equal item, and buildPlainItem differs
        // only by setting the normal weight.
        TextItem item = TimeFormats.buildItem(4280756007L, 14.0, 20.0);
        assertEquals(4280756007L, item.color);
        assertEquals(5391777792L, item.fontSize);
        assertEquals(5395972096L, item.lineHeight);
        assertNull(item.fontWeight);
        assertEquals(TextUnits.UNSPECIFIED, TimeFormats.buildItem(1L, 14.0, 0.0).lineHeight);
        assertEquals(item, TimeFormats.createPlaceholder(4280756007L, 14.0, 20.0));
        TextItem plain = TimeFormats.buildPlainItem(4280756007L, 14.0, 20.0);
        assertSame(FontWeight.Companion.getNormal(), plain.fontWeight);
        assertSame(TextStyle.Companion.getDefault(), Constants.DEFAULT_STYLE);
        // A new ProgressState starts enabled, at progress 0, with no pending request.
        ProgressState h = new ProgressState(true);
        assertTrue(h.enabled);
        assertEquals(0f, h.progress.getFloatValue(), 0f);
        assertNull(h.pendingRequest.get());
    }
}
