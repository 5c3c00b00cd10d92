package unnamed;

/** Receives what an extractor finds: track formats, timed samples and the seek map. */
public interface ExtractorOutputSink {
    void format(int trackId, String mimeType, int channels, int sampleRate);

    void sample(int trackId, long timeUs, byte[] data, int offset, int length);

    void finishTracks();

    void setSeekPointMap(SeekableTimeline seekMap);
}
