/*
 * Routes the result of a profile build for one id. A failure goes straight to the LoginCallback. A
 * success without a file stores the settings, updates the profile and reports null. A success with
 * a file goes to ChannelStore.executor, through a save task if the id has pending channel state,
 * or through an import step otherwise.
 */
package unnamed;

import java.io.File;

public final class CacheLoadCallback implements Callback {
   public final String id;
   public final boolean notifyListener;
   public final LoginCallback callback;

   public CacheLoadCallback(String id, boolean notifyListener, LoginCallback callback) {
      this.id = id;
      this.notifyListener = notifyListener;
      this.callback = callback;
   }

   @Override
   public final Object invoke(Object value) {
      Results results = (Results) value;
      Unit done = Unit.INSTANCE;
      Object outcome = results.value;
      // Null means success, which selects the branch below.
      Throwable error = Results.exceptionOrNull(outcome);
      LoginCallback callback = this.callback;
      if (error == null) {
         BuildResult buildResult = (BuildResult) outcome;
         File file = buildResult.file;
         String id = this.id;
         boolean notifyListener = this.notifyListener;
         if (file == null) {
            ChannelStore.setProfileSettings(ChannelStore.profileKey(id), buildResult.settings);
            ChannelStore.updateProfile2(id, new ValueMapper2(28));
            // Images are revalidated only when notifyListener is set.
            if (notifyListener) {
               ImageCache.revalidateAll();
            }

            callback.onResult(null);
            return done;
         }

         ChannelState state = (ChannelState) ChannelStore.pendingProfiles.get(id);
         if (state != null) {
            SaveFileTask saveTask = new SaveFileTask(id, buildResult, state, notifyListener, callback, file);
            ChannelStore.executor.execute(new DispatchTask8(state, file, saveTask, 11));
            return done;
         }

         ImportStep step = new ImportStep(id, buildResult, notifyListener, callback, file);
         TaskDispatcher2 next = new TaskDispatcher2(step, file, 8);
         ChannelStore.executor.execute(new ChannelWorker(file, true, next));
         return done;
      }

      callback.onResult(error);
      return done;
   }
}
