/*
 * Runs one of four actions on a ChannelPageView, chosen by the action code given at construction.
 * Code 0 reports the activity as fully drawn. Code 1 captures the search text, the request counter
 * and the visible channel ids, and hands them to a BackgroundTask on the shared background
 * executor. Code 2 pushes the visible channels to PreviewManager, and any other code clears the
 * program-query cancel flag and deactivates PreviewManager. The runnable holds only its owner and
 * code, so posting it again repeats the same action.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

public final class ActionRunnable3 implements Runnable {
    public final int action;
    public final ChannelPageView owner;

    public ActionRunnable3(ChannelPageView owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        ChannelPageView host = this.owner;
        switch (this.action) {
            case 0:
                host.activity.reportFullyDrawn();
                break;

            case 1: {
                ChannelPageView host2 = host;
                String flavorTitle = host2.searchText;
                // The counter and text are read here, when the runnable runs, and passed as values
                // to the task.
                long requestId = host2.progGen;
                ChannelStore store = ChannelStore.INSTANCE;

                // channelIds stays null when the current playlist has a lookup (sink). Otherwise it
                // holds the id of each channel for the active profile, or of all channels
                // when there is only one profile.
                HashSet channelIds = null;
                if (ChannelStore.currentPlaylist.sink == null) {
                    Iterable visibleChannels;
                    if (ChannelStore.hasMultipleProfiles()) {
                        visibleChannels = ChannelStore.getChannelsForActiveProfile();
                    } else {
                        visibleChannels = ChannelStore.getAllChannels();
                    }

                    channelIds = new HashSet();
                    Iterator iterator = visibleChannels.iterator();
                    while (iterator.hasNext()) {
                        Object channel = iterator.next();
                        Integer id = ((Channel2) channel).id;
                        channelIds.add(id);
                    }
                }

                BackgroundExecutor holder = BackgroundExecutor.INSTANCE;
                Object executor = holder.get();
                // getClass() throws NullPointerException if the holder returned null, so no task
                // is built in that case.
                executor.getClass();
                BackgroundTask task = new BackgroundTask(requestId, host2, flavorTitle, channelIds, 0);
                ((ExecutorService) executor).execute(task);
                break;
            }

            case 2: {
                // The flag is cleared even when the view is not started and nothing is pushed.
                host.visibleUpdatePosted = false;
                if (host.started) {
                    SynchronizedLazy instanceLazy = PreviewManager.stateHolder;
                    // In list layout an empty list is pushed instead of the visible channels:
                    // listLayout true gives EmptyList.INSTANCE.
                    PreviewManager.setItems(host.listLayout ? EmptyList.INSTANCE : host.visibleChannels(), host);
                }
                break;
            }

            default:
                host.cancelProgramQuery = false;
                PreviewManager.setActive(false);
        }
    }
}
