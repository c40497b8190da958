/*
 * Builds and shows a single-choice AlertDialog from a list of option strings, using the
 * ViewHolder's context, and returns Unit. Mode 0 shows the caption alignment options, preselected
 * from AppSettings.getCaptionSpeechAlign(); any other mode shows the original-text size options,
 * preselected from getCaptionOriginalScale(). Both dialogs get a cancel button with no action.
 */
package unnamed;

import android.app.AlertDialog;

import java.util.Collection;
import java.util.List;

public final class ChoiceDialogAction implements Task2 {
    public final int mode;
    public final ViewHolder anchorView;
    public final List choices;
    public final TranslatorSettings listener;

    public ChoiceDialogAction(ViewHolder anchorView, List choices, TranslatorSettings listener, int mode) {
        this.mode = mode;
        this.anchorView = anchorView;
        this.choices = choices;
        this.listener = listener;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                TranslatorSettings listener = this.listener;
                Collection choiceList = this.choices;
                ViewHolder anchorView = this.anchorView;
                AlertDialog.Builder builder = new AlertDialog.Builder(anchorView.getContext()).setTitle(Localizer.format("字幕对齐", new Object[0]));
                // toArray(new String[0]) yields a String[], which the cast to CharSequence[]
                // accepts because Java arrays are covariant; a non-String element would throw
                // ArrayStoreException.
                CharSequence[] charSequenceArr = (CharSequence[]) choiceList.toArray(new String[0]);
                // The listener's mode is crossed with this one: the alignment dialog passes 1 to
                // CaptionOptionListener and the size dialog passes 0, so changing either side must
                // keep this pairing.
                AlertDialog.Builder singleChoiceItems = builder.setSingleChoiceItems(charSequenceArr, AppSettings.getCaptionSpeechAlign(), new CaptionOptionListener(listener, 1));
                CommonUtils.showWithNegative("取消", new Object[0], singleChoiceItems, null);
                return Unit.INSTANCE;
            default:
                TranslatorSettings listener2 = this.listener;
                Collection choiceList2 = this.choices;
                ViewHolder anchorView2 = this.anchorView;
                AlertDialog.Builder builder2 = new AlertDialog.Builder(anchorView2.getContext()).setTitle(Localizer.format("原文大小", new Object[0]));
                CharSequence[] charSequenceArr2 = (CharSequence[]) choiceList2.toArray(new String[0]);
                AlertDialog.Builder singleChoiceItems2 = builder2.setSingleChoiceItems(charSequenceArr2, AppSettings.getCaptionOriginalScale(), new CaptionOptionListener(listener2, 0));
                CommonUtils.showWithNegative("取消", new Object[0], singleChoiceItems2, null);
                return Unit.INSTANCE;
        }
    }
}
