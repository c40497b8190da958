/*
 * Treats the old and new values as lists, throws NullPointerException if either is null, and posts
 * a ChannelWorker with both lists and enabled to Dispatcher.handler; the conversion result is
 * always Unit.
 */
package unnamed;

import java.util.List;

public final class ListChangeCallback implements Converter {
    public final boolean enabled;

    public ListChangeCallback(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final Object convert(Object oldObj, Object newObj) {
        List<?> oldList = (List<?>) oldObj;
        List<?> newList = (List<?>) newObj;

        oldList.getClass();
        newList.getClass();

        Dispatcher.handler.post(new ChannelWorker(enabled, oldList, newList));

        return Unit.INSTANCE;
    }
}
