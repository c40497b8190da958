/*
 * Runs one of three deferred UI actions, picked by mode. Mode 0 applies a line choice from a
 * LineSelectDialog. Mode 1 detaches a surface from a VideoDecoder and may build a render latch.
 * Any other mode builds a single-choice dialog for the fullscreen clock option. The generic
 * target, second, third and value fields are cast differently in each mode, so the constructor
 * arguments must match the mode used.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import io.dalvitor.Native;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class DialogAction implements Task2 {
    public final int mode;

    /**
     * Fixed to mode 0; the context serves as a fallback Activity for the toast.
     */
    public DialogAction(int value, LineSelectDialog dialog, Context context, Channel2 channel) {
        this.mode = 0;
        this.value = value;
        this.target = dialog;
        this.second = context;
        this.third = channel;
    }

    /**
     * The mode is taken as given. Mode 1 needs a VideoDecoder, a SurfaceView and an
     * AtomicReference; other non-zero modes need a ViewHolder, an option list and a SettingsView.
     */
    public DialogAction(Object target, Object second, int value, Object third, int mode) {
        this.mode = mode;
        this.target = target;
        this.second = second;
        this.value = value;
        this.third = third;
    }

    public final int value;
    public final Object target;
    public final Object second;
    public final Object third;


    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                int line = this.value;
                LineSelectDialog dialog = (LineSelectDialog) this.target;
                Channel2 channel = (Channel2) this.third;
                Unit unit = Unit.INSTANCE;

                // When Native.toIndex(line) differs from line, the dialog closes and only a toast is
                // shown. The channel is not selected.
                if (Native.toIndex(line) != line) {
                    dialog.dismiss();
                    // The dialog's owner Activity comes first, then the stored context if it is an
                    // Activity; with neither, no toast is shown.
                    Activity attachedActivity = dialog.getOwnerActivity();
                    if (attachedActivity == null) {
                        Context context = (Context) this.second;
                        attachedActivity = context instanceof Activity ? (Activity) context : null;
                    }
                    if (attachedActivity != null) {
                        ProPrompt.show(attachedActivity, Strings.format("切换线路", new Object[0]));
                    }
                } else {
                    // The channel is forgotten before the listener receives it, and only then does
                    // the dialog close.
                    ChannelStore.forgetChannel(channel);
                    dialog.listener.onSelected(channel);
                    dialog.dismiss();
                }
                return unit;
            case 1:
                int index = this.value;

                VideoDecoder decoder = (VideoDecoder) this.target;
                SurfaceView surfaceView = (SurfaceView) this.second;
                AtomicReference latchReference = (AtomicReference) this.third;
                // Applies when the decoder's second surface is this one, or when index is non-zero
                // and equals audioSettings.writePos; an index of 0 never matches through the
                // second test.
                if (decoder.surfaceView2 == surfaceView || decoder.audioSettings.writePos == index && index != 0) {
                    decoder.outputSurface = null;
                    if (decoder.activeDecoder != null && decoder.codec != null) {
                        // A latch is built only when both activeDecoder and codec are set.
                        // Otherwise the reference keeps its previous value and only outputSurface
                        // is cleared.
                        latchReference.set(VideoDecoder.createRenderLatch(decoder, false, true, surfaceView, 8));
                    }
                }
                return Unit.INSTANCE;
            default:
                int selected = this.value;
                View clockView = (ViewHolder) this.target;
                ArrayList options = (ArrayList) this.second;
                SettingsView settingsView = (SettingsView) this.third;
                // selected preselects that entry of options, which are turned into an array in
                // list order. Clicks go to a listener that wraps the settings view.
                AlertDialog.Builder builder = new AlertDialog.Builder(clockView.getContext()).setTitle(Strings.format("全屏时钟", new Object[0])).setSingleChoiceItems((CharSequence[]) options.toArray(new String[0]), selected, new ChoiceClickListener3(settingsView, 2));
                // The builder is handed on with a negative button labeled 取消 and no click handler.
                CommonUtils.showWithNegative("取消", new Object[0], builder, null);
                return Unit.INSTANCE;
        }
    }

}
