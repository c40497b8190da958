/*
 * Builds paged listings for a file browser from three sources: local folders, local media folders
 * and a JSON listing from a file server. Local listings skip dot-names, sort, and keep the last
 * 500 entries. Files pass a playlist-extension test, or a config-suffix test when configOnly is
 * set. Each ListPage carries how many entries were dropped, an image count (nonzero only for
 * media) and the FileEntry list. listStorageRoots separately gathers labeled storage roots to
 * start browsing from.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import io.dalvitor.Native;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class FileListing {
   public static final Set PLAYLIST_EXTENSIONS = UiUtils.setOf(new String[]{"m3u", "m3u8", "txt"});
   public static final Set IMAGE_EXTENSIONS = UiUtils.setOf(new String[]{"png", "jpg", "jpeg", "webp", "gif", "bmp"});

   public static final ListPage listDirectory(String path, boolean configOnly) {
      File dir = new File(path);
      File[] children = dir.listFiles();
      if (children == null) {
         // listFiles returns null when the path is not a readable directory; the error goes
         // through CommonUtils.throwUninitializedProperty with a user message, and null is
         // returned after it.
         CommonUtils.throwUninitializedProperty("无法读取这个文件夹");
         return null;
      } else {
         List raw = (List)(new ArrayList());

         for(File file : children) {
            String fileName = file.getName();
            fileName.getClass();
            // Dot-prefixed names are skipped for folders and files alike; any other folder is
            // always kept.
            if (!StringUtils2.startsWith(fileName, ".", false)) {
               if (file.isDirectory()) {
                  raw.add(file);
               } else {
                  String candidateName = file.getName();
                  candidateName.getClass();
                  boolean isConfig;
                  if (configOnly) {
                     isConfig = StringUtils2.endsWith(candidateName, ".dalvitor", true) || StringUtils2.endsWith(candidateName, ".dalvitor.bin", true);
                  } else {
                     // The extension is the text after the last dot, lowercased with Locale.ROOT,
                     // or empty when there is no dot, so "a.b.M3U8" gives "m3u8" and "README"
                     // matches nothing.
                     String ext = StringUtils.substringAfterLast(candidateName, '.', "").toLowerCase(Locale.ROOT);
                     ext.getClass();
                     isConfig = PLAYLIST_EXTENSIONS.contains(ext);
                  }

                  if (isConfig) {
                     raw.add(file);
                  }
               }
            }
         }

         // Entries are compared by the two FileSortKey selectors chained into one comparator.
         Callback[] selectors = new Callback[]{new FileSortKey(8), new FileSortKey(9)};
         List sorted = ListUtils.sortedWith((Iterable)raw, new ChainedComparator(0, selectors));
         int maxItems = 500;
         // Only the last 500 sorted entries are kept; with 620 matches, 120 are dropped and that
         // count becomes the page's first value.
         List visible = ListUtils.takeLast(sorted, maxItems);
         List entries = new ArrayList(ListUtils.sizeOrDefault((Iterable)visible, 10));

         for(Object item : visible) {
            File f = (File)item;
            String name = f.getName();
            name.getClass();
            entries.add(new FileEntry(name, f.isDirectory()));
         }

         // Math.max holds the dropped count at zero when 500 or fewer entries exist.
         return new ListPage(Math.max(0, sorted.size() - 500), 0, entries);
      }
   }

   /**
    * Lists only the subfolders of a media folder and counts its images instead of listing them;
    * image files are counted even when dot-prefixed, because the hidden-name check runs only on
    * the non-image group.
    */
   public static final ListPage listMedia(String path) {
      File dir = new File(path);
      File[] children = dir.listFiles();
      if (children == null) {
         CommonUtils.throwUninitializedProperty("无法读取这个文件夹");
         return null;
      } else {
         ArrayList images = new ArrayList();
         List others = (List)(new ArrayList());

         for(File f : children) {
            String fileName = f.getName();
            fileName.getClass();
            String ext = StringUtils.substringAfterLast(fileName, '.', "").toLowerCase(Locale.ROOT);
            ext.getClass();
            if (IMAGE_EXTENSIONS.contains(ext)) {
               images.add(f);
            } else {
               others.add(f);
            }
         }

         List raw = (List)(new ArrayList());

         for(Object element : others) {
            File f = (File)element;
            String fileName = f.getName();
            fileName.getClass();
            // Plain files that are not images are discarded here, so the page holds folders only,
            // each marked as a directory.
            if (!StringUtils2.startsWith(fileName, ".", false) && f.isDirectory()) {
               raw.add(element);
            }
         }

         List sorted = ListUtils.sortedWith((Iterable)raw, new SortOrderComparator(7));
         int imageCount = images.size();
         int maxItems = 500;
         List visible = ListUtils.takeLast(sorted, maxItems);
         List entries = new ArrayList(ListUtils.sizeOrDefault((Iterable)visible, 10));

         for(Object item : visible) {
            File f = (File)item;
            String name = f.getName();
            name.getClass();
            entries.add(new FileEntry(name, true));
         }

         // imageCount is taken before trimming and covers every image in the folder.
         return new ListPage(Math.max(0, sorted.size() - 500), imageCount, entries);
      }
   }

   /**
    * Lists a folder of a file server (an smb:// URL) with the account saved for its host; the
    * listing is read as parseFileList reads it.
    */
   public static final ListPage forSmb(String url, boolean configOnly) {
      SmbAccount account = Shared.accounts.findAccount(url);
      String user = account != null ? account.user : null;
      String password = account != null ? account.password : null;
      // Without a saved account, or with a null user or password, empty strings are passed
      // instead.
      JSONObject listing = Native.signTriple(url, user != null ? user : "", password != null ? password : "");
      return parseFileList(listing.toString(), configOnly);
   }

   /**
    * Reads a JSON object with an optional "shares" array of names and an optional "entries" array
    * of objects with name and dir; shares come first, all as folders, then entries in JSON order
    * with no sorting.
    */
   public static final ListPage parseFileList(String json, boolean configOnly) {
      try {
         JSONObject root = Globals.jsonReader.readObject(json, null);
         ArrayList entries = new ArrayList();
         JSONArray shares = root.optJSONArray("shares");
         if (shares != null) {
            int i = 0;

            for(int n = shares.length(); i < n; ++i) {
               String name = shares.getString(i);
               entries.add(new FileEntry(name, true));
            }
         }

         JSONArray entriesArr = root.optJSONArray("entries");
         if (entriesArr != null) {
            int i = 0;

            for(int n = entriesArr.length(); i < n; ++i) {
               JSONObject o = entriesArr.getJSONObject(i);
               boolean dir = o.optBoolean("dir");
               String name = o.getString("name");
               // Folders are kept regardless of configOnly, while files pass the same
               // config-suffix or playlist-extension test as local listings; a missing name makes
               // getString throw, which aborts the whole parse.
               if (dir) {
                  name.getClass();
                  entries.add(new FileEntry(name, true));
               } else {
                  name.getClass();
                  boolean isConfig = configOnly ? StringUtils2.endsWith(name, ".dalvitor", true) || StringUtils2.endsWith(name, ".dalvitor.bin", true) : PLAYLIST_EXTENSIONS.contains(StringUtils.substringAfterLast(name, '.', "").toLowerCase(Locale.ROOT));
                  if (isConfig) {
                     entries.add(new FileEntry(name, false));
                  }
               }
            }
         }

         int maxItems = 500;
         // The 500 cap here counts shares and entries together.
         return new ListPage(Math.max(0, entries.size() - 500), 0, ListUtils.takeLast((List)entries, maxItems));
      } catch (Throwable e) {
         // Any failure, including JSONException, propagates unchecked through sneakyThrow rather
         // than being wrapped.
         throw sneakyThrow(e);
      }
   }

   /**
    * Returns label and path pairs: internal storage first, then each directory under /storage
    * except emulated and self, sorted by SortOrderComparator(8); if /storage cannot be listed,
    * only the internal entry is returned.
    */
   public static final ArrayList listStorageRoots(Context context) {
      ArrayList out = new ArrayList();
      File primary = Environment.getExternalStorageDirectory();
      String internalLabel = Localizer.format("内部存储", new Object[0]);
      String primaryPath = primary.getPath();
      out.add(new ObjectPair(internalLabel, primaryPath));
      StorageManager sm = (StorageManager)context.getSystemService(StorageManager.class);
      File rootDir = new File("/storage");
      File[] mounts = rootDir.listFiles();
      if (mounts != null) {
         ArrayList filteredFiles = new ArrayList();

         for(File candidate : mounts) {
            if (candidate.isDirectory() && !StringUtils3.areEqual(candidate.getName(), "emulated") && !StringUtils3.areEqual(candidate.getName(), "self")) {
               filteredFiles.add(candidate);
            }
         }

         List sortedFiles = ListUtils.sortedWith((Iterable)filteredFiles, new SortOrderComparator(8));
         int index = 0;
         int count = sortedFiles.size();

         for(; index < count; ++index) {
            File mount = (File)sortedFiles.get(index);
            Object description;
            if (sm != null) {
               // A failing volume lookup falls back to the directory name
               try {
                  StorageVolume sv = sm.getStorageVolume(mount);
                  if (sv != null) {
                     description = sv.getDescription(context);
                  } else {
                     description = null;
                  }
               } catch (Throwable e) {
                  description = new Failure(e);
               }
            } else {
               description = null;
            }

            // A Failure from the lookup becomes null, so the String cast below never sees it.
            if (description instanceof Failure) {
               description = null;
            }

            String label = (String)description;
            if (label == null) {
               label = mount.getName();
            }

            ScaleAdjuster.addPair(label, mount.getPath(), out);
         }
      }

      return out;
   }

   // Rethrows checked exceptions without declaring them
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so the throwable is rethrown unchanged; the
      // RuntimeException return type lets callers write throw sneakyThrow(e).
      throw (T)thrown;
   }
}
