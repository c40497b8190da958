/*
 * Resolves the standard charsets once, in a static initializer, and keeps UTF-8, US-ASCII and
 * ISO-8859-1 as constants; the three UTF-16 lookups keep no result.
 */
package unnamed;

import java.nio.charset.Charset;

public abstract class Charsets {
    public static final Charset ISO_8859_1;
    public static final Charset US_ASCII;
    public static final Charset UTF_8;

    static {
        Charset forName = Charset.forName("UTF-8");
        UTF_8 = forName;
        Charset.forName("UTF-16");
        Charset.forName("UTF-16BE");
        Charset.forName("UTF-16LE");
        Charset forName2 = Charset.forName("US-ASCII");
        US_ASCII = forName2;
        Charset forName3 = Charset.forName("ISO-8859-1");
        ISO_8859_1 = forName3;
    }
}
