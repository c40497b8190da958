/*
 * Immutable value describing a media load: an id, two URIs, a set of long timing and offset
 * fields, two flags, three strings, a track list and three typed lists. The constructor stores the
 * tracks list as given and converts the video, audio and subtitle lists through ImmutableList, the
 * subtitle one with a MediaSampleScanner. equals and hashCode use the same twenty fields, so two
 * requests match only when every field matches.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Objects;

public final class MediaRequest {

    public final String id;

    public final Uri uriA;

    public final Uri uriB;

    public final long startOffset;

    public final long endOffset;

    public final long durationUs;

    public final long positionUs;

    public final ArrayList tracks;

    public final boolean isLive;

    public final long bufferUs;

    public final long seekUs;

    public final ImmutableList videoList;

    public final ImmutableList audioList;

    public final UnmodifiableList subtitleList;

    public final boolean isMuted;

    public final String label;

    public final String mimeType;

    public final long createdAt;

    public final long expiresAt;

    public final String token;

    public MediaRequest(String string, Uri uri, Uri uri2, long j, long j2, long j3, long j4, ArrayList arrayList, boolean z, long j5, long j6, ArrayList arrayList2, ArrayList arrayList3, ArrayList arrayList4, boolean z2, String string2, String string3, long j7, long j8, String string4) {
        // Exactly one of the two URIs must be set.
        MediaUtils.requireTrue((uri != null && uri2 == null) || (uri == null && uri2 != null));
        this.id = string;
        this.uriA = uri;
        this.uriB = uri2;
        this.startOffset = j;
        this.endOffset = j2;
        this.durationUs = j3;
        this.positionUs = j4;
        // tracks keeps the caller's ArrayList reference itself, while the three lists below go
        // through ImmutableList.
        this.tracks = arrayList;
        this.isLive = z;
        this.bufferUs = j5;
        this.seekUs = j6;
        this.videoList = ImmutableList.copyOf(arrayList2);
        this.audioList = ImmutableList.copyOf(arrayList3);
        // The subtitle list is built by ImmutableList.p from the scanner and the caller's list,
        // and its declared type is UnmodifiableList rather than ImmutableList.
        this.subtitleList = ImmutableList.p(new MediaSampleScanner(9), arrayList4);
        this.isMuted = z2;
        this.label = string2;
        this.mimeType = string3;
        this.createdAt = j7;
        this.expiresAt = j8;
        this.token = string4;
    }

    public final boolean equals(Object object) {
        boolean z = true;
        if (this != object) {
            if (object instanceof MediaRequest) {
                MediaRequest mediaRequest = (MediaRequest) object;
                // Primitives are compared first. id is compared with a direct equals, so a null id
                // on this side would throw. Nullable fields go through Objects.equals, and tracks
                // uses the list's own equals.
                if (this.startOffset == mediaRequest.startOffset && this.endOffset == mediaRequest.endOffset && this.durationUs == mediaRequest.durationUs && this.positionUs == mediaRequest.positionUs && this.isLive == mediaRequest.isLive && this.bufferUs == mediaRequest.bufferUs && this.seekUs == mediaRequest.seekUs && this.isMuted == mediaRequest.isMuted && this.createdAt == mediaRequest.createdAt && this.expiresAt == mediaRequest.expiresAt && this.id.equals(mediaRequest.id) && Objects.equals(this.uriA, mediaRequest.uriA) && Objects.equals(this.uriB, mediaRequest.uriB) && this.tracks.equals(mediaRequest.tracks) && Objects.equals(this.videoList, mediaRequest.videoList) && Objects.equals(this.audioList, mediaRequest.audioList) && Objects.equals(this.subtitleList, mediaRequest.subtitleList) && Objects.equals(this.label, mediaRequest.label) && Objects.equals(this.mimeType, mediaRequest.mimeType) && Objects.equals(this.token, mediaRequest.token)) {
                    return z;
                }
            }
            z = false;
            return z;
        }
        return z;
    }

    public final int hashCode() {
        // Primitives are boxed so that Objects.hash can combine them with the other fields.
        // Because hashCode uses the same twenty fields as equals, equal requests hash equal.
        Long startOffset = this.startOffset;
        Long endOffset = this.endOffset;
        Long durationUs = this.durationUs;
        Long positionUs = this.positionUs;
        Boolean isLive = this.isLive;
        Long bufferUs = this.bufferUs;
        Long seekUs = this.seekUs;
        Boolean isMuted = this.isMuted;
        Long createdAt = this.createdAt;
        Long expiresAt = this.expiresAt;
        String token = this.token;
        return Objects.hash(new Object[]{this.id, this.uriA, this.uriB, startOffset, endOffset, durationUs, positionUs, this.tracks, isLive, bufferUs, seekUs, this.videoList, this.audioList, this.subtitleList, isMuted, this.label, this.mimeType, createdAt, expiresAt, token});
    }
}
