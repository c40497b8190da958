/*
 * Collects one caption cue: lines already finished, the line being typed (at most 32 characters),
 * and a list of style changes tied to character positions in that line, plus the row, indent and
 * tab offset. appendChar and backspace edit the typed line and keep style changes at its end in
 * step. buildSpannedText turns the typed line and its style changes into underline, italic and
 * color spans. buildCue joins the finished lines with that text and works out the cue's line and
 * horizontal anchor from the row, the columns and the caption mode.
 */
package unnamed;

import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import java.util.ArrayList;

public final class Cea608CueBuilder {
    public int indent;
    public int tabOffset;
    public int row;
    public final ArrayList lines;
    public final StringBuilder currentLine;
    public final ArrayList styleChanges;
    public int rollUpRows;
    public int captionMode;

    /**
     * The row starts at 15, which buildCue maps to line -2 (15 - 17), counted from the bottom.
     */
    public Cea608CueBuilder(int captionMode, int rollUpRows) {
        this.styleChanges = new ArrayList();
        this.lines = new ArrayList();
        this.currentLine = new StringBuilder();
        this.captionMode = captionMode;
        this.styleChanges.clear();
        this.lines.clear();
        this.currentLine.setLength(0);
        this.row = 15;
        this.indent = 0;
        this.tabOffset = 0;
        this.rollUpRows = rollUpRows;
    }

    public final void appendChar(char c) {
        StringBuilder line = this.currentLine;
        // Any character past column 32 is dropped without notice, matching the 32-column width
        // that buildCue uses.
        if(line.length() < 32) {
            line.append(c);
        }
    }

    /**
     * After deleting the last character, style changes are walked from newest to oldest. Each one
     * sitting exactly at the old end is moved back by one, so "AB" with a change at 2 leaves "A"
     * with that change at 1. The walk stops at the first change not at the end.
     */
    public final void backspace() {
        StringBuilder line = this.currentLine;
        int length = line.length();
        if(length > 0) {
            line.delete(length - 1, length);
            ArrayList changes = this.styleChanges;
            for(int i = changes.size() - 1; i >= 0; --i) {
                StyleChange change = (StyleChange)changes.get(i);
                int position = change.position;
                if(position != length) {
                    return;
                }

                --position;
                change.position = position;
            }
        }
    }

    /**
     * Returns null when there is no text at all. Integer.MIN_VALUE for forcedPosition means the
     * anchor is chosen here.
     */
    public final Cue buildCue(int forcedPosition) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for(int i = 0; i < this.lines.size(); ++i) {
            builder.append(((CharSequence)this.lines.get(i)));
            builder.append('\n');
        }

        builder.append(this.buildSpannedText());
        if(builder.length() == 0) {
            return null;
        }

        int startColumn = this.indent + this.tabOffset;
        // endGap is the number of free columns right of the text, and the length includes earlier
        // lines and their newlines. Indent 4 with 20 characters gives endGap 8 and offsetDiff -4,
        // so in mode 2 the text is start-anchored.
        int endGap = 32 - startColumn - builder.length();
        int offsetDiff = startColumn - endGap;
        if(forcedPosition == Integer.MIN_VALUE) {
            // In mode 2, text that is nearly centered (gap difference under 3) or wider than the
            // row gets anchor 1. Text with more room on its left gets anchor 2. Every other case
            // gets anchor 0.
            if(this.captionMode == 2 && (Math.abs(offsetDiff) < 3 || endGap < 0)) {
                forcedPosition = 1;
            }
            else if(this.captionMode == 2 && offsetDiff > 0) {
                forcedPosition = 2;
            }
            else {
                forcedPosition = 0;
            }
        }

        // Columns 0 to 32 map onto 0.1 to 0.9 of the width, and anchor 1 uses 0.5. Start column 4
        // gives 4 / 32 * 0.8 + 0.1 = 0.2.
        float position = forcedPosition != 1 ? (forcedPosition == 2 ? 32 - endGap : startColumn) / 32.0F * 0.8F + 0.1F : 0.5F;
        int line = this.row;
        if(line > 7) {
            line -= 17;
        }
        else if(this.captionMode == 1) {
            line -= this.rollUpRows - 1;
        }

        return new Cue(builder, Layout.Alignment.ALIGN_NORMAL, null, null, line, 1, Integer.MIN_VALUE, position, forcedPosition, Integer.MIN_VALUE, -3.4028235E38F, -3.4028235E38F, -3.4028235E38F, false, -16777216, Integer.MIN_VALUE, 0.0F, 0);
    }

    public final SpannableString buildSpannedText() {
        SpannableStringBuilder builder = new SpannableStringBuilder(this.currentLine);
        int length = builder.length();
        int underlineStart = -1;
        int italicStart = -1;
        int color = -1;
        int nextColor = -1;
        int index = 0;
        int colorStart = 0;
        boolean italic = false;
        // Code 7 turns italic on, code 8 keeps the current italic and color, and any other code
        // picks a color from CaptionColors.colors and turns italic off.
        while(index < this.styleChanges.size()) {
            StyleChange change = (StyleChange)this.styleChanges.get(index);
            boolean underline = change.underline;
            int code = change.code;
            if(code != 8) {
                italic = code == 7;
                if(code != 7) {
                    nextColor = CaptionColors.colors[code];
                }
            }

            int position = change.position;
            ++index;
            int nextPosition = index < this.styleChanges.size() ? ((StyleChange)this.styleChanges.get(index)).position : length;
            // When the next change sits at the same position, nothing is opened or closed here.
            // Italic and color still carry forward, but underline comes only from the last change
            // at that position.
            if(position == nextPosition) {
                continue;
            }

            if((underlineStart != -1) && !underline) {
                // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, and StyleSpan(2) is the italic style. A
                // span opens at a change position and closes at the later change that turns it
                // off.
                builder.setSpan(new UnderlineSpan(), underlineStart, position, 33);
                underlineStart = -1;
            }
            else if((underlineStart == -1) && underline) {
                underlineStart = position;
            }

            if((italicStart != -1) && !italic) {
                builder.setSpan(new StyleSpan(2), italicStart, position, 33);
                italicStart = -1;
            }
            else if((italicStart == -1) && italic) {
                italicStart = position;
            }

            // A color of -1 means no color has been seen yet, so the first color only records
            // where it starts.
            if(nextColor != color) {
                if(color != -1) {
                    builder.setSpan(new ForegroundColorSpan(color), colorStart, position, 33);
                }

                color = nextColor;
                colorStart = position;
            }
        }

        // Spans still open at the end are closed at the text length. Spans that would be empty are
        // skipped.
        if((underlineStart != -1) && (underlineStart != length)) {
            builder.setSpan(new UnderlineSpan(), underlineStart, length, 33);
        }

        if((italicStart != -1) && (italicStart != length)) {
            builder.setSpan(new StyleSpan(2), italicStart, length, 33);
        }

        if((colorStart != length) && (color != -1)) {
            builder.setSpan(new ForegroundColorSpan(color), colorStart, length, 33);
        }

        return new SpannableString(builder);
    }

    /**
     * A builder that holds only style changes and no text still counts as non-empty.
     */
    public final boolean isEmpty() {
        return this.styleChanges.isEmpty() && this.lines.isEmpty() && this.currentLine.length() == 0;
    }
}
