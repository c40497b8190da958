/*
 * Declares an abstract subclass of MediaUtils that adds no members of its own.
 */
package unnamed;

public abstract class BaseTask3 extends MediaUtils {}
