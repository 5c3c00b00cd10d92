package unnamed;

import java.util.concurrent.Future;

/**
 * The pending result of a load.
 */
public interface DataSource extends Future {
}
