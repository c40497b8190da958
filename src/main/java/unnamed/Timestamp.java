package unnamed;

/**
 * The subtitle state machine that live captions and translations are sent to: each request is
 * one JSON event, and the reply is JSON with the acts to perform (or an "error").
 */
public interface Timestamp {
    String process(String request) throws Exception;
}
