/*
 * Bundles many small callbacks into one class. Each constructor stores a kind and four captured
 * values in slot0 to slot3, and invoke casts those slots and its argument to the types that kind
 * expects. Kinds 0 to 8 each have a case, and every other kind falls to the default, which
 * delivers a Boolean result once. Most cases return Unit.INSTANCE. Kind 0 returns
 * CaptionLayoutMetrics, and kind 6 returns null for an unknown provider. The constructors place
 * arguments into slots in different orders, so a slot's meaning depends on both the constructor
 * and the kind.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dalvitor.Native;
import io.dalvitor.TvActivity;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/** Callback whose behaviour is chosen by {@code kind}; the slots hold the captured values. */
public final class DispatchAction implements Callback {
    public final int kind;
    public final Object slot0;
    public final Object slot2;
    public final Object slot1;
    public final Object slot3;

    /**
     * The argument order here is kind, slot0, slot2, slot3, slot1, so the last parameter, a
     * String, is stored in slot1.
     */
    public DispatchAction(int kind, Object slot0, Object slot2, Object slot3, String slot1) {
        this.kind = kind;
        this.slot0 = slot0;
        this.slot2 = slot2;
        this.slot1 = slot1;
        this.slot3 = slot3;
    }

    /**
     * Slots follow the parameter order here, and kind comes last.
     */
    public DispatchAction(Object slot0, Object slot1, Object slot2, Object slot3, int kind) {
        this.kind = kind;
        this.slot0 = slot0;
        this.slot1 = slot1;
        this.slot2 = slot2;
        this.slot3 = slot3;
    }

    /**
     * Kind 6: the settings go to slot3, and the two strings go to slot1 and slot2. Case 6 passes
     * those strings to showStatusCard as its last two arguments.
     */
    public DispatchAction(TranslateProfile slot0, TranslatorSettings slot3, String slot1, String slot2) {
        this.kind = 6;
        this.slot0 = slot0;
        this.slot3 = slot3;
        this.slot1 = slot1;
        this.slot2 = slot2;
    }

    /**
     * Kind 7: the original entry text goes to slot1, the resolver callback to slot0, the activity
     * to slot2 and the profile to slot3.
     */
    public DispatchAction(String slot1, Callback slot0, TvActivity slot2, Profile slot3) {
        this.kind = 7;
        this.slot1 = slot1;
        this.slot0 = slot0;
        this.slot2 = slot2;
        this.slot3 = slot3;
    }

    /**
     * Kind 3: the third string lands in slot0. Case 3 passes the strings to addManualChannel in
     * the order slot1, slot2, slot0.
     */
    public DispatchAction(String slot1, String slot2, String slot0, TaskDispatcher2 slot3) {
        this.kind = 3;
        this.slot1 = slot1;
        this.slot2 = slot2;
        this.slot0 = slot0;
        this.slot3 = slot3;
    }

    @Override
    public Object invoke(Object arg) {
        switch (kind) {
            case 7: {
                // Resolve the entered line and import the entry with the new address
                String tEntryId = (String) slot1;
                Callback onResult = (Callback) slot0;
                TvActivity tvArgA = (TvActivity) slot2;
                Profile tEntry = (Profile) slot3;
                String tInput = (String) arg;
                Unit tUnit = Unit.INSTANCE;

                // Nothing happens when the entered text is empty or equals slot1, so confirming an
                // unchanged value neither resolves nor imports.
                if (tInput.length() != 0 && !tInput.equals(tEntryId)) {
                    // slot0 turns the input, after CharSequenceUtils.p0, into three strings.
                    // Native.parseTripleJson takes these, and the "address" field of its result is
                    // read.
                    Triple rEntry = (Triple) onResult.invoke(CharSequenceUtils.p0(tInput).toString());
                    String entryId = (String) rEntry.first;
                    String lineUrl = (String) rEntry.second;
                    String lineProfile = (String) rEntry.third;
                    Object tResolved;
                    // Any throwable from parsing or the lookup is kept as a Failure, so one
                    // exceptionOf check covers both outcomes.
                    try { tResolved = Native.parseTripleJson(entryId, lineUrl, lineProfile).getString("address"); } catch (Throwable th) { tResolved = new Failure(th); }
                    Throwable tCreate = ResultUnwrapper.exceptionOf(tResolved);
                    if (tCreate != null) {
                        // Show the error message
                        String probe = tCreate.getMessage();
                        // A null exception message falls back to a fixed formatted text before it
                        // is translated.
                        tvArgA.showToast(Strings.translate(probe == null ? Strings.format("未知错误", new Object[0]) : probe), 2200L);
                    } else {
                        String tUrl = (String) tResolved;
                        tUrl.getClass();
                        Profile tNewEntry = Profile.copy(tEntry, null, tUrl, false, null, null, null, null, 0L, null, 0, 0, 0, false,
                                false, 0, 0, null, false, null, null, null, false, false, 33554423);
                        // A copy of tEntry is built with tUrl as Profile.copy's third argument and
                        // then imported, with ActivityCallback2 kind 15 passed as its callback.
                        AppState.importPlaylist(tNewEntry, null, new ActivityCallback2(tvArgA, 15));
                    }
                }
                return tUnit;
            }
            case 8: {
                // Save the edited translation profile, preferring the stored copy with the same id
                Converter tCvtProbe = (Converter) slot0;
                TranslateProfile tLiveEntry = (TranslateProfile) slot2;
                String tEntryId2 = (String) slot1;
                TvActivity tvArgB = (TvActivity) slot3;
                String tInput2 = (String) arg;

                tInput2.getClass();
                Iterator tEntryIter = AppSettings.getTranslateProfiles().iterator();
                Object probe;
                // A linear search for the first stored profile whose id equals slot1. probe stays
                // null when nothing matches or the list is empty.
                while (true) {
                    if (tEntryIter.hasNext()) {
                        Object next = tEntryIter.next();
                        if (StringUtils3.areEqual(((TranslateProfile) next).id, tEntryId2)) {
                            probe = next;
                            break;
                        }
                    } else {
                        probe = null;
                        break;
                    }
                }
                TranslateProfile tCurrentEntry = (TranslateProfile) probe;
                // With no stored match, the profile captured in slot2 is edited instead, so the
                // save still happens.
                if (tCurrentEntry == null) {
                    tCurrentEntry = tLiveEntry;
                }
                // The converter in slot0 receives the chosen profile and the input after p0, and
                // its result is what gets saved. pendingEdit is cleared only after the save call
                // returns.
                TranslateProfile tSavedEntry = (TranslateProfile) tCvtProbe.convert(tCurrentEntry, CharSequenceUtils.p0(tInput2).toString());
                AppSettings.saveTranslateProfile(tSavedEntry, null);
                tvArgB.pendingEdit = null;
                return Unit.INSTANCE;
            }
            case 0: {
                // Lay out both texts and report line counts, used height and available height
                CaptionView tvSelf = (CaptionView) slot0;
                String tvSlot1 = (String) slot1;
                String tvSlot2 = (String) slot2;
                DisplayMetrics tvMetrics = (DisplayMetrics) slot3;
                Float tvWidth = (Float) arg;

                // After layoutText, captionLayout and subtitleLayout are read. A null layout
                // counts as 0 lines.
                tvSelf.layoutText(tvWidth, tvSlot1, tvSlot2, 0);
                StaticLayout tvLayout = tvSelf.captionLayout;
                int tvCount = 0;
                int tvOrigLines = 0;
                if (tvLayout != null) {
                    tvCount = tvLayout.getLineCount();
                }
                StaticLayout origLayout = tvSelf.subtitleLayout;
                if (origLayout != null) {
                    tvOrigLines = origLayout.getLineCount();
                }
                // tvWidth2 holds the used height. It is the caption height, or emptyHeight when
                // there is no caption, plus gap and the subtitle height when a subtitle exists.
                // For example, caption 60, gap 6 and subtitle 40 give 106.
                Layout translated = tvSelf.captionLayout;
                float tvWidth2 = 0f;
                if (translated != null) {
                    tvWidth2 = translated.getHeight();
                } else {
                    tvWidth2 = tvSelf.emptyHeight;
                }
                Layout orig = tvSelf.subtitleLayout;
                if (orig != null) {
                    tvWidth2 = tvWidth2 + tvSelf.gap + orig.getHeight();
                }
                // The available height is the view height minus 8 density-scaled pixels and twice
                // strokeOffsetY. For example, 300 with density 2 and offset 3 gives 300 - 16 - 6 =
                // 278.
                float tvHeight = tvSelf.getHeight() - 8f * tvMetrics.density - 2f * tvSelf.strokeOffsetY;
                return new CaptionLayoutMetrics(
                    tvCount,
                    tvOrigLines,
                    tvWidth2,
                    tvHeight
                );
            }
            case 1: {
                // Store the downloaded file and switch to the refreshed entry, or report the error
                Profile eminSlot0 = (Profile) slot0;
                File eminSlot1 = (File) slot1;
                Callback eminSlot2 = (Callback) slot2;
                BuildResult eminSlot3 = (BuildResult) slot3;
                Results eminArg = (Results) arg;

                AppState eminThis = AppState.INSTANCE;
                Unit eminUnit = Unit.INSTANCE;
                // value is either the loaded ItemSpec or a Failure carrying the download error.
                Object eminF1 = eminArg.value;
                Throwable eminFail = ResultUnwrapper.exceptionOf(eminF1);
                // A failed download is passed to slot2 and nothing else changes.
                if (eminFail != null) {
                    eminSlot2.invoke(eminFail);
                    return eminUnit;
                }

                ItemSpec eminFetched = (ItemSpec) eminF1;
                String eminSource = eminSlot0.kind;
                String eminId = eminSlot0.id;
                // If no source of the profile's kind exists or checkSelection fails, the
                // downloaded file is deleted and PROFILES is notified. slot2 then receives an
                // IOException carrying AppState.restrictionMessage.
                if (!AppState.hasSourceOfType(eminSource) || !eminSlot0.checkSelection()) {
                    eminSlot1.delete();
                    AppState.notifyChanged(MainSection.PROFILES);
                    String eminMsgSlot = AppState.restrictionMessage(eminSlot0);
                    eminSlot2.invoke(new IOException(eminMsgSlot));
                    return eminUnit;
                }

                Object eminF2;
                // Validators are kept only once moveFile succeeded. A failed write is passed to
                // the callback unchanged.
                try { AppState.moveFile(eminSlot1, eminId); eminF2 = eminUnit; } catch (Throwable th) { eminF2 = new Failure(th); }
                Throwable eminWriteErr = ResultUnwrapper.exceptionOf(eminF2);
                if (eminWriteErr != null) {
                    eminSlot2.invoke(eminWriteErr);
                    return eminUnit;
                }
                // Reached only after the move succeeds. The settings from slot3 are stored under
                // the snapshot key for the profile id.
                AppState.setSnapshot(AppState.snapshotKey(eminId), eminSlot3.settings);
                boolean eminNonEmpty;
                // Manual profiles always get false. Others get true only when mapIndex of the
                // normalized kind is not Integer.MAX_VALUE.
                if (!eminSlot0.isManual()) {
                    eminNonEmpty = Native.mapIndex(CollectionUtil.normalize(eminSlot0.kind)) != Integer.MAX_VALUE;
                } else {
                    eminNonEmpty = false;
                }
                // The switched-to copy carries System.currentTimeMillis() and eminNonEmpty among
                // its arguments, and eminFetched is passed along with it.
                eminThis.switchProfile(Profile.copy(eminSlot0, null, null, false, null, null, null, null,
                System.currentTimeMillis(), null, 0, 0, 0, eminNonEmpty, false, 0, 0, null, false, null, null,
                null, false, false, 33536511), eminFetched);
                // slot2 gets null on success and a Throwable on each failure path, so callers can
                // tell the outcomes apart by null.
                eminSlot2.invoke(null);
                return eminUnit;
            }
            case 2: {
                // One row per line, with a mark next to the current line
                LineSelectDialog ls = (LineSelectDialog) slot0;
                Context lsCtx = (Context) slot1;
                ThemeColors lsColors = (ThemeColors) slot2;
                Channel2 lsCurrentLine = (Channel2) slot3;
                SettingsCard lsDialog = (SettingsCard) arg;

                lsDialog.getClass();

                // lsIndex is the 0-based position handed to DialogAction. run is the 1-based
                // number shown in the default title.
                int lsIndex = 0;
                for (Object obj : ls.lines) {
                    int run = lsIndex + 1;
                    if (lsIndex < 0) {
                        ListFactory.E0();
                        throw null;
                    }
                    Channel2 ch = (Channel2) obj;
                    String lsTitle = "地址无效";
                    Object probe0;
                    // The host comes from java.net.URI. A syntax error becomes a Failure and then
                    // null, and a URL with no host also yields null. Both cases show the formatted
                    // fallback label.
                    try { String entryId = ch.url; probe0 = new URI(entryId).getHost(); } catch (Throwable th) { probe0 = new Failure(th); }
                    if (probe0 instanceof Failure) probe0 = null;
                    String probe1 = (String) probe0;
                    String host = probe1;
                    if (probe1 == null) host = Strings.format(lsTitle, new Object[0]);
                    Object descending = UiUtils.createTextView(
                        lsCtx,
                        "\u2026",
                        14f,
                        lsColors.colorScrim,
                        0,
                        56
                    );
                    TextView lsName = (TextView) descending;
                    // tnum asks for tabular digits. The view is stored in lineCache under the
                    // line's URL and is later handed to bindLatency with that same URL.
                    lsName.setFontFeatureSettings("tnum");
                    ls.lineCache.put(ch.url, lsName);
                    LinearLayout lsRow = new LinearLayout(lsCtx);
                    // Orientation 0 is horizontal, and gravity 16 is Gravity.CENTER_VERTICAL.
                    lsRow.setOrientation(0);
                    lsRow.setGravity(16);
                    lsRow.addView(lsName);
                    // Only the row whose URL equals the current line's URL gets the 22dp tinted
                    // mark, placed 10dp after the name.
                    if (StringUtils3.areEqual(ch.url, lsCurrentLine.url)) {
                        ImageView lsActive = new ImageView(lsCtx);
                        Drawable lsDrawable = UiUtils.tintedDrawable(lsCtx, 2131034129, lsColors.colorPrimaryLight);
                        lsActive.setImageDrawable(lsDrawable);
                        int lsIconSize = UiUtils.dp(lsCtx, 22f);
                        ViewGroup.MarginLayoutParams lsIconLp = new LinearLayout.LayoutParams(lsIconSize, UiUtils.dp(lsCtx, 22f));
                        lsIconLp.setMarginStart(UiUtils.dp(lsCtx, 10f));
                        lsRow.addView(lsActive, lsIconLp);
                    }
                    String entryId2 = ch.name;
                    // An empty name gives the numbered template with run and host. For the third
                    // line with host example.org, {0} is 3 and {1} is example.org. Otherwise the
                    // title is the name, a newline and the host.
                    String lsLineText = entryId2.length() == 0 ? Strings.format("线路 {0}\n{1}", new Object[]{run, host}) : Texts.concat(entryId2, "\n", host);
                    SettingItemView lsBuilt = SettingsCard.addItem(
                        lsDialog,
                        lsLineText,
                        null,
                        0,
                        lsRow,
                        false,
                        null,
                        0,
                        null,
                        new DialogAction(lsIndex, ls, lsCtx, ch),
                        246
                    );
                    lsBuilt.getTitle().setLineSpacing(0f, 1.15f);
                    ls.bindLatency(lsName, ch.url);
                    lsIndex = run;
                }
                return Unit.INSTANCE;
            }
            case 3: {
                String manualSlot0 = (String) slot0;
                String manualSlot1 = (String) slot1;
                String manualSlot2 = (String) slot2;
                TaskDispatcher2 manualNext = (TaskDispatcher2) slot3;
                String manualText = (String) arg;

                // getClass throws NullPointerException on a null input before anything is added.
                // The continuation wraps the input and slot3 in TaskDispatcher2 kind 9.
                manualText.getClass();
                AppState.addManualChannel(manualSlot1, manualSlot2, manualSlot0, manualText, new TaskDispatcher2(manualText, manualNext, 9));
                return Unit.INSTANCE;
            }
            case 4: {
                // Start playback only if the view is still attached and showing the same channel
                PlaybackController controller = (PlaybackController) slot0;
                Channel2 channel = (Channel2) slot2;
                String source = (String) slot1;
                PlaybackTask listener = (PlaybackTask) slot3;
                Boolean ready = (Boolean) arg;

                // pendingChannel is compared by reference, so the request is dropped if it was
                // replaced by any other object, even an equal one. It is also dropped when the
                // view has left the window or ready is false.
                boolean startedat = ready && controller.pendingChannel == channel && controller.isAttachedToWindow();
                if (!startedat) {
                    return Unit.INSTANCE;
                }
                controller.requestLocalAccess(source, listener);
                return Unit.INSTANCE;
            }
            case 5: {
                LinkedHashMap labels = (LinkedHashMap) slot0;
                List keys = (List) slot1;
                List options = (List) slot2;
                SettingsView host = (SettingsView) slot3;
                SettingsCard dialog = (SettingsCard) arg;

                dialog.getClass();
                // Two rows with fixed titles. Row i shows labels.get(keys.get(i)), so keys needs
                // at least two entries, and CellPickAction gets the same index i.
                Iterator cellIter = ListFactory.A0(new String[]{Strings.format("第二格", new Object[0]),
                        Strings.format("第三格", new Object[0])}).iterator();
                int cellIndex = 0;
                while (cellIter.hasNext()) {
                    String name = (String) cellIter.next();
                    Object obj = labels.get(keys.get(cellIndex));
                    SettingsCard.addItem(
                        dialog,
                        name,
                        (CharSequence) obj,
                        0,
                        null,
                        true,
                        null,
                        0,
                        null,
                        new CellPickAction(dialog, name, labels, options, keys, cellIndex, host),
                        236
                    );
                    cellIndex++;
                }
                return Unit.INSTANCE;
            }
            case 6: {
                // Rows of the translation settings for the profile's provider
                TranslateProfile profile = (TranslateProfile) slot0;
                TranslatorSettings settings = (TranslatorSettings) slot3;
                String uuid = (String) slot1;
                String pack = (String) slot2;

                SettingsCard dialog = (SettingsCard) arg;
                Integer iconModel = 2131034159;
                Integer iconEdit = 2131034154;
                dialog.getClass();

                TranslationProvider provider = profile.provider;
                String modelName = profile.model;
                String endpoint = profile.url;

                // The rows depend on the provider ordinal. Ordinal 0 shows preset, endpoint,
                // model, the status card and prompt. Ordinal 1 shows the status card, then an
                // optional endpoint. Ordinal 2 shows the status card, then a region. Ordinal 3
                // shows the server address, then the status card.
                switch (provider.ordinal()) {
                    case 0:
                        String presetTitle = Strings.format("常用模型", new Object[0]);
                        // The preset is looked up by endpoint and model. No match shows a fixed
                        // custom label.
                        TranslatePreset preset = Preconditions.findPreset(endpoint, modelName);
                        SettingsCard.addItem(
                            dialog,
                            presetTitle,
                            preset != null ? preset.displayName() : Strings.format("自定义", new Object[0]),
                            0,
                            null,
                            true,
                            iconModel,
                            0,
                            null,
                            new SettingsDialogAction(settings, 0),
                            204
                        );

                        // Empty values are shown as placeholder text. Each editable row passes
                        // SettingsEntryFactory a distinct index from 1 to 6, together with the
                        // same settings and profile.
                        SettingsCard.addItem(
                                dialog,
                                Strings.format("接口地址", new Object[0]),
                                endpoint.length() == 0 ? Strings.format("未填写", new Object[0]) : endpoint,
                                0,
                                null,
                                true,
                                iconEdit,
                                0,
                                null,
                                new SettingsEntryFactory(1, settings, profile),
                                204
                        );

                        SettingsCard.addItem(
                                dialog,
                                Strings.format("模型名称", new Object[0]),
                                modelName.length() == 0 ? Strings.format("未填写", new Object[0]) : modelName,
                                0,
                                null,
                                true,
                                iconModel,
                                0,
                                null,
                                new SettingsEntryFactory(2, settings, profile),
                                204
                        );

                        TranslatorSettings.showStatusCard((ViewHolder) dialog, settings, profile, uuid, pack);

                        String promptTitle = Strings.format("自定义提示词（可选）", new Object[0]);
                        String prompt = profile.prompt;

                        SettingsCard.addItem(
                                dialog,
                                promptTitle,
                                prompt.length() == 0 ? Strings.format("默认", new Object[0]) : prompt,
                                0,
                                null,
                                true,
                                2131034137,
                                0,
                                null,
                                new SettingsEntryFactory(3, settings, profile),
                                204
                        );
                        break;
                    case 1:
                        TranslatorSettings.showStatusCard((ViewHolder) dialog, settings, profile, uuid, pack);

                        SettingsCard.addItem(
                            dialog,
                            Strings.format("自定义端点（可选）", new Object[0]),
                            endpoint.length() == 0 ? Strings.format("自动选择", new Object[0]) : endpoint,
                            0,
                            null,
                            true,
                            iconEdit,
                            0,
                            null,
                            new SettingsEntryFactory(4, settings, profile),
                            204);
                        break;
                    case 2:
                        TranslatorSettings.showStatusCard((ViewHolder) dialog, settings, profile, uuid, pack);

                        String regionTitle = Strings.format("区域（可选）", new Object[0]);
                        String region = profile.region;

                        SettingsCard.addItem(
                                dialog,
                                regionTitle,
                                region.length() == 0 ? Strings.format("全球（默认）", new Object[0]) : region,
                                0,
                                null,
                                true,
                                2131034151,
                                0,
                                null,
                                new SettingsEntryFactory(5, settings, profile),
                                204);
                        break;
                    case 3:
                        SettingsCard.addItem(
                                dialog,
                                Strings.format("服务器地址", new Object[0]),
                                endpoint.length() == 0 ? Strings.format("未填写", new Object[0]) : endpoint,
                                0,
                                null,
                                true,
                                iconEdit,
                                0,
                                null,
                                new SettingsEntryFactory(6, settings, profile),
                                204);
                        TranslatorSettings.showStatusCard((ViewHolder) dialog, settings, profile, uuid, pack);
                        break;
                    default:
                        // An ordinal outside 0 to 3 is reported, and the method returns null
                        // rather than Unit.INSTANCE.
                        ErrorReporter.reportUnexpected();
                        return null;
                }

                return Unit.INSTANCE;
            }
            default: {
                // Deliver the result once and cancel the pending timeout
                BoolBox done = (BoolBox) slot0;
                TvActivity activity = (TvActivity) slot1;
                ResultHolder timeout = (ResultHolder) slot2;
                Callback next = (Callback) slot3;
                Boolean result = (Boolean) arg;

                // done.enabled makes delivery happen at most once: the first call sets it, and
                // later calls with the same BoolBox do nothing.
                if (!done.enabled) {
                    done.enabled = true;
                    activity.pendingCapture = null;
                    // The timeout Runnable may be null, in which case there is nothing to remove.
                    // next receives the same Boolean.
                    Runnable timeoutTask = (Runnable) timeout.value;
                    if (timeoutTask != null) {
                        activity.handler.removeCallbacks(timeoutTask);
                    }
                    next.invoke(result);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
