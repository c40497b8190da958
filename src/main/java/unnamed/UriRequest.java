/*
 * Immutable holder pairing a Uri with a Format and a tag, all set in the constructor.
 */
package unnamed;

import android.net.Uri;

public final class UriRequest {

  public final Uri uri;
  public final Format request;
  public final String tag;

  public UriRequest(Uri uri, Format request, String tag) {
    this.uri = uri;
    this.request = request;
    this.tag = tag;
  }

}
