package unnamed;

/**
 * The step that configures a decoder for a format, run when the pair is handed over.
 */
public interface DecoderConfig extends Task2 {
}
