/*
 * Runs one settings-row action chosen by kind, using the row view's context and the settings view
 * as host. It either opens the help web page or shows a dialog for interface language, caption
 * colour, programme-guide source order or playback engine. Each branch only opens the page or
 * dialog and returns Unit; the listener or callback it installs applies the choice later.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class SettingsAction3 implements Task2 {
    public final int kind;
    public final ViewHolder view;
    public final SettingsView host;

    public SettingsAction3(ViewHolder itemView, SettingsView settingsView, int kind) {
        this.kind = kind;
        this.view = itemView;
        this.host = settingsView;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                View view = this.view;
                SettingsView settingsView = this.host;
                Unit unit = Unit.INSTANCE;
                Object result;
                // The help page path takes zh-hans or zh-hant for the two Chinese interface
                // languages and en for any other language.
                try {
                    Context context = view.getContext();
                    String language = Localizer.currentLanguage;
                    Uri uri = Uri.parse("https://help.example/"
                            + (language.equals("zh-Hans") ? "zh-hans" : language.equals("zh-Hant") ? "zh-hant" : "en")
                            + "/help/?p=android");
                    context.startActivity(new Intent("android.intent.action.VIEW", uri));
                    result = unit;
                } catch (Throwable e) {
                    result = new Failure(e);
                }
                if (Results.exceptionOrNull(result) != null) {
                    UiUtils.showShortFlashMessage(settingsView.activity, Localizer.format("无可打开网页的应用", new Object[0]));
                }
                return unit;
            }
            case 1: {
                View view2 = this.view;
                SettingsView settingsView2 = this.host;
                Iterable languages = Localizer.supportedLanguages;
                // Display names follow supportedLanguages order, so a clicked index maps back to
                // the same language code. sizeOrDefault only sets the list's starting capacity.
                ArrayList displayNames = new ArrayList(ListUtils.sizeOrDefault(languages, 10));
                for (String language : (Iterable<String>) languages) {
                    displayNames.add(Localizer.getLanguageDisplayName(language));
                }
                String[] languageNames = (String[]) displayNames.toArray(new String[0]);
                Context context = view2.getContext();
                AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(Localizer.format("界面语言", new Object[0]));
                List supportedLanguages = Localizer.supportedLanguages;
                // The checked item is the index of the saved language. If that code is missing
                // from the list, indexOf gives -1 and no item starts checked.
                AlertDialog.Builder choiceBuilder = builder.setSingleChoiceItems((CharSequence[]) languageNames, supportedLanguages.indexOf(AppSettings.getLanguage()), new ChoiceClickListener3(settingsView2, 5));
                CommonUtils.showWithNegative("取消", new Object[0], choiceBuilder, null);
                return Unit.INSTANCE;
            }
            case 2: {
                View view3 = this.view;
                SettingsView settingsView3 = this.host;
                Context context = view3.getContext();
                context.getClass();
                String title = Localizer.format("字幕颜色", new Object[0]);
                // The picker opens at the saved caption colour, and a SettingsPage with kind 3 is
                // handed to it as its callback.
                DialogUtils.showColorPicker(context, title, AppSettings.getCaptionColor(), new SettingsPage(3, settingsView3, false));
                return Unit.INSTANCE;
            }
            case 3: {
                View view4 = this.view;
                SettingsView settingsView4 = this.host;
                Context context2 = view4.getContext();
                context2.getClass();
                SettingsAction2 settingsAction2 = new SettingsAction2(settingsView4, 4);
                ThemeColors theme = UiUtils.getAppTheme(context2);
                AppState appState = AppState.INSTANCE;
                List sources = AppState.buildSourceChannelList();
                // The source list is copied, so drags reorder only this copy, which the dismiss
                // handler later receives. With no sources, no dialog is shown.
                ArrayList entries = new ArrayList(sources);
                if (entries.isEmpty()) {
                    return Unit.INSTANCE;
                }
                ArrayList enabledEntries = new ArrayList();
                Iterator entryIterator = entries.iterator();
                while (entryIterator.hasNext()) {
                    Object entry = entryIterator.next();
                    if (((ProfileSourceEntry) entry).enabled) {
                        enabledEntries.add(entry);
                    }
                }
                ArrayList enabledKeys = new ArrayList(ListUtils.sizeOrDefault(enabledEntries, 10));
                Iterator enabledIterator = enabledEntries.iterator();
                while (enabledIterator.hasNext()) {
                    enabledKeys.add(((ProfileSourceEntry) enabledIterator.next()).key);
                }
                // Holds the keys of the sources enabled when the dialog opens. The same set object
                // goes to the adapter and to the dismiss handler.
                HashSet enabledSet = ListUtils.toHashSet(enabledKeys);
                // The holder reaches the adapter before the drag helper exists and is filled right
                // after. The adapter must therefore read it only once the helper is set.
                ResultHolder resultHolder = new ResultHolder();
                BaseView baseView = new BaseView(context2);
                baseView.setLayoutManager(new LinearLayoutManager(context2));
                baseView.setPadding(0, UiUtils.dpToPx(context2, 8.0f), 0, 0);
                baseView.setAdapter(new SourceListAdapter(entries, context2, theme, resultHolder, enabledSet));
                DragSortCallback dragCallback = new DragSortCallback(entries);
                DragSortHelper dragHelper = new DragSortHelper(dragCallback);
                resultHolder.value = dragHelper;
                dragHelper.attachTo(baseView);
                // The positive button has no listener and just closes the dialog. The dismiss
                // handler runs on every close and receives settingsAction2 (kind 4).
                new AlertDialog.Builder(context2).setTitle(Localizer.format("节目单源", new Object[0]))
                        .setMessage(Localizer.format("拖动排序，越靠上越优先；关掉的不下载", new Object[0]))
                        .setView(baseView).setPositiveButton(Localizer.format("完成", new Object[0]), null)
                        .setOnDismissListener(new SourceListDismissHandler(entries, settingsAction2, enabledSet, 0)).show();
                return Unit.INSTANCE;
            }
            default: {
                View view5 = this.view;
                SettingsView settingsView5 = this.host;
                // Index 1 is ExoPlayer and is checked when the saved engine is exo. Any other
                // value checks the first, recommended engine.
                String[] engineNames = {Localizer.format("{0}（推荐）", new Object[]{"RustMedia"}), "ExoPlayer"};
                Context context3 = view5.getContext();
                AlertDialog.Builder builder = new AlertDialog.Builder(context3);
                String title = Localizer.format("播放内核", new Object[0]);
                String hint = Localizer.format("下次起播时生效", new Object[0]);
                AlertDialog.Builder titledBuilder = builder.setTitle(title + " · " + hint);
                AlertDialog.Builder choiceBuilder = titledBuilder.setSingleChoiceItems((CharSequence[]) engineNames, AppSettings.getEngine().equals("exo") ? 1 : 0, new ChoiceClickListener3(settingsView5, 4));
                CommonUtils.showWithNegative("取消", new Object[0], choiceBuilder, null);
                return Unit.INSTANCE;
            }
        }
    }
}
