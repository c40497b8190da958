/*
 * Runnable that carries out one of three jobs, chosen by the constructor that built it and
 * recorded in kind. Kind 0 runs a loader on the calling thread and posts a kind-1 action to
 * App.mainHandler with the loaded string. Kind 1 runs on the main thread and opens a dialog whose
 * editor is prefilled from that string and saved through TextDialogClickListener. Kind 2 resolves
 * a playback URL through StalkerRequests and posts the outcome as an ExportResult. The shared
 * fields first, target and extra hold different types per kind, so each case casts them back to
 * what its constructor stored.
 */
package unnamed;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.widget.FrameLayout;

import io.dalvitor.App;

import java.net.HttpURLConnection;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BackgroundAction implements Runnable {

    /**
     * Set to 0, 1 or 2 by the constructor; run() switches on it, and any value other than 0 or 1
     * takes the kind-2 path.
     */
    public final int kind;
    public final Object first;
    public final Object target;
    public final Object extra;
    public final String title;
    public final String text;
    public final String hint;
    public final Callback callback;


    /**
     * Kind 0: first holds the loader, target the view and extra the second callback. The loader's
     * work happens on whichever thread calls run(); only the dialog step is posted to the main
     * thread.
     */
    public BackgroundAction(Task2 loader, SettingsView view, String title, String text, String hint, Callback callback, Callback extra) {
        this.kind = 0;
        this.first = loader;
        this.target = view;
        this.title = title;
        this.text = text;
        this.hint = hint;
        this.callback = callback;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                Task2 loader = (Task2)this.first;
                SettingsView view = (SettingsView)this.target;
                Callback extraCallback = (Callback)this.extra;
                String loaded = (String)loader.invoke();
                // Arguments shift one slot into the kind-1 constructor: the loaded string becomes
                // text, this text becomes the hint and this hint becomes the fallback. For
                // example, a loaded "" with a hint of "x" shows "x" in the editor.
                App.mainHandler.post(new BackgroundAction(view, this.title, loaded, this.text, this.hint, this.callback, extraCallback));
                return;
            }
            case 1: {
                SettingsView view = (SettingsView)this.target;
                String fallback = (String)this.first;
                Callback extraCallback = (Callback)this.extra;
                // The view may have been detached while the loader ran; then no dialog is shown
                // and this action invokes neither callback.
                if (view.isAttachedToWindow()) {
                    PlainPasteEditText input = new PlainPasteEditText(Objects.requireNonNull(view.getContext()), 0);
                    String storedValue = this.text;
                    // An empty loaded value falls back to the default text, so the editor opens
                    // blank only when both are empty.
                    input.setText(storedValue.length() != 0 ? storedValue : fallback);
                    input.setHint(this.hint);
                    // multi-line text without suggestions
                    input.setInputType(655361);
                    input.setTypeface(Typeface.MONOSPACE);
                    input.setTextSize(14.0F);
                    input.setMinLines(6);
                    input.setMaxLines(14);
                    // Gravity.TOP
                    input.setGravity(48);
                    // Long lines scroll sideways instead of wrapping, between 6 and 14 visible
                    // lines.
                    input.setHorizontallyScrolling(true);
                    FrameLayout layout = new FrameLayout(view.getContext());
                    // Insets the editor by 20 dp left and right and 8 dp on top inside the dialog,
                    // each converted to pixels for this layout.
                    layout.setPadding(UiUtils.viewDpToPxInt(layout, 20), UiUtils.viewDpToPxInt(layout, 8), UiUtils.viewDpToPxInt(layout, 20), 0);
                    layout.addView(input);
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext()).setTitle(this.title)
                            .setView(layout)
                            .setPositiveButton(Localizer.format("保存", new Object[0]), new TextDialogClickListener(input, view, this.callback, extraCallback, 1));
                    // The builder is handed to CommonUtils.showWithNegative with the negative
                    // label, and no listener is supplied for that button.
                    CommonUtils.showWithNegative("取消", new Object[0], builder, null);
                }
                return;
            }
            default: {
                // Kind 2: first is the cancel flag, target the credentials and extra the
                // connection array passed through to the request.
                AtomicBoolean cancelled = (AtomicBoolean)this.first;
                String title = this.title;
                SourceOverride credentials = (SourceOverride)this.target;
                String text = this.text;
                String hint = this.hint;
                HttpURLConnection[] connections = (HttpURLConnection[])this.extra;
                Object lock = StalkerRequests.sessionLock;
                Object result;
                // Any Throwable is wrapped in Failure, so the callback gets a result either
                // way; nothing is posted if cancelled is set by the time the request returns.
                try {
                    result = StalkerRequests.resolvePlaybackUrl(title, credentials, text, hint, cancelled, connections);
                } catch (Throwable t) {
                    result = new Failure(t);
                }
                if (!cancelled.get()) {
                    App.mainHandler.post(new ExportResult(cancelled, this.callback, result, 2, false));
                }
                return;
            }
        }

    }

    public BackgroundAction(SettingsView view, String title, String text, String hint, String fallback, Callback callback, Callback extra) {
        this.kind = 1;
        this.target = view;
        this.title = title;
        this.text = text;
        this.hint = hint;
        this.callback = callback;
        this.extra = extra;
        this.first = fallback;
    }

    public BackgroundAction(AtomicBoolean cancelled, String title, SourceOverride credentials, String text, String hint, HttpURLConnection[] connections, Callback callback) {
        this.kind = 2;
        this.first = cancelled;
        this.title = title;
        this.target = credentials;
        this.text = text;
        this.hint = hint;
        this.extra = connections;
        this.callback = callback;
    }
}
