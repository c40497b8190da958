package unnamed;

/**
 * A guide pin: the guide source and the channel id in it. An empty first means "no guide".
 */
public final class EpgPin {
    public final String first;
    public final String second;

    public EpgPin(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EpgPin)) {
            return false;
        }
        EpgPin key = (EpgPin) other;
        return this.first.equals(key.first) && this.second.equals(key.second);
    }

    @Override
    public final int hashCode() {
        return this.first.hashCode() * 31 + this.second.hashCode();
    }
}
