package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The cover shown over the picture while a radio (audio-only) channel plays: the channel's logo
 * on a dimmed backdrop of the same logo, its name and, in a replay, the programme title. The logo
 * pulses slowly while shown; a logo that could not be loaded is tried again after 30 s.
 */
public final class RadioCoverView extends FrameLayout {
    /** The player shows no controls (a small tile): the cover is laid out small. */
    public final boolean noControls;
    public final ImageView backdropView;
    public final ImageView artworkView;
    public final TextView nameView;
    public final TextView subtitleView;
    public final Runnable pulseRunnable;
    public final Runnable retryRunnable;
    public Channel2 channel;
    public String replayTitle;
    public boolean compact;
    public String artworkUrl;
    public Bitmap artwork;
    public boolean artworkLoaded;
    /** The logo URL the artwork belongs to; "" before any load. */
    public String artworkKey = "";
    public boolean animating;
    public Object artworkRequest;
    public boolean pulseOut;

    public RadioCoverView(Context context, boolean noControls) {
        super(context);
        this.noControls = noControls;
        setBackgroundColor(-16777216);
        ImageView backdrop = new ImageView(context);
        backdrop.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backdrop.setAlpha(0.25F);
        backdrop.setVisibility(GONE);
        addView(backdrop, new LayoutParams(-1, -1));
        this.backdropView = backdrop;
        ImageView artworkView = new ImageView(context);
        artworkView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        artworkView.setVisibility(GONE);
        addView(artworkView, new LayoutParams(0, 0, Gravity.CENTER));
        this.artworkView = artworkView;
        this.nameView = createLabel(context, -1);
        this.subtitleView = createLabel(context, -1275068417);
        this.pulseRunnable = new Runnable() {
            @Override
            public void run() {
                pulse();
            }
        };
        this.retryRunnable = new Runnable() {
            @Override
            public void run() {
                // Only a cover still showing a channel without its logo tries again.
                Channel2 current = channel;
                if (current != null && !artworkLoaded) {
                    artworkKey = "";
                    loadArtwork(current);
                }
            }
        };
    }

    private TextView createLabel(Context context, int color) {
        TextView label = new TextView(context);
        label.setTextColor(color);
        label.setGravity(Gravity.CENTER);
        label.setSingleLine(true);
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setVisibility(GONE);
        addView(label, new LayoutParams(-1, -2, Gravity.CENTER));
        return label;
    }

    /** Loads the channel's logo (none while logos are off), unless it is the one already shown. */
    public final void loadArtwork(Channel2 channel) {
        String url = AppSettings.getShowLogos() ? ImageUrlBuilder.logoUrl(channel) : "";
        if (artworkLoaded && url.equals(artworkKey)) {
            return;
        }
        cancelLoad();
        removeCallbacks(retryRunnable);
        artworkUrl = url;
        artworkKey = url;
        artwork = null;
        artworkLoaded = false;
        if (url.length() != 0) {
            // A memory hit answers at once, before load returns.
            artworkRequest = ImageCache.load(url, 512, null, new Callback() {
                @Override
                public Object invoke(Object result) {
                    onArtwork(url, (ThemedBitmap) result);
                    return Unit.INSTANCE;
                }
            });
        }
        applyLayout();
    }

    /** loadArtwork under the name some callers use. */
    public final void bindItem(Channel2 channel) {
        loadArtwork(channel);
    }

    private void onArtwork(String url, ThemedBitmap bitmap) {
        // A result for a logo that is no longer wanted is dropped.
        if (!url.equals(artworkUrl)) {
            return;
        }
        artworkRequest = null;
        if (bitmap != null) {
            artwork = bitmap.icon;
            artworkLoaded = true;
        } else {
            postDelayed(retryRunnable, 30000L);
        }
        applyLayout();
    }

    /** Drops the pending logo load, if any. */
    public final void cancelLoad() {
        Object request = artworkRequest;
        String url = artworkUrl;
        artworkRequest = null;
        if (request != null && url != null) {
            ImageCache.cancelLoad(512, request, url);
        }
    }

    /** The channel name, and the replay title below it when there is one. */
    public final void updateLabels() {
        Channel2 current = channel;
        nameView.setText(current != null ? current.name : null);
        nameView.setVisibility(current != null ? VISIBLE : GONE);
        String title = replayTitle;
        boolean hasTitle = title != null && title.length() != 0;
        subtitleView.setText(hasTitle ? title : null);
        subtitleView.setVisibility(hasTitle ? VISIBLE : GONE);
    }

    /** Sizes the logo for compact or full covers, and places the labels under it. */
    public final void applyLayout() {
        float density = getResources().getDisplayMetrics().density;
        boolean small = compact || noControls;
        int side = (int) ((small ? 72.0F : 160.0F) * density);
        LayoutParams params = (LayoutParams) artworkView.getLayoutParams();
        if (params.width != side || params.height != side) {
            params.width = side;
            params.height = side;
            artworkView.setLayoutParams(params);
        }
        Bitmap bitmap = artwork;
        boolean shown = artworkLoaded && bitmap != null;
        artworkView.setImageBitmap(shown ? bitmap : null);
        artworkView.setVisibility(shown ? VISIBLE : GONE);
        backdropView.setImageBitmap(shown ? bitmap : null);
        backdropView.setVisibility(shown ? VISIBLE : GONE);
        nameView.setTextSize(small ? 15.0F : 22.0F);
        subtitleView.setTextSize(small ? 12.0F : 15.0F);
        // Without a logo the labels sit in the middle; with one, just below it.
        float nameOffset = shown ? side / 2.0F + 12.0F * density + nameView.getTextSize() / 2.0F : 0.0F;
        nameView.setTranslationY(nameOffset);
        subtitleView.setTranslationY(nameOffset + nameView.getTextSize() * 1.4F);
        if (shown && !animating) {
            animating = true;
            post(pulseRunnable);
        } else if (!shown && animating) {
            animating = false;
            removeCallbacks(pulseRunnable);
            artworkView.setScaleX(1.0F);
            artworkView.setScaleY(1.0F);
        }
    }

    /** applyLayout under the name some callers use. */
    public final void applyCover() {
        applyLayout();
    }

    /** Labels and layout again, after the compact flag or the replay title changed. */
    public final void rebind() {
        updateLabels();
        applyLayout();
    }

    /** One step of the logo's pulse: grows or shrinks by 4% over 1.2 s, then the next step. */
    private void pulse() {
        if (!animating) {
            return;
        }
        pulseOut = !pulseOut;
        float scale = pulseOut ? 1.04F : 1.0F;
        artworkView.animate().scaleX(scale).scaleY(scale).setDuration(1200L).start();
        postDelayed(pulseRunnable, 1200L);
    }
}
