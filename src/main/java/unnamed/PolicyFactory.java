package unnamed;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.HashMap;

/**
 * A supplier chosen by kind: 0 makes a new random playback session id, 1 the default load
 * control. Kinds 2 and 3 are markers whose value is never asked for.
 */
public final class PolicyFactory implements ValueSupplier {
    public static final SecureRandom RANDOM = new SecureRandom();
    public final int kind;

    public PolicyFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0: {
                byte[] id = new byte[12];
                RANDOM.nextBytes(id);
                return Base64.encodeToString(id, Base64.URL_SAFE | Base64.NO_WRAP);
            }
            case 1:
                return new DefaultLoadControl(new DefaultAllocator(), 50000, 50000, 2000, false, new HashMap());
            default:
                throw new IllegalStateException("PolicyFactory " + kind + " is a marker");
        }
    }
}
