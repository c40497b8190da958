/*
 * Hands each of its eighteen arguments, in the same order, to the SpanPayload constructor and adds
 * no fields or methods of its own, so a Cue differs from its superclass only by its type.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.Layout;

/**
 * A cue built from CEA-608 captions.
 */
public final class Cue extends SpanPayload {
    public Cue(CharSequence text, Layout.Alignment textAlignment, Layout.Alignment multiRowAlignment, Bitmap bitmap,
            float line, int lineType, int lineAnchor, float position, int positionAnchor, int textSizeType,
            float textSize, float size, float bitmapHeight, boolean windowColorSet, int windowColor, int verticalType,
            float shearDegrees, int textEmphasis) {
        // No argument is checked or changed before it is passed on.
        super(text, textAlignment, multiRowAlignment, bitmap, line, lineType, lineAnchor, position, positionAnchor,
                textSizeType, textSize, size, bitmapHeight, windowColorSet, windowColor, verticalType, shearDegrees,
                textEmphasis);
    }
}
