package unnamed;

/**
 * Every callback names the task by id and session key.
 */
public interface TaskListener {
    void onCancel(int id, SessionKey sessionKey);

    void onError(int id, SessionKey sessionKey, Exception exc);

    void onProgress(int id, SessionKey sessionKey, int progress);

    void onStart(int id, SessionKey sessionKey);

    void onSuccess(int id, SessionKey sessionKey, TaskResult result);
}
