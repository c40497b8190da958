package unnamed;

import io.dalvitor.App;
import io.dalvitor.SendToTvActivity;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Sends one queued row to the TV on a worker thread: the row's settings go in the query, and the
 * body carries the local file of a file profile, or the channels of a manual one. The TV's answer,
 * or the failure, is handed to the main thread, which shows it and sends the next row.
 */
public final class SendRequestTask implements Runnable {
    public final SendToTvActivity activity;
    public final boolean fromFile;
    public final File file;
    public final String body;
    public final String channelsJson;
    public final OptionItem row;
    public final Profile profile;
    public final ArrayList queue;

    public SendRequestTask(SendToTvActivity activity, boolean fromFile, File file, String body, String channelsJson, OptionItem row, Profile profile, ArrayList queue) {
        this.activity = activity;
        this.fromFile = fromFile;
        this.file = file;
        this.body = body;
        this.channelsJson = channelsJson;
        this.row = row;
        this.profile = profile;
        this.queue = queue;
    }

    @Override
    public final void run() {
        Object response;
        try {
            String path = "/api/push?k=" + URLEncoder.encode(this.activity.accessKey, "UTF-8") + "&cfg=" + URLEncoder.encode(this.body, "UTF-8");
            File fileBody = this.fromFile && this.file != null && this.file.isFile() ? this.file : null;
            byte[] bytes = fileBody == null && this.channelsJson != null ? this.channelsJson.getBytes(Charsets.UTF_8) : new byte[0];
            response = this.activity.request("POST", path, bytes, fileBody, 5000);
        } catch (Throwable error) {
            response = new Failure(error);
        }
        App.mainHandler.post(new BackgroundJob(this.activity, response, this.row, this.profile, this.queue));
    }
}
