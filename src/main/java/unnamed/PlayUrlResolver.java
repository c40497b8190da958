/*
 * Receives the outcome of resolving a channel's play address and decides what the
 * PlaybackController does next. A resolved URL must pass a native check, a scheme check and a
 * local-network check before CodecFactory builds a playback source that replaces the current
 * player. Any failure hides the loading state and routes one localized message through
 * errorCallback, automatic line switching or an error player. The fields hold everything a later
 * attempt needs, so they are passed on unchanged to ResolveContinuation.
 */
package unnamed;

import android.content.Context;

import io.dalvitor.Native;

import java.util.Locale;
import java.util.Set;

public final class PlayUrlResolver implements Callback
{
    public final long requestId;
    public final PlaybackController playerView;
    public final Callback errorCallback;
    public final boolean showErrors;
    public final Channel2 source;
    public final long startPosition;
    public final String fallbackTitle;
    public final boolean retryOnFailure;

    public PlayUrlResolver(long requestId, PlaybackController playerView, Callback errorCallback, boolean showErrors, Channel2 source, long startPosition, String fallbackTitle, boolean retryOnFailure)
    {
        this.requestId = requestId;
        this.playerView = playerView;
        this.errorCallback = errorCallback;
        this.showErrors = showErrors;
        this.source = source;
        this.startPosition = startPosition;
        this.fallbackTitle = fallbackTitle;
        this.retryOnFailure = retryOnFailure;
    }

    /**
     * Results are dropped unless requestId still equals the player's loadGeneration and the view is attached.
     * This means a reply from an older request cannot replace the current player.
     */
    @Override
    public final Object invoke(Object result)
    {
        long requestId = this.requestId;
        PlaybackController playerView = this.playerView;
        Callback errorCallback = this.errorCallback;
        boolean showErrors = this.showErrors;
        Channel2 source = this.source;
        long startPosition = this.startPosition;
        String fallbackTitle = this.fallbackTitle;
        boolean retryOnFailure = this.retryOnFailure;
        Results results = (Results) result;
        Set streamProtocols = PlaybackController.streamProtocols;
        Unit unit = Unit.INSTANCE;
        if (requestId == playerView.loadGeneration && playerView.isAttachedToWindow())
        {
            // Clearing pendingLoad marks this load as finished. Stale replies never reach this
            // line, so they cannot clear a newer pending load.
            playerView.pendingLoad = null;
            Object value = results.value;
            // Results holds either the URL or a Throwable, and exceptionOrNull returns null for a
            // success.
            Throwable error = Results.exceptionOrNull(value);
            if (error == null)
            {
                String url = (String) value;
                int hashResult = Native.hashText(url);
                // A non-zero code stops playback and names the feature for showProRequired: 1
                // gives a localized name, 2 gives "RTSP", and any other code gives "DASH".
                if (hashResult != 0)
                {
                    playerView.hideLoading();
                    playerView.showProRequired(hashResult != 1 ? hashResult != 2 ? "DASH" : "RTSP" : Localizer.format("组播", new Object[0]));
                    return unit;
                }
                String lower = StringUtils.substringBefore(url, ':', "").toLowerCase(Locale.ROOT);
                lower.getClass();
                if (PlaybackController.streamProtocols.contains(lower) && StringUtils.contains(url, "://", false))
                {
                    boolean enabled = LocalNetworkPermission.enabled;
                    if (LocalNetworkPermission.needsLocalNetworkPermission(url))
                    {
                        playerView.hideLoading();
                        // Loading is hidden and all request parameters go to ResolveContinuation,
                        // so resolution can carry on once local access is settled. No player is
                        // built here.
                        playerView.requestLocalAccess(url, new ResolveContinuation(playerView, source, showErrors, startPosition, fallbackTitle, retryOnFailure, errorCallback));
                        return unit;
                    }
                    // The channel copy carrying the resolved URL is kept on the player as
                    // fallbackChannel and is also used to build the source.
                    Channel2 channel = playerView.fallbackChannel = source.withUrl(url);
                    Context context = playerView.getContext();
                    context.getClass();
                    PlaybackCallback playback = CodecFactory.buildSource(context, channel, showErrors, startPosition);
                    // A null source means the URL could not be turned into playback, and it is
                    // reported like an unsupported scheme.
                    if (playback != null)
                    {
                        playerView.switchPlayer(playback, null);
                        if (fallbackTitle != null)
                        {
                            playerView.showChannelTitle(fallbackTitle);
                            return unit;
                        }
                    }
                    else
                    {
                        playerView.hideLoading();
                        String message = Localizer.format("地址无效", new Object[0]);
                        // Error handling has a fixed order. An errorCallback takes the message
                        // first. Otherwise, when showErrors is false, tryAutoSwitchLine is tried,
                        // and the error is shown in the player only if it returns false.
                        if (errorCallback != null)
                        {
                            errorCallback.invoke(message);
                            return unit;
                        }
                        // With showErrors true the OR short-circuits, tryAutoSwitchLine is never
                        // called and the error player is shown at once. When switching succeeds,
                        // nothing further happens.
                        if (showErrors || !playerView.tryAutoSwitchLine(source, message))
                        {
                            playerView.switchPlayer(null, playerView.buildAttemptMessage(message));
                            return unit;
                        }
                    }
                }
                else
                {
                    // A scheme outside streamProtocols, or a URL without "://", takes the same
                    // error route as a failed source.
                    playerView.hideLoading();
                    String message = Localizer.format("地址无效", new Object[0]);
                    if (errorCallback != null)
                    {
                        errorCallback.invoke(message);
                        return unit;
                    }
                    if (showErrors || !playerView.tryAutoSwitchLine(source, message))
                    {
                        playerView.switchPlayer(null, playerView.buildAttemptMessage(message));
                        return unit;
                    }
                }
            }
            else
            {
                playerView.hideLoading();
                String errorMessage = error.getMessage();
                String text;
                // The failure's own message is passed through Localizer.translate. A throwable
                // without a message falls back to a fixed localized text.
                if (errorMessage != null)
                {
                    text = Localizer.translate(errorMessage);
                }
                else
                {
                    text = Localizer.format("无法获取播放地址", new Object[0]);
                }
                if (errorCallback != null)
                {
                    errorCallback.invoke(text);
                    return unit;
                }
                if (showErrors || !playerView.tryAutoSwitchLine(source, text))
                {
                    playerView.switchPlayer(null, playerView.buildAttemptMessage(text));
                    return unit;
                }
            }
        }
        // Stale or detached results also end here, so the method returns Unit.INSTANCE without
        // touching the player.
        return unit;
    }
}
