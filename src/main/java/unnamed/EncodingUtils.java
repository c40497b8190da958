/*
 * Helpers for choosing a text charset. Two lazily built detectors are held in static
 * SynchronizedLazy fields. A lookup turns a charset name into a Charset or null, and a scoring
 * function rates decoded text by how much common Chinese it contains.
 */
package unnamed;

import java.nio.charset.Charset;

public abstract class EncodingUtils {
    public static final SynchronizedLazy primaryDetector = new SynchronizedLazy(new LazyProvider(29));

    public static final SynchronizedLazy secondaryDetector = new SynchronizedLazy(new LbDataToUInt16Array(0));

    /**
     * Returns null instead of throwing for an unsupported, illegal or null name, because
     * exceptions from isSupported are caught as well.
     */
    public static final Charset forName(String string) {
        Charset charset;
        try {
            if (Charset.isSupported(string)) {
                Charset charset2 = Charset.forName(string);
                charset = charset2;
            } else {
                charset = null;
            }
        } catch (Exception unused) {
            charset = null;
        }
        return charset;
    }

    // Scores text by common Chinese characters; each replacement character counts against it.
    public static int countChinese(String string) {
        int length = string.length();
        int score = 0;
        for (int index = 0; index < length; index++) {
            char charAt = string.charAt(index);
            // U+FFFD costs 2 points; for example, three matching characters and one U+FFFD score
            // 1. The check for characters at or above U+4E00 skips the lookup for ASCII and other
            // low characters.
            if (charAt == '\ufffd') {
                score -= 2;
            } else if (charAt >= '\u4e00'
                    && CharSequenceUtils.Q("\u7684\u4e00\u662f\u4e0d\u4e86\u4eba\u6211\u4f60\u4ed6\u5979\u5728\u6709\u4e2d\u5927\u4e0a\u5c31\u4e5f\u8981\u53bb\u597d\u770b\u5230\u548c\u90fd\u60f3\u80fd\u51fa\u81ea\u5929\u77e5\u9053\u751f\u591a\u5c0f\u5fc3\u53ef\u4ee5\u90a3\u5f97\u5b50\u5e74\u8001\u554a\u5462\u5427\u500b\u4e2a\u5011\u4eec\u9019\u8fd9\u8aaa\u8bf4\u4f86\u6765\u6703\u4f1a\u6642\u65f6\u70ba\u4e3a\u9ebc\u4e48\u6a23\u6837\u9084\u8fd8\u55ce\u5417\u6c92\u6ca1\u5c0d\u5bf9\u904e\u8fc7\u9ede\u70b9\u73fe\u73b0\u5605\u5497\u5572\u5514\u4fc2\u4f62\u5187\u569f\u55ba\u5481\u4e5c\u5622\u5649\u7747\u4ffe",
                    charAt, 0, 6) >= 0) {
                score++;
            }
        }
        return score;
    }
}
