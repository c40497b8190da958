package unnamed;

/**
 * The fixed tables of a block coder's track: each sample's flags, and the matches by index.
 */
public final class Model {
    public final Info info;
    public final int[] sampleFlags;

    public Model(Info info, int[] sampleFlags) {
        this.info = info;
        this.sampleFlags = sampleFlags;
    }

    public static final class Info {
        public final MatchInfo[] matches;

        public Info(MatchInfo[] matches) {
            this.matches = matches;
        }
    }
}
