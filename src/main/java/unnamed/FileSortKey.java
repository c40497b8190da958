package unnamed;

/**
 * A sort key of a file list: ValueMapper's, under the name FileListing uses (kind 8: folders
 * before files, kind 9: the name in lower case).
 */
public final class FileSortKey implements Callback {
    public final ValueMapper mapper;

    public FileSortKey(int kind) {
        this.mapper = new ValueMapper(kind);
    }

    @Override
    public final Object invoke(Object obj) {
        return this.mapper.invoke(obj);
    }
}
