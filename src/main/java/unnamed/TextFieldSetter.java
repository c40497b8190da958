/*
 * A Callback that writes a String value into one field of the target RendererFactory, chosen by
 * mode: 0 sets language, 1 sets uri, and any other mode sets metadata. It returns Unit.INSTANCE in
 * every case.
 */
package unnamed;

import io.dalvitor.TvActivity;

public final class TextFieldSetter implements Callback {
    public final int mode;

    public final RendererFactory target;

    public TextFieldSetter(RendererFactory target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        switch (mode) {
            case 0:
                Object lockObj1 = TvActivity.lock;
                // A value that is not a String throws ClassCastException, and a null one throws
                // NullPointerException, before any field is written.
                String fieldVal1 = (String) value;
                fieldVal1.getClass();
                RendererFactory factory1 = target;
                factory1.getClass();
                factory1.language = fieldVal1;
                return Unit.INSTANCE;
            case 1:
                Object lockObj2 = TvActivity.lock;
                String fieldVal2 = (String) value;
                fieldVal2.getClass();
                RendererFactory factory2 = target;
                factory2.getClass();
                factory2.uri = fieldVal2;
                return Unit.INSTANCE;
            default:
                Object lockObj3 = TvActivity.lock;
                String fieldVal3 = (String) value;
                fieldVal3.getClass();
                RendererFactory factory3 = target;
                factory3.getClass();
                factory3.metadata = fieldVal3;
        }
        return Unit.INSTANCE;
    }
}
