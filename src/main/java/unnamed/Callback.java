package unnamed;

/**
 * A function of one argument.
 */
public interface Callback {
    Object invoke(Object arg);

    /** Hands the failure on as the argument. */
    default Object onError(Throwable error) {
        return invoke(error);
    }

    /** Hands the result (a failure, or null when all went well) on as the argument. */
    default Object onResult(Object result) {
        return invoke(result);
    }
}
