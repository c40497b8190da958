package unnamed;

import android.net.Uri;
import android.os.SystemClock;
import android.widget.FrameLayout;

import io.dalvitor.App;
import io.dalvitor.Native;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * A task with two arguments; kind picks what it does and what the arguments are.
 * 7: a state kept on two threads (SearchResult) and the update run on its background thread.
 * 13: a player and its video container, 5 s after attaching was asked of the engine thread.
 * 14: the player and a playback-state update. 16: an image load and the bitmap read.
 * 17: a channel and its latency check. 18: a playlist and the id of the profile it belongs to.
 * 19: a guide's cache file and the callback that gets its channel count. 20: the slots loaded
 * and their playlists. 21: channels and the file they are written to. 22: a loaded slot and its
 * guide pins. 23: a file chosen by the user and the callback that gets it as a list file.
 */
public final class ArgTask implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    public ArgTask(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 7: {
                // An update of a state kept on two threads, run on its background thread: the new
                // value goes back to the application thread, which takes it once no other update
                // is still on its way.
                SearchResult state = (SearchResult) this.first;
                Object value = ((Function) this.second).apply(state.sessionId);
                state.sessionId = value;
                state.handler.post(() -> {
                    state.depth--;
                    if (state.depth == 0) {
                        state.cancelPending(value);
                    }
                });
                return;
            }
            case 13: {
                // The engine thread did not attach the surface in time: attach it here. A later
                // container or a surface already set makes this do nothing.
                ExoMediaPlayer player = (ExoMediaPlayer) this.first;
                AspectVideoLayout layout = (AspectVideoLayout) (FrameLayout) this.second;
                player.attachSurface(layout, layout.getVideo());
                return;
            }
            case 14: {
                // A seek ignored while an ad plays still acknowledges its operation.
                SourceConfig player = (SourceConfig) this.first;
                AnchorInfo update = (AnchorInfo) this.second;
                player.updatePlaybackState((PlaybackInfo) update.helper, 0, false, 5, player.getCurrentPosition(),
                        player.getCurrentWindowIndex());
                return;
            }
            case 16:
                ImageCache.completeLoad((EpgTarget) this.first, (ThemedBitmap) this.second, System.currentTimeMillis(),
                        false, null);
                return;
            case 17:
                checkLatency((Channel2) this.first, (RequestState) this.second);
                return;
            case 18: {
                ItemSpec playlist = (ItemSpec) this.first;
                String sourceId = (String) this.second;
                AppState.saveChannelSettings(sourceId, playlist);
                AppState.cachePlaylist(sourceId, playlist);
                return;
            }
            case 19: {
                File cacheFile = (File) this.first;
                Callback onRead = (Callback) this.second;
                int count;
                try {
                    count = cacheFile.exists() ? Native.hashPath(cacheFile) : -1;
                } catch (Throwable e) {
                    count = -1;
                }
                int imported = count;
                App.mainHandler.post(() -> onRead.invoke(imported));
                return;
            }
            case 20:
                applyLoadedSlots((ArrayList) this.first, (ArrayList) this.second);
                return;
            case 21:
                writeChannelFile((List) this.first, (File) this.second);
                return;
            case 22: {
                ChannelState state = (ChannelState) this.first;
                List pins = (List) this.second;
                Object changed;
                try {
                    changed = Native.isChanged(state.index, pins);
                } catch (Throwable e) {
                    changed = new Failure(e);
                }
                // A native failure counts as no change.
                if (Boolean.TRUE.equals(changed)) {
                    App.mainHandler.post(new ActionTask4(20));
                }
                return;
            }
            case 23:
                copyChosenFile((Uri) this.first, (Callback) this.second);
                return;
            default:
                throw new IllegalStateException("ArgTask kind " + this.kind);
        }
    }

    /** Times how long the channel's server takes to answer; -1 when it does not answer. */
    private static void checkLatency(Channel2 channel, RequestState state) {
        int latency = -1;
        HttpURLConnection connection = null;
        try {
            long start = SystemClock.elapsedRealtime();
            connection = AppState.openConnection(channel.url, channel.userAgent, channel.referer, null, channel.headers,
                    true, 0);
            state.connection = connection;
            connection.getResponseCode();
            latency = (int) (SystemClock.elapsedRealtime() - start);
        } catch (Throwable e) {
            latency = -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        int result = latency;
        App.mainHandler.post(() -> {
            // A cancelled check was already taken off the active ones.
            if (state.cancelled) {
                return;
            }
            if (StreamFetchManager.activeTasks.get(channel.url) == state) {
                StreamFetchManager.activeTasks.remove(channel.url);
            }
            StreamFetchManager.updateStatus(channel.url, result);
            StreamFetchManager.processQueue();
        });
    }

    /**
     * Puts the slots whose playlists were read into the loaded profiles, with their favourites,
     * hidden groups and hidden channels, unless the slot has been taken back since. Then the
     * tasks that waited for the loads run.
     */
    private static void applyLoadedSlots(ArrayList loads, ArrayList playlists) {
        AppState.retryCount--;
        int size = loads.size();
        for (int i = 0; i < size; i++) {
            ChannelState state = (ChannelState) ((ObjectPair) loads.get(i)).first;
            ItemSpec playlist = (ItemSpec) playlists.get(i);
            if (AppState.playlistSlots[state.index] != state) {
                continue;
            }
            state.tags = new LinkedHashSet<>(AppState.getFavorites(state.key));
            state.hiddenKeys = new LinkedHashSet<>(AppState.getHiddenGroups(state.key));
            state.favoriteKeys = new LinkedHashSet<>(AppState.getHiddenChannels(state.key));
            AppState.pendingProfiles.put(state.key, state);
            if (playlist != null) {
                AppState.INSTANCE.applyNavigation(state, playlist, true);
            }
            AppState.loadEpgAsync(state, null, 4);
        }
        if (AppState.retryCount <= 0) {
            new ActionTask4(17).run();
        }
    }

    /** Writes channels to a list file as an M3U, one #EXTINF entry each built by the native code. */
    private static void writeChannelFile(List channels, File file) {
        StringBuilder m3u = new StringBuilder("#EXTM3U\n");
        for (Channel2 channel : (List<Channel2>) channels) {
            m3u.append(Native.buildM3u(new ChannelEntry(channel.name, channel.group, channel.url, channel.extra))).append('\n');
        }
        file.getParentFile().mkdirs();
        try {
            FileUtils.writeText(file, m3u.toString(), Charsets.UTF_8);
        } catch (IOException e) {
            DebugLog.log("列表 写入失败：" + e.getMessage());
        }
    }

    /**
     * Copies the file behind the uri to the cache folder. The callback gets, on the main thread,
     * the copy with its checksum as the list's validators, or the failure.
     */
    private static void copyChosenFile(Uri uri, Callback callback) {
        Object result;
        File file = new File(AppContext.get().getCacheDir(), "dl-" + UUID.randomUUID());
        try {
            CRC32 crc32 = new CRC32();
            InputStream in = AppContext.get().getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException(uri.toString());
            }
            try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[65536];
                int read;
                while ((read = input.read(buffer)) >= 0) {
                    out.write(buffer, 0, read);
                    crc32.update(buffer, 0, read);
                }
            }
            result = new BuildResult(file, new TimedEntry(crc32.getValue(), "", ""));
        } catch (Throwable e) {
            file.delete();
            result = new Failure(e);
        }
        Object outcome = result;
        App.mainHandler.post(() -> callback.invoke(new Results(outcome)));
    }
}
