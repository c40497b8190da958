/*
 * Plain mutable holder of integer bounds and a RowViewHolder cursor.
 */
package unnamed;

public final class PlaybackWindow {

    public int count;
    public int end;
    public int limit;
    public RowViewHolder cursor;
    public int start;
}
