/*
 * Binds an EventTime and a string so they can later be delivered to a StreamListener through the
 * Consumer interface. The constructor used fixes the call: the two-argument one leads to
 * onMessage, the four-argument one to onWarning.
 */
package unnamed;

public final class ConsumerBinding implements Consumer {
    public final int mode;
    public final EventTime target;
    public final String name;

    public ConsumerBinding(EventTime target, String str) {
        this.mode = 1;
        this.target = target;
        this.name = str;
    }

    @Override
    public final void invoke(Object obj) {
        int i = this.mode;
        String str = this.name;
        EventTime target = this.target;
        StreamListener streamListener = (StreamListener) obj;
        // mode is set only by the constructors; 0 goes to onWarning and every other value to
        // onMessage.
        switch (i) {
            case 0:
                streamListener.getClass();
                streamListener.onWarning(target, str);
                return;
            default:
                streamListener.onMessage(target, str);
                return;
        }
    }

    public ConsumerBinding(EventTime target, String str, long timestamp, long elapsed) {
        this.mode = 0;
        this.target = target;
        this.name = str;
    }
}
