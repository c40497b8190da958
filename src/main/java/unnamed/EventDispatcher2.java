/*
 * Implements one Callback whose behaviour is picked by an integer kind fixed at construction, with
 * target holding the object each branch casts and acts on. invoke switches on kind and casts arg0
 * to the type that branch expects. Most branches return Unit.INSTANCE, but several return a
 * computed string, boolean, copied Profile or pair. Any kind not listed, including negative values
 * and 27 or above, falls to the default aspect-layout branch. A kind paired with the wrong target
 * or argument type only fails, as a ClassCastException, when invoke runs.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import io.dalvitor.MainActivity;
import io.dalvitor.ManualChannelActivity;
import io.dalvitor.TvActivity;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

// One callback class shared by many listeners; kind selects the behaviour and target is the captured object.
public final class EventDispatcher2 implements Callback {
   /**
    * Cast in invoke to the type the current kind expects, so a mismatched pairing is not caught at
    * construction.
    */
   public final Object target;
   public final int kind;

   public EventDispatcher2(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   // the owner is not retained
   public EventDispatcher2(ProxyClientSession target, SessionOwner owner) {
      // Fixes kind 24, so invoke stores the socket it receives into this session.
      this.kind = 24;
      this.target = target;
   }

   @Override
   public final Object invoke(Object arg0) {
      switch (this.kind) {
         case 0: {
            ChannelPickerDialog dialog = (ChannelPickerDialog)this.target;
            MainSection feature = (MainSection)arg0;
            // A playlist change is ignored once the dialog has been released.
            if (feature == MainSection.PLAYLIST && !dialog.released) {
               dialog.refresh();
            }

            return Unit.INSTANCE;
         }
         case 1:
            // The identity check stops a collection that contains itself from recursing without
            // end when its elements are turned into strings.
            return arg0 == this.target ? "(this Collection)" : String.valueOf(arg0);
         case 2: {
            Map map = (Map)this.target;
            Map.Entry entry = (Map.Entry)arg0;
            Object rawKey = entry.getKey();
            String key;
            // Key and value are each compared by identity with the map, so an entry holding the
            // map itself prints a placeholder; for example, an entry mapping a to the map yields
            // a=(this Map).
            if (rawKey != map) {
               key = String.valueOf(rawKey);
            } else {
               key = "(this Map)";
            }

            Object rawValue = entry.getValue();
            String value;
            if (rawValue != map) {
               value = String.valueOf(rawValue);
            } else {
               value = "(this Map)";
            }

            return key + '=' + value;
         }
         case 3: {
            SubtitlePreviewView view = (SubtitlePreviewView)this.target;
            String key = (String)arg0;
            // The hash narrows the key to one candidate, and the equals check inside each case
            // rules out a different key with the same hash; unknown keys do nothing.
            switch (key.hashCode()) {
               case -1103871509:
                  if (key.equals("captionBelow")) {
                     SynchronizedLazy holder = AppSettings.preferencesHolder;
                     // Reads the stored value rather than relying on the key alone, and defaults
                     // to false when it was never set.
                     view.setBelow(AppSettings.getPreferences().getBoolean("captionBelow", false));
                  }
                  break;
               case 552573414:
                  if (key.equals("caption")) {
                     view.requestLayout();
                     view.invalidate();
                  }
                  break;
               case 1052832078:
                  if (key.equals("translate")) {
                     boolean bilingual;
                     // Bilingual display needs all three conditions: translation on, a pro licence
                     // and the bilingual display mode; any one missing turns it off.
                     if (AppSettings.isSubtitleTranslate() && LicenseManager.isPro() && AppSettings.getSubtitleDisplayMode() == SubtitleMode.BILINGUAL) {
                        bilingual = true;
                     } else {
                        bilingual = false;
                     }

                     view.setBilingual(bilingual);
                  }
            }

            return Unit.INSTANCE;
         }
         case 4: {
            CaptionView view = (CaptionView)this.target;
            String key = (String)arg0;
            if (key.equals("caption")) {
               view.updateLayout();
               view.invalidate();
            }

            return Unit.INSTANCE;
         }
         case 5: {
            Writer writer = (BufferedWriter)this.target;
            String line = (String)arg0;
            // keep only the tracer and seccomp status lines
            if (StringMatchUtils.I(line, "TracerPid", false) || StringMatchUtils.I(line, "Seccomp", false)) {
               try {
                  // Each kept line gets its newline back, and an IOException is rethrown unchecked
                  // because invoke cannot declare it.
                  writer.write(line + "\n");
               } catch (IOException e) {
                  throw sneakyThrow(e);
               }
            }

            return Unit.INSTANCE;
         }
         case 6: {
            CatchupHistoryRecord source = (CatchupHistoryRecord)this.target;
            CatchupHistoryRecord other = (CatchupHistoryRecord)arg0;
            // Records match by id equality, so two distinct objects with the same id count as the
            // same record.
            return other.getId().equals(source.getId());
         }
         case 7:
            // arg0 is an index into the array; optInt yields 0 for a missing or non-numeric slot,
            // so the result is then the string 0.
            return String.valueOf(((JSONArray)this.target).optInt((Integer)arg0));
         case 8: {
            Throwable error = (Throwable)this.target;
            Profile profile = (Profile)arg0;
            String message = error.getMessage();
            String status = message;
            // A throwable without a message falls back to a fixed status text, so the status
            // passed on is never null.
            if (message == null) {
               status = "\u66f4\u65b0\u5931\u8d25";
            }

            // The status goes in as the tenth argument to copy, and the copied profile is the
            // callback's result.
            return Profile.copy(profile, null, null, false, null, null, null, null, 0L, status, 0, 0, 0, false, false, 0, 0, null, false, null, null, null, false, false, 33553407);
         }
         case 9: {
            Task2 task = (Task2)this.target;
            task.invoke();
            return Unit.INSTANCE;
         }
         case 10: {
            LinkedHashMap map = (LinkedHashMap)this.target;
            Profile profile = (Profile)arg0;
            // The captured map is passed into copy, and the resulting profile is returned to the
            // caller.
            return Profile.copy(profile, null, null, false, null, null, null, null, 0L, null, 0, 0, 0, false, false, 0, 0, null, false, null, null, map, false, false, 29360127);
         }
         case 11: {
            LineSelectDialog dialog = (LineSelectDialog)this.target;
            String line = (String)arg0;
            // Only lines that already have a cached view are updated; a line with no view is
            // skipped.
            TextView view = (TextView)dialog.lineCache.get(line);
            if (view != null) {
               dialog.bindLatency(view, line);
            }

            return Unit.INSTANCE;
         }
         case 12: {
            MainActivity activity = (MainActivity)this.target;
            String key = (String)arg0;
            // rebuild the tab bar, dropping pages of tabs that were switched off
            if (key.equals("barTabs") && activity.sidePanel == null && !activity.navItems.isEmpty()) {
               ArrayList enabled = MainActivity.getNavPages();
               for (String tab : (List<String>)ListFactory.A0(new String[]{"radar", "fav", "profiles", "history"})) {
                  // The current page is kept even when its tab has been switched off.
                  if (!enabled.contains(tab) && !vz.b(tab, activity.currentPage)) {
                     View page = (View)activity.views.remove(tab);
                     if (page != null) {
                        // A removed page is released before it is detached from the content
                        // container.
                        MainActivity.releaseView(page);
                        ViewGroup content = activity.content;
                        if (content == null) {
                           vz.s0("content");
                           throw null;
                        }

                        content.removeView(page);
                     }
                  }
               }

               // Nav items are rebuilt only after stale pages are removed, then the current page
               // is shown again.
               activity.buildNavItems();
               activity.showPage(activity.currentPage);
            }

            // Recreates only when the tablet check disagrees with whether a side panel exists, for
            // example a side panel present while isTablet returns false.
            if (key.equals("layout") && activity.isTablet() != (activity.sidePanel != null)) {
               activity.recreate();
            }

            if (key.equals("appearance")) {
               activity.recreate();
            }

            if (key.equals("skin")) {
               activity.recreate();
            }

            return Unit.INSTANCE;
         }
         case 13: {
            ManualChannelActivity activity = (ManualChannelActivity)this.target;
            ViewHolder form = (ViewHolder)arg0;
            // Adds the URL, name and group inputs to the form in that order, each with its own
            // formatted label.
            ViewHolder.addItem$default(form, Strings.format("\u94fe\u63a5", new Object[0]), null, 0, (PlainPasteEditText)activity.urlInput.getValue(), false, null, 0, null, null, 502);
            ViewHolder.addItem$default(form, Strings.format("\u540d\u79f0", new Object[0]), null, 0, (PlainPasteEditText)activity.nameInput.getValue(), false, null, 0, null, null, 502);
            ViewHolder.addItem$default(form, Strings.format("\u6240\u5c5e\u5206\u7ec4", new Object[0]), null, 0, (PlainPasteEditText)activity.groupInput.getValue(), false, null, 0, null, null, 502);
            return Unit.INSTANCE;
         }
         case 14: {
            GroupChannelPickerSheet dialog = (GroupChannelPickerSheet)this.target;
            MainSection feature = (MainSection)arg0;
            if (feature == MainSection.PLAYLIST) {
               // Channels are marked as not loaded before the header refresh, and the active
               // search reruns with 0 as its second argument only while filtering.
               dialog.channelsLoaded = false;
               dialog.updateHeader();
               if (dialog.filtering) {
                  dialog.search(dialog.query, 0);
               }
            }

            return Unit.INSTANCE;
         }
         case 15: {
            NativeJsonWriter writer = (NativeJsonWriter)this.target;
            String error = (String)arg0;
            // JSONObject.quote keeps the body valid JSON when the error holds quotes or control
            // characters; for example, an error a"b is sent as {"error":"a\"b"}.
            writer.transform("{\"error\":" + JSONObject.quote(error) + "}");
            SynchronizedLazy executor = WebServerController.executor;
            String message = Localizer.format("\u6dfb\u52a0\u9891\u9053\u5931\u8d25\uff1a{0}", error);
            // Also forwards a formatted failure message containing the error, and returns whatever
            // sendMessage returns.
            return WebServerController.sendMessage(message, false);
         }
         case 16: {
            ListPane pane = (ListPane)this.target;
            String channelId = (String)arg0;
            ViewGroup list = pane.recyclerView;
            // Only the views currently attached as children of the list are visited.
            int count = list.getChildCount();

            for(int i = 0; i < count; ++i) {
               View child = list.getChildAt(i);
               ChannelItemView item;
               if (child instanceof ChannelItemView) {
                  item = (ChannelItemView)child;
               } else {
                  item = null;
               }

               if (item != null) {
                  // an empty id refreshes every item
                  if (channelId.length() != 0) {
                     Channel2 channel = item.getChannel();
                     // With a non-empty id, only items whose channel id passes this comparison are
                     // refreshed; the rest continue to the next child.
                     if (!vz.b(channel != null ? channel.id : null, channelId)) {
                        continue;
                     }
                  }

                  item.refreshInfo();
               }
            }

            return Unit.INSTANCE;
         }
         case 17: {
            PreviewSession session = (PreviewSession)this.target;
            Socket socket = (Socket)arg0;
            // The socket is stored first so a later cancel can reach it; if the session was
            // already cancelled, it is closed at once and any error from close is ignored.
            session.socket = socket;
            if (session.cancelled) {
               try {
                  socket.close();
               } catch (Throwable ignored) {
               }
            }

            return Unit.INSTANCE;
         }
         case 18: {
            BaseKey key = (BaseKey)arg0;
            // Keys are queued only while the captured callback is still the current player, so a
            // replaced player adds nothing.
            if ((PlaybackCallback)this.target == PreloadManager.player) {
               PreloadManager.pendingItems.add(key);
            }

            return Unit.INSTANCE;
         }
         case 19: {
            // arg0 is the key; when its value is an array, the first two entries form the pin
            // paired with that key, and otherwise null is returned.
            JSONArray array = ((JSONObject)this.target).optJSONArray((String)arg0);
            ObjectPair pair;
            if (array != null) {
               pair = new ObjectPair((String)arg0, new EpgPin(Objects.requireNonNull(array.optString(0)), Objects.requireNonNull(array.optString(1))));
            } else {
               pair = null;
            }

            return pair;
         }
         case 20: {
            AlertDialog dialog = (AlertDialog)this.target;
            // A dialog that is no longer showing is left unchanged.
            if (dialog.isShowing()) {
               dialog.setMessage((String)arg0);
            }

            return Unit.INSTANCE;
         }
         case 21: {
            // Shows arg0 as a long toast using the holder view's context.
            View view = (ViewHolder)this.target;
            Toast toast = Toast.makeText(view.getContext(), (String)arg0, Toast.LENGTH_LONG);
            toast.show();
            return Unit.INSTANCE;
         }
         case 22: {
            SynchronizedLazy holder = AppSettings.preferencesHolder;
            // arg0 indexes the captured array, and that element's value becomes the caption
            // preset; an index outside the array throws.
            AppSettings.setCaptionPreset(((AspectMode[])this.target)[(Integer)arg0].value);
            return Unit.INSTANCE;
         }
         case 23: {
            ChannelSidebar sidebar = (ChannelSidebar)this.target;
            MainSection feature = (MainSection)arg0;
            if (feature == MainSection.PLAYLIST) {
               // Channels are refreshed only for playlist changes.
               sidebar.refreshChannels();
            }

            return Unit.INSTANCE;
         }
         case 24: {
            ProxyClientSession session = (ProxyClientSession)this.target;
            Socket socket = (Socket)arg0;
            // Same store-then-close-if-cancelled handling as kind 17, applied to a proxy session.
            session.socket = socket;
            if (session.cancelled) {
               try {
                  socket.close();
               } catch (Throwable ignored) {
               }
            }

            return Unit.INSTANCE;
         }
         case 25: {
            TvActivityCallback callback = (TvActivityCallback)this.target;
            Object lock = TvActivity.lock;
            String text = (String)arg0;
            callback.onInput(CharSequenceUtils.p0(text).toString());
            return Unit.INSTANCE;
         }
         case 26: {
            ChannelCardView card = (ChannelCardView)this.target;
            String detail = (String)arg0;
            Channel2 channel = card.channel;
            // Rebinds the current channel only when one is set and detail is null or equals the
            // card's own detail; any other detail is ignored.
            if (channel != null && (detail == null || detail.equals(card.detail))) {
               card.setChannel(channel);
            }

            return Unit.INSTANCE;
         }
         default: {
            AspectVideoLayout layout = (AspectVideoLayout)this.target;
            String key = (String)arg0;
            // Either aspect setting updates the layout mode; any other key is ignored.
            if (key.equals("aspect") || key.equals("fullAspect")) {
               layout.updateMode();
            }

            return Unit.INSTANCE;
         }
      }
   }

   // rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The unchecked cast is erased, so the original exception propagates unchanged; the
      // RuntimeException return type only lets callers write throw.
      throw (T)thrown;
   }
}
