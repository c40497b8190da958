/*
 * Turns each kind of translation failure into a user-facing message. Singleton failures are
 * recognized with `equals` against their INSTANCE, and subclasses that carry data are matched with
 * `instanceof` and read through their fields. Every message except passed-through detail or
 * message text goes through `Strings.format`, so it can be localized.
 */
package unnamed;

public abstract class TranslateException extends Exception {
   public final String getUserMessage() {
      if (this instanceof TranslationMessageError) {
         // Carries its own text, which is returned verbatim.
         return ((TranslationMessageError) this).messageText;
      } else if (this.equals(DefaultSingleton.INSTANCE)) {
         return Strings.format("\u7ffb\u8bd1\u63a5\u53e3\u5730\u5740\u65e0\u6548", new Object[0]);
      } else if (this.equals(EmptyHeaderRules.INSTANCE)) {
         return Strings.format("API \u5bc6\u94a5\u65e0\u6548\u6216\u65e0\u6743\u9650", new Object[0]);
      } else if (this.equals(SharedInstance.INSTANCE)) {
         return Strings.format("\u7ffb\u8bd1\u8bf7\u6c42\u8fc7\u4e8e\u9891\u7e41\u6216\u989d\u5ea6\u5df2\u7528\u5c3d", new Object[0]);
      } else if (this instanceof RateLimitException) {
         RateLimitException ex = (RateLimitException) this;
         String body = ((RateLimitException) this).body;
         int status = ex.status;
         String message;
         // Status 404 gets its own wording, and any other status has its code shown. A non-empty
         // body is appended in both cases; for example, status 500 with an empty body shows only
         // the code.
         if (status == 404 && body != null && body.length() != 0) {
            message = Strings.format("接口地址或模型名有误（404）：{0}", new Object[]{body});
            return message;
         } else if (status == 404) {
            message = Strings.format("接口地址或模型名有误（404）", new Object[0]);
            return message;
         } else if (body != null && body.length() != 0) {
            message = Strings.format("翻译服务返回错误（{0}）：{1}", new Object[]{status, body});
            return message;
         } else {
            message = Strings.format("翻译服务返回错误（{0}）", new Object[]{status});
            return message;
         }
      } else if (this.equals(EmptyResult.INSTANCE)) {
         return Strings.format("\u7ffb\u8bd1\u670d\u52a1\u8fd4\u56de\u683c\u5f0f\u65e0\u6cd5\u8bc6\u522b", new Object[0]);
      } else if (this instanceof Unreachable) {
         String detail = ((Unreachable) this).detail;
         String message;
         // An empty detail falls back to a generic connection message, and a non-empty detail is
         // shown as is.
         if (detail.length() == 0) {
            message = Strings.format("无法连接翻译服务，请检查接口地址", new Object[0]);
         } else {
            message = detail;
         }

         return message;
      } else if (this.equals(TimeoutError.INSTANCE)) {
         return Strings.format("\u8fde\u63a5\u7ffb\u8bd1\u670d\u52a1\u8d85\u65f6", new Object[0]);
      } else if (this instanceof NetworkError) {
         String detail = ((NetworkError) this).detail;
         String message;
         // Same rule as above: a non-empty detail replaces the generic text.
         if (detail.length() == 0) {
            message = Strings.format("\u65e0\u6cd5\u8fde\u63a5\u7ffb\u8bd1\u670d\u52a1", new Object[0]);
         } else {
            message = detail;
         }

         return message;
      } else if (this.equals(DefaultLoader.INSTANCE)) {
         return Strings.format("\u5df2\u53d6\u6d88", new Object[0]);
      } else {
         // Any unlisted subclass reaches `Branches.unreachable`, and the null after it is not
         // meant to be returned.
         Branches.unreachable();
         return null;
      }
   }
}
