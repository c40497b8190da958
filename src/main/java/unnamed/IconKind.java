package unnamed;

/**
 * What the TV file browser is picking a path for: where to SAVE a backup, a backup to OPEN, a
 * channel LIST file to load, or a folder of channel LOGOs.
 */
public enum IconKind {
    SAVE,
    OPEN,
    LIST,
    LOGO
}
