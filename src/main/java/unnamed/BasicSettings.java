/*
 * Declares a final BaseKey subtype that adds no fields or methods.
 */
package unnamed;

public final class BasicSettings extends BaseKey {}
