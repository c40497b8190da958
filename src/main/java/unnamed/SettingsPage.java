/*
 * Acts as one callback whose behaviour is chosen by pageId. invoke switches on that selector and
 * does one of three things: fills a ViewHolder with the rows of one settings section, reacts to a
 * switch value, or shows the result of an asynchronous operation as a short flash message. The row
 * builders read current values from AppSettings, LicenseManager, AppState and other singletons.
 * From these they pick each row's subtitle, colour and whether it gets a tap action, then attach
 * action objects that open dialogs or flip preferences. Toggle handlers write a preference and
 * often call populatePanel(null) on the shared SettingsView, so the panel is rebuilt from the
 * newly stored state. The larger builders sit in private helpers, which invoke reaches from cases
 * 22, 23, 26, 27 and 28.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dalvitor.App;
import io.dalvitor.Native;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

/**
 * Each instance is bound to one selector and one SettingsView, and many instances with different
 * selectors serve the same view. For example, the auto picture-in-picture switch in case 21 gets
 * an instance with selector 29 as its listener.
 */
public final class SettingsPage implements Callback {
   /**
    * Fixed at construction. Values 0 to 28 have their own branches in invoke, and any other value,
    * such as 29, falls into the default branch that handles the auto picture-in-picture switch.
    */
   public final int pageId;
   /**
    * Shared screen state that every branch goes through. theme supplies row colours, activity
    * hosts flash messages and prompts, categoryId caches a byte size, animating blocks backup and
    * restore, and populatePanel(null) rebuilds the current panel.
    */
   public final SettingsView viewModel;

   /**
    * Takes the view first and the selector second. The switch has only a default branch, so every
    * selector ends up storing the same two fields.
    */
   public SettingsPage(SettingsView viewModel, int pageId) {
      this.pageId = pageId;
      switch (pageId) {
         default: {
            AppState state = AppState.INSTANCE;
            this.viewModel = viewModel;
            return;
         }
      }
   }

   private final Object onNavigationChanged(Object value) {
      MainSection section = (MainSection) value;
      // Calling getClass on a null section throws NullPointerException before any comparison runs.
      section.getClass();
      // Only these five sections trigger a rebuild. Navigating to any other section leaves the
      // current panel untouched.
      if (section == MainSection.EPG
         || section == MainSection.EPG_STATUS
         || section == MainSection.PROFILES
         || section == MainSection.PLAYLIST
         || section == MainSection.LICENSE) {
         this.viewModel.populatePanel(null);
      }

      // The Callback contract needs an Object result even when a branch produces nothing, so the
      // shared unit instance is returned.
      return AppUnit.INSTANCE;
   }

   /**
    * Reached through selector 26. It adds a single row with a tap action: SettingsAction2 built
    * with code 28 on the same view.
    */
   private final Object buildAdvancedPage(Object value) {
      ViewHolder holder = (ViewHolder) value;
      holder.getClass();
      ViewHolder.addItem$default(
         holder, Localizer.format("高级设置", new Object[0]), null, 0, null, true, 2131034173, 0, null, new SettingsAction2(this.viewModel, 28), 206
      );
      return AppUnit.INSTANCE;
   }

   /**
    * Reached through selector 27. In order, it adds help, open-source licences, the app version,
    * the native kernel version and a diagnostics switch. When updates are enabled it also adds an
    * update row and, if a downloaded package exists, a manual-install row.
    */
   private final Object buildAboutPage(Object value) {
      ViewHolder holder = (ViewHolder) value;
      holder.getClass();
      SettingsView view;
      // view is assigned inside this argument list and reused by the feedback and update rows
      // below. The assignment has to stay ahead of those uses if rows are reordered.
      ViewHolder.addItem$default(
         holder, Localizer.format("使用帮助", new Object[0]), null, 0, null, true, 2131034147, 0, null, new SettingsAction3(holder, view = this.viewModel, 0), 206
      );
      ViewHolder.addItem$default(
         holder,
         Localizer.format("开源许可", new Object[0]),
         Localizer.format("音频软解 · FFmpeg", new Object[0]),
         0,
         null,
         true,
         2131034135,
         0,
         null,
         new SettingsAction4(holder, 0),
         204
      );
      // Passes false and no action, like the other display-only rows, so tapping the version does
      // nothing.
      ViewHolder.addItem$default(holder, Localizer.format("版本", new Object[0]), "1.4.6", 0, null, false, 2131034149, 0, null, null, 476);
      String kernelTitle = Localizer.format("内核版本", new Object[0]);
      SynchronizedLazy kernelLazy = Native.pool;
      // The subtitle is whatever Native.pool yields, cast to String. A non-String value would
      // throw ClassCastException while the page is being built.
      ViewHolder.addItem$default(holder, kernelTitle, (String) Native.pool.getValue(), 0, null, false, 2131034159, 0, null, null, 476);
      String feedbackTitle = Localizer.format("问题反馈", new Object[0]);
      Diagnostics diagnostics = Diagnostics.INSTANCE;
      // The switch starts from Diagnostics.isDiagActive() and hands changes to
      // PlaybackDiagnosticsDialog built with (view, holder). The deinterlace switch in case 21
      // builds the same class with the arguments in the order (holder, view).
      ViewHolder.addItem$default(
         holder,
         feedbackTitle,
         null,
         0,
         view.createSwitch(Diagnostics.isDiagActive(), new PlaybackDiagnosticsDialog(view, holder)),
         false,
         2131034120,
         0,
         null,
         null,
         470
      );
      // getUpdateUiState packs the title, the subtitle and the task to run into a Triple. The row
      // uses colorPrimaryLight while AppUpdater.state is a ScopedHolder and colorText otherwise.
      if (AppUpdater.isUpdateEnabled()) {
         Triple updateState = AppUpdater.getUpdateUiState();
         String title = (String) updateState.first;
         String subtitle = (String) updateState.second;
         Task2 task = (Task2) updateState.third;
         boolean scoped = AppUpdater.state instanceof ScopedHolder;
         ThemeColors theme = view.theme;
         int color = scoped ? theme.colorPrimaryLight : theme.colorText;
         Integer icon = 2131034170;
         // The context is null-checked before AppHelper.createAction wraps the update task into
         // the row's tap action.
         Context context = holder.getContext();
         context.getClass();
         ViewHolder.addItem$default(holder, title, subtitle, color, null, false, icon, 0, null, AppHelper.createAction(context, task), 216);
      }

      // Shown only when updates are enabled and findDownloadedApk returns non-null. It offers to
      // save the package to the Downloads folder and open the system installer. With no downloaded
      // package the row is simply absent.
      if (AppUpdater.isUpdateEnabled() && AppUpdater.findDownloadedApk() != null) {
         ViewHolder.addItem$default(
            holder,
            Localizer.format("保存安装包，手动安装", new Object[0]),
            Localizer.format("存到「下载」目录并打开系统安装器", new Object[0]),
            0,
            null,
            false,
            2131034141,
            0,
            null,
            new SettingsAction4(holder, 1),
            220
         );
      }

      return AppUnit.INSTANCE;
   }

   /**
    * Reached through selector 23. It builds the dark mode, transition animation and skin rows,
    * each with a subtitle derived from the stored setting.
    */
   private final Object buildAppearancePage(Object value) {
      ViewHolder holder = (ViewHolder) value;
      holder.getClass();
      String darkModeTitle = Localizer.format("深色模式", new Object[0]);
      ObjectPair[] pairs = new ObjectPair[3];
      String systemLabel = Localizer.format("跟随系统", new Object[0]);
      pairs[0] = new ObjectPair("system", systemLabel);
      String lightLabel = Localizer.format("浅色", new Object[0]);
      pairs[1] = new ObjectPair("light", lightLabel);
      String darkLabel = Localizer.format("深色", new Object[0]);
      pairs[2] = new ObjectPair("dark", darkLabel);
      // Maps the stored appearance keys to their labels in insertion order. A stored key other
      // than system, light or dark makes labels.get return null, so the row has no subtitle.
      LinkedHashMap labels = MapHelper.linkedMapOf(pairs);
      AppSettings preferences = AppSettings.INSTANCE;
      ViewHolder.addItem$default(
         holder, darkModeTitle, (CharSequence) labels.get(AppSettings.getAppearance()), 0, null, true, 2131034119, 0, null, new SettingsAction4(holder, 4), 204
      );
      // Index 0 is auto, 1 is on and 2 is off. getMotion is clamped to 0..2 before the lookup, so
      // a stored 5 shows the off label and a stored -1 shows auto.
      List motionLabels = ListUtils2.listOf(
         new String[]{Localizer.format("自动", new Object[0]), Localizer.format("开", new Object[0]), Localizer.format("关", new Object[0])}
      );
      // The extra hint, "the device is slow, switched off automatically", appears only when motion
      // is auto (0) and the motionSlow2 flag is true. Any explicit on or off choice hides it.
      ViewHolder.addItem$default(
         holder,
         Localizer.format("过渡动画", new Object[0]),
         (CharSequence) motionLabels.get(MathUtil.clamp(AppSettings.getMotion(), 0, 2)),
         0,
         null,
         true,
         2131034113,
         0,
         AppSettings.getMotion() == 0 && AppSettings.getPreferences().getBoolean("motionSlow2", false)
            ? Localizer.format("本机较卡，已自动关闭", new Object[0])
            : null,
         new SubtitleDialogSupplier(holder, motionLabels, this.viewModel, 2),
         76
      );
      // The subtitle is the name of the theme ThemeManager currently reports, so it changes only
      // once that theme changes.
      ViewHolder.addItem$default(
         holder,
         Localizer.format("皮肤", new Object[0]),
         ThemeManager.current().name,
         0,
         null,
         true,
         2131034162,
         0,
         null,
         new SettingsAction4(holder, 5),
         204
      );
      return AppUnit.INSTANCE;
   }

   /**
    * Reached through selector 22. It builds the swipe-to-zap switch, the fullscreen clock position
    * row and a row counting the enabled fullscreen info fields.
    */
   private final Object buildZapPage(Object value) {
      ViewHolder holder = (ViewHolder) value;
      holder.getClass();
      // Tallies how many field descriptors have their key in the stats set. The total becomes the
      // info row's subtitle.
      int count = 0;
      String swipeTitle = Localizer.format("上下滑动画面换台", new Object[0]);
      AppSettings preferences = AppSettings.INSTANCE;
      boolean swipeZap = AppSettings.getPreferences().getBoolean("swipeZap", false);
      // SettingsHandler(4) receives the swipe switch changes. The switch's initial state comes
      // from swipeZap, which defaults to false.
      SettingsHandler swipeHandler = new SettingsHandler(4);
      SettingsView view = this.viewModel;
      ViewHolder.addItem$default(
         holder,
         swipeTitle,
         null,
         0,
         view.createSwitch(swipeZap, swipeHandler),
         false,
         2131034182,
         0,
         null,
         null,
         470
      );
      // Builds five labels: index 0 is off, followed by top-left, top-right, bottom-left and
      // bottom-right. The dialog and the subtitle both index into this list.
      ArrayList clockLabels = ListOps.concat(
         SingletonListFactory.of(Localizer.format("关", new Object[0])),
         ListUtils2.listOf(
            new String[]{
               Localizer.format("左上", new Object[0]),
               Localizer.format("右上", new Object[0]),
               Localizer.format("左下", new Object[0]),
               Localizer.format("右下", new Object[0])
            }
         )
      );
      int clockIndex;
      // Clock off maps to index 0. When the clock is on, the stored position is shifted past the
      // off entry: getClockPos 2 gives index 3, bottom-left. This relies on getClockPos staying
      // within 0..3.
      if (AppSettings.getPreferences().getBoolean("clock", false)) {
         clockIndex = AppSettings.getClockPos() + 1;
      } else {
         clockIndex = 0;
      }

      String clockTitle = Localizer.format("全屏时钟", new Object[0]);
      CharSequence clockLabel = (CharSequence) clockLabels.get(clockIndex);
      Integer clockIcon = 2131034148;
      // DialogAction receives the full label list and the current index, so the dialog can
      // preselect the current choice.
      DialogAction clockAction = new DialogAction(holder, clockLabels, clockIndex, view, 2);
      ViewHolder.addItem$default(holder, clockTitle, clockLabel, 0, null, true, clockIcon, 0, null, clockAction, 204);
      String overlayTitle = Localizer.format("全屏播放信息", new Object[0]);
      MenuList fields = ReportFieldUtil.buildFieldDescriptors(true);
      // Counts only the fields whose first Triple element, the field key, is in getStatsShow. An
      // empty descriptor list leaves count at 0.
      if (fields == null || !fields.isEmpty()) {
         ListIterator iterator = fields.listIterator(0);
         while (true) {
            ListIterator fieldIterator = iterator;
            if (!fieldIterator.hasNext()) {
               break;
            }

            Triple field = (Triple) fieldIterator.next();
            AppSettings fieldPreferences = AppSettings.INSTANCE;
            // the counter can only turn negative on overflow
            if (AppSettings.getStatsShow().contains(field.first) && ++count < 0) {
               ListUtils2.throwCountOverflow();
               throw null;
            }
         }
      }

      // The count fills the "{0} items" pattern. With three enabled fields the subtitle reads "3
      // 项".
      ViewHolder.addItem$default(
         holder,
         overlayTitle,
         Localizer.format("{0} 项", new Object[]{count}),
         0,
         null,
         true,
         2131034149,
         0,
         null,
         new SettingsAction2(view, 23),
         204
      );
      return AppUnit.INSTANCE;
   }

   /**
    * Dispatches on pageId, and the expected type of value depends on the branch. Switch handlers
    * take a Boolean, row builders a ViewHolder, and completion handlers a String, Long or Results.
    * A value of the wrong type throws ClassCastException at the cast.
    */
   @Override
   public final Object invoke(Object value) {
      switch (this.pageId) {
         // Audio-video mix switch. Turning it on without Pro rebuilds the panel without saving
         // anything and shows the Pro-required prompt for that feature. Turning it off never needs
         // Pro.
         case 0: {
            SettingsView view = this.viewModel;
            boolean enabled = (Boolean) value;
            Unit done = AppUnit.INSTANCE;
            if (enabled) {
               List entries = LicenseManager.entries;
               if (!LicenseManager.isPro()) {
                  view.populatePanel(null);
                  AppUnit.showProRequired(view.activity, Localizer.format("音画组合", new Object[0]));
                  return done;
               }
            }

            AppSettings preferences = AppSettings.INSTANCE;
            // Writes and notifies only when the new value differs from the stored one (default
            // false), so a repeated callback with the same state triggers no extra notification.
            if (enabled != AppSettings.getPreferences().getBoolean("avMix", false)) {
               CommonUtils.putBooleanAndNotify("avMix", "avMix", enabled);
            }

            // Rebuilds the panel after an accepted change, so rows that depend on this flag show
            // the new value.
            view.populatePanel(null);
            return done;
         }
         // Subtitle section. A composite card holds a live preview, a style tab bar and a portrait
         // position row. After the card come the size, bold, colour, height and translation rows.
         case 1: {
            SettingsView view = this.viewModel;
            ViewHolder holder = (ViewHolder) value;
            Integer capLeft = 2131034181;
            holder.getClass();
            Context context = holder.getContext();
            LinearLayout layout = new LinearLayout(context);
            // Orientation 1 is LinearLayout.VERTICAL, so the preview, the style bar and the
            // position row stack top to bottom.
            layout.setOrientation(1);
            layout.setPadding(
               UiUtils.dpToPxInt(layout, 16),
               UiUtils.dpToPxInt(layout, 12),
               UiUtils.dpToPxInt(layout, 16),
               UiUtils.dpToPxInt(layout, 10)
            );
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the preview spans the full width at its
            // natural height.
            layout.addView(new SubtitlePreviewView(Objects.requireNonNull(layout.getContext())), new LinearLayout.LayoutParams(-1, -2));
            AspectMode[] styles = AspectMode.values();
            Context ctx = layout.getContext();
            ctx.getClass();
            int length = styles.length;
            ArrayList styleLabels = new ArrayList<>(length);
            // Labels are collected in AspectMode.values() order, so a tab's position matches that
            // element's position in the styles array handed to EventDispatcher2.
            for (AspectMode style : styles) {
               styleLabels.add(style.getLabel());
            }

            AspectMode.Companion.getClass();
            // Looks up the current caption style in the same array. That position becomes the
            // preselected tab.
            int selectedStyle = ArrayHelper.indexOf(styles, AppUnit.getCaptionStyle());
            EventDispatcher2 styleDispatcher = new EventDispatcher2(22, styles);
            View styleBar = new SegmentedTabBar(ctx, styleLabels, selectedStyle, true, styleDispatcher);
            styleBar.setContentDescription(Localizer.format("字幕样式", new Object[0]));
            LinearLayout.LayoutParams styleParams = new LinearLayout.LayoutParams(-1, -2);
            styleParams.topMargin = UiUtils.dpToPxInt(layout, 10);
            layout.addView(styleBar, styleParams);
            Context rowContext = layout.getContext();
            rowContext.getClass();
            Context labelContext = layout.getContext();
            labelContext.getClass();
            TextView positionLabel = UiUtils.createTextView(
               labelContext, Localizer.format("竖屏字幕位置", new Object[0]), 16.0F, view.theme.colorText, 0, 24
            );
            Context barContext = layout.getContext();
            barContext.getClass();
            List options = ListUtils2.listOf(
               new String[]{Localizer.format("画面里", new Object[0]), Localizer.format("画面下方", new Object[0])}
            );
            AppSettings preferences = AppSettings.INSTANCE;
            // 0 means inside the picture and 1 means below it, matching the order of options.
            // captionBelow defaults to false, i.e. inside.
            int belowIndex = AppSettings.getPreferences().getBoolean("captionBelow", false) ? 1 : 0;
            SettingsHandler positionHandler = new SettingsHandler(5);
            SegmentedTabBar positionBar = new SegmentedTabBar(barContext, options, belowIndex, false, positionHandler);
            positionBar.setContentDescription(Localizer.format("竖屏字幕位置", new Object[0]));
            CaptionPositionRow positionRow = new CaptionPositionRow(rowContext, positionLabel, positionBar);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
            rowParams.topMargin = UiUtils.dpToPxInt(layout, 14);
            layout.addView(positionRow, rowParams);
            // The whole card is added as a single item before the plain rows, so it appears at the
            // top of the section.
            holder.addItem(layout, 16);
            // sizes is indexed directly by getCaptionScale without clamping. The stored scale must
            // be a valid index into getCaptionScaleOptions or the get call throws.
            List sizes = AppSettings.getCaptionScaleOptions();
            ViewHolder.addItem$default(
               holder,
               Localizer.format("字幕大小", new Object[0]),
               (CharSequence) sizes.get(AppSettings.getCaptionScale()),
               0,
               null,
               true,
               capLeft,
               0,
               null,
               new SubtitleDialogSupplier(holder, sizes, view, 0),
               204
            );
            // captionBold defaults to true, unlike most flags read in this file. A fresh install
            // therefore shows bold captions as on.
            ViewHolder.addItem$default(
               holder,
               Localizer.format("字幕粗体", new Object[0]),
               null,
               0,
               view.createSwitch(AppSettings.getPreferences().getBoolean("captionBold", true), new SettingsHandler(6)),
               false,
               capLeft,
               0,
               null,
               null,
               470
            );
            ViewHolder.addItem$default(
               holder,
               Localizer.format("字幕颜色", new Object[0]),
               MediaUtils.getColorName(AppSettings.getCaptionColor()),
               0,
               null,
               true,
               2131034162,
               0,
               null,
               new SettingsAction3(holder, view, 2),
               204
            );
            // As with sizes, getCaptionLift is used as a direct index into getCaptionLiftOptions,
            // so it must stay within that list.
            List lifts = AppSettings.getCaptionLiftOptions();
            ViewHolder.addItem$default(
               holder,
               Localizer.format("字幕高度", new Object[0]),
               (CharSequence) lifts.get(AppSettings.getCaptionLift()),
               0,
               null,
               true,
               capLeft,
               0,
               null,
               new SubtitleDialogSupplier(holder, lifts, view, 1),
               204
            );
            // Shows on only when translation or live speech is enabled and Pro is active. For
            // example, translation on without Pro reads off, and Pro with both features off also
            // reads off.
            boolean translateOn = true;
            if (AppSettings.isSubtitleTranslate() || AppSettings.getLiveSpeech()) {
               List entries = LicenseManager.entries;
               if (!LicenseManager.isPro()) {
                  translateOn = false;
               }
            } else {
               translateOn = false;
            }

            ViewHolder.addItem$default(
               holder,
               Localizer.format("字幕与翻译", new Object[0]),
               translateOn ? Localizer.format("开", new Object[0]) : Localizer.format("关", new Object[0]),
               0,
               null,
               true,
               2131034151,
               0,
               null,
               new SettingsAction2(view, 25),
               204
            );
            return AppUnit.INSTANCE;
         }
         // Backup and restore rows. While view.animating is set, both rows use colorScrim, the
         // backup title becomes "please wait", and neither row has an action. This stops a second
         // backup or restore from starting mid-operation.
         case 2: {
            SettingsView view = this.viewModel;
            ViewHolder holder = (ViewHolder) value;
            holder.getClass();
            boolean busy = view.animating;
            ThemeColors theme = view.theme;
            int color = busy ? theme.colorScrim : theme.colorPrimaryLight;
            String backupTitle = busy ? Localizer.format("请稍候…", new Object[0]) : Localizer.format("备份到文件", new Object[0]);
            String backupSub = Localizer.format("用系统的文件选择存到手机或网盘", new Object[0]);
            SettingsAction2 backupAction = view.animating ? null : new SettingsAction2(view, 14);
            ViewHolder.addItem$default(holder, backupTitle, null, color, null, false, 2131034141, 0, backupSub, backupAction, 90);
            String restoreTitle = Localizer.format("从文件恢复", new Object[0]);
            String restoreSub = Localizer.format("选择 .dalvitor 备份文件", new Object[0]);
            SettingsAction2 restoreAction = !view.animating ? new SettingsAction2(view, 16) : null;
            ViewHolder.addItem$default(holder, restoreTitle, null, color, null, false, 2131034170, 0, restoreSub, restoreAction, 90);
            return AppUnit.INSTANCE;
         }
         // Receives the chosen colour key, stores it with setCaptionColor and rebuilds the panel,
         // so the colour row shows the new name. A null key throws at the getClass check before
         // anything is saved.
         case 3: {
            SettingsView view = this.viewModel;
            String selection = (String) value;
            selection.getClass();
            AppSettings preferences = AppSettings.INSTANCE;
            AppSettings.setCaptionColor(selection);
            view.populatePanel(null);
            return AppUnit.INSTANCE;
         }
         // A null message means success and shows the default "restored" text. A non-null message,
         // such as an error description, is shown as given.
         case 4: {
            SettingsView view = this.viewModel;
            String message = (String) value;
            UiUtils.showShortFlashMessage(view.activity, message == null ? Localizer.format("已恢复", new Object[0]) : message);
            return AppUnit.INSTANCE;
         }
         // true flashes "updated". false flashes that the activation server could not be reached.
         case 5: {
            SettingsView view = this.viewModel;
            boolean updated = (Boolean) value;
            UiUtils.showShortFlashMessage(
               view.activity,
               updated ? Localizer.format("已更新", new Object[0]) : Localizer.format("无法连接激活服务器", new Object[0])
            );
            return AppUnit.INSTANCE;
         }
         // value wraps either a success string or a Failure. On success the string is shown with
         // "reopening…" and a task is posted to the main handler 1500 ms later.
         case 6: {
            SettingsView view = this.viewModel;
            Object outcome = ((Results) value).value;
            if (!(outcome instanceof Failure)) {
               view.showMessage(Localizer.format("{0}，正在重新打开…", new Object[]{(String) outcome}));
               App.mainHandler.postDelayed(new BackgroundTask3(11), 1500L);
            }

            // On failure, animating is cleared so the backup and restore rows become tappable
            // again after the rebuild. The error message is shown, or an empty reason when the
            // exception has no message.
            Throwable restoreError = Results.exceptionOrNull(outcome);
            if (restoreError != null) {
               view.animating = false;
               String message = restoreError.getMessage();
               view.showMessage(Localizer.format("恢复失败：{0}", new Object[]{message != null ? message : ""}));
            }

            return AppUnit.INSTANCE;
         }
         // Same pattern as case 4: null shows "set as managing device", otherwise the given
         // message.
         case 7: {
            SettingsView view = this.viewModel;
            String message = (String) value;
            UiUtils.showShortFlashMessage(view.activity, message == null ? Localizer.format("已设为管理设备", new Object[0]) : message);
            return AppUnit.INSTANCE;
         }
         // null shows "this device is already the managing device", otherwise the given message.
         case 8: {
            SettingsView view = this.viewModel;
            String message = (String) value;
            UiUtils.showShortFlashMessage(view.activity, message == null ? Localizer.format("本机已是管理设备", new Object[0]) : message);
            return AppUnit.INSTANCE;
         }
         // null shows "removed", otherwise the given message.
         case 9: {
            SettingsView view = this.viewModel;
            String message = (String) value;
            UiUtils.showShortFlashMessage(view.activity, message == null ? Localizer.format("已移除", new Object[0]) : message);
            return AppUnit.INSTANCE;
         }
         // Stores the delivered size in view.categoryId and rebuilds. Case 24 reads that field to
         // show the image cache size and decide whether the row can be tapped.
         case 10: {
            SettingsView view = this.viewModel;
            Long size = (Long) value;
            size.getClass();
            view.categoryId = size;
            view.populatePanel(null);
            return AppUnit.INSTANCE;
         }
         // Active licence card. The status row gains a hint about being offline for nearly a month
         // only when isLapsing is true.
         case 11: {
            SettingsView view = this.viewModel;
            ViewHolder holder = (ViewHolder) value;
            holder.getClass();
            String status = Localizer.format("已激活 · 永久", new Object[0]);
            List entries = LicenseManager.entries;
            SettingsView.addStatusRow(
               view,
               holder,
               status,
               LicenseManager.isLapsing() ? Localizer.format("近一个月未联网，联网后自动验证", new Object[0]) : null,
               0,
               null,
               48
            );
            String code = null;
            // The stored proCode is read only during an active trial. Outside a trial, or when no
            // code is stored, the activation code row is omitted.
            if (LicenseManager.isActiveTrial()) {
               AppSettings preferences = AppSettings.INSTANCE;
               code = AppSettings.getPreferences().getString("proCode", null);
            }

            if (code != null) {
               ViewHolder.addItem$default(
                  holder, Localizer.format("激活码", new Object[0]), code, 0, null, false, 2131034150, 0, null, new DispatchTask7(holder, code, view, 8), 220
               );
            }

            return AppUnit.INSTANCE;
         }
         // Device list state. An error row with a retry row appears only when the list is stale
         // and no check is in flight. A stale list whose check is still running shows the
         // "fetching…" row instead.
         case 12: {
            ThemeColors theme = this.viewModel.theme;
            ViewHolder holder = (ViewHolder) value;
            holder.getClass();
            if (LicenseManager.proDevicesStale && !LicenseManager.checkInFlight) {
               ViewHolder.addItem$default(
                  holder, Localizer.format("无法连接激活服务器", new Object[0]), null, theme.colorError, null, false, 2131034191, theme.colorError, null, null, 410
               );
               ViewHolder.addItem$default(
                  holder, Localizer.format("重试", new Object[0]), null, theme.colorPrimaryLight, null, false, 2131034170, 0, null, new LazyProvider(24), 218
               );
            } else {
               ViewHolder.addItem$default(
                  holder, Localizer.format("正在获取…", new Object[0]), null, theme.colorDivider, null, false, null, 0, null, null, 506
               );
            }

            return AppUnit.INSTANCE;
         }
         case 13: {
            SettingsView view = this.viewModel;
            ViewHolder holder = (ViewHolder) value;
            holder.getClass();
            ViewHolder.addItem$default(
               holder,
               Localizer.format("我是购买者", new Object[0]),
               null,
               view.theme.colorPrimaryLight,
               null,
               false,
               2131034169,
               0,
               null,
               new SettingsAction2(view, 10),
               218
            );
            return AppUnit.INSTANCE;
         }
         // Adds a single "adjust / add devices" row whose tap runs SettingsAction2 code 24.
         case 14: {
            SettingsView view = this.viewModel;
            ViewHolder holder = (ViewHolder) value;
            holder.getClass();
            List entries = LicenseManager.entries;
            ViewHolder.addItem$default(
               holder,
               Localizer.format("调整 / 增加设备", new Object[0]),
               null,
               view.theme.colorPrimaryLight,
               null,
               false,
               2131034182,
               0,
               null,
               new SettingsAction2(view, 24),
               218
            );
            return AppUnit.INSTANCE;
         }
         // Network rows: custom redirect templates, custom request headers and the RTSP transport
         // choice.
         case 15: {
            SettingsView vm = this.viewModel;
            ViewHolder holder = (ViewHolder) value;
            holder.getClass();
            Context ctx = holder.getContext();
            ImageView helpIcon = new ImageView(ctx);
            Context iconContext = helpIcon.getContext();
            iconContext.getClass();
            // The help icon is tinted with the divider colour and padded 8 dp on each side, which
            // enlarges its touch area.
            helpIcon.setImageDrawable(UiUtils.getTintedDrawable(iconContext, 2131034147, vm.theme.colorDivider));
            helpIcon.setContentDescription(Localizer.format("什么是自定义跳转", new Object[0]));
            helpIcon.setPadding(
               UiUtils.dpToPxInt(helpIcon, 8),
               UiUtils.dpToPxInt(helpIcon, 8),
               UiUtils.dpToPxInt(helpIcon, 8),
               UiUtils.dpToPxInt(helpIcon, 8)
            );
            // The icon has its own click listener, ClickHandler2, separate from the row's tap
            // action, so tapping it does not open the templates editor.
            helpIcon.setOnClickListener(new ClickHandler2(10, helpIcon));
            String templatesTitle = Localizer.format("自定义跳转", new Object[0]);
            int rewriteCount = RewriteRules.rewriteCount;
            Number templates = rewriteCount;
            // A count of zero or less becomes null, so the row shows "not set" instead of "0 条".
            // With 3 rules it shows "3 条".
            if (rewriteCount <= 0) {
               templates = null;
            }

            ViewHolder.addItem$default(
               holder,
               templatesTitle,
               templates != null
                  ? Localizer.format("{0} 条", new Object[]{Integer.valueOf(templates.intValue())})
                  : Localizer.format("未设置", new Object[0]),
               0,
               helpIcon,
               true,
               null,
               0,
               null,
               new SettingsAction2(vm, 11),
               228
            );
            String headersTitle = Localizer.format("自定义请求头", new Object[0]);
            HeaderRules headerRules = HeaderRules.INSTANCE;
            int size = HeaderRules.ruleCount;
            Integer headers = null;
            Integer boxedSize = size;
            // Same rule for headers: only a positive ruleCount is shown as a count, otherwise "not
            // set".
            if (size > 0) {
               headers = boxedSize;
            }

            ViewHolder.addItem$default(
               holder,
               headersTitle,
               headers != null
                  ? Localizer.format("{0} 条", new Object[]{Integer.valueOf(headers.intValue())})
                  : Localizer.format("未设置", new Object[0]),
               0,
               null,
               true,
               null,
               0,
               null,
               new SettingsAction2(vm, 12),
               236
            );
            String rtspTitle = Localizer.format("RTSP 传输", new Object[0]);
            AppSettings preferences = AppSettings.INSTANCE;
            // getPlaceholderFlagThree true shows "UDP preferred". false shows "TCP (default)".
            ViewHolder.addItem$default(
               holder,
               rtspTitle,
               AppSettings.getPlaceholderFlagThree()
                  ? Localizer.format("UDP 优先", new Object[0])
                  : Localizer.format("TCP（默认）", new Object[0]),
               0,
               null,
               true,
               null,
               0,
               null,
               new SettingsAction2(vm, 13),
               236
            );
            return AppUnit.INSTANCE;
         }
         // Programme guide section: the update or unlock row, sources, statistics, last update
         // time and any error.
         case 16: {
            AppState state = AppState.INSTANCE;
            SettingsView view = this.viewModel;
            ThemeColors theme = view.theme;
            ViewHolder holder = (ViewHolder) value;
            holder.getClass();
            // Update is allowed only when no update is running and the first active channel string
            // is non-empty. A missing first entry counts as empty. For example, dirty false with
            // an empty first channel disables the row.
            boolean canUpdate = true;
            if (!AppState.dirty) {
               String firstChannel = (String) ListUtils.firstOrNull(AppState.getActiveChannels());
               if ((firstChannel != null ? firstChannel : "").length() <= 0) {
                  canUpdate = false;
               }
            } else {
               canUpdate = false;
            }

            List entries = LicenseManager.entries;
            // Without Pro, a locked row points to unlock. With Pro, the update row reads
            // "updating…" while dirty and gets an action only when canUpdate is true.
            if (!LicenseManager.isPro()) {
               ViewHolder.addItem$default(
                  holder,
                  LicenseManager.proFeatureLabel(Localizer.format("节目单", new Object[0])),
                  Localizer.format("解锁 Pro", new Object[0]),
                  theme.colorDivider,
                  null,
                  false,
                  null,
                  0,
                  null,
                  new SettingsAction2(view, 26),
                  248
               );
            } else {
               ViewHolder.addItem$default(
                  holder,
                  AppState.dirty ? Localizer.format("正在更新…", new Object[0]) : Localizer.format("立即更新", new Object[0]),
                  null,
                  canUpdate ? theme.colorPrimaryLight : theme.colorScrim,
                  null,
                  false,
                  null,
                  0,
                  null,
                  canUpdate ? new LazyProvider(25) : null,
                  250
               );
            }

            List sources = AppState.buildSourceChannelList();
            // The sources row is added only when at least one source exists, and its subtitle is a
            // count description of the list.
            if (!sources.isEmpty()) {
               ViewHolder.addItem$default(
                  holder,
                  Localizer.format("节目单源", new Object[0]),
                  MediaUtil.describeCount(sources),
                  0,
                  null,
                  true,
                  null,
                  0,
                  null,
                  new SettingsAction3(holder, view, 3),
                  236
               );
            }

            EpgStats stats = AppState.listener;
            // Statistics rows appear only once AppState.listener holds stats. A truncated import
            // adds an error-coloured warning that only part of the guide was imported.
            if (stats != null) {
               ViewHolder.addItem$default(
                  holder,
                  Localizer.format("节目", new Object[0]),
                  Localizer.format("{0} 个频道，{1} 条", new Object[]{stats.channels, stats.programmes}),
                  0,
                  null,
                  false,
                  null,
                  0,
                  null,
                  null,
                  508
               );
               ViewHolder.addItem$default(
                  holder,
                  Localizer.format("已匹配", new Object[0]),
                  Localizer.format("{0} 个频道", new Object[]{stats.matched}),
                  0,
                  null,
                  false,
                  null,
                  0,
                  null,
                  null,
                  508
               );
               if (stats.truncated) {
                  ViewHolder.addItem$default(
                     holder,
                     Localizer.format("节目单太大，只导入了一部分", new Object[0]),
                     null,
                     theme.colorError,
                     null,
                     false,
                     null,
                     0,
                     null,
                     null,
                     506
                  );
               }
            }

            // A non-null value is treated as epoch milliseconds and formatted by DateUtils for the
            // view's locale.
            Number updatedAt = AppState.getFirstStoredId();
            if (updatedAt != null) {
               long time = updatedAt.longValue();
               String updatedTitle = Localizer.format("更新于", new Object[0]);
               String updatedText = DateUtils.formatDateTime(view.getContext(), time, 65553);
               updatedText.getClass();
               ViewHolder.addItem$default(holder, updatedTitle, updatedText, 0, null, false, null, 0, null, null, 508);
            }

            // A non-null epgUrl is shown as an error-coloured row. Case 20 uses the same field to
            // label the guide "update failed".
            String epgUrl = AppState.epgUrl;
            if (epgUrl != null) {
               ViewHolder.addItem$default(
                  holder,
                  Strings.format(epgUrl),
                  null,
                  theme.colorError,
                  null,
                  false,
                  null,
                  0,
                  null,
                  null,
                  506
               );
            }

            return AppUnit.INSTANCE;
         }
         // One switch per report field, on when its key is in getStatsShow. This is the same
         // descriptor list that buildZapPage counts, so the two stay consistent.
         case 17: {
            SettingsView view = this.viewModel;
            ViewHolder holder = (ViewHolder) value;
            holder.getClass();
            // The loop has no exit condition of its own. It returns from inside once the iterator
            // is exhausted.
            ListIterator iterator = ReportFieldUtil.buildFieldDescriptors(true).listIterator(0);

            while (true) {
               ListIterator fieldIterator = iterator;
               if (!fieldIterator.hasNext()) {
                  return AppUnit.INSTANCE;
               }

               Triple field = (Triple) fieldIterator.next();
               String name = (String) field.first;
               String label = (String) field.second;
               AppSettings preferences = AppSettings.INSTANCE;
               ViewHolder.addItem$default(
                  holder,
                  label,
                  null,
                  0,
                  view.createSwitch(AppSettings.getStatsShow().contains(name), new CallbackTask2(name, 7)),
                  false,
                  null,
                  0,
                  null,
                  null,
                  502
               );
            }
         }
         // Licence status. The branches are tested in order and the first match decides the status
         // row. The verify and activation rows below are added independently of that choice.
         case 18: {
            SettingsView view = this.viewModel;
            ThemeColors theme = view.theme;
            ViewHolder holder = (ViewHolder) value;
            holder.getClass();
            List entries = LicenseManager.entries;
            // When isExpired is true, the row shows the trial with its remaining days and a note
            // about what stops when the trial ends. No later branch is checked.
            if (LicenseManager.isExpired()) {
               SettingsView.addStatusRow(
                  view,
                  holder,
                  Localizer.format("试用中 · 剩 {0} 天", new Object[]{LicenseManager.getRemainingDays()}),
                  Localizer.format(
                     "试用不扣费，到期也不会自动扣费。到期后订阅、本地文件停用，空白配置只显示前 10 个频道，解锁 Pro 后恢复", new Object[0]
                  ),
                  0,
                  null,
                  48
               );
            } else if (LicenseManager.isActiveTrial() && !LicenseManager.isLapsing()) {
               SettingsView.addStatusRow(
                  view, holder, Localizer.format("已激活 · 永久", new Object[0]), null, 0, new SettingsAction2(view, 18), 20
               );
            } else if (LicenseManager.isActiveTrial()) {
               SettingsView.addStatusRow(
                  view,
                  holder,
                  Localizer.format("已激活 · 永久", new Object[0]),
                  Localizer.format("近一个月未联网，联网后自动验证", new Object[0]),
                  0,
                  new SettingsAction2(view, 19),
                  16
               );
            } else if (LicenseManager.isPro() && !LicenseManager.isLapsing()) {
               SettingsView.addStatusRow(view, holder, Localizer.format("已激活 · 永久", new Object[0]), null, 0, null, 52);
            } else if (LicenseManager.isPro()) {
               SettingsView.addStatusRow(
                  view,
                  holder,
                  Localizer.format("已激活 · 永久", new Object[0]),
                  Localizer.format("近一个月未联网，联网后自动验证", new Object[0]),
                  0,
                  null,
                  48
               );
            } else if (LicenseManager.isLapsing()) {
               SettingsView.addStatusRow(
                  view,
                  holder,
                  Localizer.format("需联网验证", new Object[0]),
                  Localizer.format("超过一个月未联网，联网验证后恢复", new Object[0]),
                  theme.colorError,
                  null,
                  40
               );
            } else if (LicenseManager.isInTrial()) {
               SettingsView.addStatusRow(
                  view,
                  holder,
                  Localizer.format("试用已结束", new Object[0]),
                  Localizer.format("订阅、本地文件已停用，解锁 Pro 后恢复", new Object[0]),
                  0,
                  null,
                  56
               );
            } else {
               SettingsView.addStatusRow(view, holder, Localizer.format("未激活", new Object[0]), null, 0, null, 60);
            }

            // The "verify now" row appears whenever isLapsing, whichever status row was chosen
            // above.
            if (LicenseManager.isLapsing()) {
               ViewHolder.addItem$default(
                  holder, Localizer.format("立即验证", new Object[0]), null, theme.colorPrimaryLight, null, false, 2131034170, 0, null, new SettingsAction2(view, 20), 218
               );
            }

            // Code entry is offered unless an active trial is running. The buy row also requires a
            // non-empty buyUrl.
            if (!LicenseManager.isActiveTrial()) {
               ViewHolder.addItem$default(
                  holder, Localizer.format("输入激活码", new Object[0]), null, theme.colorPrimaryLight, null, false, 2131034150, 0, null, new SettingsAction2(view, 21), 218
               );
               if (LicenseManager.buyUrl.length() > 0) {
                  ViewHolder.addItem$default(
                     holder, Localizer.format("去购买", new Object[0]), null, theme.colorPrimaryLight, null, false, 2131034128, 0, null, new SettingsAction2(view, 22), 218
                  );
               }
            }

            return AppUnit.INSTANCE;
         }
         case 19: {
            SettingsView view = this.viewModel;
            Long size = (Long) value;
            size.getClass();
            view.categoryId = size;
            view.populatePanel(null);
            return AppUnit.INSTANCE;
         }
         // Main page. The profile row shows the active profile's name and the total number of
         // profiles, or "not added" when findActiveProfile returns null.
         case 20: {
            AppState state = AppState.INSTANCE;
            SettingsView view = this.viewModel;
            ViewHolder holder = (ViewHolder) value;
            holder.getClass();
            String configTitle = Localizer.format("配置", new Object[0]);
            Profile profile = AppState.findActiveProfile();
            ViewHolder.addItem$default(
               holder,
               configTitle,
               profile != null
                  ? Localizer.format("{0} · 共 {1} 份", new Object[]{profile.name, Integer.valueOf(AppState.profiles.size())})
                  : Localizer.format("未添加", new Object[0]),
               0,
               null,
               true,
               2131034155,
               0,
               null,
               new SettingsAction4(holder, 2),
               204
            );
            // The guide row's subtitle is "updating…" while dirty, otherwise "update failed" when
            // epgUrl is set, and otherwise empty. The dirty check comes first, so an update in
            // progress hides an earlier failure.
            String guideStatus = null;
            if (AppState.dirty) {
               guideStatus = Localizer.format("正在更新…", new Object[0]);
            } else if (AppState.epgUrl != null) {
               guideStatus = Localizer.format("更新失败", new Object[0]);
            }

            ViewHolder.addItem$default(
               holder, Localizer.format("节目单", new Object[0]), guideStatus, 0, null, true, 2131034121, 0, null, new SettingsAction2(view, 2), 204
            );
            ViewHolder.addItem$default(
               holder, Localizer.format("发送到电视", new Object[0]), null, 0, null, true, 2131034186, 0, null, new SettingsAction4(holder, 3), 206
            );
            ViewHolder.addItem$default(
               holder, Localizer.format("备份与恢复", new Object[0]), null, 0, null, true, 2131034141, 0, null, new SettingsAction2(view, 3), 206
            );
            return AppUnit.INSTANCE;
         }
         // Playback section. Several switches show on only when both the stored flag and Pro are
         // true.
         case 21: {
            SettingsView view = this.viewModel;
            ViewHolder holder = (ViewHolder) value;
            Integer lineIcon = 2131034182;
            Integer audioIcon = 2131034115;
            holder.getClass();
            String coreTitle = Localizer.format("播放内核", new Object[0]);
            AppSettings preferences = AppSettings.INSTANCE;
            // An engine value of "exo" shows ExoPlayer. Any other value shows RustMedia.
            ViewHolder.addItem$default(
               holder,
               coreTitle,
               AppSettings.getEngine().equals("exo") ? "ExoPlayer" : "RustMedia",
               0,
               null,
               true,
               2131034167,
               0,
               null,
               new SettingsAction3(holder, view, 4),
               204
            );
            String pipTitle = Localizer.format("自动画中画", new Object[0]);
            boolean autoPip;
            // autoPip defaults to true. Without Pro the switch is drawn off even when stored on,
            // and the stored flag is not changed here.
            if (AppSettings.getPreferences().getBoolean("autoPip", true)) {
               List entries = LicenseManager.entries;
               if (LicenseManager.isPro()) {
                  autoPip = true;
               } else {
                  autoPip = false;
               }
            } else {
               autoPip = false;
            }

            ViewHolder.addItem$default(
               holder, pipTitle, null, 0, view.createSwitch(autoPip, new SettingsPage(29, view, false)), false, 2131034163, 0, null, null, 470
            );
            String backgroundTitle = Localizer.format("允许后台播放", new Object[0]);
            boolean backgroundAudio;
            // backgroundAudio follows the same rule: default true, shown on only with Pro.
            // FlagSetter code 0 handles changes.
            if (AppSettings.getPreferences().getBoolean("backgroundAudio", true)) {
               List entries = LicenseManager.entries;
               if (LicenseManager.isPro()) {
                  backgroundAudio = true;
               } else {
                  backgroundAudio = false;
               }
            } else {
               backgroundAudio = false;
            }

            ViewHolder.addItem$default(
               holder, backgroundTitle, null, 0, view.createSwitch(backgroundAudio, new FlagSetter(view, 0)), false, audioIcon, 0, null, null, 470
            );
            // deinterlace defaults to false. Its listener is PlaybackDiagnosticsDialog built with
            // the holder first.
            ViewHolder.addItem$default(
               holder,
               Localizer.format("去隔行", new Object[0]),
               null,
               0,
               view.createSwitch(
                  AppSettings.getPreferences().getBoolean("deinterlace", false),
                  new PlaybackDiagnosticsDialog(holder, view)
               ),
               false,
               2131034188,
               0,
               null,
               null,
               470
            );
            ViewHolder.addItem$default(
               holder,
               Localizer.format("换台时保留上一画面", new Object[0]),
               null,
               0,
               view.createSwitch(
                  AppSettings.getPreferences().getBoolean("zapFreeze", false), new SettingsHandler(8)
               ),
               false,
               2131034114,
               0,
               null,
               null,
               470
            );
            String autoSwitchTitle = Localizer.format("自动切换线路", new Object[0]);
            boolean autoSwitch;
            // Automatic line switching and remembering the line choice both require Pro to show
            // on. Their changes go to FlagSetter codes 2 and 3.
            if (AppSettings.isAutoSwitchLine()) {
               List entries = LicenseManager.entries;
               if (LicenseManager.isPro()) {
                  autoSwitch = true;
               } else {
                  autoSwitch = false;
               }
            } else {
               autoSwitch = false;
            }

            ViewHolder.addItem$default(
               holder,
               autoSwitchTitle,
               null,
               0,
               view.createSwitch(autoSwitch, new FlagSetter(view, 2)),
               false,
               lineIcon,
               0,
               null,
               null,
               470
            );
            String rememberTitle = Localizer.format("记住线路选择", new Object[0]);
            boolean remember = true;
            if (AppSettings.isRememberLine()) {
               List entries = LicenseManager.entries;
               if (!LicenseManager.isPro()) {
                  remember = false;
               }
            } else {
               remember = false;
            }

            ViewHolder.addItem$default(
               holder,
               rememberTitle,
               null,
               0,
               view.createSwitch(remember, new FlagSetter(view, 3)),
               false,
               lineIcon,
               0,
               null,
               null,
               470
            );
            // The surround track default is not gated by Pro. It reflects isSurround directly.
            ViewHolder.addItem$default(
               holder,
               Localizer.format("默认选择环绕声音轨", new Object[0]),
               null,
               0,
               view.createSwitch(AppSettings.isSurround(), new SettingsHandler(9)),
               false,
               audioIcon,
               0,
               null,
               null,
               470
            );
            return AppUnit.INSTANCE;
         }
         case 22:
            return this.buildZapPage(value);
         case 23:
            return this.buildAppearancePage(value);
         // Image cache row. categoryId stays null until a size arrives through case 10 or 19, and
         // null shows "calculating…".
         case 24: {
            SettingsView view = this.viewModel;
            ViewHolder holder = (ViewHolder) value;
            holder.getClass();
            Long cacheSize = view.categoryId;
            String cacheTitle = Localizer.format("图片缓存", new Object[0]);
            String sizeText;
            if (cacheSize != null) {
               long bytes = cacheSize.longValue();
               sizeText = Formatter.formatShortFileSize(holder.getContext(), bytes);
               // Falls back to "calculating…" if the formatter returns null, so the subtitle is
               // never null when a size is present.
               if (sizeText == null) {
                  sizeText = Localizer.format("计算中…", new Object[0]);
               }
            } else {
               sizeText = Localizer.format("计算中…", new Object[0]);
            }

            ViewHolder.addItem$default(
               holder,
               cacheTitle,
               sizeText,
               0,
               null,
               (cacheSize != null ? cacheSize.longValue() : 0L) > 0L,
               2131034180,
               0,
               null,
               (cacheSize != null ? cacheSize.longValue() : 0L) > 0L ? new ImageCacheClearAction(view, 0) : null,
               204
            );
            return AppUnit.INSTANCE;
         }
         // Language row. The subtitle is the display name Localizer gives for the stored language
         // code.
         case 25: {
            SettingsView view = this.viewModel;
            ViewHolder holder = (ViewHolder) value;
            holder.getClass();
            String languageTitle = Localizer.format("界面语言", new Object[0]);
            AppSettings preferences = AppSettings.INSTANCE;
            ViewHolder.addItem$default(
               holder,
               languageTitle,
               Localizer.getLanguageDisplayName(AppSettings.getLanguage()),
               0,
               null,
               true,
               2131034151,
               0,
               null,
               new SettingsAction3(holder, view, 1),
               204
            );
            return AppUnit.INSTANCE;
         }
         case 26:
            return this.buildAdvancedPage(value);
         case 27:
            return this.buildAboutPage(value);
         case 28:
            return this.onNavigationChanged(value);
         // Reached by selector 29 and any other unlisted value. Unlike case 0, it saves with
         // putBoolean without comparing to the stored value and does not rebuild the panel after
         // an accepted change.
         default: {
            SettingsView view = this.viewModel;
            boolean enabled = (Boolean) value;
            Unit done = AppUnit.INSTANCE;
            // Turning the switch on without Pro rebuilds the panel, redrawing the switch from the
            // unchanged stored flag, and shows the Pro prompt for picture-in-picture.
            if (enabled) {
               List entries = LicenseManager.entries;
               if (!LicenseManager.isPro()) {
                  view.populatePanel(null);
                  AppUnit.showProRequired(view.activity, Localizer.format("画中画", new Object[0]));
                  return done;
               }
            }

            AppSettings preferences = AppSettings.INSTANCE;
            CommonUtils.putBoolean("autoPip", enabled);
            return done;
         }
      }
   }

   /**
    * Takes the selector first and the view second. The auto picture-in-picture switch in case 21
    * is built through this constructor.
    */
   public SettingsPage(int pageId, SettingsView viewModel, boolean direct) {
      this.pageId = pageId;
      this.viewModel = viewModel;
   }
}
