package unnamed;

/** A function given a result (a Callback), under the name the guide loader calls. */
public interface ResultFn extends Callback {
    default void onResult(Object result) {
        invoke(result);
    }
}
