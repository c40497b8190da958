package unnamed;

/**
 * Told how a request for a speech language pack ended: succeeded is false when it could not be
 * queued, completed is true once the pack is installed.
 */
public interface LanguagePackCallback {
    void onResult(boolean succeeded, boolean completed);
}
