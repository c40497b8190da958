package unnamed;

/**
 * One caller waiting for an image fetch: the pixel size it wants (its key in the decoded
 * bitmaps), the callback that gets the bitmap or null, and the task run if the fetch is dropped.
 */
public final class ImageRequest {
    public final Integer key;
    public final Callback callback;
    public final Task2 task;

    public ImageRequest(int size, Callback callback, Task2 task) {
        this.key = Integer.valueOf(size);
        this.callback = callback;
        this.task = task;
    }
}
