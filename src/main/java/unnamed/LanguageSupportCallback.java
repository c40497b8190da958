/*
 * Receives Android's answer to a query for on-device recognition languages. On success it copies
 * the installed and supported language lists and passes them to resolveLanguages, which settles
 * the check once. On error it logs the code and posts a SpeechStarter to run one second later. The
 * shared AtomicBoolean, the ResultHolder carrying a pending timeout runnable and the handler are
 * handed on unchanged so every path settles the same state.
 */
package unnamed;

import android.os.Handler;
import android.speech.RecognitionSupport;
import android.speech.RecognitionSupportCallback;
import android.speech.SpeechRecognizer;
import android.util.Log;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LanguageSupportCallback implements RecognitionSupportCallback {
   public final AtomicBoolean listening;
   public final ResultHolder listener;
   public final Handler handler;
   public final ListChangeCallback controller;
   public final SpeechRecognizer recognizer;

   public LanguageSupportCallback(AtomicBoolean listening, ResultHolder listener, Handler handler, ListChangeCallback controller, SpeechRecognizer recognizer) {
      this.listening = listening;
      this.listener = listener;
      this.handler = handler;
      this.controller = controller;
      this.recognizer = recognizer;
   }

   public final void onSupportResult(RecognitionSupport support) {
      List<String> installed = support.getInstalledOnDeviceLanguages();
      List installedCopy = ListUtils.toList(installed);
      List<String> supported = support.getSupportedOnDeviceLanguages();
      List supportedCopy = ListUtils.toList(supported);
      resolveLanguages(this.listening, this.listener, this.handler, this.controller, this.recognizer, installedCopy, supportedCopy);
   }

   public final void onError(int error) {
      // Logs at info level with the numeric error code before scheduling the retry.
      Log.i("DalviTor", "听声：系统识别查语言出错 " + error + "，再等 1 秒");
      // retry after one second
      this.handler.postDelayed(new SpeechStarter(this.listening, this.listener, this.handler, this.controller, this.recognizer, 1), 1000L);
   }

   /**
    * Ends one language check: only the first answer counts (an error's retry gives empty lists).
    * The pending timeout kept in listener is dropped, the recognizer is released on the handler's
    * thread and the lists go to the controller.
    */
   public static void resolveLanguages(AtomicBoolean listening, ResultHolder listener, Handler handler, ListChangeCallback controller, SpeechRecognizer recognizer, List installed, List supported) {
      // compareAndSet lets exactly one caller move the flag from false to true. Any later call,
      // such as a second answer, returns here, so the controller is told once.
      if (!listening.compareAndSet(false, true)) {
         return;
      }
      // listener.value must be null or a Runnable; anything else throws ClassCastException here.
      Runnable timeout = (Runnable) listener.value;
      if (timeout != null) {
         handler.removeCallbacks(timeout);
      }
      handler.post(recognizer::destroy);
      controller.convert(installed, supported);
   }
}
