/*
 * Drives a profile editing form. Indexes 0 to 7 each open a text input dialog for one ProfileDraft
 * field, prefilled with the field's current value; any other index submits the draft. Submitting
 * builds a session config from the draft through StalkerRequests. On success it derives a title,
 * marks the draft subscribed, refreshes the activity and adds a subscription Profile through
 * ChannelStore; on failure it shows the error text as a toast.
 */
package unnamed;

import io.dalvitor.TvActivity;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubscriptionInputAction implements Task2 {
    public final int fieldIndex;

    public SubscriptionInputAction(int fieldIndex, ProfileDraft profile, TvActivity activity) {
        this.fieldIndex = fieldIndex;
        this.activity = activity;
        this.profile = profile;
    }

    public final TvActivity activity;
    public final ProfileDraft profile;

    @Override
    public final Object invoke() {
        switch (this.fieldIndex) {
            case 0:
                String serverUrl = this.profile.serverUrl;
                if (serverUrl.length() == 0) {
                    serverUrl = "http://";
                }
                // The second ProfileDraftFieldSetter argument selects which profile field the dialog writes
                // back. These codes do not follow fieldIndex order; here fieldIndex 0 uses 4.
                TvActivity.showInputDialog(this.activity, Strings.format("服务器地址", new Object[0]), serverUrl, null, new ProfileDraftFieldSetter(this.profile, 4), 28);
                return Unit.INSTANCE;
            case 1:
                TvActivity.showInputDialog(this.activity, Strings.format("MAC 地址", new Object[0]), this.profile.macAddress, null, new ProfileDraftFieldSetter(this.profile, 1), 28);
                return Unit.INSTANCE;
            case 2:
                TvActivity.showInputDialog(this.activity, Strings.format("用户名", new Object[0]), this.profile.username, null, new ProfileDraftFieldSetter(this.profile, 6), 28);
                return Unit.INSTANCE;
            case 3:
                TvActivity.showInputDialog(this.activity, Strings.format("密码", new Object[0]), this.profile.password, null, new ProfileDraftFieldSetter(this.profile, 0), 28);
                return Unit.INSTANCE;
            case 4:
                TvActivity.showInputDialog(this.activity, Strings.format("设备 ID", new Object[0]), this.profile.deviceId, null, new ProfileDraftFieldSetter(this.profile, 3), 28);
                return Unit.INSTANCE;
            case 5:
                TvActivity.showInputDialog(this.activity, Strings.format("设备 ID 2", new Object[0]), this.profile.deviceId2, null, new ProfileDraftFieldSetter(this.profile, 5), 28);
                return Unit.INSTANCE;
            case 6:
                TvActivity.showInputDialog(this.activity, Strings.format("序列号", new Object[0]), this.profile.serialNumber, null, new ProfileDraftFieldSetter(this.profile, 7), 28);
                return Unit.INSTANCE;
            case 7:
                TvActivity.showInputDialog(this.activity, Strings.format("名称", new Object[0]), this.profile.name, null, new ProfileDraftFieldSetter(this.profile, 2), 28);
                return Unit.INSTANCE;
            default:
                Object sessionConfig;
                try {
                    // Any exception, checked or not, is captured as a Failure rather than
                    // propagated.
                    sessionConfig = StalkerRequests.buildSessionConfig(this.profile.serverUrl, this.profile.macAddress, this.profile.username, this.profile.password, this.profile.deviceId, this.profile.deviceId2, this.profile.serialNumber, this.profile.valid, this.profile.editable);
                } catch (Throwable th) {
                    sessionConfig = new Failure(th);
                }

                Throwable error = Results.exceptionOrNull(sessionConfig);
                if (error == null) {
                    JSONObject json = (JSONObject) sessionConfig;
                    Object host;
                    try {
                        // The host comes from the config's server field; a parse failure or a
                        // missing field yields no host instead of an error.
                        host = new URI(json.getString("server")).getHost();
                    } catch (Throwable th) {
                        host = new Failure(th);
                    }
                    String hostname = (String) (host instanceof Failure ? null : host);
                    String title = this.profile.name;
                    // Title order: the draft's name if non-empty, then the server host, then
                    // "Stalker Portal". For example, an empty name and a server URL with no host
                    // give "Stalker Portal".
                    if (title.length() == 0) {
                        title = hostname == null ? "Stalker Portal" : hostname;
                    }
                    String address;
                    try {
                        address = json.getString("address");
                    } catch (JSONException e) {
                        // A missing address field propagates its JSONException out of invoke
                        // unchecked.
                        throw sneakyThrow(e);
                    }
                    Profile subscription = new Profile(33554417, 0L, title, "subscription", address, null, null);
                    // The draft is marked subscribed and the activity refreshed before addSource
                    // runs; the outcome of addSource goes to ResultCallback3.
                    this.profile.subscribed = true;
                    this.activity.saveFocusAndRefresh();
                    ChannelStore.addSource(subscription, null, new ResultCallback3(this.profile, this.activity, subscription, 0));

                } else {
                    String message = error.getMessage();
                    // An error without a message falls back to the 未知错误 text; either text passes
                    // through Strings.translate and is shown for 2200 ms.
                    this.activity.showToast(Strings.translate(message == null ? Strings.format("未知错误", new Object[0]) : message), 2200L);
                }

                return Unit.INSTANCE;
        }
    }

    /**
     * Lets a checked JSONException leave invoke, which declares no checked exceptions.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
