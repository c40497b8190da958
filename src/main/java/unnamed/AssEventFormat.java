/*
 * Reads a comma-separated line that starts with "Format:" and records the column position of the
 * layer, start, end, style and text fields, together with the total number of columns.
 */
package unnamed;

import android.text.TextUtils;

public final class AssEventFormat {
    public final int layer;
    public final int startIndex;
    public final int endIndex;
    public final int styleIndex;
    public final int textIndex;
    public final int fieldCount;

    public AssEventFormat(int layer, int startIndex, int endIndex, int styleIndex, int textIndex, int fieldCount) {
        this.layer = layer;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.styleIndex = styleIndex;
        this.textIndex = textIndex;
        this.fieldCount = fieldCount;
    }

    /**
     * Requires the "Format:" prefix, drops its 7 characters, splits the rest on commas, then trims
     * and lower-cases each name. If a name repeats, its later position wins. Returns null when
     * start, end or text is missing, while a missing layer or style stays -1. Example: "Format:
     * Layer, Start, End, Style, Text" gives the indexes 0, 1, 2, 3 and 4 with fieldCount 5.
     */
    public static AssEventFormat parseFormatLine(String line) {
        AppHelper.requireTrue(line.startsWith("Format:"));
        String fields = line.substring(7);
        String[] fieldNames = TextUtils.split(fields, ",");
        int layer = -1;
        int start = -1;
        int end = -1;
        int style = -1;
        int text = -1;
        for (int i = 0; i < fieldNames.length; i++) {
            String name = StringHelper.toLowerInvariant(fieldNames[i].trim());
            switch (name) {
                case "layer" -> layer = i;
                case "start" -> start = i;
                case "end" -> end = i;
                case "style" -> style = i;
                case "text" -> text = i;
                default -> {
                }
            }
        }
        if (start == -1 || end == -1 || text == -1) {
            return null;
        }
        return new AssEventFormat(layer, start, end, style, text, fieldNames.length);
    }
}
