package unnamed;

/** A file chosen on the TV file page: its name, the data a channel list is read from. */
public final class Source {
    public final String dataSource;

    public Source(String dataSource) {
        this.dataSource = dataSource;
    }
}
