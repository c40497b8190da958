/*
 * On each timeline event, drops any queued message 2 from the owner's media source messenger and
 * queues message 22 in its place.
 */
package unnamed;

public final class ConfigurationListener implements PeriodListener {
   public final PlayerHost owner;

   public ConfigurationListener(PlayerHost owner) {
      this.owner = owner;
   }

   @Override
   public final void onEvent(EventSource source, Timeline timeline) {
      HandlerMessenger messenger = this.owner.mediaSourceFactory.messenger;
      messenger.removeMessages(2);
      messenger.sendEmptyMessage(22);
   }
}
