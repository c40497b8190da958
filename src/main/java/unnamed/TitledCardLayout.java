/*
 * Vertical card layout that places a title TextView above a vertical content LinearLayout, on a
 * gradient background with dp-based padding. The itemViews map and currentKey are only initialized
 * here, to an empty map and an empty string.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

import io.dalvitor.TvActivity;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public final class TitledCardLayout extends LinearLayout {
   public final boolean visible = true;
   @NotNull
   public final TextView titleView;
   @NotNull
   public final LinearLayout contentLayout;
   @NotNull
   public final HashMap itemViews;
   @NotNull
   public String currentKey;

   public TitledCardLayout(@NotNull TvActivity activity) {
      super(activity);
      float density = UiStyle.density;
      this.titleView = TextViews.createTextViewWithDefaults(activity, null, 20.0F, UiStyle.colorError, UiStyle.mediumTypeface, 0, 16);
      LinearLayout content = new LinearLayout(activity);
      // Orientation 1 is LinearLayout.VERTICAL, so content children stack top to bottom.
      content.setOrientation(1);
      this.contentLayout = content;
      this.itemViews = new HashMap();
      this.currentKey = "";
      this.setOrientation(1);
      this.setBackground(UiUtils.createGradientBackground(26.0F));
      this.setPadding(UiStyle.dp(30), UiStyle.dp(26), UiStyle.dp(30), UiStyle.dp(26));
      // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the 12 dp bottom margin
      // separates the title from the content.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
      params.bottomMargin = UiStyle.dp(12);
      this.addView(this.titleView, params);
      this.addView(this.contentLayout);
   }
}
