/*
 * Holds a mode code and a boolean flag, with each constructor setting its own mode. Mode 0 values,
 * including the shared ENABLED and DISABLED constants, print as IncorrectFragmentation with the
 * flag negated. Mode 1 derives the flag from the leading bits of a typed buffer and rejects some
 * bit patterns with FormatParseException. Mode 3 is built from an Android context, a playback
 * looper and a handler factory.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.util.Objects;

public final class FragmentationState implements Extractor3 {
    /**
     * Only mode 0 changes toString; every other mode uses the default object text.
     */
    public final int mode;
    public boolean flag;
    public static final FragmentationState ENABLED;
    public static final FragmentationState DISABLED;

    public FragmentationState(final int mode, final boolean flag) {
        this.mode = mode;
        this.flag = flag;
    }

    public FragmentationState(final Context context, final Looper playbackLooper, final HandlerFactory clock) {
        this.mode = 3;
        new CodecFactory(context.getApplicationContext());
        clock.createHandler(playbackLooper, null);
        clock.createHandler(Looper.getMainLooper(), null);
    }

    public FragmentationState(final MediaUtil mediaUtil, final TypedBuffer buffer) throws FormatParseException {
        this.mode = 1;
        final int type = buffer.type;
        final ByteBuffer b = buffer.data;
        // Only buffer types 3 and 6 are accepted.
        AppHelper.requireTrue(type == 6 || type == 3);
        final byte[] array = new byte[Math.min(4, b.remaining())];
        // Copying through a read-only duplicate leaves the caller's buffer position untouched; at
        // most 4 bytes are read, fewer if fewer remain.
        b.asReadOnlyBuffer().get(array);
        final BitReader p = new BitReader(array.length, array);
        Objects.requireNonNull(mediaUtil);
        // A set first bit gives flag false. Otherwise two more bits are read, and a set bit after
        // them rejects the data; a clear one gives flag true.
        if (p.readBit()) {
            this.flag = false;
        } else {
            final int value = p.readBits(2);
            if (p.readBit()) {
                if (value != 3 && value != 0) {
                    p.readBit();
                }
                p.byteAlign();
                throw new FormatParseException();
            }
            this.flag = true;
        }
    }

    public void setFlag(final boolean flag) {
        if (this.flag == flag) {
            return;
        }
        this.flag = flag;
    }

    @Override
    public String toString() {
        switch (this.mode) {
            default: {
                return super.toString();
            }
            case 0: {
                // expected is the opposite of flag, so ENABLED prints expected=false and DISABLED
                // expected=true.
                return "IncorrectFragmentation{expected=" + !this.flag + "}";
            }
        }
    }

    static {
        ENABLED = new FragmentationState(0, true);
        DISABLED = new FragmentationState(0, false);
    }
}
