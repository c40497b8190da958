package unnamed;

/**
 * Base of the events a player reports to its listener; each kind of event is its own subclass.
 */
public abstract class BaseKey {
}
