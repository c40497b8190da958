package unnamed;

/**
 * A message a PlayerImpl has pending for its playback thread; the player only keeps a reference.
 */
public final class PlayerMsg {
}
