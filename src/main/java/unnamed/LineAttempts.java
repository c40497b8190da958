package unnamed;

import java.util.HashSet;

/** The lines (sources) tried for the channel being opened: how many, which, and the last one. */
public final class LineAttempts {
    public int count;
    public final HashSet tried = new HashSet();
    public String lastLine = "";
}
