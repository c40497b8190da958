package unnamed;

/**
 * Where the app update stands (idle, checking, up to date, available, downloading, installing,
 * waiting for the user's confirmation, or failed); AppUpdater.state holds the current one.
 */
public interface UpdateState {
}
