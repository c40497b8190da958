package unnamed;

import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * Skips the log lines that an earlier crash report already carried. stored is the preference
 * "crashBufReported": those lines, one a line. Every line not skipped is kept in pendingLines so
 * the next report can skip it in turn.
 */
public final class LogSkipFilter {
    public final HashSet reportedLines;
    public final LinkedHashSet pendingLines;

    public LogSkipFilter(String stored) {
        this.reportedLines = new HashSet();
        this.pendingLines = new LinkedHashSet();
        if (stored != null) {
            for (String line : stored.split("\n")) {
                if (line.length() > 0) {
                    this.reportedLines.add(line);
                }
            }
        }
    }

    public final boolean skipMain(String line) {
        if (this.reportedLines.contains(line)) {
            return true;
        }
        this.pendingLines.add(line);
        return false;
    }
}
