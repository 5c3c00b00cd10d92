/*
 * Audio output contract: configure with three ints and a long, start, play, write buffers with a
 * MediaCodec.CryptoInfo, flush, shut down, and handle Bundle messages.
 */
package unnamed;

import android.media.MediaCodec;
import android.os.Bundle;

public interface AudioSink
{
    void configure(final int p0, final int p1, final int p2, final long p3);
    
    void flush();
    
    void play();
    
    void writeBuffer(final int p0, final MediaCodec.CryptoInfo p1, final long p2, final int p3);
    
    void shutdown();
    
    void start();
    
    void handleMessage(final Bundle p0);
}
