package unnamed;

import java.nio.charset.Charset;

/**
 * The charset EncodingUtils tries second on text that is not UTF-8: kind 0 gives Big5-HKSCS
 * (traditional Chinese and Cantonese), or Big5 where that one is missing; null when neither is.
 */
public final class LbDataToUInt16Array implements Task2 {
    public final int kind;

    public LbDataToUInt16Array(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        Charset charset = EncodingUtils.forName("Big5-HKSCS");
        return charset == null ? EncodingUtils.forName("Big5") : charset;
    }
}
