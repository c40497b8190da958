/*
 * Pairs an integer action id with a platform AccessibilityNodeInfo.AccessibilityAction, and builds
 * the platform object from the id when none is supplied. Equality and hashing follow only the
 * wrapped platform object. toString turns the id into a name through EpgLoader.actionName and
 * falls back to the platform label. When the class loads, the static initializer builds one
 * instance per listed action and keeps the scroll-to-position entry in c and the
 * scroll-in-direction entry in d. Actions that the running SDK level lacks are passed as null, so
 * they are built from their id instead.
 */
package unnamed;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

public final class AccessibilityActionCompat {

    /**
     * Scroll-to-position entry, built in the static block from the platform constant with id
     * android.R.id.accessibilityActionScrollToPosition.
     */
    public static final AccessibilityActionCompat c;
    /**
     * Scroll-in-direction entry. Below SDK level 34 it wraps an action that the constructor builds
     * from its id; at 34 and up it wraps the one Api34Accessibility returns.
     */
    public static final AccessibilityActionCompat d;
    /**
     * Action id given to the constructor. toString resolves a name through it, while equals and
     * hashCode ignore it.
     */
    public final int b;
    /**
     * Platform action object. It is never null after construction, because the constructor either
     * builds one or stores a non-null argument.
     */
    public final Object a;


    /**
     * A null action makes the constructor create a platform AccessibilityAction from actionId with
     * no label.
     */
    public AccessibilityActionCompat(Object action, int actionId, Class labelClass) {
        this.b = actionId;

        if (action == null) {
            this.a = new AccessibilityNodeInfo.AccessibilityAction(actionId, null);
        } else {
            this.a = action;

        }
    }

    @Override
    public final boolean equals(Object other) {


        if (other == null) {


            return false;
        }

        if (!(other instanceof AccessibilityActionCompat)) {


            return false;
        }

        boolean result = true;

        // The instanceof check above guarantees this cast succeeds.
        AccessibilityActionCompat otherCompat = (AccessibilityActionCompat) other;


        // Only the wrapped actions are compared, so two instances with different ids b still
        // compare equal when their platform actions do.
        Object otherAction = otherCompat.a;

        Object thisAction = this.a;

        if (thisAction == null) {

            if (otherAction != null) {
                result = false;
            }


        } else if (!thisAction.equals(otherAction)) {
            result = false;
        }


        return result;

    }

    @Override
    public final int hashCode() {

        Object hash = this.a;
        // Reads the same field as equals, so equal instances give equal hash codes.
        return hash != null ? hash.hashCode() : 0;


    }

    @Override
    public final String toString() {

        StringBuilder builder = new StringBuilder("AccessibilityActionCompat: ");

        // Only the exact name "ACTION_UNKNOWN" triggers the label fallback; any other name is
        // printed as returned.
        String idName = EpgLoader.actionName(this.b);

        if (idName.equals("ACTION_UNKNOWN")) {

            Object platformObj = this.a;
            // The cast expects a to be a platform AccessibilityAction; any other object type here
            // throws ClassCastException.
            AccessibilityNodeInfo.AccessibilityAction platformAction = (AccessibilityNodeInfo.AccessibilityAction) platformObj;


            Object label = platformAction.getLabel();

            // With no label the name stays "ACTION_UNKNOWN". For example, an unknown action
            // labelled "Zoom" prints as "AccessibilityActionCompat: Zoom".
            if (label != null) {


                idName = platformAction.getLabel().toString();
            }


        }


        builder.append(idName);


        return builder.toString();


    }

    static {
        // These entries pass no platform action, so each is built from its id. The ids are
        // successive powers of two, from 1 (2^0) through 2097152 (2^21).
        new AccessibilityActionCompat(null, 1, null);
        new AccessibilityActionCompat(null, 2, null);
        new AccessibilityActionCompat(null, 4, null);
        new AccessibilityActionCompat(null, 8, null);
        new AccessibilityActionCompat(null, 16, null);
        new AccessibilityActionCompat(null, 32, null);
        new AccessibilityActionCompat(null, 64, null);
        new AccessibilityActionCompat(null, 128, null);
        new AccessibilityActionCompat(null, 256, ObservableBase.class);
        new AccessibilityActionCompat(null, 512, ObservableBase.class);
        new AccessibilityActionCompat(null, 1024, BaseTask.class);
        new AccessibilityActionCompat(null, 2048, BaseTask.class);
        new AccessibilityActionCompat(null, 4096, null);
        new AccessibilityActionCompat(null, 8192, null);
        new AccessibilityActionCompat(null, 16384, null);
        new AccessibilityActionCompat(null, 32768, null);
        new AccessibilityActionCompat(null, 65536, null);
        new AccessibilityActionCompat(null, 131072, BaseTask3.class);
        new AccessibilityActionCompat(null, 262144, null);
        new AccessibilityActionCompat(null, 524288, null);
        new AccessibilityActionCompat(null, 1048576, null);
        new AccessibilityActionCompat(null, 2097152, BaseTask4.class);

        // From here on, each entry pairs a platform AccessibilityAction constant with its
        // android.R.id identifier.
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN, android.R.id.accessibilityActionShowOnScreen, null);
        c = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION, android.R.id.accessibilityActionScrollToPosition, TaskBase.class);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP, android.R.id.accessibilityActionScrollUp, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT, android.R.id.accessibilityActionScrollLeft, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN, android.R.id.accessibilityActionScrollDown, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT, android.R.id.accessibilityActionScrollRight, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP, android.R.id.accessibilityActionPageUp, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN, android.R.id.accessibilityActionPageDown, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT, android.R.id.accessibilityActionPageLeft, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT, android.R.id.accessibilityActionPageRight, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK, android.R.id.accessibilityActionContextClick, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS, android.R.id.accessibilityActionSetProgress, BaseTrackSource.class);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW, android.R.id.accessibilityActionMoveWindow, BaseTask2.class);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TOOLTIP, android.R.id.accessibilityActionShowTooltip, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_HIDE_TOOLTIP, android.R.id.accessibilityActionHideTooltip, null);
        // Below SDK level R the constant is not read and null is passed, so the constructor builds
        // the action from the id. The S_V2 and TIRAMISU gates below work the same way.
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD : null, android.R.id.accessibilityActionPressAndHold, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER : null, android.R.id.accessibilityActionImeEnter, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_START : null, android.R.id.accessibilityActionDragStart, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_DROP : null, android.R.id.accessibilityActionDragDrop, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL : null, android.R.id.accessibilityActionDragCancel, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS : null, android.R.id.accessibilityActionShowTextSuggestions, null);
        // Level 34 is written as a number; the action object for that level comes from
        // Api34Accessibility.scrollInDirectionAction().
        d = new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 34 ? Api34Accessibility.scrollInDirectionAction() : null, android.R.id.accessibilityActionScrollInDirection, null);
    }

}
