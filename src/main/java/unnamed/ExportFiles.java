package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names for exported files.
 */
public final class ExportFiles {

    private ExportFiles() {
    }

    /** The name offered for a new backup: the app name and the local date and time it is made. */
    public static String suggestedFileName() {
        return "DalviTor-" + new SimpleDateFormat("yyyyMMdd-HHmm", Locale.US).format(new Date()) + ".dalvitor";
    }
}
