package unnamed;

import androidx.core.view.accessibility.AccessibilityViewCommand;

/**
 * Declares nothing of its own; all behaviour comes from CommandArguments.
 */
public abstract class TaskBase extends AccessibilityViewCommand.CommandArguments {
}
