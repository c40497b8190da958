package unnamed;

import android.content.Context;

import java.io.File;
import java.util.List;

/** The files of the speech-model packs, under the no-backup files directory in asr/<pack id>. */
public final class PackFiles {
    private PackFiles() {
    }

    /**
     * Whether the pack is installed: its directory holds the ready marker the download writes
     * last, and every file the pack lists, none of them empty.
     */
    public static boolean isInstalled(Context context, AsrPack pack) {
        File dir = new File(new File(context.getNoBackupFilesDir(), "asr"), pack.id);
        if (!new File(dir, ".ready").isFile()) {
            return false;
        }
        List files = pack.files;
        for (Object name : files) {
            File file = new File(dir, (String) name);
            if (!file.isFile() || file.length() <= 0L) {
                return false;
            }
        }
        return true;
    }
}
