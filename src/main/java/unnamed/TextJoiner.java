/*
 * Joins the string forms of a list's elements with a fixed separator. The static builder reads a
 * configuration record through ByteReader and returns a TextJoiner whose separator is a dvhe, dvav
 * or dav1 codec string, or null for an unknown profile.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

// 用分隔符拼接元素；另含根据配置字节生成 dvhe/dvav/dav1 编码字符串的静态方法。
public class TextJoiner {
    public final String separator;

    /**
     * Mode 1 rejects a null separator by dereferencing it; any other mode stores it as given.
     */
    public TextJoiner(String str, int i9) {
        switch (i9) {
            case 1:
                str.getClass();
                this.separator = str;
                return;
            default:
                this.separator = str;
                return;
        }
    }

    public static TextJoiner fromCodecConfig(ByteReader byteReader) {
        byteReader.skipBytes(2);
        int A = byteReader.readUnsignedByte();
        // The profile is the top seven bits of the first byte read. The level takes the low bit of
        // that byte as bit 5 and the top five bits of the next byte below it.
        int i9 = A >> 1;
        int A2 = byteReader.readUnsignedByte();
        int i10 = ((A2 >> 3) & 31) | ((A & 1) << 5);
        String str = i9 == 4 ? "dvhe" : i9 == 5 ? "dvhe" : i9 == 7 ? "dvhe" : i9 == 8 ? "dvhe" : i9 == 9 ? "dvav" : i9 == 10 ? "dav1" : null;
        if (str == null) {
            return null;
        }
        StringBuilder append = new StringBuilder(str).append(".");
        if (i9 < 10) {
            append.append("0");
        }
        append.append(i9);
        append.append(".");
        // Both numbers are padded to two digits; e.g. bytes 16 and 48 give profile 8, level 6 and
        // "dvhe.08.06".
        if (i10 < 10) {
            append.append("0");
        }
        append.append(i10);
        return new TextJoiner(append.toString(), 0);
    }

    public static CharSequence toCharSequence(Object obj) {
        Objects.requireNonNull(obj);
        return obj instanceof CharSequence ? (CharSequence) obj : obj.toString();
    }

    public void appendAll(StringBuilder stringBuilder, Iterator it) {
        try {
            if (it.hasNext()) {
                // The separator goes only between elements, so an empty iterator leaves the
                // builder unchanged.
                StringBuilder sb = stringBuilder;
                ((Appendable) sb).append(toCharSequence(it.next()));
                while (it.hasNext()) {
                    ((Appendable) sb).append((CharSequence) this.separator);
                    ((Appendable) sb).append(toCharSequence(it.next()));
                }
            }
        } catch (IOException e10) {
            throw new AssertionError(e10);
        }
    }

    public String join(List list) {
        Iterator it = list.iterator();
        StringBuilder sb = new StringBuilder();
        appendAll(sb, it);
        return sb.toString();
    }
}
