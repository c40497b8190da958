package unnamed;

import java.util.Arrays;
import java.util.Iterator;

/** The words of a text: the parts between whitespace and the separators , ; | / and +. */
public final class SplitSequence implements ItemSequence {
    public final int kind;
    public final String text;

    public SplitSequence(int kind, String text) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public Iterator iterator() {
        return Arrays.asList(this.text.split("[\\s,;|/+]+")).iterator();
    }
}
