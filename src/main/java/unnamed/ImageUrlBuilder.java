package unnamed;

import android.net.Uri;

/**
 * Where a channel's logo is loaded from: the logo its list gives, or else the address that the
 * logo library setting makes for the channel's name ("https://…/{name}.png").
 */
public final class ImageUrlBuilder {
    private ImageUrlBuilder() {
    }

    /**
     * "" when the channel has no logo and no library address can be made for it.
     */
    public static String logoUrl(Channel2 channel) {
        String logo = channel.logo;
        if (logo != null && logo.length() > 0) {
            return logo;
        }
        String library = AppSettings.getLogoLibrary();
        if (library.length() == 0 || !library.contains("{name}") || channel.name == null || channel.name.length() == 0) {
            return "";
        }
        return library.replace("{name}", Uri.encode(channel.name));
    }

    /**
     * Whether logos may come from the logo library, so that logos can change without the lists
     * changing.
     */
    public static boolean isActive() {
        return AppSettings.getLogoLibrary().length() > 0;
    }
    /**
     * The same as logoUrl, under the names other callers use.
     */
    public static String build(Channel2 channel) {
        return logoUrl(channel);
    }

    public static String forChannel(Channel2 channel) {
        return logoUrl(channel);
    }
}
