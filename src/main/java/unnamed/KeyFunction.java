package unnamed;

/** The global favourite key of a (source id, channel) pair: "source\tkey". */
public final class KeyFunction implements Callback {
    public final int kind;

    public KeyFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object o) {
        ObjectPair pair = (ObjectPair) o;
        return ((String) pair.first) + "\t" + ((Channel2) pair.second).getKey();
    }
}
