/*
 * Task that ends a view transition: it takes the view out of the parent's overlay and the shared
 * transitioningViews set, and resets alpha and translation. When shouldReattach is set, it then
 * puts the view back into the parent at its saved index, hidden.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class ViewRestoreAction implements Task2 {
   public final ViewGroup parent;
   public final View view;
   public final boolean shouldReattach;
   public final int index;
   public final ViewGroup.LayoutParams layoutParams;

   public ViewRestoreAction(ViewGroup parent, View view, boolean shouldReattach, int position, ViewGroup.LayoutParams layoutParams) {
      this.parent = parent;
      this.view = view;
      this.shouldReattach = shouldReattach;
      this.index = position;
      this.layoutParams = layoutParams;
   }

   @Override
   public final Object invoke() {
      this.parent.getOverlay().remove(this.view);
      ViewMotion.transitioningViews.remove(this.view);
      this.view.setAlpha(1.0F);
      this.view.setTranslationX(0.0F);
      this.view.setTranslationY(0.0F);
      if (this.shouldReattach) {
         // The view goes back as GONE, so re-adding it does not show it until something else
         // changes its visibility.
         this.view.setVisibility(8);
         int childCount = this.parent.getChildCount();
         int position = childCount;
         // Clamps the saved index to the current child count, so index 5 with 3 children inserts
         // at 3, avoiding an out-of-range addView.
         if (this.index <= childCount) {
            position = this.index;
         }

         this.parent.addView(this.view, position, this.layoutParams);
      }

      return Unit.INSTANCE;
   }
}
