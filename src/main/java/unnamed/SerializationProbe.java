package unnamed;

import java.io.Serializable;

/**
 * Has no members; only its static initializer runs, when the class first loads.
 */
public final class SerializationProbe {

    // Probes at class load whether the instance is serializable; the result is unused.
    static {
        boolean serializable = (Object) new PolicyFactory(2) instanceof Serializable;
    }

}
