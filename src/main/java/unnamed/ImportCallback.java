/*
 * Finishes a playlist import: it may delete the file at the JSON's "path", builds a JSON reply
 * reporting the channel count or the error, writes that reply to the native request while the
 * RetryTimer is active, and then sends a status message through WebServerController.
 */
package unnamed;

import io.dalvitor.Native;

import java.io.File;

import org.json.JSONObject;

public final class ImportCallback implements Callback {
    public final boolean deleteOnFail;
    public final JSONObject json;
    public final Profile source;
    public final RetryTimer sink;
    public final long requestId;

    public ImportCallback(boolean deleteOnFail, JSONObject json, Profile profile, RetryTimer retryTimer, long requestId) {
        this.deleteOnFail = deleteOnFail;
        this.json = json;
        this.source = profile;
        this.sink = retryTimer;
        this.requestId = requestId;
    }

    @Override
    public final Object invoke(Object obj) {
        Throwable error = (Throwable) obj;
        if (this.deleteOnFail) {
            // Deletion depends only on deleteOnFail, so when that flag is set the file is removed
            // whether or not error is null.
            new File(this.json.optString("path")).delete();
        }
        ChannelStore channelStore = ChannelStore.INSTANCE;
        Profile profile = this.source;
        String id = profile.id;
        String name = profile.name;
        Profile findPlaylist = ChannelStore.findPlaylist(id);
        // The count comes from the stored playlist's channels field; when the id is not found, it
        // is the size of the current playlist's channel list.
        int count = findPlaylist != null ? findPlaylist.channels : ChannelStore.currentPlaylist.channels.size();
        // A null error gives a reply such as {"ok":true,"name":"News","channels":12}. Otherwise
        // the reply carries the translated error message, or a fixed text when the message is
        // null, and JSONObject.quote escapes the values.
        String response = error == null
                ? "{\"ok\":true,\"name\":" + JSONObject.quote(name) + ",\"channels\":" + count + '}'
                : StringConcat.join("{\"error\":", JSONObject.quote(error.getMessage() != null ? Strings.translate(error.getMessage()) : Strings.format("列表打不开", new Object[0])), "}");
        RetryTimer retryTimer = this.sink;
        // The reply is written only while the sink is active, using its lastTime as the native
        // handle and requestId to match the request.
        if (retryTimer.active) {
            long handle = retryTimer.lastTime;
            byte[] bytes = response.getBytes(Charsets.UTF_8);
            bytes.getClass();
            Native.writeBlock(handle, this.requestId, bytes);
        }
        SynchronizedLazy appSettings = WebServerController.executor;
        String msg = error == null ? Strings.format("已添加「{0}」· {1} 个频道", new Object[]{name, count}) : Strings.format("「{0}」添加失败：{1}", new Object[]{name, error.getMessage() != null ? Strings.translate(error.getMessage()) : Strings.format("无法打开列表", new Object[0])});
        WebServerController.sendMessage(msg, false);
        return Unit.INSTANCE;
    }
}
