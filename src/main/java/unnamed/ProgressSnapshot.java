/*
 * Plain mutable record of progress values with no behavior; all fields start at defaults.
 */
package unnamed;

public final class ProgressSnapshot {
    public int start;
    public int end;
    public int index;
    public long timestampMillis;
    public int position;
    public int count;
    public boolean enabled;
}
