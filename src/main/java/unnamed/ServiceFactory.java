/*
 * Supplier that builds one of four services for the stored context, chosen by kind.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

public final class ServiceFactory implements ValueSupplier {
  public final int kind;

  public final Context context;

  public ServiceFactory(Context context, int kind) {
    this.kind = kind;
    this.context = context;
  }

  @Override
  public final Object get() {
    switch (kind) {
    case 0: {
      return MediaSupport.getAudioManager(context);
    }
    case 1: {
      ExtractorSet extractors = new ExtractorSet();
      ActivityHost builder = new ActivityHost(context, 3);
      return new ServiceLocator(builder, extractors);
    }
    case 2: {
      Actions track = new Actions(11);
      PlaybackOptions options = PlaybackOptions.DEFAULT;
      return new PlaybackSelector(options, track, context);
    }
    default: {
      TimeoutSettings settings;
      // Creates the shared TimeoutSettings at most once. The check and the store happen under the
      // class lock, so concurrent callers all get the same instance.
      synchronized (TimeoutSettings.class) {
        settings = TimeoutSettings.instance;
        if (settings == null) {
          // One above Long.MIN_VALUE, used as the "unset" value for most keys.
          Long unset = -9223372036854775807L;
          // A null context is allowed; the settings then receive a null context.
          Context appContext = context == null ? null : context.getApplicationContext();
          HashMap map = new HashMap<>(8);
          map.put(0, 1000000L);
          map.put(2, unset);
          map.put(3, unset);
          map.put(4, unset);
          map.put(5, unset);
          map.put(10, unset);
          map.put(9, unset);
          map.put(7, unset);
          settings = new TimeoutSettings(appContext, map);
          TimeoutSettings.instance = settings;
        }
      }
      return settings;
    }
    }
  }
}
