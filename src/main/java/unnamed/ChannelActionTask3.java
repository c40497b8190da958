/*
 * Callback that runs one of two actions chosen by the constructor that built it: kind 0 finishes a
 * playlist import, and kind 1 opens the popup menu for a program guide entry. The fields hold the
 * constructor arguments as Object and invoke casts them back, so each field's type depends on
 * kind. For kind 0 the invoke argument is the import's Throwable, null on success; for kind 1 it
 * is an Integer tracking state. The import path writes a JSON result to the NativeJsonWriter and
 * then sends a localized message, while the menu path adds items 1 to 3 and hands clicks to
 * ProgramMenuClickListener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

import io.dalvitor.PlayerActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelActionTask3 implements Callback {
    public final int kind;
    public final Object target;
    public final Object subject;
    public final Object related;
    public final String text;
    public final Object value;
    public final Object receiver;

    public ChannelActionTask3(final File tmp, final Profile incoming, final Profile existing, final String origin, final NativeJsonWriter writer, final String name) {
        this.kind = 0;
        this.target = tmp;
        this.subject = incoming;
        this.related = existing;
        this.text = origin;
        this.receiver = writer;
        this.value = name;
    }

    public ChannelActionTask3(final PlayerActivity playerActivity, final Context ctx, final View anchor, final String description, final EpgEntry entry, final ProgramPane menuTarget) {
        this.kind = 1;
        this.target = playerActivity;
        this.subject = ctx;
        this.related = anchor;
        this.text = description;
        this.value = entry;
        this.receiver = menuTarget;
    }

    // Reports the outcome of adding a playlist and shows a message about it.
    private static Unit onPlaylistAdded(final File file, final Profile incoming, final Profile existing, final String origin, final NativeJsonWriter writer, final String name, final Throwable th) throws JSONException {
        // The temporary file is deleted first, before the outcome is inspected, so it is removed
        // on success and failure alike.
        file.delete();
        final var state = AppState.INSTANCE;
        final var pl = state.findPlaylist(incoming.id);
        // The channel count comes from the playlist as now stored; a missing playlist counts as 0.
        final var count = (pl != null ? pl.channels : 0);
        final boolean isNew;
        // isNew is true when no profile was replaced or the origin is "manual"; otherwise it is
        // true only if the replaced profile is the active one. Replacing a non-active profile from
        // another origin gives false, so the message says replaced rather than added.
        if (existing != null && !StringUtils3.areEqual(origin, "manual")) {
            final var active = state.findActiveProfile();
            isNew = StringUtils3.areEqual(existing.id, active != null ? active.id : null);
        } else {
            isNew = true;
        }
        final JSONObject put;
        if (th == null) {
            // On success the JSON carries ok, name and replaced (whether an existing profile was
            // given), plus channels only when isNew.
            put = new JSONObject().put("ok", true).put("name", name).put("replaced", existing != null);
            if (isNew) {
                put.put("channels", count);
            }
        } else {
            final var dm = th.getMessage();
            // On failure the JSON holds only an error: the translated exception message, or a
            // fixed localized text when the message is null.
            put = new JSONObject().put("error", dm != null ? Localizer.translate(dm) : Localizer.format("列表打不开", new Object[0]));
        }
        writer.transform(put);

        // The user message follows the same cases in priority order: failure, then added with its
        // channel count, then replaced.
        var replyMsg = "";
        if (th != null) {
            final var dm2 = th.getMessage();
            replyMsg = Localizer.format("「{0}」添加失败：{1}", new Object[]{name, (dm2 != null) ? Localizer.translate(dm2) : Localizer.format("无法打开列表", new Object[0])});
        } else if (isNew) {
            replyMsg = Localizer.format("已添加「{0}」· {1} 个频道", new Object[]{name, count});
        } else {
            replyMsg = Localizer.format("已替换「{0}」", new Object[]{name});
        }
        WebServerController.sendMessage(replyMsg, false);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(final Object obj) {
        switch (this.kind) {
            case 0: {
                try {
                    return onPlaylistAdded((File) this.target, (Profile) this.subject, (Profile) this.related, this.text, (NativeJsonWriter) this.receiver, (String) this.value, (Throwable) obj);
                } catch (final JSONException e) {
                    // JSONException is checked but invoke cannot declare it, so it is rethrown
                    // unchecked through sneakyThrow; the throw keyword only satisfies Java's flow
                    // rules, since sneakyThrow never returns.
                    throw sneakyThrow(e);
                }
            }
            default:
                // obj is the tracking state; unboxing it into the int parameter throws
                // NullPointerException for a null value.
                return showProgramMenu((PlayerActivity) this.target, (Context) this.subject, (View) this.related, this.text, (EpgEntry) this.value, (ProgramPane) this.receiver, (Integer) obj);
        }
    }

    private static Unit showProgramMenu(final PlayerActivity activity, final Context ctx, final View anchor, final String description, final EpgEntry cat, final ProgramPane menuTarget, final int state) {
        final var catchup = cat.catchup;
        // Nothing is shown once the activity is finishing or destroyed, since the popup needs a
        // live window.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            // State 1 means the program is already tracked, which switches item 1 to its other
            // label; the same flag goes to the click listener.
            final var tracked = ((state) == 1);
            final var popupMenu = new PopupMenu(ctx, anchor);

            popupMenu.getMenu().add(0, 1, 0,
                    tracked ? Localizer.format("\u53d6\u6d88\u8ffd", new Object[0]) : Localizer.format("\u8ffd\u8fd9\u4e2a\u8282\u76ee", new Object[0]));
            // Item 2 appears only for a nonempty description.
            if ((description.length()) > 0) {
                popupMenu.getMenu().add(0, 2, 1, Localizer.format("\u8282\u76ee\u7b80\u4ecb", new Object[0]));
            }

            // Item 3 needs a nonzero catchup value and is left out when the current replay's
            // source has this entry's start time; catchup 2 picks a different label.
            if (0 != catchup) {
                final PlaybackController host = activity.playerHost;
                if (host == null) {
                    // A missing player host is reported as an uninitialized field; the throw null
                    // that follows makes sure the method stops here either way.
                    StringUtils3.throwUninitialized("host");
                    throw null;
                }
                final ElapsedTimer replay = host.getReplay();
                if (replay == null
                        || (replay.source == null
                        || replay.source.start != (cat).start)) {
                    popupMenu.getMenu()
                            .add(0, 3, 2, ((catchup) == 2) ? Localizer.format("\u4ece\u5934\u770b", new Object[0]) : Localizer.format("\u56de\u770b", new Object[0]));
                }
            }
            popupMenu.setOnMenuItemClickListener(new ProgramMenuClickListener(tracked, cat, activity, menuTarget));
            popupMenu.show();
        }
        return Unit.INSTANCE;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
