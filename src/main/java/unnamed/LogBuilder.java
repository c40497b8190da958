package unnamed;

/**
 * CommonUtils.appendAndLog under the name some callers use.
 */
public final class LogBuilder {

    private LogBuilder() {
    }

    public static void appendAndLog(StringBuilder sb, String text) {
        CommonUtils.appendAndLog(sb, text);
    }
}
