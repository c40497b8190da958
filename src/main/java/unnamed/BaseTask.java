package unnamed;

import androidx.core.view.accessibility.AccessibilityViewCommand;

/**
 * Arguments of an accessibility action; adds no members to CommandArguments.
 */
public abstract class BaseTask extends AccessibilityViewCommand.CommandArguments {
}
