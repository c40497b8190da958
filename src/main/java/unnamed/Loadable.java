package unnamed;

import java.io.IOException;

/** One load a loader runs on its thread: load does the work, cancelLoad asks it to stop early. */
public interface Loadable {
    void cancelLoad();

    void load() throws IOException;
}
