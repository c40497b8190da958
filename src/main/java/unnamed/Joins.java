package unnamed;

/**
 * String joins under the names some callers use: the same as CommonUtils'.
 */
public final class Joins {
    private Joins() {
    }

    public static String concatThree(String first, String second, String third) {
        return CommonUtils.concat3(first, second, third);
    }

    public static String concatInt(String text, int value) {
        return CommonUtils.appendInt(text, value);
    }

    public static String appendAndBuild(StringBuilder builder, String first, String second) {
        return CommonUtils.finish(builder, first, second);
    }
}
