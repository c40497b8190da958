/*
 * Runs the settings action chosen by actionId against its SettingsView host. The actions are
 * navigation to named pages, dialogs for text entry or a single choice, document pickers, license
 * and purchase flows, and clearing stored preferences. Work handed to a background step goes to
 * ImageCache.executor or App.executor instead of running inline. Launches that may throw are
 * caught, turned into a Failure value and reported as a message instead of propagating.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;

import io.dalvitor.App;

import java.util.List;
import java.util.Objects;

/**
 * One Task2 for many settings actions, selected by actionId, and every branch returns Unit.INSTANCE. Ids 18
 * and 19, 21 and 26, 9 and 27, and 4 and 7 do the same thing. Any id not listed opens the edit
 * dialog with null.
 */
public final class SettingsAction2 implements Task2 {
    public final int actionId;
    public final SettingsView host;

    /**
     * The marker only tells this overload apart from the other constructor and is not stored.
     */
    public SettingsAction2(ConstructorMarker marker, SettingsView host, int actionId) {
        this.actionId = actionId;
        this.host = host;
    }

    @Override
    public final Object invoke() {
        switch (this.actionId) {
            case 0:
                host.navigateTo("bar", true);
                return Unit.INSTANCE;
            case 1: {
                SynchronizedLazy preferencesHolder = AppSettings.preferencesHolder;
                // Removes both pair lists in one editor, and apply() writes them asynchronously,
                // so the flash message can appear before the write finishes.
                AppSettings.getPreferences().edit().remove("avPairs").remove("avPairsNoAuto").apply();
                UiUtils.showShortFlashMessage(host.activity, Localizer.format("\u5df2\u6e05\u9664",
                        new Object[0]));
                return Unit.INSTANCE;
            }
            case 2:
                host.navigateTo("epg", true);
                return Unit.INSTANCE;
            case 3:
                host.navigateTo("backup", true);
                return Unit.INSTANCE;
            case 4:
                host.populatePanel(null);
                return Unit.INSTANCE;
            case 5: {
                BitmapLruCache memoryCache = ImageCache.memoryCache;
                SettingsPage page = new SettingsPage(10, host, false);
                // The SettingsPage step runs on the image cache's executor rather than on the
                // calling thread.
                ImageCache.executor.execute(new TaskRunnable(18, page));
                return Unit.INSTANCE;
            }
            case 6:
                // Refreshes only while the host is attached to a window, so no panel is rebuilt
                // for a detached view.
                if (host.isAttachedToWindow()) {
                    host.populatePanel(null);
                }

                return Unit.INSTANCE;
            case 7:
                host.populatePanel(null);
                return Unit.INSTANCE;
            case 8:
                host.navigateTo("subtrans_adv", true);
                return Unit.INSTANCE;
            case 9:
                host.openAdvancedSub();
                return Unit.INSTANCE;
            case 10: {
                Context context = host.getContext();
                // Each input requires a non-null host context and throws NullPointerException
                // otherwise.
                PlainPasteEditText orderInput = new PlainPasteEditText(Objects.requireNonNull(context), 0);
                orderInput.setSingleLine(true);
                orderInput.setHint(Localizer.format("\u8ba2\u5355\u53f7", new Object[0]));
                orderInput.setInputType(524289);
                Context context1 = host.getContext();
                PlainPasteEditText emailInput = new PlainPasteEditText(Objects.requireNonNull(context1), 0);
                emailInput.setSingleLine(true);
                emailInput.setHint(Localizer.format("\u8d2d\u4e70\u90ae\u7bb1", new Object[0]));
                emailInput.setInputType(33);
                Context context2 = host.getContext();
                LinearLayout col = new LinearLayout(context2);
                col.setOrientation(1);
                // 20 dp side padding and 8 dp top padding around the two stacked inputs.
                col.setPadding(UiUtils.viewDpToPxInt(col, 20), UiUtils.viewDpToPxInt(col, 8), UiUtils.viewDpToPxInt(col, 20), 0);
                col.addView(orderInput);
                col.addView(emailInput);
                Context context3 = host.getContext();
                AlertDialog.Builder builder = (new AlertDialog.Builder(context3)).setTitle(Localizer.format("\u6211\u662f\u8d2d\u4e70\u8005",
                        new Object[0])).setMessage(Localizer.format("\u8f93\u5165\u8d2d\u4e70\u65f6\u7684\u8ba2\u5355\u53f7\u548c\u90ae\u7bb1\uff0c\u672c\u673a\u6210\u4e3a\u7ba1\u7406\u8bbe\u5907",
                        new Object[0])).setView(col).setPositiveButton(Localizer.format("\u786e\u5b9a", new Object[0]), new DialogClickListener(orderInput, emailInput, host));
                CommonUtils.showWithNegative("\u53d6\u6d88", new Object[0], builder, null);
                return Unit.INSTANCE;
            }
            case 11: {
                List servers = LicenseManager.licenseServers;
                // Actions 11 and 12 both require isPro. Without it, only the ProPrompt message is
                // shown.
                if (!LicenseManager.isPro()) {
                    ProPrompt.show(host.activity,
                            Localizer.format("\u81ea\u5b9a\u4e49\u64ad\u653e",
                                    new Object[0]));
                    return Unit.INSTANCE;
                }

                String dialogTitle = Localizer.format("\u81ea\u5b9a\u4e49\u8df3\u8f6c",
                        new Object[0]);
                String dialogHint = Localizer.format("\u6bcf\u884c\uff1a\u4e3b\u673a \u76ee\u6807\u4e3b\u673a\n\u4f8b\uff1a*.example.com 10.1.2.3:8080",
                        new Object[0]);
                // The provider and save callbacks name RewriteRules members with JVM descriptors.
                // BackgroundAction gets these together with the title, hint and default template,
                // and runs on App.executor so the current text is loaded off the calling thread.
                DispatchTask2 textProvider = new DispatchTask2(0, RewriteRules.INSTANCE, RewriteRules.class, "text", "text()Ljava/lang/String;", 3);
                String defaultValue = Localizer.format("# \u793a\u4f8b\uff1a# \u5f00\u5934\u4e3a\u6ce8\u91ca\uff0c\u53bb\u6389 # \u751f\u6548\n# gslbserv.itv.cmvideo.cn 10.1.2.3\n# *.cdn.example.com node.example.net:9000\n# 39.134.115.* 10.1.2.4\n",
                        new Object[0]);
                AdapterCallback saveAction = new AdapterCallback(1, RewriteRules.INSTANCE, RewriteRules.class, "saveText", "saveText(Ljava/lang/String;)Lorg/json/JSONObject;", 4);
                SettingsHandler onSaved = new SettingsHandler(3);
                App.executor.execute(new BackgroundAction(textProvider, host, dialogTitle, dialogHint, defaultValue, saveAction, onSaved));
                return Unit.INSTANCE;
            }
            case 12: {
                List servers = LicenseManager.licenseServers;
                if (!LicenseManager.isPro()) {
                    ProPrompt.show(host.activity,
                            Localizer.format("\u81ea\u5b9a\u4e49\u64ad\u653e",
                                    new Object[0]));
                    return Unit.INSTANCE;
                }

                String dialogTitle = Localizer.format("\u81ea\u5b9a\u4e49\u8bf7\u6c42\u5934",
                        new Object[0]);
                String dialogHint = Localizer.format("\u6bcf\u884c\uff1a\u4e3b\u673a \u952e=\u503c\n\u4f8b\uff1a*.example.com ua=okhttp/3.12.0",
                        new Object[0]);
                DispatchTask2 textProvider = new DispatchTask2(0, HeaderRules.instance, HeaderRules.class, "text", "text()Ljava/lang/String;", 2);
                String defaultValue = Localizer.format("# \u793a\u4f8b\uff1a# \u5f00\u5934\u4e3a\u6ce8\u91ca\uff0c\u53bb\u6389 # \u751f\u6548\n# *.example.com ua=okhttp/3.12.0\n# live.example.net referer=https://example.net/\n# 39.134.115.* ua=IPTV\n",
                        new Object[0]);
                // The same flow as case 11 on HeaderRules, except that the last two arguments are
                // SettingsHandler(1) and SettingsHandler(2) instead of a saveText reference.
                SettingsHandler onSaved = new SettingsHandler(1);
                SettingsHandler onApplied = new SettingsHandler(2);
                App.executor.execute(new BackgroundAction(textProvider, host, dialogTitle, dialogHint, defaultValue, onSaved, onApplied));
                return Unit.INSTANCE;
            }
            case 13: {
                Context context = host.getContext();
                AlertDialog.Builder builder = (new AlertDialog.Builder(context)).setTitle(Localizer.format("RTSP \u4f20\u8f93\uff08\u6362\u53f0\u540e\u751f\u6548\uff09", new Object[0]));
                String[] items = new String[]{Localizer.format("TCP\uff08\u9ed8\u8ba4\uff09",
                        new Object[0]), Localizer.format("UDP \u4f18\u5148\uff08\u4e0d\u901a\u65f6\u6539\u7528 TCP\uff09",
                        new Object[0])};
                SynchronizedLazy preferencesHolder = AppSettings.preferencesHolder;
                // The second item is checked when getPlaceholderFlagThree() is true, otherwise the
                // first; ChoiceClickListener3 handles the pick.
                AlertDialog.Builder choiceBuilder = builder.setSingleChoiceItems(items, AppSettings.getPlaceholderFlagThree() ? 1 : 0, new ChoiceClickListener3(host, 3));
                CommonUtils.showWithNegative("\u53d6\u6d88", new Object[0], choiceBuilder, null);
                return Unit.INSTANCE;
            }
            case 14: {
                Unit unit = Unit.INSTANCE;
                Object result;
                try {
                    // The chosen document comes back through the activity's result callback under
                    // this request code. The title extra pre-fills the name from
                    // ExportFiles.suggestedFileName().
                    host.activity.startActivityForResult(new Intent("android.intent.action.CREATE_DOCUMENT")
                            .addCategory("android.intent.category.OPENABLE").setType("application/x-dalvitor")
                            .putExtra("android.intent.extra.TITLE", ExportFiles.suggestedFileName()), 16979);
                    result = unit;
                } catch (Throwable e) {
                    result = new Failure(e);
                }

                if (Results.exceptionOrNull(result) != null) {
                    host.showMessage(Localizer.format("\u8fd9\u53f0\u8bbe\u5907\u6ca1\u6709\u6587\u4ef6\u9009\u62e9\u5668",
                            new Object[0]));
                }
                return unit;
            }
            case 15:
                // Refreshes only when the host's sub page is "pro".
                if (StringUtils3.areEqual(host.sub, "pro")) {
                    host.populatePanel(null);
                }
                return Unit.INSTANCE;
            case 16: {
                Unit unit = Unit.INSTANCE;
                Object result;
                try {
                    // Opens a picker for any openable file type; the result arrives under a
                    // separate request code from case 14.
                    host.activity.startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT")
                            .addCategory("android.intent.category.OPENABLE").setType("*/*"), 16975);
                    result = unit;
                } catch (Throwable e) {
                    result = new Failure(e);
                }

                if (Results.exceptionOrNull(result) != null) {
                    host.showMessage(Localizer.format("\u8fd9\u53f0\u8bbe\u5907\u6ca1\u6709\u6587\u4ef6\u9009\u62e9\u5668",
                            new Object[0]));
                }
                return unit;
            }
            case 17:
                host.navigateTo("custom", true);
                return Unit.INSTANCE;
            case 18:
                host.navigateTo("pro", true);
                return Unit.INSTANCE;
            case 19:
                host.navigateTo("pro", true);
                return Unit.INSTANCE;
            case 20: {
                UiUtils.showShortFlashMessage(host.activity, Localizer.format("\u6b63\u5728\u9a8c\u8bc1\u2026",
                        new Object[0]));
                List servers = LicenseManager.licenseServers;
                // The flash message is shown before renewal starts; the SettingsPage passed here
                // is the callback for the outcome.
                LicenseManager.renew(true, new SettingsPage(4, host, false));
                return Unit.INSTANCE;
            }
            case 21:
                f4.I(host.activity);
                return Unit.INSTANCE;
            case 22: {
                Unit unit = Unit.INSTANCE;
                Activity activity = host.activity;
                String url = LicenseManager.webUrl;
                Object result;
                try {
                    // A failure in Uri.parse or startActivity falls into the catch, and the
                    // message is then shown for 1600 ms.
                    Uri uri = Uri.parse(url);
                    activity.startActivity(new Intent("android.intent.action.VIEW", uri));
                    result = unit;
                } catch (Throwable e) {
                    result = new Failure(e);
                }

                if (Results.exceptionOrNull(result) != null) {
                    UiUtils.showFlashMessage(activity, Localizer.format("\u65e0\u53ef\u6253\u5f00\u7f51\u9875\u7684\u5e94\u7528", new Object[0]), 1600L, null, null);
                }

                return unit;
            }
            case 23:
                host.navigateTo("stats", true);
                return Unit.INSTANCE;
            case 24: {
                List servers = LicenseManager.licenseServers;
                // The RequestTask built with the host is handed to the purchase flow as its
                // callback.
                LicenseManager.startPurchase(new RequestTask(3, host));
                return Unit.INSTANCE;
            }
            case 25:
                host.navigateTo("subtrans", true);
                return Unit.INSTANCE;
            case 26:
                f4.I(host.activity);
                return Unit.INSTANCE;
            case 27:
                host.openAdvancedSub();
                return Unit.INSTANCE;
            case 28:
                host.navigateTo("advanced", true);
                return Unit.INSTANCE;
            default:
                host.showEditDialog(null);
                return Unit.INSTANCE;
        }
    }

    public SettingsAction2(SettingsView host, int actionId) {
        this.actionId = actionId;
        this.host = host;
    }
}
