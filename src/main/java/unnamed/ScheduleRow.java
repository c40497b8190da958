package unnamed;

/**
 * One row of a ScheduleRowView: a TaggedValue day header or a ProgramRow programme.
 */
public abstract class ScheduleRow {
}
