package unnamed;

import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a group of cues and its duration into bytes: each cue as the Bundle BundleConverter kind
 * 14 makes of it, listed under "c" with the duration under "d", the Bundle marshalled by a Parcel.
 */
public final class CueEncoder {
    private CueEncoder() {
    }

    public static byte[] buildBytes(List cues, long durationUs) {
        BundleConverter encoder = new BundleConverter(14);
        ArrayList bundles = new ArrayList(cues.size());
        for (int i = 0; i < cues.size(); i++) {
            bundles.add((Bundle) encoder.apply(cues.get(i)));
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("c", bundles);
        bundle.putLong("d", durationUs);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(bundle);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }
}
