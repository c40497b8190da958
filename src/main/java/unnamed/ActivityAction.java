/*
 * A callback that runs one of two actions chosen by mode, using five captured values whose types
 * depend on that mode. In mode 0 it receives a result. On success it moves the captured file under
 * the profile's id, stores the build settings for that profile and passes the playlist to the save
 * action. Any failure, whether from the result or from the move, goes to the error callback
 * instead. Any other mode fills a settings card with four add-source options.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import java.io.File;
import java.io.Serializable;

public final class ActivityAction implements Callback {
    /**
     * Selects the branch in invoke: 0 runs the result handler, and any other value builds the
     * option list.
     */
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    /**
     * In mode 0 this is the File to move; in other modes it is a second ResultHolder slot.
     */
    public final Serializable file;

    public ActivityAction(Object first, Object second, Object third, Object fourth, Serializable file, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.file = file;
    }

    @Override
    public final Object invoke(Object p) {
        switch (this.mode) {
            case 0: {
                Profile profile = (Profile) this.first;
                BuildResult build = (BuildResult) this.second;
                ConfigSaveAction saveAction = (ConfigSaveAction) this.third;
                Callback callback = (Callback) this.fourth;
                File file = (File) this.file;
                Results result = (Results) p;
                Unit unit = Unit.INSTANCE;
                Object value = result.value;
                // A null error means the result holds an ItemSpec playlist.
                Throwable error = Results.exceptionOrNull(value);
                if (error == null) {
                    ItemSpec playlist = (ItemSpec) value;
                    Object moved;
                    // The move is wrapped so that an exception becomes a Failure value and reaches
                    // the same error callback, rather than escaping invoke.
                    try {
                        ChannelStore.moveFile(file, profile.id);
                        moved = unit;
                    } catch (Throwable e) {
                        moved = new Failure(e);
                    }
                    Throwable moveError = Results.exceptionOrNull(moved);
                    if (moveError != null) {
                        callback.invoke(moveError);
                    } else {
                        // The settings are written only after the move succeeds, and before
                        // saveAction is invoked.
                        ChannelStore.setProfileSettings(ChannelStore.profileKey(profile.id), build.settings);
                        saveAction.invoke(playlist);
                    }
                } else {
                    callback.invoke(error);
                }
                // Returns Unit whether the outcome went to the error callback or to the save
                // action.
                return unit;
            }
            default: {
                Activity activity = (Activity) this.first;
                BoolBox panel = (BoolBox) this.second;
                ViewGroup group = (ViewGroup) this.third;
                ResultHolder slot = (ResultHolder) this.fourth;
                ResultHolder otherSlot = (ResultHolder) this.file;
                // Every option gets an AddSourceAction with its own index from 0 to 3, but with
                // the same panel, slots, activity and view group, so the options differ only by
                // that index.
                SettingsCard list = (SettingsCard) p;
                // 78 is the bitmask of parameters left at their defaults
                OptionList.addOption(list, Localizer.format("订阅或文件", new Object[0]), null, 0, null, true, 2131034154, 0,
                        "m3u / txt", new AddSourceAction(0, panel, slot, otherSlot, activity, group), 78);
                String xtreamSummary = Localizer.format("服务器、用户名、密码", new Object[0]);
                // The second and third options share this icon resource.
                Integer iconRes = 2131034180;
                OptionList.addOption(list, "Xtream Codes", null, 0, null, true, iconRes, 0, xtreamSummary,
                        new AddSourceAction(1, panel, slot, otherSlot, activity, group), 78);
                OptionList.addOption(list, "Stalker Portal", null, 0, null, true, iconRes, 0,
                        Localizer.format("服务器、MAC 地址", new Object[0]),
                        new AddSourceAction(2, panel, slot, otherSlot, activity, group), 78);
                String blankTitle = Localizer.format("空白配置", new Object[0]);
                String blankSummary = Localizer.format("手动添加直播链接", new Object[0]);
                OptionList.addOption(list, blankTitle, null, 0, null, true, 2131034137, 0, blankSummary,
                        new AddSourceAction(3, panel, slot, otherSlot, activity, group), 78);
                return Unit.INSTANCE;
            }
        }
    }
}
