/*
 * Runs one of five actions on a server login form, chosen by step. Steps 0 to 3 open an input
 * dialog for the address, user name, password or name, prefilled from the form, each with a
 * ConfigFieldSetter bound to the form. Any other step sends the address, user name and password to
 * the native parser, builds a subscription Profile from the returned JSON and adds it as a source.
 * If that call fails, the error is shown as a toast instead.
 */
package unnamed;

import io.dalvitor.Native;
import io.dalvitor.TvActivity;

import java.net.URI;

import org.json.JSONObject;

public final class ServerFormAction implements Task2 {

    public final int step;
    public final TvActivity activity;
    public final ItemState form;

    @Override
    public final Object invoke() {
        try {
            switch (step) {
                case 0: {
                    Object lock0 = TvActivity.lock;
                    String value1 = Localizer.format("服务器地址", new Object[0]);
                    String value2 = (String) form.source;
                    if (value2.length() == 0) {
                        value2 = "http://";
                    }
                    // The setter's field number differs from the step: step 0 uses 3, step 1 uses
                    // 1, step 2 uses 0 and step 3 uses 2.
                    ConfigFieldSetter setter = new ConfigFieldSetter(form, 3);
                    TvActivity.showInputDialog(activity, value1, value2, null, setter, 28);
                    break;
                }
                case 1: {
                    Object lock1 = TvActivity.lock;
                    String value3 = Localizer.format("用户名", new Object[0]);
                    String value4 = (String) form.target;
                    ConfigFieldSetter setter2 = new ConfigFieldSetter(form, 1);
                    TvActivity.showInputDialog(activity, value3, value4, null, setter2, 28);
                    break;
                }
                case 2: {
                    Object lock2 = TvActivity.lock;
                    String value5 = Localizer.format("密码", new Object[0]);
                    String value6 = (String) form.owner;
                    ConfigFieldSetter setter3 = new ConfigFieldSetter(form, 0);
                    TvActivity.showInputDialog(activity, value5, value6, null, setter3, 28);
                    break;
                }
                case 3: {
                    Object lock3 = TvActivity.lock;
                    String value7 = Localizer.format("名称", new Object[0]);
                    String value8 = (String) form.extra;
                    ConfigFieldSetter setter4 = new ConfigFieldSetter(form, 2);
                    TvActivity.showInputDialog(activity, value7, value8, null, setter4, 28);
                    break;
                }
                default: {
                    Object lock = TvActivity.lock;
                    Object result;
                    try {
                        SynchronizedLazy pool = Native.pool;
                        // Native.H4 receives the address, user name and password. Anything it
                        // throws becomes Failure and is shown as a toast.
                        result = Native.parseTripleJson((String) form.source, (String) form.target, (String) form.owner);
                    } catch (Throwable thrown) {
                        result = new Failure(thrown);
                    }
                    // A null failure selects the success path, where result is the parsed
                    // JSONObject.
                    Throwable failure = Results.exceptionOrNull(result);
                    TvActivity activity = this.activity;
                    if (failure == null) {
                        JSONObject json = (JSONObject) result;
                        Object hostOrError;
                        try {
                            // A bad or missing server value does not abort; the host simply
                            // becomes null.
                            URI server = new URI(json.getString("server"));
                            hostOrError = server.getHost();
                        } catch (Throwable parseError) {
                            hostOrError = new Failure(parseError);
                        }
                        String host = (String) (hostOrError instanceof Failure ? null : hostOrError);
                        String displayName = (String) form.extra;
                        if (displayName.length() == 0) {
                            displayName = host == null ? "Xtream Codes" : host;
                        }
                        // A missing address, unlike the server, throws a JSONException that is
                        // rethrown from invoke.
                        String serverUrl = json.getString("address");
                        serverUrl.getClass();
                        Profile profile = new Profile(33554417, 0L, displayName, "subscription", serverUrl, null, null);
                        // The form is marked enabled and the screen refreshed with focus saved
                        // before addSource runs with the new profile.
                        form.enabled = true;
                        activity.saveFocusAndRefresh();
                        AppState appState = AppState.INSTANCE;
                        AppState.addSource(profile, null, new SwitchLambda(form, activity, profile, 26));
                    } else {
                        String message = failure.getMessage();
                        // A failure without a message shows the localized unknown-error text; the
                        // chosen text is then translated and shown for 2200 ms.
                        String errorMsg = message == null ? Localizer.format("未知错误", new Object[0]) : message;
                        String translated = Localizer.translate(errorMsg);
                        activity.showToast(translated, 2200L);
                    }
                    break;
                }
            }

            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Errors outside the guarded calls, such as a missing address, propagate unchecked.
            throw rethrow(thrown);
        }
    }

    public ServerFormAction(TvActivity activity, ItemState form, int step) {
        this.step = step;
        this.activity = activity;
        this.form = form;
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
