package unnamed;

import android.content.Context;

/**
 * Sizes the caption band shown below the video: two lines at the band's text size, and, when
 * bilingual, two more lines of the original text at its smaller scale, plus 8 dp above and below.
 */
public final class CaptionMetrics {
    private CaptionMetrics() {
    }

    public static int zoneHeight(Context context, int width, boolean bilingual) {
        float textSize = MediaUtil.scaledTextSize(context, width);
        float lineHeight = textSize * 1.25f;
        float height = lineHeight * 2;
        if (bilingual) {
            float[] textScales = new float[]{0.65F, 0.78F, 1.0F};
            height += lineHeight * textScales[AppSettings.getCaptionOriginalScale()] * 2;
        }
        return (int) Math.ceil(height) + UiUtils.dpToPx(context, 16.0f);
    }
}
