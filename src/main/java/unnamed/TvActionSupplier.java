/*
 * Runs one of several TvActivity UI actions, chosen by id, when invoked, and returns Unit. target
 * is usually the activity and value the action's argument, but id 5 uses target as CatchupRules
 * and id 6 as a Context. The actions open input and confirm dialogs, switch theme, cancel a
 * reminder and repaint its views, apply a catch-up rule, launch an AsrPack, handle a menu back,
 * and start a restore on App.executor.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import io.dalvitor.App;
import io.dalvitor.TvActivity;

import java.util.List;

public final class TvActionSupplier implements Task2 {
    public final int id;
    public final Object value;
    public final Object target;

    /**
     * Shortcut for id 3, reminder cancellation.
     */
    public TvActionSupplier(Reminder value, TvActivity target) {
        this.id = 3;
        this.value = value;
        this.target = target;
    }

    public TvActionSupplier(Object target, Object value, int id) {
        this.id = id;
        this.target = target;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        Object value = this.value;
        Object target = this.target;
        switch (this.id) {
            case 0: {
                TvActivity activity = (TvActivity) target;
                List list = (List) value;
                // The dialog starts with empty text; the list goes only to the ListCallback.
                TvActivity.showInputDialog(activity, Strings.format("\u8282\u76ee\u5355\u5730\u5740", new Object[0]), "", null,
                        new ListCallback(4, list), 28);
                return Unit.INSTANCE;
            }
            case 1: {
                TvActivity activity = (TvActivity) target;
                ToggleTheme selected = (ToggleTheme) value;
                ToggleTheme theme = UiStyle.palette;
                // palette must already be set. If it is null, throwUninitialized is called with
                // the name theme.
                if (theme == null) {
                    StringUtils3.throwUninitialized("theme");
                    throw null;
                }
                // Choosing the current theme does nothing. Otherwise the id is saved under tvTheme
                // before the palette is applied and the activity reloads its theme.
                if (selected != theme) {
                    AppSettings.getPreferences().edit().putString("tvTheme", selected.id).apply();
                    UiStyle.applyPalette(selected);
                    activity.reloadTheme();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                TvActivity activity = (TvActivity) target;
                PendingPrompt pending = (PendingPrompt) value;
                activity.showConfirmDialog(pending.label, new SimpleCallback(27, pending));
                return Unit.INSTANCE;
            }
            case 3: {
                Reminder reminder = (Reminder) value;
                TvActivity activity = (TvActivity) target;
                // Cancels by reminder.key() and then reloads reminders before repainting the rows,
                // grid, details, list and overlay.
                ReminderStore.cancel(reminder.key());
                activity.showToast(Localizer.format("\u5df2\u53d6\u6d88\u63d0\u9192", new Object[0]), 2200L);
                activity.reloadReminders();
                ScheduleRowView progRows = activity.progRows;
                if (progRows == null) {
                    StringUtils3.throwUninitialized("progRows");
                    throw null;
                }
                // Discards every cached description with a new array sized to the items, so 12
                // items give 12 null entries.
                progRows.descCache = new CharSequence[progRows.items.size()];
                progRows.invalidate();
                View grid = activity.grid;
                if (grid == null) {
                    StringUtils3.throwUninitialized("grid");
                    throw null;
                }
                grid.invalidate();
                activity.refreshDetails();
                activity.refreshList();
                activity.refreshOverlay();
                return Unit.INSTANCE;
            }
            case 4: {
                TvActivity activity = (TvActivity) target;
                CatchupRules rules = (CatchupRules) value;
                // This branch changes nothing itself; the rules go to SimpleCallback 26, which the
                // confirm dialog receives.
                activity.showConfirmDialog(Localizer.format("\u6e05\u7a7a\u56de\u770b\u89c4\u5219\uff1f", new Object[0]), new SimpleCallback(26, rules));
                return Unit.INSTANCE;
            }
            case 5: {
                CatchupRules rules = (CatchupRules) target;
                RuleEntry item = (RuleEntry) value;
                // optString returns "" when rule is missing. The string is converted by toList
                // before apply.
                rules.apply(StringUtils3.toList(item.json.optString("rule")));
                return Unit.INSTANCE;
            }
            case 6: {
                Context context = (Context) target;
                AsrPack launchTarget = (AsrPack) value;
                Launcher.INSTANCE.open(context, launchTarget, null, true);
                return Unit.INSTANCE;
            }
            case 7: {
                TvActivity activity = (TvActivity) target;
                android.app.Dialog menu = (android.app.Dialog) value;
                // In the mixmenu panel only this dialog closes; in any other panel the activity
                // goes back.
                if (StringUtils3.areEqual(activity.currentPanel, "mixmenu")) {
                    menu.dismiss();
                } else {
                    activity.goBack();
                }
                return Unit.INSTANCE;
            }
            default: {
                TvActivity activity = (TvActivity) target;
                Task2 action = (Task2) value;
                // restoring is set before the ActivityTask is queued on App.executor, so the flag
                // is already up when the task starts.
                activity.restoring = true;
                TvActivity.showToast(activity, Strings.format("\u6b63\u5728\u6062\u590d\u2026", new Object[0]));
                App.executor.execute(new ActivityTask(activity, action, 19));
                return Unit.INSTANCE;
            }
        }
    }
}
