/*
 * Builds a vertical card view with a fixed-height media area on top and a padded text column
 * below. The media area stacks an ImageThumbnailView that fills it, a time label in its
 * bottom-start corner and a thin ColorBar along its bottom edge. The text column holds a category
 * line, a title at least two lines tall, and a row in which an info line takes the spare width
 * beside a badge. Every child view is created and attached in the constructor and exposed as a
 * public field, so callers fill in text, images and progress afterwards.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class InfoCard extends LinearLayout {
    public final TextView badgeView;
    public final TextView categoryView;
    public final GradientDrawable focusBackground;
    public final TextView infoView;
    public final GradientDrawable normalBackground;
    public final ColorBar progressBar;
    public final ImageThumbnailView ring;
    public final ThemeColors theme;
    public final TextView timeLabel;
    public final TextView titleView;

    public InfoCard(Context context) {
        super(context);
        this.theme = UiUtils.getAppTheme(context);
        FrameLayout frameLayout = new FrameLayout(context);
        this.ring = new ImageThumbnailView(context, 96.0f, false);
        TextView textViewCreateTextView = UiUtils.createTextView(context, null, 12.0f, -1, 0, 48);
        // Pads the label 7dp at the sides and 2.5dp at top and bottom.
        textViewCreateTextView.setPadding(UiUtils.viewDpToPxInt(textViewCreateTextView, 7), UiUtils.viewDpToPx(textViewCreateTextView, 2.5f), UiUtils.viewDpToPxInt(textViewCreateTextView, 7), UiUtils.viewDpToPx(textViewCreateTextView, 2.5f));
        // "tnum" turns on OpenType tabular figures, so every digit has the same width and the time
        // text does not shift sideways as its digits change.
        textViewCreateTextView.setFontFeatureSettings("tnum");
        this.timeLabel = textViewCreateTextView;
        this.progressBar = new ColorBar(context, -2686955);
        this.categoryView = UiUtils.createTextView(context, null, 13.0f, this.theme.colorDivider, 0, 56);
        TextView textViewCreateTextView2 = UiUtils.createTextView(context, null, 17.0f, this.theme.colorText, 2, 16);
        // With setMinLines(2), a one-line title still takes two lines of height, so the info row
        // stays at the same position on every card.
        textViewCreateTextView2.setMinLines(2);
        this.titleView = textViewCreateTextView2;
        this.infoView = UiUtils.createTextView(context, null, 13.0f, this.theme.colorDivider, 0, 56);
        TextView textViewCreateTextView3 = UiUtils.createTextView(context, null, 12.0f, this.theme.colorDivider, 0, 48);
        textViewCreateTextView3.setPadding(UiUtils.viewDpToPxInt(textViewCreateTextView3, 7), UiUtils.viewDpToPx(textViewCreateTextView3, 2.5f), UiUtils.viewDpToPxInt(textViewCreateTextView3, 7), UiUtils.viewDpToPx(textViewCreateTextView3, 2.5f));
        this.badgeView = textViewCreateTextView3;
        // normalBackground and focusBackground share a 10dp radius and differ only in colour. They
        // are stored in fields and are not set on any view by this constructor.
        this.normalBackground = UiUtils.createRoundedBackground(UiUtils.viewDpToPx(this, 10.0f), -338231275);
        this.focusBackground = UiUtils.createRoundedBackground(UiUtils.viewDpToPx(this, 10.0f), -339135488);
        // 1 is LinearLayout.VERTICAL, which places the media frame above the text column.
        setOrientation(1);
        float fViewDpToPx = UiUtils.viewDpToPx(this, 14.0f);
        ColorStateList colorStateListValueOf = ColorStateList.valueOf(this.theme.colorRipple);
        // The ripple uses the theme's ripple colour over a 14dp rounded layer in the primary
        // colour. The opaque (-1) rounded mask limits the ripple to that rounded shape.
        setBackground(new RippleDrawable(colorStateListValueOf, UiUtils.createRoundedBackground(fViewDpToPx, this.theme.colorPrimary), UiUtils.createRoundedBackground(fViewDpToPx, -1)));
        // The same 14dp radius is used for the outline. With clipping on, children such as the
        // thumbnail are cut to the card's rounded corners as well.
        setOutlineProvider(new CornerOutline(fViewDpToPx));
        setClipToOutline(true);
        // -1 is MATCH_PARENT for both width and height, so the thumbnail fills the media frame.
        frameLayout.addView(this.ring, new FrameLayout.LayoutParams(-1, -1));
        // 8388691 is Gravity.BOTTOM | Gravity.START. With the two 10dp margins, this keeps the
        // time label 10dp in from the bottom-start corner.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2, 8388691);
        layoutParams.leftMargin = UiUtils.viewDpToPxInt(this, 10);
        layoutParams.bottomMargin = UiUtils.viewDpToPxInt(this, 10);
        frameLayout.addView(this.timeLabel, layoutParams);
        // Full width and 3dp high, with gravity 80 (Gravity.BOTTOM). The bar is added after the
        // thumbnail, so it is drawn on top of it along the bottom edge.
        frameLayout.addView(this.progressBar, new FrameLayout.LayoutParams(-1, UiUtils.viewDpToPxInt(this, 3), 80));
        // The media area is a fixed 157.5dp tall, whatever the card's width.
        addView(frameLayout, new LinearLayout.LayoutParams(-1, UiUtils.viewDpToPx(this, 157.5f)));
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(1);
        linearLayout.setPadding(UiUtils.viewDpToPxInt(linearLayout, 14), UiUtils.viewDpToPxInt(linearLayout, 10), UiUtils.viewDpToPxInt(linearLayout, 14), UiUtils.viewDpToPxInt(linearLayout, 12));
        linearLayout.addView(this.categoryView);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams2.topMargin = UiUtils.viewDpToPxInt(this, 4);
        linearLayout.addView(this.titleView, layoutParams2);
        LinearLayout linearLayout2 = new LinearLayout(context);
        linearLayout2.setOrientation(0);
        // 16 is Gravity.CENTER_VERTICAL, which lines the info text and the badge up on a common
        // centre.
        linearLayout2.setGravity(16);
        // Weight 1 lets infoView take all the row's spare width, which pushes the badge to the
        // row's end. The 6dp right margin keeps the two apart.
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2, 1.0f);
        layoutParams3.rightMargin = UiUtils.viewDpToPxInt(this, 6);
        linearLayout2.addView(this.infoView, layoutParams3);
        linearLayout2.addView(this.badgeView);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams4.topMargin = UiUtils.viewDpToPxInt(this, 6);
        linearLayout.addView(linearLayout2, layoutParams4);
        addView(linearLayout);
    }
}
