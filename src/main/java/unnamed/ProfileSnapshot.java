package unnamed;

import java.io.File;

/**
 * An unpacked backup: its backup.json (json) and the folder its files were unpacked to (dir).
 */
public final class ProfileSnapshot {
    public final org.json.JSONObject json;
    public final File dir;

    public ProfileSnapshot(org.json.JSONObject json, File dir) {
        this.json = json;
        this.dir = dir;
    }
}
