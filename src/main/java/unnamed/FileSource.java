/*
 * Interface for fetching a path's entries as a list, which may fail with FileSourceException.
 */
package unnamed;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface FileSource {
   LambdaGroup DEFAULT = new LambdaGroup(24);

   @NotNull
   List fetchEntries(final String path, final boolean cleanupAll, final boolean verbose) throws FileSourceException;
}
