/*
 * Immutable value holding the sizes, text sizes, gaps, inset, corner radius, padding and text flag
 * of a media layout, with field-by-field equality, a matching hash and a readable dump. Every
 * field is final and set once in the constructor, so an instance's equality and hash never change
 * after construction.
 */
package unnamed;

public final class MediaLayout {
    public final int artworkMaxWidth;
    public final int artworkMaxHeight;
    public final int fallbackBoxSide;
    public final int fallbackIconSize;
    public final float titleTextPx;
    public final float subtitleTextPx;
    public final int artworkTitleGap;
    public final int titleSubtitleGap;
    public final int horizontalInset;
    public final float cornerRadius;
    public final int backingPadding;
    public final boolean showText;

    /**
     * showText comes first in the argument list although it is declared last; the other arguments
     * follow declaration order, so positional callers must keep exactly this order.
     */
    public MediaLayout(boolean showText, int artworkMaxWidth, int artworkMaxHeight, int fallbackBoxSide, int fallbackIconSize, float titleTextPx, float subtitleTextPx, int artworkTitleGap, int titleSubtitleGap, int horizontalInset, float cornerRadius, int backingPadding) {
        this.showText = showText;
        this.artworkMaxWidth = artworkMaxWidth;
        this.artworkMaxHeight = artworkMaxHeight;
        this.fallbackBoxSide = fallbackBoxSide;
        this.fallbackIconSize = fallbackIconSize;
        this.titleTextPx = titleTextPx;
        this.subtitleTextPx = subtitleTextPx;
        this.artworkTitleGap = artworkTitleGap;
        this.titleSubtitleGap = titleSubtitleGap;
        this.horizontalInset = horizontalInset;
        this.cornerRadius = cornerRadius;
        this.backingPadding = backingPadding;
    }

    public final boolean equals(Object other) {
        // The same reference short-circuits to true; otherwise all twelve fields must match.
        if (this != other) {
            if (other instanceof MediaLayout) {
                MediaLayout mediaLayout = (MediaLayout) other;
                // Float fields use Float.compare rather than ==, so two NaN values count as equal
                // while 0.0f and -0.0f count as different, matching the Float.hashCode values used
                // in hashCode.
                if (this.showText == mediaLayout.showText && this.artworkMaxWidth == mediaLayout.artworkMaxWidth && this.artworkMaxHeight == mediaLayout.artworkMaxHeight && this.fallbackBoxSide == mediaLayout.fallbackBoxSide && this.fallbackIconSize == mediaLayout.fallbackIconSize && Float.compare(this.titleTextPx, mediaLayout.titleTextPx) == 0 && Float.compare(this.subtitleTextPx, mediaLayout.subtitleTextPx) == 0 && this.artworkTitleGap == mediaLayout.artworkTitleGap && this.titleSubtitleGap == mediaLayout.titleSubtitleGap && this.horizontalInset == mediaLayout.horizontalInset && Float.compare(this.cornerRadius, mediaLayout.cornerRadius) == 0 && this.backingPadding == mediaLayout.backingPadding) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Folds the fields in the same order equals checks them, starting from showText's hash
        // times 31 and passing each int field to StringBuilders.hashInt with 31; a field added to
        // or removed from equals must be added or removed here too.
        int h = StringBuilders.hashInt(this.fallbackIconSize, StringBuilders.hashInt(this.fallbackBoxSide, StringBuilders.hashInt(this.artworkMaxHeight, StringBuilders.hashInt(this.artworkMaxWidth, Boolean.hashCode(this.showText) * 31, 31), 31), 31), 31);
        // The two text sizes are mixed in by hand with Float.hashCode, and each step multiplies
        // the running value by 31.
        int hashCode = (Float.hashCode(this.subtitleTextPx) + (Float.hashCode(this.titleTextPx) + h) * 31) * 31;
        return Integer.hashCode(this.backingPadding) + ((Float.hashCode(this.cornerRadius) + StringBuilders.hashInt(this.horizontalInset, StringBuilders.hashInt(this.titleSubtitleGap, StringBuilders.hashInt(this.artworkTitleGap, hashCode, 31), 31), 31)) * 31);
    }

    public final String toString() {
        // Output starts with Layout( rather than the class name and lists fields in equality
        // order, e.g. Layout(showText=true, artworkMaxWidth=..., backingPadding=4).
        StringBuilder sb = new StringBuilder("Layout(showText=");
        sb.append(this.showText);
        sb.append(", artworkMaxWidth=");
        sb.append(this.artworkMaxWidth);
        sb.append(", artworkMaxHeight=");
        sb.append(this.artworkMaxHeight);
        sb.append(", fallbackBoxSide=");
        sb.append(this.fallbackBoxSide);
        sb.append(", fallbackIconSize=");
        sb.append(this.fallbackIconSize);
        sb.append(", titleTextPx=");
        sb.append(this.titleTextPx);
        sb.append(", subtitleTextPx=");
        sb.append(this.subtitleTextPx);
        sb.append(", artworkTitleGap=");
        sb.append(this.artworkTitleGap);
        sb.append(", titleSubtitleGap=");
        sb.append(this.titleSubtitleGap);
        sb.append(", horizontalInset=");
        sb.append(this.horizontalInset);
        sb.append(", cornerRadius=");
        sb.append(this.cornerRadius);
        sb.append(", backingPadding=");
        return sb.append(this.backingPadding).append(")").toString();
    }
}
