package unnamed;

/**
 * The update row of the settings: its title, its subtitle and the task run when it is tapped
 * (null when tapping does nothing).
 */
public final class UpdateUiState extends Triple {

    public UpdateUiState(String title, String subtitle, Task2 action) {
        super(title, subtitle, action);
    }
}
