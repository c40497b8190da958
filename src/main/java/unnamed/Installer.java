package unnamed;

/**
 * The app updater, under the name the install code uses.
 */
public final class Installer extends AppUpdater {
}
