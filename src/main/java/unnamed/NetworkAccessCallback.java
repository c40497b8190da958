/*
 * Continues a local-network request once a permission result arrives as a Boolean. When access is
 * allowed, it forwards the stored rule, host, port, device id, axes and both flags unchanged to
 * ChannelStore.startLocalRequest, together with the same callback. When access is refused, it
 * delivers a Failure wrapping an IOException whose message asks the user to allow nearby-devices
 * access. The callback is reached on both paths.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

/**
 * 局域网访问权限回调：获准后发起请求，否则向回调报告错误。
 */
public final class NetworkAccessCallback implements Callback {
    public final Callback callback;

    public final String host;

    public final String port;

    public final String deviceId;

    public final TimedEntry rule;

    public final boolean isDolby;

    public final List axes;

    public final boolean isIfFallback;

    public NetworkAccessCallback(Callback cb, TimedEntry rule, String host, String port, String deviceId, List axes, boolean isDolby, boolean isIfFallback) {
        this.host = host;
        this.port = port;
        this.deviceId = deviceId;
        this.rule = rule;
        this.isDolby = isDolby;
        this.axes = axes;
        this.isIfFallback = isIfFallback;
        this.callback = cb;
    }

    @Override
    public final Object invoke(Object p0) {
        // Unboxing throws NullPointerException for a null result and ClassCastException for a
        // non-Boolean one.
        boolean isAllowed = (Boolean) p0;
        Callback callback = this.callback;

        if (isAllowed) {
            ChannelStore store = ChannelStore.INSTANCE;
            ChannelStore.startLocalRequest(callback, this.rule, this.host, this.port, this.deviceId, this.axes, this.isDolby, this.isIfFallback);
        } else {
            // 权限被拒绝
            IOException error = new IOException("未允许访问局域网\n请在系统设置的应用权限里允许「附近的设备」");
            Failure errorResult = new Failure(error);
            CommonUtils.deliverResult(errorResult, callback);
        }
        return Unit.INSTANCE;
    }
}
