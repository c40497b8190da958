package unnamed;

import androidx.core.view.accessibility.AccessibilityViewCommand;

/**
 * Abstract base with no members of its own; behaviour comes from CommandArguments.
 */
public abstract class BaseTrackSource extends AccessibilityViewCommand.CommandArguments {}
