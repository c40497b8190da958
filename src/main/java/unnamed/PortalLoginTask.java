/*
 * A deferred action for the TV activity: mode selects the action, and enabled acts either as a
 * gate or as the caption state to report. Modes 0 to 2 show the subscription restriction dialog
 * when enabled is false. Otherwise they open the m3u, xtream or stalker panel, after first
 * preparing any state that panel needs. Every other mode toggles captions on the host and shows a
 * toast for the new state. The two-argument constructor fixes mode to 3, so it always builds the
 * caption action.
 */
package unnamed;

import io.dalvitor.Native;
import io.dalvitor.TvActivity;

import org.json.JSONObject;

public final class PortalLoginTask implements Task2 {
    public final int mode;
    public final TvActivity activity;
    public final boolean enabled;

    public PortalLoginTask(TvActivity activity, boolean enabled) {
        this.mode = 3;
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                if (!this.enabled) {
                    Object object = TvActivity.lock;
                    AppState state = AppState.INSTANCE;
                    String localizedText = AppState.restrictionLabel("subscription");
                    this.activity.showUrlDialog(localizedText);
                    return Unit.INSTANCE;
                } else {
                    Object object = TvActivity.lock;
                    this.activity.pushPanelEntry("m3u", null);
                    return Unit.INSTANCE;
                }
            case 1:
            {
                Object object = TvActivity.lock;
                if (!this.enabled) {
                    AppState state = AppState.INSTANCE;
                    String localizedText = AppState.restrictionLabel("subscription");
                    this.activity.showUrlDialog(localizedText);
                } else {
                    // A fresh ItemState becomes the dialog state before the xtream panel opens, so
                    // fields from an earlier entry are not carried over.
                    this.activity.currentDialog = new ItemState();
                    this.activity.pushPanelEntry("xtream", null);
                }
                return Unit.INSTANCE;

            }
            case 2:
            {
                Object object = TvActivity.lock;
                if (!this.enabled) {
                    AppState state = AppState.INSTANCE;
                    String localizedText = AppState.restrictionLabel("subscription");
                    this.activity.showUrlDialog(localizedText);
                } else {
                    Object object2 = StalkerRequests.sessionLock;
                    JSONObject json = Native.parseJson("");
                    // The MAC comes from the mac key of the parsed JSON, with a fixed default when
                    // that key is absent.
                    String mac = json.optString("mac", "00:1A:79:00:00:01");
                    mac.getClass();
                    ProfileDraft draft = new ProfileDraft(mac, 2045);
                    // The draft profile is stored on the activity before the stalker panel opens,
                    // so the panel can read it.
                    this.activity.settingsState = draft;
                    this.activity.pushPanelEntry("stalker", null);
                }
                return Unit.INSTANCE;

            }
            default:
            {
                PlaybackController host = this.activity.host;
                 // A null host is reported through throwUninitialized, and no toggle happens.
                 if (host == null) {
                     StringUtils3.throwUninitialized("host");
                     throw null;
                 }
                 host.toggleCaptions();
                 String status;
                 // The toast text follows enabled, not whatever state toggleCaptions() leaves
                 // behind.
                 if (this.enabled) {
                     status = Localizer.format("本台已打开字幕", new Object[0]);
                 } else {
                     status = Localizer.format("本台已关闭字幕", new Object[0]);
                 }
                 this.activity.showToast(status, 2200L);
                 return Unit.INSTANCE;
            }
        }
    }

    /**
     * The mode argument picks the branch that invoke runs.
     */
    public PortalLoginTask(boolean enabled, TvActivity activity, int mode) {
        this.mode = mode;
        this.enabled = enabled;
        this.activity = activity;
    }
}
