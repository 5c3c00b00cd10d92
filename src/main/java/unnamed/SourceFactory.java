package unnamed;

/**
 * Makes a new source for each download.
 */
public interface SourceFactory {
    UpstreamSource createSource();
}
