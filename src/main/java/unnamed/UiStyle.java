/*
 * Holds app-wide drawing state as statics: a density factor, ARGB colours filled from a
 * ToggleTheme, five weights of the default typeface and an easing curve. The static block applies
 * the first preset theme when the class loads, and applyPalette can swap the colours later.
 * Helpers build paints, rounded backgrounds and dp sizes from density, format epoch seconds as
 * local HH:mm, and shorten a name into a short badge label.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.view.animation.PathInterpolator;

import java.util.TimeZone;

public class UiStyle {
    /**
     * Starts at 1, so dp and text sizes equal raw pixels until something assigns the real density.
     */
    public static float density = 1f;
    public static int colorOnAccent;
    public static int colorRipple;
    public static int colorShadow;
    public static int colorScrim;
    public static ToggleTheme palette;
    public static int colorPrimary;
    public static int colorAccent;
    public static int colorBackground;
    public static int colorSurface;
    public static int colorDivider;
    public static int colorHeader;
    public static int colorTextPrimary;
    public static int colorTextSecondary;
    public static int colorTextTertiary;
    public static int colorIcon;
    public static int colorFocusOverlay;
    public static int colorPressedOverlay;
    public static int colorSelected;
    public static int colorHighlight;
    public static int colorOnline;
    public static int colorWarning;
    public static int colorError;
    public static int colorChipOverlay;
    public static int colorChipBackground;
    public static int colorProgress;
    public static int colorProgressTrack;
    public static int colorSwitchOn;
    public static int colorSwitchOff;
    public static int colorSurfaceVariant;
    public static final Typeface regularTypeface;
    public static final Typeface mediumTypeface;
    public static final Typeface semiboldTypeface;
    public static final Typeface boldTypeface;
    public static final Typeface lightTypeface;
    public static final PathInterpolator easeInterpolator;

    static {
        UiStyle.applyPalette((ToggleTheme) ThemePresets.themes.get(0));
        // Typeface.create with a weight needs API 28; 400, 500, 600, 700 and 300 are the standard
        // regular, medium, semibold, bold and light weights.
        Typeface regular = Typeface.create(Typeface.DEFAULT, 400, false);
        regular.getClass();
        regularTypeface = regular;

        Typeface medium = Typeface.create(Typeface.DEFAULT, 500, false);
        medium.getClass();
        mediumTypeface = medium;

        Typeface semibold = Typeface.create(Typeface.DEFAULT, 600, false);
        semibold.getClass();
        semiboldTypeface = semibold;

        Typeface bold = Typeface.create(Typeface.DEFAULT, 700, false);
        bold.getClass();
        boldTypeface = bold;

        Typeface light = Typeface.create(Typeface.DEFAULT, 300, false);
        light.getClass();
        lightTypeface = light;

        // A cubic Bezier from (0,0) to (1,1) with control points (0.2, 0.75) and (0.2, 1), rising
        // fast and then settling slowly.
        easeInterpolator = new PathInterpolator(0.2F, 0.75F, 0.2F, 1F);
    }

    /**
     * Keeps the RGB bits of color and puts alpha in the top byte, so withAlpha(0x80, 0xFF112233)
     * gives 0x80112233; alpha should stay within 0 to 255, because higher bits shift out.
     */
    public static int withAlpha(int alpha, int color) {
        return color & 16777215 | (alpha << 24);
    }

    public static void applyPalette(ToggleTheme theme) {
        theme.getClass();
        UiStyle.palette = theme;
        int[] colors = theme.colors;

        // OR with 0xFF000000 makes each colour fully opaque whatever alpha the theme gave it.
        // Indices 10 and 13 are never read, and entries 11, 12 and 22 get fixed partial alphas
        // instead.
        colorPrimary = colors[0] | -16777216;
        colorAccent = colors[1] | -16777216;
        colorBackground = colors[2] | -16777216;
        colorSurface = colors[3] | -16777216;
        colorDivider = colors[4] | -16777216;
        colorHeader = colors[5] | -16777216;
        colorTextPrimary = colors[6] | -16777216;
        colorTextSecondary = colors[7] | -16777216;
        colorTextTertiary = colors[8] | -16777216;
        colorIcon = colors[9] | -16777216;
        // 0xa8 is 168 of 255, about 66% opaque; 0xd0 is about 82% and 0x70 about 44%.
        colorFocusOverlay = withAlpha(0xa8, colors[11]);
        colorPressedOverlay = withAlpha(0xd0, colors[12]);
        colorOnAccent = colors[14] | -16777216;
        colorRipple = colors[15] | -16777216;
        colorShadow = colors[16] | -16777216;
        colorSelected = colors[17] | -16777216;
        colorHighlight = colors[18] | -16777216;
        colorOnline = colors[19] | -16777216;
        colorWarning = colors[20] | -16777216;
        colorError = colors[21] | -16777216;
        colorChipOverlay = withAlpha(0x70, colors[22]);
        colorScrim = colors[23] | -16777216;
        colorChipBackground = colors[24] | -16777216;
        colorProgress = colors[25] | -16777216;
        colorSwitchOn = colors[26] | -16777216;
        colorProgressTrack = colors[27] | -16777216;
        colorSurfaceVariant = colors[28] | -16777216;
        colorSwitchOff = colors[29] | -16777216;
    }

    public static Paint createPaint(int color) {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        Paint paint = new Paint(1);
        paint.setColor(color);
        return paint;
    }

    public static String formatTime(long timestamp) {
        TimeZone timeZone = TimeZone.getDefault();
        // getOffset takes milliseconds, so timestamp is treated as epoch seconds. Adding the
        // offset in seconds and taking floorMod by 86400 gives seconds into the local day, which
        // stays non-negative even before 1970.
        long offset = timeZone.getOffset(1000L * timestamp);
        long daySeconds = Math.floorMod(timestamp + offset / 1000, 86400L);
        // For example, 3723 seconds with a zero offset is 62 minutes, so 1 hour and 2 minutes,
        // printed "01:02".
        int time = (int) (daySeconds / 60L);
        int hours = time / 60;
        int minutes = time % 60;

        String res = "";
        if (hours < 10) {
            res = CommonUtils.appendInt("0", hours);
        } else {
            res = String.valueOf(hours);
        }
        return res + ":" + ((minutes < 10) ? CommonUtils.appendInt("0", minutes) : String.valueOf(minutes));
    }

    public static TextPaint createTextPaint(float sizeSp, int color, Typeface typeface) {
        typeface.getClass();
        TextPaint p = new TextPaint(1);
        // The size in pixels is sizeSp times density, so 14 at density 2 gives 28.
        p.setTextSize(sizeSp * density);
        p.setColor(color);
        p.setTypeface(typeface);
        p.setSubpixelText(true);
        return p;
    }

    public static int dp(int dp) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dp * density + 0.5f);
    }

    public static GradientDrawable createRoundedDrawable(int color, float radiusDp, int strokeDp, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radiusDp * density);
        // A stroke width of zero or less draws no border.
        if (strokeDp > 0) {
            int width = dp(strokeDp);
            drawable.setStroke(width, strokeColor);
        }
        return drawable;
    }

    /**
     * Empty input gives "". When the first character is an ASCII letter or digit, ASCII letters
     * and digits are upper-cased and kept, '+' is kept, and '-' and space are skipped; the loop
     * stops at any other character or at 7 characters, so "bbc one-hd" gives "BBCONEH". Otherwise
     * the result is the first two characters that CharUtils.isSeparator rejects.
     */
    public static String abbreviate(String input) {
        Character first = input.isEmpty() ? null : input.charAt(0);
        if (first == null) {
            return "";
        }
        if (Character.isLetterOrDigit(first.charValue()) && first.charValue() < '\u0080') {
            String res = "";
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < input.length(); i ++) {
                char c = input.charAt(i);
                boolean down = true;
                if (c < '\u0080' && Character.isLetterOrDigit(c)) {
                    builder.append(Character.toUpperCase(c));
                } else {
                    if (!(c == '-' || c == ' ' || c == '+')) {
                        down = false;
                    }
                    if (down) {
                        if (c == '+') {
                            builder.append('+');
                        }
                    } else {
                        break;
                    }
                }
                if (builder.length() >= 7) {
                    break;
                }
            }
            if (builder.length() > 0) {
                res = builder.toString();
            }

            if (!res.isEmpty()) {
                return res;
            }
        }

        // Fall back to the first two characters that are not separators
        StringBuilder remove = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (!CharUtils.isSeparator(c)) {
                remove.append(c);
            }
        }
        return StringUtils.take(remove.toString(), 2);
    }


    /** The same as createTextPaint. */
    public static TextPaint textPaint(float sizeSp, int color, Typeface typeface) {
        return createTextPaint(sizeSp, color, typeface);
    }

    /** The same as createPaint. */
    public static Paint fillPaint(int color) {
        return createPaint(color);
    }

    /** The same as formatTime: "HH:mm" of a time in epoch seconds. */
    public static String timeLabel(long timestamp) {
        return formatTime(timestamp);
    }
}
