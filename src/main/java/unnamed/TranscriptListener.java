package unnamed;

/** Where AsrController's owner takes the recognized text; the controller only holds it. */
public interface TranscriptListener {
}
