/*
 * A rounded dialog that shows either a settings list or, in translation mode, a profile editor,
 * both built by one TranslatorSettings instance. setTranslationMode swaps between them: it commits
 * edits when leaving, rebuilds the header at index 0 of the root layout, registers or removes the
 * back callback, and rebuilds the scrolling content from the top. Back presses and the header's
 * back action leave translation mode instead of closing. dismiss and onStop both unregister the
 * callback and release the settings' resources, and dismiss also commits pending profile edits.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.window.OnBackInvokedDispatcher;

public final class ConfigDialog extends ListOwner
{
 public final Activity activity;
 public HeaderBar titleCard;
 public final LinearLayout root;
 public final ScrollView scrollView;
 public final TranslatorSettings actions;
 public boolean translationMode;
 public DefaultBackCallback backCallback;

 public ConfigDialog(final Activity ctx)
 {
  super(ctx);
  activity = ctx;
  ThemeColors colors = UiUtils.getAppTheme(ctx);
  root = new LinearLayout(ctx);
  root.setOrientation(1);
  root.setBackground(UiUtils.createRoundedBackground(UiUtils.dpToPx(ctx, 16.0f), colors.colorShadow));
  scrollView = new ScrollView(ctx);
  // The close callback handed to TranslatorSettings first steps out of translation mode, and it
  // only dismisses when the settings list is already showing.
  actions = new TranslatorSettings(ctx, () -> {
   if (translationMode) setTranslationMode(false);
   else dismiss();
   return Unit.INSTANCE;
  }, new SettingsDialogAction2(this, 1), new SettingsDialogAction2(this, 0));
  root.addView(titleCard = buildTitleCard());
  // A height of 0 with weight 1 lets the scroll view take whatever height the header leaves.
  root.addView(scrollView, new LinearLayout.LayoutParams(-1, 0, 1.0f));
  setContentView(root);
  setWidthRatio(0.72f);
  refreshContent(false);
 }

 public final HeaderBar buildTitleCard() {
  // The title depends on the mode and, in translation mode, on whether the profile being edited is
  // new.
  String title = translationMode ? (actions.isNewProfile ? Strings.format("\u6dfb\u52a0\u7ffb\u8bd1\u914d\u7f6e") : Strings.format("\u7f16\u8f91\u7ffb\u8bd1\u914d\u7f6e")) : Strings.format("字幕与翻译", new Object[0]);
  // Only translation mode gets a back action in the header, so the settings list shows just the
  // close button.
  SettingsDialogAction2 onBack = translationMode ? new SettingsDialogAction2(this, 2) : null;
  Activity activity = this.activity;
  HeaderBar header = new HeaderBar(activity, title, onBack);
  String closeText = Localizer.format("\u5173\u95ed", new Object[0]);
  header.addAction(R.drawable.ic_close, () -> { dismiss(); return Unit.INSTANCE; }, closeText);
  return header;
 }

 public final void refreshContent(boolean z) {
  ScrollView scrollView2 = scrollView;
  // With true the view resets to the top, which is what a mode switch uses. With false the current
  // offset is read before removeAllViews and passed to a runnable that is posted after the new
  // content is added.
  int scrollY = z ? 0 : scrollView2.getScrollY();
  scrollView.removeAllViews();
  OptionSection settingsSection = new OptionSection(activity);
  if (translationMode) {
   actions.buildProfileFields(settingsSection);
  } else {
   actions.addProSection(settingsSection);
  }
  scrollView2.addView(settingsSection);
  scrollView2.post(new DispatchRunnable(ConfigDialog.this, scrollY, 8));
 }

 public final void setTranslationMode(boolean translationMode2) {
  // Nothing happens when the mode is unchanged, so repeated calls neither re-commit nor rebuild.
  if (translationMode != translationMode2) {
   if (!translationMode2) {
    // Edits are committed only when leaving translation mode.
    actions.commitChanges();
   }
   translationMode = translationMode2;
   registerBackCallback(translationMode2);
   HeaderBar oldTitleCard = titleCard;
   titleCard = buildTitleCard();
   root.removeView(oldTitleCard);
   // Inserting at index 0 keeps the header above the scroll view.
   root.addView(titleCard, 0);
   refreshContent(true);
  }
 }

 @Override // android.app.Dialog
 public final void dismiss() {
  registerBackCallback(false);
  if (translationMode) {
   actions.commitChanges();
  }
  actions.releaseResources();
  super.dismiss();
 }

 public final void registerBackCallback(boolean enable) {
  // OnBackInvokedDispatcher exists only from API 33, so on older versions back presses reach
  // onBackPressed instead.
  if (Build.VERSION.SDK_INT >= 33) {
   OnBackInvokedDispatcher dispatcher = getOnBackInvokedDispatcher();
   // The null checks keep registration idempotent: at most one callback is registered, and only a
   // registered one is ever unregistered.
   if (enable && backCallback == null) {
    DefaultBackCallback callback = new DefaultBackCallback(1, this);
    BackDispatcherCompat.registerFallbackBackCallback(dispatcher, callback);
    backCallback = callback;
   } else if (!enable && backCallback != null) {
    dispatcher.unregisterOnBackInvokedCallback(backCallback);
    backCallback = null;
   }
  }
 }

 @Override // android.app.Dialog
 public final void onBackPressed() {
  if (translationMode) {
   setTranslationMode(false);
  } else {
   super.onBackPressed();
  }
 }

 @Override // android.app.Dialog
 public final void onStop() {
  // Unlike dismiss, onStop releases resources without committing pending profile edits.
  registerBackCallback(false);
  actions.releaseResources();
  super.onStop();
 }
}
