package unnamed;

/** The player asks for the stream to be opened again. */
public final class RetryEvent extends BaseKey {
}
