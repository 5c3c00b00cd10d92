package unnamed;

import java.util.concurrent.CompletableFuture;

/** A future completed by its owner; its error can be read without waiting (PodcastUi.extractError). */
public class FailedFuture extends CompletableFuture {
}
