package unnamed;

/**
 * mode picks the PermissionResultCallback variant: 0, 1, or 2 for any other value.
 */
public final class CallbackTask implements Runnable {
    public final String text;
    public final Callback callback;
    public final Object value;
    public final int mode;

    public CallbackTask(Object value, Callback callback, String text, int mode) {
        this.mode = mode;
        this.value = value;
        this.callback = callback;
        this.text = text;
    }

    /** Kind 3: hands the update check's result (a CacheRecord, null, or a Failure) to AppUpdater. */
    public CallbackTask(int mode, Object value) {
        this(value, null, null, mode);
    }

    @Override
    public final void run() {
        switch (mode) {
            case 3: {
                Object checked = this.value;
                // A failed check shows its message and can be retried; no record means this build
                // is the newest; a record is offered for download.
                if (checked instanceof Failure) {
                    Throwable error = ((Failure) checked).error;
                    String message = error.getMessage();
                    if (message == null) {
                        message = error.getClass().getSimpleName();
                    }
                    AppUpdater.cancelUpdate(new NamedConfig(Localizer.format("检查更新失败：{0}", new Object[]{message}), null));
                } else if (checked == null) {
                    AppUpdater.cancelUpdate(IdleState.UP_TO_DATE);
                } else {
                    AppUpdater.setState(new ScopedHolder((DataSourceListener) checked));
                }
                return;
            }
            case 0:
                Object result = this.value;
                Callback callback = this.callback;
                String clientName = this.text;
                // A non-error value is delivered at once wrapped in Results. An Failure first
                // goes through the local network check, with the callback and error passed along.
                if (!(result instanceof Failure)) {
                    callback.invoke(new Results(result));
                } else {
                    boolean localEnabled = LocalNetworkPermission.enabled;
                    // Only mode 0 trims the text before the check.
                    String safeClientName = StringUtils.trim(clientName).toString();
                    LocalNetworkPermission.checkLocalNetwork(safeClientName, new PermissionResultCallback(callback, result, 0));
                }
                return;
            case 1:
                Object result2 = this.value;
                Callback callback2 = this.callback;
                String url = this.text;
                if (!(result2 instanceof Failure)) {
                    callback2.invoke(new Results(result2));
                } else {
                    boolean localEnabled2 = LocalNetworkPermission.enabled;
                    LocalNetworkPermission.checkLocalNetwork(url, new PermissionResultCallback(callback2, result2, 1));
                }
                return;
            default:
                Object result3 = this.value;
                Callback callback3 = this.callback;
                String url2 = this.text;
                if (!(result3 instanceof Failure)) {
                    callback3.invoke(new Results(result3));
                } else {
                    boolean localEnabled3 = LocalNetworkPermission.enabled;
                    LocalNetworkPermission.checkLocalNetwork(url2, new PermissionResultCallback(callback3, result3, 2));
                }
                return;
        }
    }
}
