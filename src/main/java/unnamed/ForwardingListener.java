/*
 * Adapts a period-listener event into prepareChildSource on the target, passing first the argument
 * fixed at construction, then the event's source and timeline.
 */
package unnamed;

public final class ForwardingListener implements PeriodListener {
   public final MultiSourceBase target;
   public final Object argument;

   public ForwardingListener(MultiSourceBase target, Object argument) {
      this.target = target;
      this.argument = argument;
   }

   @Override
   public final void onEvent(EventSource source, Timeline timeline) {
      this.target.prepareChildSource(this.argument, source, timeline);
   }
}
