package unnamed;

import android.graphics.RectF;
import android.media.MediaCodecInfo;
import android.net.nsd.NsdManager;
import android.view.Display;

import io.dalvitor.App;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ValueMapper2 implements Callback {
   public final int mode;

   public ValueMapper2(Diagnostics diagnostics) {
      this.mode = 16;
   }

   @Override
   public final Object invoke(Object o) {
      int mode = this.mode;
      boolean result = false;
      switch(mode) {
      case 0: {
         ObjectPair pair = (ObjectPair)o;
         pair.getClass();
         return (String)pair.first + "\t" + ((File)pair.second).getPath();
      }
      case 1: {
         String s = (String)o;
         s.getClass();
         return s.concat("\n");
      }
      case 2: {
         String s = (String)o;
         s.getClass();
         return new StringBuilder("\u0001").append(s).append("\n").toString();
      }
      case 3: {
         String s = (String)o;
         s.getClass();
         return s.concat("\n");
      }
      case 4: {
         Channel2 channel = (Channel2)o;
         channel.getClass();
         return channel;
      }
      case 5: {
         String s = (String)o;
         s.getClass();
         return new StringBuilder("\u0001").append(s).append("\n").toString();
      }
      case 6: {
         RectF rect = (RectF)o;
         rect.getClass();
         rect.setEmpty();
         return Globals.UNIT;
      }
      case 7: {
         Channel2 channel = (Channel2)o;
         channel.getClass();
         return channel.getLabel();
      }
      case 8: {
         String s = (String)o;
         s.getClass();
         return StringUtils.contains(s, ".apk", false) || StringUtils.contains(s, "dalvitor", false) ? true : result;
      }
      case 9: {
         Object[] args = new Object[1];
         Byte value = (Byte)o;
         args[0] = value;
         return String.format("%02x", Arrays.copyOf(args, 1));
      }
      case 10: {
         IpAddressMatch match = (IpAddressMatch)o;
         match.getClass();
         Diagnostics instance = Diagnostics.INSTANCE;
         String s = match.matcher.group();
         s.getClass();
         return Diagnostics.hashTag(StringUtils.substringBefore(s, ':', s));
      }
      case 11: {
         IpAddressMatch match = (IpAddressMatch)o;
         match.getClass();
         Diagnostics instance = Diagnostics.INSTANCE;
         String s = match.matcher.group();
         s.getClass();
         return Diagnostics.hashTag(s);
      }
      case 12: {
         IpAddressMatch match = (IpAddressMatch)o;
         match.getClass();
         Diagnostics instance = Diagnostics.INSTANCE;
         String s = match.matcher.group();
         s.getClass();
         return Diagnostics.hashTag(StringUtils.substringBefore(s, ':', s));
      }
      case 13: {
         MediaCodecInfo.CodecProfileLevel level = (MediaCodecInfo.CodecProfileLevel)o;
         return level.profile + "/" + level.level;
      }
      case 14: {
         int value = (Integer)o;
         return value != 1
               ? value != 2
               ? value != 3 ? value != 4 ? String.valueOf(value) : "HDR10+" : "HLG" : "HDR10"
               : "DolbyVision";
      }
      case 15: {
         Object[] args = new Object[1];
         Display.Mode displayMode = (Display.Mode)o;
         int width = displayMode.getPhysicalWidth();
         int height = displayMode.getPhysicalHeight();
         args[0] = displayMode.getRefreshRate();
         return width + "x" + height + "@" + String.format("%.2f", Arrays.copyOf(args, 1));
      }
      case 16: {
         LogEntry entry = (LogEntry)o;
         entry.getClass();
         return Diagnostics.timeFormat.format(Long.valueOf(entry.timeMillis)) + " [" + entry.level + "] " + Diagnostics.redactHosts(entry.message) + "\n";
      }
      case 17: {
         IpAddressMatch match = (IpAddressMatch)o;
         match.getClass();
         String s = match.matcher.group();
         s.getClass();
         String afterScheme = StringUtils.substringAfter(s, "://", s);
         int idx = StringUtils.indexOfAny(afterScheme, new char[]{'/', '?', '#'}, 0, 6);
         String authority = afterScheme.substring(0, idx < 0 ? afterScheme.length() : idx);
         String hostPort = StringUtils.substringAfterLast(authority, '@', authority);
         // Bracketed IPv6 hosts end at ']', others at the port separator
         String host = StringUtils.startsWith(hostPort, '[') ? StringUtils.substringBefore(hostPort, ']', hostPort) : StringUtils.substringBefore(hostPort, ':', hostPort);
         String scheme = ((String)((MatchGroupList)match.groups()).get(1)).toLowerCase(Locale.ROOT);
         scheme.getClass();
         Diagnostics instance = Diagnostics.INSTANCE;
         return ScaleAdjuster.concatThree(scheme, "://", Diagnostics.hashTag(host));
      }
      case 18: {
         StuckWatch watch = (StuckWatch)o;
         watch.getClass();
         return !(Boolean)watch.check.invoke();
      }
      case 19: {
         StackTraceElement element = (StackTraceElement)o;
         return element.getClassName() + "." + element.getMethodName();
      }
      case 20: {
         ObjectPair pair = (ObjectPair)o;
         pair.getClass();
         return (CharSequence)pair.first;
      }
      case 21: {
         ObjectPair pair = (ObjectPair)o;
         pair.getClass();
         String first = (String)pair.first;
         String second = (String)pair.second;
         String text;
         if (StringUtils3.areEqual(first, second)) {
            first.getClass();
            String afterScheme = StringUtils.substringAfter(first, "://", first);
            String beforePath = StringUtils.substringBefore(afterScheme, '/', afterScheme);
            String beforeQuery = StringUtils.substringBefore(beforePath, '?', beforePath);
            String beforeFragment = StringUtils.substringBefore(beforeQuery, '#', beforeQuery);
            text = StringUtils.substringAfter(beforeFragment, '@', beforeFragment);
         } else {
            first.getClass();
            Object[] args = new Object[2];
            String firstAfterScheme = StringUtils.substringAfter(first, "://", first);
            String firstBeforePath = StringUtils.substringBefore(firstAfterScheme, '/', firstAfterScheme);
            String firstBeforeQuery = StringUtils.substringBefore(firstBeforePath, '?', firstBeforePath);
            String firstBeforeFragment = StringUtils.substringBefore(firstBeforeQuery, '#', firstBeforeQuery);
            args[0] = StringUtils.substringAfter(firstBeforeFragment, '@', firstBeforeFragment);
            second.getClass();
            String secondAfterScheme = StringUtils.substringAfter(second, "://", second);
            String secondBeforePath = StringUtils.substringBefore(secondAfterScheme, '/', secondAfterScheme);
            String secondBeforeQuery = StringUtils.substringBefore(secondBeforePath, '?', secondBeforePath);
            String secondBeforeFragment = StringUtils.substringBefore(secondBeforeQuery, '#', secondBeforeQuery);
            args[1] = StringUtils.substringAfter(secondBeforeFragment, '@', secondBeforeFragment);
            text = Localizer.format("{0}（换成 {1}）", args);
         }

         return text;
      }
      case 22: {
         Object[] args = new Object[1];
         Byte value = (Byte)o;
         args[0] = value;
         return String.format("%02x", Arrays.copyOf(args, 1));
      }
      case 23: {
         ObjectPair pair = (ObjectPair)o;
         pair.getClass();
         return (String)pair.first + ListUtils.joinToString((List)pair.second, ",", null, null, new ValueMapper2(24), 30);
      }
      case 24: {
         ObjectPair pair = (ObjectPair)o;
         pair.getClass();
         return (CharSequence)pair.first;
      }
      case 25: {
         o.getClass();
         App instance = App.instance;
         NsdManager nsdManager = AppCompanion.appContext().getSystemService(NsdManager.class);
         if (nsdManager != null) {
            nsdManager.unregisterService((NsdManager.RegistrationListener)o);
         }

         return Globals.UNIT;
      }
      case 26: {
         String s = (String)o;
         return ScaleAdjuster.resolve(s, s);
      }
      case 27: {
         String s = (String)o;
         s.getClass();
         return s.length() > 0 ? true : result;
      }
      case 28: {
         Profile profile = (Profile)o;
         profile.getClass();
         return Profile.copy(profile, null, null, false, null, null, null, null, System.currentTimeMillis(), null, 0, 0,
               0, false, false, 0, 0, null, false, null, null, null, false, false, 33552895);
      }
      default: {
         String[] parts = new String[2];
         Profile profile = (Profile)o;
         profile.getClass();
         parts[0] = profile.name;
         parts[1] = profile.address;
         return new ObjectIterable(0, parts);
      }
      }
   }

   public ValueMapper2(int mode) {
      this.mode = mode;
   }

    public final Object apply(Object value) {
        return invoke(value);
    }
}
