/*
 * Runs one of two deferred actions chosen by kind. Kind 0 treats value as a list of source names
 * and may start a guide refresh for them. Any other kind treats value as a Callback and passes it
 * flag. For kind 0, the refresh starts from a stored id only when the list matches the current
 * sources and every source has a cache file; otherwise it starts from zero. call() and invoke() do
 * the same work.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class ListTaskAction implements Task2 {
    public final int kind;
    public final boolean flag;
    public final Object value;

    /**
     * The force argument is stored in flag. value must be a List for kind 0 and a Callback for any
     * other kind, or invoke() fails with a ClassCastException.
     */
    public ListTaskAction(Object value, boolean force, int kind) {
        this.kind = kind;
        this.flag = force;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0 -> {
                final List value = (List) this.value;
                {

                    long since;

                    AppState appState = AppState.INSTANCE;
                    final List currentSourceList = AppState.sourceList;
                    {
                        // since stays 0 unless this list equals the current source list, every
                        // source has a cache file and a first stored id exists. An empty list that
                        // equals the current one counts as fully cached.
                        if (value.equals(currentSourceList)) {
                            // Only use the stored id when every source has a cache file.
                            boolean allCached = true;
                            Iterator iterator = value.iterator();
                            while (iterator.hasNext()) {
                                if (!AppState.epgCacheFile((String) iterator.next()).exists()) {
                                    allCached = false;
                                    break;
                                }
                            }
                            if (allCached) {
                                Long firstStoredId = AppState.getFirstStoredId();
                                if (firstStoredId != null) {
                                    since = firstStoredId.longValue();

                                } else {
                                    since = 0L;

                                }
                            } else {
                                since = 0L;
                            }

                        } else {
                            since = 0L;
                        }

                    }
                    final boolean force = this.flag;
                    {
                        // A refresh is tried when forced or when no stored id applies. The key
                        // comes from the sources joined with commas, so [a, b] gives a,b.
                        // Listeners are notified only if tryRefresh returns true.
                        if ((force || (since == 0L)) && AppState.tryRefresh(AppState.epgKey(ListUtils.joinToString(value, ",", null, null, null, 62)), since)) {
                            AppState.notifyChanged(MainSection.EPG_STATUS);
                        }
                    }
                }

                return Unit.INSTANCE;
            }
        }
        Callback value = (Callback) this.value;
        {

            final boolean flag = this.flag;
            {

                value.invoke(flag);
            }
        }
        return Unit.INSTANCE;
    }

    public final Object call() {
        return invoke();
    }
}
