package unnamed;

/**
 * The commands a player takes, as analytics listeners are told of them; PlayerCommands holds them.
 */
public interface AvailableCommands {
}
