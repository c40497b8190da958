/*
 * Resolves a Uri plus a cipher source into a ResolvedSource, or throws.
 */
package unnamed;

import android.net.Uri;

public interface SourceResolver {
    ResolvedSource resolve(Uri uri, CipherWrapperSource cipherSource) throws ErrorCodeException, MediaException;
}
