package unnamed;

/** The steps that turn a word of a text into a keyword: 26 trims it, 27 keeps the ones of two or more characters. */
public final class TokenStep implements Callback {
    public final int kind;

    public TokenStep(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object o) {
        String word = (String) o;
        if (this.kind == 26) {
            return StringUtils.trim(word).toString();
        }
        return word.length() >= 2;
    }
}
