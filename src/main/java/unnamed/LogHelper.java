package unnamed;

/**
 * CommonUtils.appendAndLog under the name some callers use.
 */
public final class LogHelper {

    private LogHelper() {
    }

    public static void appendAndLog(StringBuilder sb, String text) {
        CommonUtils.appendAndLog(sb, text);
    }
}
