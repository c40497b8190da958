/*
 * Runs the task of a clicked dialog row: items holds ObjectPairs whose second element is a Task2,
 * and the clicked index picks the pair. The mode chosen at construction decides how strictly the
 * lookup is done.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.ArrayList;

public final class ChoiceTaskClickListener implements DialogInterface.OnClickListener {

    public final int which;

    public final ArrayList items;

    public ChoiceTaskClickListener(int i, ArrayList arrayList) {
        this.which = i;
        this.items = arrayList;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.which;
        ArrayList arrayList = this.items;
        switch (i2) {
            case 0: {
                // Mode 0 tolerates an index out of range, a missing pair and a null task, and then
                // does nothing.
                ObjectPair pair = (ObjectPair) ListUtils.getOrNull(i, arrayList);
                if (pair != null) {
                    Task2 task = (Task2) pair.second;
                    if (task != null) {
                        task.invoke();
                    }
                }
                break;
            }
            // Any other mode indexes the list directly: an index outside items throws
            // IndexOutOfBoundsException, and a null pair or task throws NullPointerException.
            default:
                ((Task2) ((ObjectPair) arrayList.get(i)).second).invoke();
                break;
        }
    }
}
