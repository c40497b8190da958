package unnamed;

/**
 * A component made through its class's public no-argument constructor.
 */
public interface Registrar {
}
