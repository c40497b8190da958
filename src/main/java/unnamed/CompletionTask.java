/*
 * Handles the result of a profile fetch for one key. A non-Failure result is treated as EpgStats:
 * the request's settings are saved, the key is marked updated and the callback receives the stats.
 * After that, any error unwrapped from the result is recorded. In either case every shared flag,
 * holder and collection goes to AppState.continueChain with the attempt count raised by one, so
 * the chain advances after both success and failure.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class CompletionTask implements Runnable {
    public final ResultHolder errorHolder;
    public final List list;
    public final ArrayList items;
    public final Set set;
    public final boolean notify;
    public final Set extras;
    public final int code;
    public final Object result;
    public final int attempt;
    public final int[] indices;
    public final String key;
    public final BuildResult request;
    public final BoolBox doneFlag;
    public final Callback callback;
    public final BoolBox errorFlag;
    public final Task2 sink;
    public final Callback failSink;

    public CompletionTask(Object result, int attempt, int[] indices, String key, BuildResult request, BoolBox doneFlag, Callback callback, BoolBox errorFlag, ResultHolder errorHolder, List list, Task2 sink, Callback failSink, ArrayList items, Set set, boolean notify, Set extras, int code) {
        this.result = result;
        this.attempt = attempt;
        this.indices = indices;
        this.key = key;
        this.request = request;
        this.doneFlag = doneFlag;
        this.callback = callback;
        this.errorFlag = errorFlag;
        this.errorHolder = errorHolder;
        this.list = list;
        this.sink = sink;
        this.failSink = failSink;
        this.items = items;
        this.set = set;
        this.notify = notify;
        this.extras = extras;
        this.code = code;
    }

    @Override
    public final void run() {
        // This flag is true when the result is an Failure. The block below runs only for
        // non-error results.
        boolean success = this.result instanceof Failure;

        String epgKey = this.key;

        if (!success) {
            EpgStats profile = (EpgStats) this.result;


            AppState instance = AppState.INSTANCE;
            // Settings are stored under the key derived by AppState.epgKey, while markEpgUpdated
            // and the error cache below use the raw key.
            String key = AppState.epgKey(epgKey);


            AppState.setProfileSettings(key, this.request.settings);
            AppState.markEpgUpdated(epgKey);

            BoolBox done = this.doneFlag;
            // doneFlag is shared with later steps through continueChain, so setting it here stays
            // visible after this task ends.
            done.enabled = true;

            Callback listener = this.callback;
            listener.invoke(profile);


        }

        // Error handling depends only on what unwrapError returns, not on the instanceof check
        // above.
        Throwable error = ResultUnwrapper.unwrapError(this.result);

        BoolBox errorFlag = this.errorFlag;
        ResultHolder folder = errorHolder;


        if (error != null) {
            errorFlag.enabled = true;

            folder.value = error.getMessage();

            HashMap map = AppState.epgSourceCache;

            String newtext = error.getMessage();

            // A null message is cached as an empty string, while errorHolder.value above keeps the
            // null.
            if (newtext == null) newtext = "";

            map.put(epgKey, newtext);
        }

        // attempt + 1 tells the next step how many results have been handled; the same flag and
        // holder objects are passed on, not new ones.
        AppState.continueChain(this.code, 1 + this.attempt, this.sink, this.failSink, this.callback, this.doneFlag, this.errorFlag, this.errorHolder, this.items, this.list, this.set, this.extras, this.notify, this.indices);
    }
}
