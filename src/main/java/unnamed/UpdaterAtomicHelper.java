/*
 * Carries out AtomicHelper's atomic field operations through five AtomicReferenceFieldUpdater
 * instances supplied by the caller: a node's thread and next link, and a Target's waiters,
 * listeners and value. The three compare-and-set methods report success or failure, while setNext
 * and putThread write with lazySet, an ordered store without a full fence.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class UpdaterAtomicHelper extends AtomicHelper {

    /**
     * Each updater must be built for the holder class and field its method uses, or the updater
     * throws ClassCastException on a foreign object.
     */
    public final AtomicReferenceFieldUpdater threadUpdater;

    public final AtomicReferenceFieldUpdater nextUpdater;

    public final AtomicReferenceFieldUpdater waitersUpdater;

    public final AtomicReferenceFieldUpdater listenersUpdater;

    public final AtomicReferenceFieldUpdater valueUpdater;

    public UpdaterAtomicHelper(AtomicReferenceFieldUpdater atomicReferenceFieldUpdater, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater2, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater3, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater4, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater5) {
        super();
        threadUpdater = atomicReferenceFieldUpdater;
        nextUpdater = atomicReferenceFieldUpdater2;
        waitersUpdater = atomicReferenceFieldUpdater3;
        listenersUpdater = atomicReferenceFieldUpdater4;
        valueUpdater = atomicReferenceFieldUpdater5;
    }

    // Each compare-and-set retries while the field still holds the expected value.

    @Override
    public final boolean casListeners(Target target, TaskNode taskNode, TaskNode taskNode2) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater;
        do {
            atomicReferenceFieldUpdater = listenersUpdater;
            // A false result means the field no longer held the expected value; expecting A while
            // the field holds B returns false at once.
            if (atomicReferenceFieldUpdater.compareAndSet(target, taskNode, taskNode2)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(target) == taskNode);
        return false;
    }

    @Override
    public final boolean casValue(Target target, Object object, Object object2) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater;
        do {
            atomicReferenceFieldUpdater = valueUpdater;
            if (atomicReferenceFieldUpdater.compareAndSet(target, object, object2)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(target) == object);
        return false;
    }

    @Override
    public final void setNext(Node node, Node node2) {
        // lazySet stores node2 with release ordering, so other threads may see the write later
        // than they would see a volatile store.
        nextUpdater.lazySet(node, node2);
    }

    @Override
    public final boolean casWaiters(Target target, Node node, Node node2) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater;
        do {
            atomicReferenceFieldUpdater = waitersUpdater;
            if (atomicReferenceFieldUpdater.compareAndSet(target, node, node2)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(target) == node);
        return false;
    }

    @Override
    public final void putThread(Node node, Thread thread) {
        threadUpdater.lazySet(node, thread);
    }

}
