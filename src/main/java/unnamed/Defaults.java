package unnamed;

public interface Defaults {

    /**
     * Interface fields are implicitly public static final, so this single instance is shared.
     */
    ValueTransformer DEFAULT = new ValueTransformer(23);
}
