/*
 * Routes many kinds of activity events through one Callback. The constructor fixes a kind and the
 * TvActivity, and invoke switches on that kind. Each branch casts its argument, then updates
 * settings, cache fields or activity fields, and repaints or refreshes the affected views. Many
 * branches end with the same steps: releaseTimers, buildAbarHeader when focusIndex2 is
 * non-negative, and saveFocusAndRefresh. Views such as chRows, searchRows, grid and host are
 * checked before use and raise an uninitialized error when null, so kinds that touch them need
 * those views set up first.
 */
package unnamed;

import android.view.View;

import io.dalvitor.App;
import io.dalvitor.TvActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One callback that dispatches on kind. The type of o depends on kind, and a mismatch throws
 * ClassCastException. Kinds 4, 17, 18 and 19 return a computed value; every other kind returns
 * Unit.INSTANCE.
 */
public final class ActivityCallback2 implements Callback {
   /**
    * Selects the switch branch in invoke, and so also fixes which type the argument must have.
    */
   public final int kind;
   public final TvActivity activity;

   public ActivityCallback2(TvActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object o) {
      int kind = this.kind;
      // Locals shared by all branches: guide and browse are compared with activity.viewMode,
      // result is only changed by kind 17, and none supplies the null key in kind 3.
      BrowseMode guide = BrowseMode.GUIDE;
      BrowseMode browse = BrowseMode.BROWSE;
      String empty = "";
      boolean result = true;
      String none = null;
      TvActivity activity = this.activity;

      switch (kind) {
         case 0: {
            String value = (String) o;
            Object lock = TvActivity.lock;
            // getClass on the argument throws NullPointerException for null, so a null string is
            // never stored; the same idiom guards the other branches.
            value.getClass();
            ItemState cacheState = activity.cacheState;
            cacheState.getClass();
            // Kinds 0, 8 and 9 each set one field of the shared cacheState: owner, extra and
            // target respectively.
            cacheState.owner = value;
            return Unit.INSTANCE;
         }

         case 1: {  // 字幕
            boolean enabled = (Boolean) o;
            Object lock = TvActivity.lock;

            Unit done = Unit.INSTANCE;
            // Turning subtitles on needs a Pro license; without it a dialog is shown and the
            // setting stays unchanged, because the return comes before setSubtitleEnabled.
            if (enabled) {
               List servers = LicenseManager.licenseServers;
               if (!LicenseManager.isPro()) {
                  activity.showUrlDialog(Localizer.format("字幕", new Object[0]));
                  return done;
               }
            }

            AppSettings guard = AppSettings.INSTANCE;
            AppSettings.setSubtitleEnabled(enabled);
            if (enabled) {
               // Only enabling dismisses the listen hint; disabling leaves it as it is.
               AppSettings.dismissCaptionsListenHint();
            }

            // Disabling releases timers and clears connectionStatus; enabling keeps both.
            if (!enabled) {
               activity.releaseTimers();
               activity.connectionStatus = null;
            }

            // The header is rebuilt only while focusIndex2 holds an index of 0 or more; any
            // negative value skips it.
            if (activity.focusIndex2 >= 0) {
               activity.buildAbarHeader();
            }

            activity.saveFocusAndRefresh();
            return done;
         }

         case 2: {  // 字幕目标语言
            String lang = (String) o;
            Object lock = TvActivity.lock;
            lang.getClass();
            // The literal "@original" switches captions to original mode and leaves the stored
            // target language untouched; any other string becomes the target language and turns
            // original mode off.
            if (lang.equals("@original")) {
               AppSettings guard = AppSettings.INSTANCE;
               AppSettings.setCaptionsOriginal(true);
            } else {
               AppSettings guard = AppSettings.INSTANCE;
               AppSettings.setSubtitleTargetLang(lang);
               AppSettings.setCaptionsOriginal(false);
            }

            // A language change always resets timers and connectionStatus, the same as disabling
            // subtitles in kind 1.
            activity.releaseTimers();
            activity.connectionStatus = null;
            if (activity.focusIndex2 >= 0) {
               activity.buildAbarHeader();
            }

            activity.saveFocusAndRefresh();
            return Unit.INSTANCE;
         }

         case 3: {
            ArrayList history = activity.history2;
            MainSection mainSection = (MainSection) o;
            Object lock = TvActivity.lock;
            mainSection.getClass();
            // Ordinals map as follows: 0 and 4 fall through to the shared refresh at the end, 1
            // and 2 reload lists, and 3 clears cached channel and programme data. Ordinal 5
            // returns at once, 6 checks the trial and the layout, and 7 or higher returns at once.
            int ordinal = mainSection.ordinal();

            if (ordinal != 0) {
               if (ordinal == 1 || ordinal == 2) {
                  activity.reloadLists(false);
                  return Unit.INSTANCE;
               }

               if (ordinal == 3) {
                  // In browse mode the channel cache is cleared, plus the search cache when the
                  // search tab is open, and then a load is scheduled with a 0 delay.
                  if (activity.viewMode == browse) {
                     ChannelGrid rows = activity.chRows;
                     if (rows == null) {
                        StringUtils3.throwUninitialized("chRows");
                        throw null;
                     }

                     rows.clearCache();
                     if (activity.tab == BrowseTab.SEARCH) {
                        ChannelGrid searchRows = activity.searchRows;
                        if (searchRows == null) {
                           StringUtils3.throwUninitialized("searchRows");
                           throw null;
                        }

                        searchRows.clearCache();
                     }

                     activity.scheduleLoad(0L);
                  }

                  if (activity.viewMode == guide) {
                     ProgramGuideView grid = activity.grid;
                     if (grid == null) {
                        StringUtils3.throwUninitialized("grid");
                        throw null;
                     }

                     grid.programCache.clear();
                     List channels = grid.channels;
                     long startTime;
                     if ((Channel2) ListUtils.getOrNull(grid.row, channels) != null) {
                        // Focus time is the later of the current time in seconds and grid.win; for
                        // example, a current time of 1000 and a win of 1200 gives 1200, so the
                        // programme at 1200 is looked up.
                        long focusTime = Math.max(System.currentTimeMillis() / 1000L, grid.win);
                        EpgEntry program = grid.findProgramAt(grid.row, focusTime);
                        Long start;
                        if (program != null) {
                           start = program.start;
                        } else {
                           start = null;
                        }

                        if (start != null) {
                           startTime = start;
                        } else {
                           startTime = -1L;
                        }
                     } else {
                        startTime = -1L;
                     }

                     // grid.focusStart gets the start of the programme under focus, or -1 when the
                     // row has no channel or no programme covers the focus time.
                     grid.focusStart = startTime;
                     grid.invalidate();
                     Task2 onFocus = grid.onFocus;
                     if (onFocus != null) {
                        // onFocus is optional; when set, it is called after focusStart changes and
                        // the grid is invalidated.
                        onFocus.invoke();
                     }
                  }

                  if (activity.animating) {
                     activity.setAutoAlign(null);
                  }

                  if (activity.flagL1) {
                     View histRows = activity.histRows;
                     if (histRows == null) {
                        StringUtils3.throwUninitialized("histRows");
                        throw null;
                     }

                     histRows.invalidate();
                  }

                  if (activity.audioOnly) {
                     View nameBar = activity.nameBar;
                     if (nameBar == null) {
                        StringUtils3.throwUninitialized("recent");
                        throw null;
                     }

                     nameBar.invalidate();
                  }

                  ChannelInfo last = (ChannelInfo) ListUtils.lastOrNull(history);
                  // A full refresh runs only when the newest history entry has the key chEpg; an
                  // empty history yields null and skips it.
                  if (StringUtils3.areEqual(last != null ? last.key : none, "chEpg")) {
                     activity.saveFocusAndRefresh();
                  }

                  return Unit.INSTANCE;
               }

               if (ordinal != 4) {
                  if (ordinal != 6) {
                     return Unit.INSTANCE;
                  }

                  PlaybackController host = activity.host;
                  if (host == null) {
                     StringUtils3.throwUninitialized("host");
                     throw null;
                  }

                  // A true result from checkTrialExpired shows the Pro trial status before the
                  // layout is checked.
                  if (host.checkTrialExpired()) {
                     activity.showProTrialStatus();
                  }

                  // The labelled block lets a restoreState call skip the compact-mode check below
                  // it.
                  block:
                  {
                     if (activity.canShowOverlay()) {
                        ChannelGrid channelGrid = activity.chRows;
                        if (channelGrid == null) {
                           StringUtils3.throwUninitialized("chRows");
                           throw null;
                        }

                        // The expected column count is 4 minus the thumb size; for example, a
                        // thumb size of 1 expects 3 columns, so a grid with 4 columns triggers
                        // restoreState.
                        if (channelGrid.getColumns() != 4 - TvActivity.getThumbSize()) {
                           activity.restoreState();
                           break block;
                        }
                     }

                     if (!activity.isCompactMode()) {
                        ChannelGrid channelGrid = activity.chRows;
                        if (channelGrid == null) {
                           StringUtils3.throwUninitialized("chRows");
                           throw null;
                        }

                        // Outside compact mode, the layout is redone when the grid's compact flag
                        // equals isTvFeatureOn().
                        if (channelGrid.getCompact() == TvActivity.isTvFeatureOn()) {
                           activity.updateLayout(null, true);
                        }
                     }
                  }

                  // As in the shared tail, the refresh is skipped while history is empty.
                  if (!history.isEmpty()) {
                     activity.saveFocusAndRefresh();
                  }

                  return Unit.INSTANCE;
               }
            }

            if (!history.isEmpty()) {
               activity.saveFocusAndRefresh();
            }

            return Unit.INSTANCE;
         }

         case 4: {
            Channel2 channel = (Channel2) o;
            Object lock = TvActivity.lock;
            channel.getClass();
            // Returns the Boolean from focusHelper.matches instead of Unit.
            return activity.focusHelper.matches(channel);
         }

         case 5: {
            String message = (String) o;
            Object lock = TvActivity.lock;
            message.getClass();
            activity.showToast(message, 2200L);
            return Unit.INSTANCE;
         }

         case 6: {
            String value = (String) o;
            Object lock = TvActivity.lock;
            value.getClass();
            // The string only passes the null check. The branch then repaints both channel lists,
            // which must both be set, and repaints the guide grid only in guide mode.
            View chRows = activity.chRows;
            if (chRows == null) {
               StringUtils3.throwUninitialized("chRows");
               throw null;
            }

            chRows.invalidate();
            View searchRows = activity.searchRows;
            if (searchRows == null) {
               StringUtils3.throwUninitialized("searchRows");
               throw null;
            }

            searchRows.invalidate();
            if (activity.viewMode == guide) {
               View grid = activity.grid;
               if (grid == null) {
                  StringUtils3.throwUninitialized("grid");
                  throw null;
               }

               grid.invalidate();
            }

            return Unit.INSTANCE;
         }

         case 7: {
            String value = (String) o;
            Object lock = TvActivity.lock;
            value.getClass();
            // Blank strings are ignored. Any other string starts a job on the "headers" executor
            // that pairs a callback bound to HeaderRules.describe with an ActionTask2 carrying the
            // value.
            if (!StringUtils.isBlank(value)) {
               activity.runOnExecutor("headers", new AdapterCallback(1, HeaderRules.instance, HeaderRules.class, "describe", "describe(Lorg/json/JSONObject;)Ljava/lang/String;", 5), new ActionTask2(value, 1));
            }

            return Unit.INSTANCE;
         }

         case 8: {
            String value = (String) o;
            Object lock = TvActivity.lock;
            value.getClass();
            ItemState cacheState = activity.cacheState;
            cacheState.getClass();
            cacheState.extra = value;
            return Unit.INSTANCE;
         }

         case 9: {
            String value = (String) o;
            Object lock = TvActivity.lock;
            value.getClass();
            ItemState cacheState = activity.cacheState;
            cacheState.getClass();
            cacheState.target = value;
            return Unit.INSTANCE;
         }

         case 10: {
            String path = (String) o;
            Object lock = TvActivity.lock;
            path.getClass();
            activity.onPathSelected(path);
            activity.saveFocusAndRefresh();
            return Unit.INSTANCE;
         }

         case 11: {
            String key = (String) o;
            Object lock = TvActivity.lock;
            key.getClass();
            activity.lastChannelKey = key;
            return Unit.INSTANCE;
         }

         case 12: {
            Throwable error = (Throwable) o;
            Object lock = TvActivity.lock;
            String text;
            // A null error means success. Otherwise the error message is translated and formatted
            // into the failure text, with an empty string used when the error has no message.
            if (error != null) {
               String message = error.getMessage();
               Object translated = Localizer.translate(message != null ? message : empty);
               Object[] args = new Object[]{translated};
               text = Localizer.format("更新失败：{0}", args);
            } else {
               text = Localizer.format("已更新", new Object[0]);
            }

            TvActivity.showToast(activity, text);
            return Unit.INSTANCE;
         }

         case 13: {  // 恢复备份结果
            Results results = (Results) o;
            Object lock = TvActivity.lock;
            Object value = results.value;
            // A value that is not a Failure is used as the success message String and shown with a
            // reopening note; BackgroundTask3(13) is then posted to the main handler after 1500
            // ms.
            if (!(value instanceof Failure)) {
               String status = Localizer.format("{0}，正在重新打开…", new Object[]{(String) value});
               TvActivity.showToast(activity, status);
               Runnable restart = new BackgroundTask3(13);
               App.mainHandler.postDelayed(restart, 1500L);
            }

            Throwable error = Results.exceptionOrNull(value);
            // backupBusy is cleared only in this error branch; the success branch does not change
            // it.
            if (error != null) {
               activity.backupBusy = false;
               String message = error.getMessage();
               Object[] args = new Object[]{message != null ? message : empty};
               String status = Localizer.format("恢复失败：{0}", args);
               TvActivity.showToast(activity, status);
            }

            return Unit.INSTANCE;
         }

         case 14: {
            Throwable error = (Throwable) o;
            Object lock = TvActivity.lock;
            String text;
            // Same pattern as kind 12 with an address-error text, but shown through the instance
            // showToast with 2200 as its duration argument.
            if (error != null) {
               String message = error.getMessage();
               Object translated = Localizer.translate(message != null ? message : empty);
               Object[] args = new Object[]{translated};
               text = Localizer.format("地址无效：{0}", args);
            } else {
               text = Localizer.format("已更新", new Object[0]);
            }

            activity.showToast(text, 2200L);
            return Unit.INSTANCE;
         }

         case 15: {
            Throwable error = (Throwable) o;
            Object lock = TvActivity.lock;
            String text;
            // Same as kind 14, except that it uses the update-failure text of kind 12.
            if (error != null) {
               String message = error.getMessage();
               Object translated = Localizer.translate(message != null ? message : empty);
               Object[] args = new Object[]{translated};
               text = Localizer.format("更新失败：{0}", args);
            } else {
               text = Localizer.format("已更新", new Object[0]);
            }

            activity.showToast(text, 2200L);
            return Unit.INSTANCE;
         }

         case 16: {
            // Unboxing throws NullPointerException on a null argument, so this branch needs no
            // getClass check; a null mix skips the frame update without error.
            int frameRate = (Integer) o;
            PlaybackController host = activity.host;
            if (host == null) {
               StringUtils3.throwUninitialized("host");
               throw null;
            }

            AlignmentController mix = host.getMix();
            if (mix != null) {
               mix.setTargetFrame(frameRate);
            }

            return Unit.INSTANCE;
         }

         case 17: {  // 当前频道的节目是否已设提醒
            EpgEntry program = (EpgEntry) o;
            Object lock = TvActivity.lock;
            program.getClass();
            Channel2 currentChannel;
            // Short-circuit order: an empty reminder list answers false without looking up the
            // current channel, and a missing current channel answers false before isReminded is
            // called.
            if (ReminderStore.getReminderList().isEmpty() || (currentChannel = activity.getCurrentChannel()) == null || !ReminderStore.isReminded(currentChannel, program)) {
               result = false;
            }

            return result;
         }

         case 18: {
            Channel2 currentChannel = (Channel2) o;
            Object lock = TvActivity.lock;
            currentChannel.getClass();
            return activity.isChannelAllowed(currentChannel);
         }

         case 19: {
            ChannelInfo page = (ChannelInfo) o;
            Object lock = TvActivity.lock;
            page.getClass();
            // The label is page.value when it is non-null, otherwise page.key, converted with
            // String.valueOf.
            return (CharSequence) String.valueOf(page.value != null ? page.value : page.key);
         }

         default: {
            // Every kind not listed above, whether 20 or higher or negative, expects a Channel2
            // and refreshes the UI that depends on the channel.
            Channel2 currentChannel = (Channel2) o;
            Object lock = TvActivity.lock;
            currentChannel.getClass();
            // Auto-align is reset only while an animation is running.
            if (activity.animating) {
               activity.setAutoAlign(null);
            }

            if (activity.focusIndex2 >= 0) {
               activity.buildAbarHeader();
            }

            // The info panel is updated only in FULL mode while the activity has focus; the now
            // header is updated only in browse mode.
            if (activity.hasFocus && activity.viewMode == BrowseMode.FULL) {
               activity.updateInfoPanel();
            }

            if (activity.viewMode == browse) {
               activity.updateNowHeader();
            }

            return Unit.INSTANCE;
         }
      }
   }
}
