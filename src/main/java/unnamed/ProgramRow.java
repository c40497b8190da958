package unnamed;

/**
 * A programme row of a ScheduleRowView.
 */
public final class ProgramRow extends ScheduleRow {
    public final EpgEntry program;

    public ProgramRow(EpgEntry program) {
        this.program = program;
    }
}
