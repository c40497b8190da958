package unnamed;

/**
 * The result of the actions that answer nothing, under the name MultiTask uses: Kotlin's Unit.
 */
public final class SubtitleAligner {
    public static final Unit INSTANCE = Unit.INSTANCE;

    private SubtitleAligner() {
    }
}
