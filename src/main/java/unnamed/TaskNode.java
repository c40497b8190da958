/*
 * A node of a singly linked list of Runnables; EMPTY is one shared node with no task.
 */
package unnamed;

public final class TaskNode {
    public final Runnable task;

    public static final TaskNode EMPTY = new TaskNode(null);

    public TaskNode next;

    public TaskNode(Runnable task) {
        this.task = task;
    }
}
