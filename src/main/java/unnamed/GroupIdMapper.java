package unnamed;

/** A recent group of one profile, as it reads for another profile: AppState.rewriteEpgRef. */
public final class GroupIdMapper implements Callback {
    public final int kind;
    public final String fromId;
    public final String toId;

    public GroupIdMapper(int kind, String fromId, String toId) {
        this.kind = kind;
        this.fromId = fromId;
        this.toId = toId;
    }

    @Override
    public Object invoke(Object o) {
        String group = (String) o;
        String rewritten = AppState.rewriteEpgRef(group, this.fromId, this.toId, null);
        return rewritten != null ? rewritten : group;
    }
}
