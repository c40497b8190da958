package unnamed;

/**
 * An action of the TV screen waiting for the user's yes: the question asked, and what runs then.
 */
public final class PendingPrompt {
    public final String label;
    public final Task2 action;

    public PendingPrompt(String label, Task2 action) {
        this.label = label;
        this.action = action;
    }
}
