/*
 * Horizontal bar showing a large title with a smaller subtitle beside it, both aligned to the
 * bottom. onMeasure gives the subtitle its full width first and caps the title at what remains, so
 * the subtitle is never squeezed out. setTitleAndSubtitle updates both texts.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Objects;

public final class TitleSubtitleView extends LinearLayout {

  public final TextView subtitle;

  public final TextView title;

  public TitleSubtitleView(Context context) {
    super(context);
    float density = UiStyle.density;
    // Title is created with size 36 and the selected color, subtitle with size 21 and the error
    // color.
    this.title = NetworkUtils.createTextViewWithDefaults(
        context, null, 36.0f, UiStyle.colorSelected, UiStyle.semiboldTypeface, 0, 16);
    this.subtitle = NetworkUtils.createTextViewWithDefaults(
        context, null, 21.0f, UiStyle.colorError, null, 0, 24);
    this.setOrientation(LinearLayout.HORIZONTAL);
    this.setGravity(Gravity.BOTTOM);
    this.setPadding(UiStyle.dp(18), 0, UiStyle.dp(18), 0);
    this.addView(this.title);
    // -2 is WRAP_CONTENT for both width and height.
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
    // onMeasure subtracts this left margin when working out the title's room.
    lp.leftMargin = UiStyle.dp(14);
    lp.bottomMargin = UiStyle.dp(2);
    this.addView(this.subtitle, lp);
  }

  public final void setTitleAndSubtitle(String title, String subtitle) {
    Objects.requireNonNull(title);
    this.title.setText(title);
    // A null subtitle clears the text instead of failing.
    if (subtitle == null)
      subtitle = "";
    this.subtitle.setText(subtitle);
  }

  public final TextView getSub() {
    return subtitle;
  }

  public final TextView getTitle() {
    return title;
  }

  @Override
  public final void onMeasure(int widthSpec, int heightSpec) {
    boolean bounded = View.MeasureSpec.getMode(widthSpec) != View.MeasureSpec.UNSPECIFIED;
    // Can go negative when padding exceeds the given width; clamped to 0 below.
    int avail = View.MeasureSpec.getSize(widthSpec) - getPaddingLeft() - getPaddingRight();
    if (avail < 0)
      avail = 0;
    // Measure the subtitle first so we know the maximum width the title can
    // take without being clipped when both fit on the same line.
    int subWidthSpec = View.MeasureSpec.makeMeasureSpec(avail,
        View.MeasureSpec.AT_MOST);
    int subHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
        View.MeasureSpec.UNSPECIFIED);
    subtitle.measure(subWidthSpec, subHeightSpec);
    int remaining;
    if (bounded) {
      // Example: width 1000 with 36 px padding leaves 964. A 200 px subtitle and a 14 px margin
      // leave the title 750.
      remaining = avail - subtitle.getMeasuredWidth();
      ViewGroup.LayoutParams lp = subtitle.getLayoutParams();
      Objects.requireNonNull(lp);
      remaining -= ((LinearLayout.LayoutParams) lp).leftMargin;
      if (remaining < 0)
        remaining = 0;
    } else {
      // With no width bound, the title has no width limit.
      remaining = Integer.MAX_VALUE;
    }
    title.setMaxWidth(remaining);
    // The normal layout pass then measures both children with the title's cap in place.
    super.onMeasure(widthSpec, heightSpec);
  }
}
