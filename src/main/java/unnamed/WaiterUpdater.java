/*
 * Implements compare-and-set by locking the target object. Each cas method replaces a field only
 * if it still holds the expected reference, compared by identity rather than equals, and reports
 * whether it did. setNext and putThread are plain writes made without the lock.
 */
package unnamed;

public final class WaiterUpdater extends AtomicHelper {
    @Override // unnamed.AtomicHelper
    public final boolean casWaiters(Target queueState, Node node, Node node2) {
        synchronized (queueState) {
            // The check and the swap happen under one monitor, so they are atomic with respect to
            // the other cas methods on the same target.
            if (queueState.waiters != node) {
                return false;
            }
            queueState.waiters = node2;
            return true;
        }
    }

    @Override // unnamed.AtomicHelper
    public final boolean casListeners(Target queueState, TaskNode taskNode, TaskNode taskNode2) {
        synchronized (queueState) {
            if (queueState.listeners != taskNode) {
                return false;
            }
            queueState.listeners = taskNode2;
            return true;
        }
    }

    @Override // unnamed.AtomicHelper
    public final boolean casValue(Target queueState, Object obj, Object obj2) {
        synchronized (queueState) {
            if (queueState.value != obj) {
                return false;
            }
            queueState.value = obj2;
            return true;
        }
    }

    @Override // unnamed.AtomicHelper
    public final void setNext(Node node, Node node2) {
        node.next = node2;
    }

    @Override // unnamed.AtomicHelper
    public final void putThread(Node node, Thread thread) {
        node.thread = thread;
    }
}
