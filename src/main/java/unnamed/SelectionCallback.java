/*
 * Handles a choice made in a settings list, in one of two modes set by the constructor. The
 * three-argument constructor sets mode 1: the result is an index into candidates, and that
 * ObjectPair's first value is saved as a string under prefKey in the app preferences. The
 * two-argument constructor sets mode 0: the result is a Boolean enable flag for the entry whose id
 * is prefKey, and the full id list plus the updated set of disabled ids is passed to
 * ChannelStore.saveDisabled.
 */
package unnamed;

import io.dalvitor.TvActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 选项回调：mode 0 切换某条目的禁用状态，mode 1 把所选项写入偏好设置。
 */
public final class SelectionCallback implements Callback {
    public final int mode;

    public final String prefKey;

    public final List candidates;

    public SelectionCallback(TvActivity activity, String prefKey, List candidates) {
        this.mode = 1;
        this.prefKey = prefKey;
        this.candidates = candidates;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (this.mode) {
            case 0: {
                boolean isEnabled = (Boolean) p0;
                Object lock = TvActivity.lock;

                // 当前被禁用的条目
                ArrayList disabledItems = new ArrayList();
                for (Object item : this.candidates) {
                    if (!((ProfileSourceEntry) item).enabled) {
                        disabledItems.add(item);
                    }
                }

                ArrayList disabledIdList = new ArrayList(ListUtils.sizeOrDefault(disabledItems, 10));
                for (Object item : disabledItems) {
                    disabledIdList.add(((ProfileSourceEntry) item).id);
                }
                // The LinkedHashSet drops duplicate ids and keeps candidate order, so disabling an
                // entry that is already disabled changes nothing.
                LinkedHashSet disabledIds = new LinkedHashSet(disabledIdList);
                if (isEnabled) {
                    // For example, with candidates a (enabled) and b (disabled), disabling a gives
                    // {b, a}, and enabling b gives an empty set.
                    disabledIds.remove(this.prefKey);
                } else {
                    disabledIds.add(this.prefKey);
                }

                ChannelStore store = ChannelStore.INSTANCE;
                ArrayList allIds = new ArrayList(ListUtils.sizeOrDefault(this.candidates, 10));
                for (Object item : this.candidates) {
                    allIds.add(((ProfileSourceEntry) item).id);
                }
                // allIds lists every candidate in order, enabled or not, and is passed alongside
                // the disabled subset.
                ChannelStore.saveDisabled(allIds, disabledIds);
                return Unit.INSTANCE;
            }
            default: {
                int index = (Integer) p0;
                Object lock = TvActivity.lock;
                SynchronizedLazy prefs = AppSettings.preferencesHolder;
                // An out-of-range index throws before anything is written; apply returns at once
                // and commits the edit asynchronously.
                AppSettings.getPreferences()
                    .edit()
                    .putString(this.prefKey, (String) ((ObjectPair) this.candidates.get(index)).first)
                    .apply();
                return Unit.INSTANCE;
            }
        }
    }

    public SelectionCallback(String prefKey, List candidates) {
        this.mode = 0;
        this.candidates = candidates;
        this.prefKey = prefKey;
    }
}
