package unnamed;

/**
 * The player reports that it cannot open the address.
 */
public final class UnsupportedUrlEvent extends BaseKey {
}
