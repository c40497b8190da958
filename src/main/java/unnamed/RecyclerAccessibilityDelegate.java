/*
 * Extends a base accessibility delegate for a BaseView so that events, node info and actions also
 * reach its layout manager. Each hook first does the base work. It then involves the layout
 * manager only while the BaseView is not computing layout and has a layout manager.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

public final class RecyclerAccessibilityDelegate extends AccessibilityDelegateBase {

   /**
    * A per-item delegate built around this instance.
    */
   public final ItemAccessibilityDelegate accessibilityDelegate;
   public final BaseView recyclerView;

   public RecyclerAccessibilityDelegate(BaseView recyclerView) {
      this.recyclerView = recyclerView;
      this.accessibilityDelegate = new ItemAccessibilityDelegate(this);
   }

   @Override
   public final void onInitializeEvent(View view, AccessibilityEvent event) {
      super.onInitializeEvent(view, event);
      // The computing-layout check uses the stored BaseView, but the layout manager is read from
      // the view passed in.
      if (view instanceof BaseView) {
         BaseView recyclerView = this.recyclerView;
         if (!recyclerView.isComputingLayout()) {
            BaseView target = (BaseView) view;
            if (target.getLayoutManager() != null) {
               target.getLayoutManager().onInitializeAccessibilityEvent(event);
            }
         }
      }
   }

   @Override
   public final void onInitializeNodeInfo(View view, NodeInfoWrapper info) {
      // Base node info is filled through the inherited delegate field. The layout manager then
      // adds its part, using the recycler and state of its own BaseView.
      this.delegate.onInitializeAccessibilityNodeInfo(view, info.nodeInfo);
      BaseView recyclerView = this.recyclerView;
      if (!recyclerView.isComputingLayout() && recyclerView.getLayoutManager() != null) {
         LayoutHelper layoutHelper = recyclerView.getLayoutManager();
         BaseView host = layoutHelper.recyclerView;
         layoutHelper.onInitializeAccessibilityNodeInfo(host.recycler, host.state, info);
      }
   }

   @Override
   public final boolean performAction(View view, int action, Bundle arguments) {
      boolean handled;
      // The layout manager is asked only when the base handling returns false.
      if (super.performAction(view, action, arguments)) {
         handled = true;
      } else {
         BaseView recyclerView = this.recyclerView;
         if (!recyclerView.isComputingLayout() && recyclerView.getLayoutManager() != null) {
            handled = recyclerView.getLayoutManager().performAccessibilityAction(action, arguments);
         } else {
            handled = false;
         }
      }

      return handled;
   }
}
