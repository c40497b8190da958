/*
 * Passes take and toList straight through to SequenceOps and returns their results unchanged; the
 * class keeps no state of its own.
 */
package io.dalvitor;

import java.util.List;

import unnamed.IterableSource;
import unnamed.SequenceOps;

/** SequenceOps under the name the player screen uses. */
public final class SequenceUtils {
    /**
     * The private constructor keeps the class from being instantiated.
     */
    private SequenceUtils() {
    }

    public static IterableSource take(IterableSource source, int count) {
        return SequenceOps.take(source, count);
    }

    public static List toList(IterableSource source) {
        return SequenceOps.toList(source);
    }
}
