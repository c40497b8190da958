/*
 * Callback that writes one string into a field of the shared ItemState, with mode choosing the
 * field and how the text is cleaned. Modes 0 and 1 trim the text into owner and target, mode 2
 * stores it unchanged in extra, and every other mode normalizes it into source. Each call returns
 * Unit.INSTANCE.
 */
package unnamed;

import io.dalvitor.TvActivity;

public final class ConfigFieldSetter implements Callback {
    public final int mode;
    public final ItemState target;

    public ConfigFieldSetter(ItemState target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke(Object raw) {
        switch (this.mode) {
            case 0:
                Object object = TvActivity.lock;
                String value = (String) raw;
                // getClass() works as a null check here: a null argument throws
                // NullPointerException before any field is written.
                value.getClass();
                String trimmed = StringUtils.trim(value).toString();
                ItemState target = this.target;
                target.getClass();
                trimmed.getClass();
                target.owner = trimmed;
                return Unit.INSTANCE;
            case 1:
                Object object2 = TvActivity.lock;
                String value2 = (String) raw;
                value2.getClass();
                String trimmed2 = StringUtils.trim(value2).toString();
                this.target.getClass();
                trimmed2.getClass();
                this.target.target = trimmed2;
                return Unit.INSTANCE;
            case 2:
                Object object3 = TvActivity.lock;
                String value3 = (String) raw;
                value3.getClass();
                // Unlike the other modes, extra keeps the text exactly as given, surrounding
                // whitespace included.
                String raw2 = value3;
                this.target.getClass();
                this.target.extra = raw2;
                return Unit.INSTANCE;
            default:
                Object object4 = TvActivity.lock;
                String value4 = (String) raw;
                String trimmed3 = CommonUtils.trimSecond(value4, value4);
                String cleaned;
                if (StringUtils3.areEqual(trimmed3, "http://")) {
                    cleaned = null;
                } else {
                    cleaned = trimmed3;
                }
                if (cleaned == null) {
                    cleaned = "";
                }
                this.target.getClass();
                this.target.source = cleaned;
                return Unit.INSTANCE;
        }
    }
}
