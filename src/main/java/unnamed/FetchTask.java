/*
 * Runs one provider call on a worker thread and turns its outcome into a result for the pending
 * request it belongs to. It reads the request's cancelled flag under the session lock before
 * calling, and skips the call when the request is cancelled or the thread is interrupted. Trimmed
 * text, empty text, translate errors, interruption and other throwables each become a result or a
 * failure. Whichever path is taken, the result is handed to session.completeRequest together with
 * the url, request and notify flag.
 */
package unnamed;

public final class FetchTask implements Runnable {
   public final TranslationService session;
   public final ResultHolder callback;
   public final String url;
   public final String method;
   public final SubtitleTranslationConfig request;
   public final String tag;
   public final boolean notify;

   public FetchTask(TranslationService session, ResultHolder callback, String url, String method, SubtitleTranslationConfig request, String tag, boolean notify) {
      this.session = session;
      this.callback = callback;
      this.url = url;
      this.method = method;
      this.request = request;
      this.tag = tag;
      this.notify = notify;
   }

   @Override public final void run() {
      TranslationService session = this.session;
      ResultHolder callback = this.callback;
      String url = this.url;
      String method = this.method;
      SubtitleTranslationConfig request = this.request;
      String tag = this.tag;
      boolean notify = this.notify;
      // The callback's value must be the PendingRequest this task serves; its cancelled flag is
      // read under session.lock both before the call and after an unexpected error.
      PendingRequest entry = (PendingRequest) callback.value;
      Object result;
      try {
         // Lets the checked InterruptedException be caught below.
         if (false) {
            throw (InterruptedException) null;
         }

         boolean cancelled;
         synchronized (session.lock) {
            cancelled = entry.cancelled;
         }

         if (!cancelled && !Thread.currentThread().isInterrupted()) {
            // The url has its capitals fixed before the call, and the reply is trimmed, so
            // whitespace-only text counts as empty below.
            String text = StringUtils.trim(session.callProvider(LanguageUtils.fixAllCaps(url), method, request, tag, new TaskCallback(session, entry, 2))).toString();
            result = text.length() == 0 ? AppHelper.createFailure(EmptyResult.INSTANCE) : new SubtitleTranslationResult(text, false, false);
         } else {
            result = AppHelper.createFailure(DefaultLoader.INSTANCE);
         }
      } catch (TranslateException error) {
         result = new Failure(error);
      } catch (InterruptedException interrupted) {
         result = AppHelper.createFailure(DefaultLoader.INSTANCE);
      } catch (Throwable error) {
         // The flag is read again here so that an error caused by cancelling during the call
         // reports the same DefaultLoader failure as a cancel before the call, rather than a
         // translate error.
         boolean cancelledNow;
         synchronized (session.lock) {
            cancelledNow = entry.cancelled;
         }
         result = cancelledNow ? AppHelper.createFailure(DefaultLoader.INSTANCE) : AppHelper.createFailure(AppHelper.toTranslateError(error));
      }

      session.completeRequest(entry, result, url, request, notify);
   }
}
