/*
 * The callback fills the overlay's ViewHolder with four entries, each carrying a localized label,
 * an icon resource, a subtitle and a click task. closeThen builds those tasks. Each task closes
 * the overlay through AppHelper.closeAndRun with the shared open, root, layerRef and backRef, then
 * runs an AddSourceAction numbered 0 to 3.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The add-source overlay's list of forms: a subscription or file, an Xtream Codes server, a
 * Stalker portal, or a blank configuration. Each closes the overlay before its form opens.
 */
public final class FormContent implements Callback {
    public final Activity activity;
    public final BoolBox open;
    public final ViewGroup root;
    public final ResultHolder layerRef;
    public final ResultHolder backRef;
    public final int kind;

    public FormContent(Activity activity, BoolBox open, ViewGroup root, ResultHolder layerRef, ResultHolder backRef, int kind) {
        this.activity = activity;
        this.open = open;
        this.root = root;
        this.layerRef = layerRef;
        this.backRef = backRef;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        ViewHolder holder = (ViewHolder) obj;
        // Fails fast with a NullPointerException if no holder is passed.
        holder.getClass();
        // One icon resource is shared by the second and third entries.
        Integer iconRes = 2131034180;
        // Every entry is added with the same trailing mask, and its labels go through
        // Localizer.format with no arguments.
        ViewHolder.addItem$default(holder, Localizer.format("\u8ba2\u9605\u6216\u6587\u4ef6", new Object[0]), null, 0, null, true, 2131034154, 0, "m3u / txt", closeThen(0), 78);
        ViewHolder.addItem$default(holder, "Xtream Codes", null, 0, null, true, iconRes, 0,
                Localizer.format("\u670d\u52a1\u5668\u3001\u7528\u6237\u540d\u3001\u5bc6\u7801", new Object[0]), closeThen(1), 78);
        ViewHolder.addItem$default(holder, "Stalker Portal", null, 0, null, true, iconRes, 0,
                Localizer.format("\u670d\u52a1\u5668\u3001MAC \u5730\u5740", new Object[0]), closeThen(2), 78);
        ViewHolder.addItem$default(holder, Localizer.format("\u7a7a\u767d\u914d\u7f6e", new Object[0]), null, 0, null, true, 2131034137, 0,
                Localizer.format("\u624b\u52a8\u6dfb\u52a0\u76f4\u64ad\u94fe\u63a5", new Object[0]), closeThen(3), 78);
        return Unit.INSTANCE;
    }

    /** Closes the overlay, then opens the form of AddSourceAction kind formKind. */
    public final Task2 closeThen(int formKind) {
        // The action is built when the list is filled, not on click, so every click on that entry
        // reuses the same instance.
        AddSourceAction action = new AddSourceAction(formKind, null, null, null, this.activity, this.root);
        return () -> {
            // The lambda reads the fields at click time, so any change to the references inside
            // layerRef or backRef is seen then.
            AppHelper.closeAndRun(this.open, this.root, this.layerRef, this.backRef, this.activity, action);
            return Unit.INSTANCE;
        };
    }
}
