package unnamed;

/** A function from a profile to its new version. */
public interface Transform extends Callback {
}
