/*
 * Click handler and task in one class, with kind choosing the behaviour. The first constructor
 * fills presenter and item for onClick kinds other than 5, which play item through the presenter.
 * The second fills the three generic slots, used by onClick kind 5 and by invoke, which hands them
 * with kind to a DispatchTask7 and returns its result.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

public final class ClickAction implements View.OnClickListener, Task2
{
    public final int kind;
    public final TodayRecommendView presenter;
    public final ExportTask item;
    public final Object first;
    public final Object second;
    public final Object third;

    public ClickAction(TodayRecommendView presenter, ExportTask item, int kind)
    {
        this.kind = kind;
        this.presenter = presenter;
        this.item = item;
        this.first = null;
        this.second = null;
        this.third = null;
    }

    /**
     * Kind 5: the interval row of a programme guide's edit dialog (its layout, the shared hours
     * holder and the row's label). Kind 9: a voice model row (the translator settings, the pack
     * and its stored size), which runs as DispatchTask7 of kind 9.
     */
    public ClickAction(Object first, Object second, Object third, int kind)
    {
        this.kind = kind;
        this.presenter = null;
        this.item = null;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke()
    {
        return new DispatchTask7(this.first, this.second, this.third, this.kind).invoke();
    }

    @Override
    public final void onClick(View view)
    {
        int kind = this.kind;
        ExportTask item = this.item;
        TodayRecommendView presenter = this.presenter;
        switch (kind)
        {
            case 5: {
                // Offers the automatic update intervals; 0 stands for the default one.
                View layout = (View) this.first;
                Counter hours = (Counter) this.second;
                TextView label = (TextView) this.third;
                final int[] choices = {0, 1, 2, 6, 12, 24};
                String[] names = new String[choices.length];
                // checked stays 0 when hours.count is none of the choices; with a count of 6 it
                // becomes 3.
                int checked = 0;
                for (int i = 0; i < choices.length; i++) {
                    names[i] = SettingsView.formatHours(choices[i]);
                    if (choices[i] == hours.count) {
                        checked = i;
                    }
                }
                new AlertDialog.Builder(layout.getContext()).setSingleChoiceItems(names, checked, (dialog, which) -> {
                    // The pick is written into the shared Counter, so any holder of the same
                    // Counter sees the new interval, and the label is refreshed from it.
                    hours.count = choices[which];
                    label.setText(SettingsView.formatHours(hours.count));
                    dialog.dismiss();
                }).show();
                return;
            }
            case 0:
                presenter.playItem(item);
                return;
            // Kinds other than 0 and 5 also play the item, which needs the first constructor,
            // since the second leaves presenter null.
            default:
                SynchronizedLazy sharedConfig = TodayRecommendView.LAZY_HOLDER;
                presenter.playItem(item);
        }
    }
}
