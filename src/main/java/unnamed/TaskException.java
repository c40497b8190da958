package unnamed;

/**
 * Checked exception carrying no message or fields.
 */
public final class TaskException extends Exception {
}
