/*
 * Manages URL rewrite rules kept in rewrite.txt in the app's files directory. File bytes pass
 * through `Native.W2` and are parsed as JSON, and its "rules" count decides whether rewriting is
 * active. The result is cached in `rewriteState`, so the file is read once until a save resets it.
 * Saving goes from a temp file through `saveRewriteFile`, which checks the decoded JSON before
 * moving or copying it into place. `openConnection` applies a redirect resolver and restores the
 * original host in the Host header when the new target is an IP. Static helpers parse hosts and
 * summarize save results for the user.
 */
package unnamed;

import io.dalvitor.App;
import io.dalvitor.Native;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 链接改写规则：规则保存在应用目录的 rewrite.txt，由原生库解码并应用到链接上。
 */
public final class RewriteRules {
   public static final RewriteRules INSTANCE = new RewriteRules();
   /** -1：尚未读取规则文件；1：有规则；0：没有规则。 */
   public static volatile int rewriteState = -1;
   /**
    * The "rules" number last read or saved, always updated together with `rewriteState`.
    */
   public static volatile int rewriteCount;

   public final boolean isEnabled() {
      int state = rewriteState;
      boolean enabled;
      // -1 triggers the lazy load. That method is synchronized and re-checks the state, so
      // concurrent first callers read the file only once.
      if (state == -1) {
         enabled = this.loadRewriteState();
      } else {
         enabled = state == 1;
      }

      if (enabled) {
         // Having rules is not enough: rewriting also needs `LicenseManager.awaitReady()` to
         // return and `Native.isAvailable()` to be true.
         LicenseManager.awaitReady();
         if (Native.isAvailable()) {
            return true;
         }
      }

      return false;
   }

   public final String applyRewrite(String url) {
      if (isEnabled()) {
         Charset charset = StandardCharsets.UTF_8;
         byte[] bytes = url.getBytes(charset);
         byte[] rewritten = Native.filterBytes(bytes);
         // An empty result from `Native.X2` means no rewrite, and the original URL is returned
         // unchanged.
         if (rewritten.length != 0) {
            return new String(rewritten, charset);
         }
      }

      return url;
   }

   public final synchronized boolean loadRewriteState() {
      // Checked again under the lock because another thread may have finished loading since the
      // unsynchronized read.
      if (rewriteState == -1) {
         App app = App.INSTANCE;
         File filesDir = MediaUtil.getAppContext().getFilesDir();
         File file = new File(filesDir, "rewrite.txt");
         int count;
         if (file.exists()) {
            Object result;
            try {
               byte[] decoded = Native.encryptBytes(FileHelper.readBytes(file));
               Charset charset = StandardCharsets.UTF_8;
               JSONObject json = new JSONObject(new String(decoded, charset));
               // org.json's `optInt` yields 0 when "rules" is missing or not numeric.
               result = json.optInt("rules");
            } catch (Throwable e) {
               result = new Failure(e);
            }

            Integer fallback = 0;
            // Any failure reading, decoding or parsing counts as zero rules, so a damaged file
            // disables rewriting instead of throwing.
            count = ((Number) (result instanceof Failure ? fallback : result)).intValue();
         } else {
            count = 0;
         }

         rewriteCount = count;
         // Example: a count of 5 sets state 1, while 0 or a negative count sets state 0.
         rewriteState = count > 0 ? 1 : 0;
      }

      return rewriteState == 1;
   }

   public final synchronized JSONObject saveRewriteFile(File src) {
      try {
         JSONObject result;
         try {
            byte[] bytes = FileHelper.readBytes(src);
            byte[] decoded = Native.encryptBytes(bytes);
            Charset charset = StandardCharsets.UTF_8;
            result = new JSONObject(new String(decoded, charset));
            // A rejected file is not installed. The state is reset and reloaded from the existing
            // rewrite.txt, so the previous rules stay in effect.
            if (result.has("error")) {
               rewriteState = -1;
               loadRewriteState();
               return result;
            }

            int rules = result.optInt("rules");
            App app = App.INSTANCE;
            File filesDir = MediaUtil.getAppContext().getFilesDir();
            File target = new File(filesDir, "rewrite.txt");
            // Zero rules clears the installed file. Otherwise a rename is tried first, falling
            // back to writing the raw undecoded bytes read from `src`.
            if (rules == 0) {
               target.delete();
            } else if (!src.renameTo(target)) {
               FileHelper.writeBytes(target, bytes);
            }

            rewriteCount = rules;
            rewriteState = rules > 0 ? 1 : 0;
         } finally {
            // Runs on every path, so the temp file never survives a save. After a successful
            // rename it is already gone and the delete does nothing.
            src.delete();
         }

         return result;
      } catch (Throwable thrown) {
         // Failures, checked ones included, reach the caller unwrapped through `sneakyThrow`.
         throw sneakyThrow(thrown);
      }
   }

   public final JSONObject saveTempRewrite(String fileText) {
      App app = App.INSTANCE;
      File filesDir = MediaUtil.getAppContext().getFilesDir();
      // The temp file sits in the same directory as rewrite.txt, so the later `renameTo` is a move
      // within one directory.
      File file = new File(filesDir, "rewrite.txt.tmp");
      FileHelper.writeText(file, fileText);
      return this.saveRewriteFile(file);
   }

   public final String readRewriteText() {
      boolean enabled = this.isEnabled();
      String text = "";
      if (enabled) {
         Object result;
         try {
            App app = App.INSTANCE;
            File filesDir = MediaUtil.getAppContext().getFilesDir();
            result = FileHelper.readText(new File(filesDir, "rewrite.txt"), StandardCharsets.UTF_8);
         } catch (Throwable e) {
            result = new Failure(e);
         }

         // A read failure gives the same empty string as disabled rewriting.
         if (!(result instanceof Failure)) {
            text = (String) result;
         }
      }

      return text;
   }

   /** 含 ':' 的视为 IPv6 地址；否则须为只含数字和三个点的 IPv4 地址。 */
   public static boolean isIpAddress(String host) {
      if (!StringX.containsChar(host, ':')) {
         if (host.length() > 0) {
            for (int i = 0; i < host.length(); i++) {
               char ch = host.charAt(i);
               if (!Character.isDigit(ch) && ch != '.') {
                  return false;
               }
            }

            int dots = 0;
            for (int i = 0; i < host.length(); i++) {
               if (host.charAt(i) == '.') {
                  dots++;
               }
            }

            return dots == 3;
         }

         return false;
      }

      return true;
   }

   /** 去掉端口，以及 IPv6 地址的方括号。 */
   public static String hostOf(String hostPort) {
      char end;
      // Example: for "[::1]:8080" the bracket is dropped and the text before ']' gives "::1". For
      // "example.com:443" the text before ':' gives "example.com".
      if (StringX.startsWithChar(hostPort, '[')) {
         hostPort = hostPort.substring(1);
         end = ']';
      } else {
         end = ':';
      }

      return StringUtils.substringBefore(hostPort, end, hostPort);
   }

   public static String describeSaveResult(String target, JSONObject result) {
      String error = result.optString("error");
      String badLines = null;
      // An empty "error" string counts as no error.
      if (error.length() <= 0) {
         error = null;
      }

      if (error != null) {
         return Strings.format("\u4fdd\u5b58\u5931\u8d25\uff1a{0}", new Object[]{Strings.format(error)});
      }

      int rules = result.optInt("rules");
      int badCount = result.optInt("badCount");
      // The list separator follows the UI language: Chinese codes starting with "zh" get their own
      // separator.
      String separator = StringUtils2.startsWith(Strings.currentLanguage, "zh", false) ? "\u3001" : ", ";
      JSONArray bad = result.optJSONArray("bad");
      if (bad != null) {
         // Joins one item per index of the "bad" array using the chosen separator, with each item
         // produced by `LambdaGroup`.
         badLines = ListUtils.joinToString(IntRanges.range(0, bad.length()), separator, null, null, new LambdaGroup(7, bad), 30);
      }

      if (badLines == null) {
         badLines = "";
      }

      // The opening message differs for a cleared list (zero rules) and a saved one, which
      // includes the count and target.
      StringBuilder builder = new StringBuilder(rules == 0 ? Strings.format("\u5df2\u6e05\u7a7a{0}", new Object[]{target})
            : Strings.format("\u5df2\u4fdd\u5b58 {0} \u6761{1}\uff0c\u6362\u53f0\u540e\u751f\u6548",
            new Object[]{Integer.valueOf(rules), target}));
      if (badCount > 0) {
         JSONArray listed = result.optJSONArray("bad");
         // Only part of the bad lines are listed; mark the rest as omitted.
         builder.append(Strings.format("\uff1b{0} \u884c\u65e0\u6cd5\u8bc6\u522b\u5df2\u8df3\u8fc7\uff08\u7b2c {1}{2} \u884c\uff09",
               new Object[]{Integer.valueOf(badCount), badLines,
               badCount > (listed != null ? listed.length() : 0) ? Strings.format(" \u7b49", new Object[0]) : ""}));
      }

      // A "truncated" flag in the result appends one more fixed note.
      if (result.optBoolean("truncated")) {
         builder.append(Strings.format("\uff1b\u8d85\u8fc7 2 \u4e07\u6761\uff0c\u5176\u4f59\u5ffd\u7565", new Object[0]));
      }

      return builder.toString();
   }

   /** describeCustomSaveResult under the name some callers use. */
   public static String buildCustomMessage(JSONObject result) {
      return describeCustomSaveResult(result);
   }

   /** saveRewriteFile under the name some callers use. */
   public final JSONObject saveFrom(File src) {
      return saveRewriteFile(src);
   }

   public static String describeCustomSaveResult(JSONObject result) {
      return describeSaveResult(Strings.format("\u81ea\u5b9a\u4e49\u8df3\u8f6c", new Object[0]), result);
   }

   public static String extractHost(String url) {
      String afterScheme = StringUtils.substringAfter(url, "://", url);
      String beforePath = StringUtils.substringBefore(afterScheme, '/', afterScheme);
      String beforeQuery = StringUtils.substringBefore(beforePath, '?', beforePath);
      String beforeFragment = StringUtils.substringBefore(beforeQuery, '#', beforeQuery);
      return StringUtils.substringAfterLast(beforeFragment, '@', beforeFragment);
   }

   /** 改写后的地址指向 IP、而原地址是主机名时，返回应放进 Host 头的原主机。 */
   public static String resolveHostHeader(String original, String rewritten) {
      // Identical URLs never need a Host override.
      if (!original.equals(rewritten)) {
         String originalHost = extractHost(original);
         if (isIpAddress(hostOf(extractHost(rewritten))) && !isIpAddress(hostOf(originalHost))) {
            return originalHost;
         }
      }

      return null;
   }

   public static HttpURLConnection openConnection(CodecFactory2 nativeApi, URL url) throws IOException {
      // Without a resolver, the connection is opened directly and only the hostname verifier is
      // set.
      if (nativeApi == null) {
         URLConnection connection = url.openConnection();
         HttpURLConnection httpConnection = (HttpURLConnection) connection;
         if (httpConnection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) httpConnection).setHostnameVerifier(CertificateHostChecker.helper);
         }

         return httpConnection;
      }

      String original = url.toString();
      String rewritten = nativeApi.resolveRedirect(original);
      // A new URL object is built only when the resolver actually changed the address.
      URLConnection connection = (!rewritten.equals(original) ? new URL(rewritten) : url).openConnection();
      HttpURLConnection httpConnection = (HttpURLConnection) connection;
      if (httpConnection instanceof HttpsURLConnection) {
         ((HttpsURLConnection) httpConnection).setHostnameVerifier(CertificateHostChecker.helper);
      }

      String host = resolveHostHeader(original, rewritten);
      if (host != null) {
         // The server sees the original host name even though the connection goes to an IP
         // address.
         httpConnection.setRequestProperty("Host", host);
      }

      return httpConnection;
   }

   /** 不声明受检异常地重新抛出。 */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // Because of erasure the cast does nothing at runtime, so the original Throwable leaves
      // unchanged. The declared return type only lets callers write `throw`.
      throw (T) thrown;
   }
}
