package unnamed;

/** Duration text ("1:02:05", "1:05") as MediaUtils writes it. */
public final class TaskSafe extends MediaUtils {
}
