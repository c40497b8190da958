/*
 * An exception that carries a message; its constructor also passes the input list to
 * FailureList.record.
 */
package unnamed;

import java.util.List;

public final class ConfigException extends Exception {
    public ConfigException(String message, List input) {
        super(message);
        FailureList.record(input);
    }
}
