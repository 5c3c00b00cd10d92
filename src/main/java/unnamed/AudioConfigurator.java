/*
 * Describes how a component configures audio output from a track format, channel layout and codec
 * kind; by default it reports a volume of zero.
 */
package unnamed;

public interface AudioConfigurator {
    void configure(TrackFormat audioFormat, int channelCount, int[] channelMapping, CodecKind codecType, int[] result);

    default float getVolume() {
        return 0.0F;
    }
}
