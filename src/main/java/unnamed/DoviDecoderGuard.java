package unnamed;

/**
 * The Dolby Vision decoder guard: the same as CodecQueries, under the name the player core uses.
 */
public abstract class DoviDecoderGuard extends CodecQueries {
}
