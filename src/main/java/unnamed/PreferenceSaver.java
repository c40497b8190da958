/*
 * Writes each map entry, a key string with its set, through AppState.setHiddenChannels, and
 * returns Singletons.UNIT for any mode.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class PreferenceSaver implements Task2 {
    public final int mode;
    public final HashMap entries;

    public PreferenceSaver(HashMap entries, int mode) {
        this.mode = mode;
        this.entries = entries;
    }

    /**
     * Makes one call per key, in HashMap iteration order, which is unspecified. An empty map
     * writes nothing and still returns UNIT.
     */
    @Override
    public final Object invoke() {
        int mode = this.mode;
        HashMap entries = this.entries;
        switch(mode) {
            case 0: {
                for(Map.Entry entry : (Set<Map.Entry>) entries.entrySet()) {
                    String key = (String) entry.getKey();
                    Set value = (Set) entry.getValue();
                    AppState appState = AppState.INSTANCE;
                    AppState.setHiddenChannels(key, value);
                }

                return Singletons.UNIT;
            }
            default: {
                for(Map.Entry entry : (Set<Map.Entry>) entries.entrySet()) {
                    String key = (String) entry.getKey();
                    Set value = (Set) entry.getValue();
                    AppState appState = AppState.INSTANCE;
                    AppState.setHiddenChannels(key, value);
                }

                return Singletons.UNIT;
            }
        }
    }
}
