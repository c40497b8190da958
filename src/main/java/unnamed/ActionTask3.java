/*
 * Runs one of five UI actions, chosen by the int kind given at construction, when the Task2 invoke
 * method is called, and always returns Unit.INSTANCE. The four Object slots hold different types
 * for each kind, and each case casts them back before use. The caller must put the right objects
 * in the right slots for that kind, or the casts throw ClassCastException. The actions resolve a
 * pasted link, apply a channel override, append input text, update hidden channels, or open a
 * key-entry dialog.
 */
package unnamed;

import android.app.Activity;

import io.dalvitor.App;
import io.dalvitor.TvActivity;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * The same four slots are reused for every kind, so a slot's type is known only together with
 * kind.
 */
public final class ActionTask3 implements Task2 {
    public final int kind;
    public final Object first;
    public final Object fourth;
    public final Object second;
    public final Object third;

    /**
     * Fixes kind at 3, the hidden-channels action, and stores the key string in fourth, the set in
     * first, the list in second and the activity in third.
     */
    public ActionTask3(String str, Set set, ArrayList arrayList, TvActivity tvActivity) {
        this.kind = 3;
        this.fourth = str;
        this.first = set;
        this.second = arrayList;
        this.third = tvActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                Callback callback = (Callback) this.first;
                JSONObject jSONObject = (JSONObject) this.second;
                Activity activity = (Activity) this.third;
                String str = (String) this.fourth;
                // The static loading flag makes a second request return at once while one is in
                // progress; this case sets it but never clears it.
                if (DetailsDialog.loading) {
                    return Unit.INSTANCE;
                }
                DetailsDialog.loading = true;
                callback.invoke(Strings.format("正在识别链接…", new Object[0]));
                ChannelStore channelStore = ChannelStore.INSTANCE;
                String optString = jSONObject.optString("url");
                // Builds the continuation that receives the resolved link result, capturing the
                // activity, the string from the fourth slot and the JSON object.
                SwitchLambda clipboardLinkFetcher = new SwitchLambda(activity, str, jSONObject, 15);
                String str2 = StringUtils.trim(optString).toString();
                boolean enabled = LocalNetworkPermission.enabled;
                // A URL that needs local-network permission is handed to the main thread through
                // TaskRunnable mode 19. Any other URL is resolved off the UI thread by
                // LinkResolveTask on the shared executor.
                if (LocalNetworkPermission.needsLocalNetworkPermission(str2)) {
                    App.mainHandler.post(new TaskRunnable(19, clipboardLinkFetcher));
                    return Unit.INSTANCE;
                }
                App.executor.execute(new LinkResolveTask(str2, clipboardLinkFetcher));
                return Unit.INSTANCE;
            }
            case 1: {
                Map map = (Map) this.first;
                CatchupEntry catchupEntry = (CatchupEntry) this.second;
                Channel2 channel2 = (Channel2) this.third;
                TvActivity tvActivity = (TvActivity) this.fourth;
                Object lock = TvActivity.lock;
                // The map is keyed by the catch-up entry's file. When the map has no value for
                // that file, nothing changes and no toast is shown.
                String str3 = (String) map.get(catchupEntry.file);
                if (str3 == null) {
                    return Unit.INSTANCE;
                }
                ChannelStore channelStore2 = ChannelStore.INSTANCE;
                // Stores the looked-up value and the entry id as this channel's override, then
                // tells the user which entry the channel label now uses.
                ChannelStore.setChannelOverride(channel2, str3, catchupEntry.id);
                tvActivity.showToast(Strings.format("\u300c{0}\u300d改用 {1}", new Object[]{channel2.label, catchupEntry.name}));
                return Unit.INSTANCE;
            }
            case 2: {
                TvActivityCallback tvActivityCallback = (TvActivityCallback) this.first;
                String str4 = (String) this.fourth;
                String str5 = (String) this.second;
                TvActivity tvActivity2 = (TvActivity) this.third;
                Object lock = TvActivity.lock;
                // Joins the trimmed text from the fourth slot, a newline and the text from the
                // second slot, then trims the joined result before passing it on. For example, "a"
                // and "b" give "a\nb".
                tvActivityCallback.onInput(StringUtils.trim(StringUtils.trim(str4).toString() + "\n" + str5).toString());
                // Shows a confirmation toast for 2200 ms.
                tvActivity2.showToast(Strings.format("已加入", new Object[0]), 2200L);
                return Unit.INSTANCE;
            }
            case 3: {
                String str6 = (String) this.fourth;
                Set set = (Set) this.first;
                ArrayList arrayList = (ArrayList) this.second;
                TvActivity tvActivity3 = (TvActivity) this.third;
                Object lock = TvActivity.lock;
                ChannelStore channelStore3 = ChannelStore.INSTANCE;
                // Replaces the hidden-channel set stored under the key in the fourth slot with the
                // given set combined with the list's elements. The view then refreshes and keeps
                // its focus.
                ChannelStore.setHiddenChannels(str6, UiUtils.combineSets(set, ListUtils.toSet(arrayList)));
                tvActivity3.saveFocusAndRefresh();
                return Unit.INSTANCE;
            }
            // Any kind outside 0 to 3 lands here, not only 4.
            default: {
                TvActivity tvActivity4 = (TvActivity) this.first;
                String str7 = (String) this.fourth;
                TranslateProfile translateProfile = (TranslateProfile) this.second;
                String str8 = (String) this.third;
                Object lock = TvActivity.lock;
                // Opens an input dialog with an empty initial value. The result goes to
                // ResultCallback3 mode 4, together with the profile and the string from the third
                // slot.
                TvActivity.showInputDialog(tvActivity4, str7, "", Localizer.format("输入新密钥，留空清空", new Object[0]), new ResultCallback3(translateProfile, str8, tvActivity4, 4), 4);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Stores the arguments in slot order: first, second, third, fourth.
     */
    public ActionTask3(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    /**
     * Like the slot-order constructor, except that the String argument always goes to fourth.
     */
    public ActionTask3(int i, Object obj, Object obj2, Object obj3, String str) {
        this.kind = i;
        this.first = obj;
        this.fourth = str;
        this.second = obj2;
        this.third = obj3;
    }
}
