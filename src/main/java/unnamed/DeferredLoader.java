/*
 * Captures the arguments for a source load. When invoked, it asks LocalNetworkPermission for
 * access to the trimmed URL and hands every captured value to a NetworkAccessCallback, which
 * receives the outcome.
 */
package unnamed;

import java.util.List;

public final class DeferredLoader implements Task2 {
   public final TimedEntry config;
   public final Callback callback;
   public final String group;
   public final List items;
   public final String name;
   public final String url;
   public final boolean removeOld;
   public final boolean showProgress;

   public DeferredLoader(Callback callback, TimedEntry config, String url, String name, String group, List items, boolean showProgress, boolean removeOld) {
      this.url = url;
      this.name = name;
      this.group = group;
      this.config = config;
      this.showProgress = showProgress;
      this.items = items;
      this.removeOld = removeOld;
      this.callback = callback;
   }

   @Override
   public final Object invoke() {
      String url = this.url;
      String name = this.name;
      String group = this.group;
      TimedEntry config = this.config;
      boolean showProgress = this.showProgress;
      List items = this.items;
      boolean removeOld = this.removeOld;
      Callback callback = this.callback;
      boolean granted = LocalNetworkPermission.enabled;
      // Only the permission request uses the trimmed URL; the callback gets url exactly as given.
      String trimmedUrl = StringUtils.trim(url).toString();
      NetworkAccessCallback onResult = new NetworkAccessCallback(callback, config, url, name, group, items, showProgress, removeOld);
      LocalNetworkPermission.requestLocalNetworkPermission(trimmedUrl, true, onResult);
      // invoke returns right after making the request; the load continues in the callback.
      return Unit.INSTANCE;
   }
}
