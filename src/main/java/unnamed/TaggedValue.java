/*
 * ScheduleRow holding a non-null key and a value that may be null.
 */
package unnamed;

public final class TaggedValue extends ScheduleRow {
    public final String key;
    public final String value;

    public TaggedValue(String key, String value) {
        super();
        key.getClass();
        this.key = key;
        this.value = value;
    }
}
