package unnamed;

/**
 * A function made from a reference to a named method: it records its arity, the bound receiver
 * (if any), and the owner, name and signature of the method it stands for.
 */
public abstract class BaseCallback {
    /** Marks a reference that has no bound receiver. */
    public static final Object NO_RECEIVER = new Object();

    public final int arity;
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;

    public BaseCallback(int arity, Class owner, String name, String signature) {
        this(arity, NO_RECEIVER, owner, name, signature);
    }

    public BaseCallback(int arity, Object receiver, Class owner, String name, String signature) {
        this.arity = arity;
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
    }

    public int getArity() {
        return this.arity;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BaseCallback)) {
            return false;
        }
        BaseCallback reference = (BaseCallback) other;
        return this.arity == reference.arity && StringUtils3.areEqual(this.receiver, reference.receiver)
                && StringUtils3.areEqual(this.owner, reference.owner) && this.name.equals(reference.name)
                && this.signature.equals(reference.signature);
    }

    @Override
    public int hashCode() {
        return ((this.owner == null ? 0 : this.owner.hashCode() * 31) + this.name.hashCode()) * 31 + this.signature.hashCode();
    }

    @Override
    public String toString() {
        return "function " + this.name + " (Kotlin reflection is not available)";
    }
}
