package unnamed;

import java.io.IOException;

public interface ContainerExtractor {
    boolean sniff(ExtractorInput input) throws IOException;

    void init(ExtractorOutputSink output);

    /** Returns 0 to go on, -1 at the end of the input, 1 to continue from holder.position. */
    int read(ExtractorInput input, SeekPositionHolder holder) throws IOException;

    void seek(long position, long timeUs);

    void release();
}
