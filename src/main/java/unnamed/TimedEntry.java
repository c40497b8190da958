/*
 * An immutable record that pairs a name and a value with a time.
 */
package unnamed;

public final class TimedEntry {
    public final long time;

    public final String name;
    public final String value;

    public TimedEntry(long time, String name, String value) {

        this.name = name;
        this.value = value;
        this.time = time;
    }
}
