package unnamed;

import java.io.File;

/**
 * Turns one item of a list handed to the native kernel into its line of text: kind 11 for the guide
 * sources of a load, kind 12 for the items compared with what the kernel was last told. A file gives
 * its path; anything else its text.
 */
public final class ResponseParser implements Callback {
    public final int kind;

    public ResponseParser(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object item) {
        return item instanceof File ? ((File) item).getPath() : String.valueOf(item);
    }
}
