package unnamed;

public final class WaiterUpdater extends StringUtils3 {
    @Override // unnamed.StringUtils3
    public final boolean compareAndSetTail(QueueState queueState, Node node, Node node2) {
        synchronized (queueState) {
            if (queueState.tail != node) {
                return false;
            }
            queueState.tail = node2;
            return true;
        }
    }

    @Override // unnamed.StringUtils3
    public final boolean compareAndSetHead(QueueState queueState, TaskNode taskNode, TaskNode taskNode2) {
        synchronized (queueState) {
            if (queueState.head != taskNode) {
                return false;
            }
            queueState.head = taskNode2;
            return true;
        }
    }

    @Override // unnamed.StringUtils3
    public final boolean compareAndSetValue(QueueState queueState, Object obj, Object obj2) {
        synchronized (queueState) {
            if (queueState.value != obj) {
                return false;
            }
            queueState.value = obj2;
            return true;
        }
    }

    @Override // unnamed.StringUtils3
    public final void setNext(Node node, Node node2) {
        node.next = node2;
    }

    @Override // unnamed.StringUtils3
    public final void setThread(Node node, Thread thread) {
        node.thread = thread;
    }
}
