package unnamed;

import java.util.List;

import org.json.JSONArray;

/**
 * Small functions in one class; the kind picks the body. Kind 7: the text of entry i of a JSON
 * array of numbers (target), as a Callback. Kind 24: the default FileSource, the device's decoders
 * for a MIME type (secure, tunneling), as DecoderUtil lists them.
 */
public final class LambdaGroup implements FileSource, Callback {
    public final int kind;
    public final Object target;

    public LambdaGroup(int kind) {
        this(kind, null);
    }

    public LambdaGroup(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final List fetchEntries(String path, boolean cleanupAll, boolean verbose) throws FileSourceException {
        try {
            return DecoderUtil.getDecoderInfos(path, cleanupAll, verbose);
        } catch (DecoderQueryException e) {
            throw new FileSourceException();
        }
    }

    @Override
    public final Object invoke(Object index) {
        return String.valueOf(((JSONArray) this.target).optInt(((Number) index).intValue()));
    }
}
