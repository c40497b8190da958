/*
 * Dialog button listener with two actions chosen by kind: kind 0 tries to open
 * LicenseManager.buyUrl with a VIEW intent, and any other kind closes the activity through
 * DialogHelper.finishActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class LinkClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Activity activity;

    private static void openBuyPage(final Activity activity) {
        final var url = LicenseManager.buyUrl;
        // The getClass calls only force a NullPointerException for a null activity or URL before
        // the intent is built.
        activity.getClass();
        url.getClass();
        Object obj;
        // Any failure to start the activity, such as no app handling VIEW for the URL, is caught
        // and wrapped in Failure rather than thrown.
        try {
            final Intent intent =
                    new Intent("android.intent.action.VIEW",
                            Uri.parse(url));
            activity.startActivity(intent);
            obj = Unit.INSTANCE;
        } catch (final Throwable e) {
            obj = new Failure(e);
        }
        // A failure shows a flash message for 1600 ms instead of letting the click crash.
        if (Results.exceptionOrNull(obj) != null) {
            UiUtils.showFlashMessage(
                    activity, Localizer.format("无可打开网页的应用", new Object[0]),
                    1600L, null, null);
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                openBuyPage(this.activity);
                break;
            default:
                DialogHelper.finishActivity(this.activity);
                break;
        }
    }

    public LinkClickListener(final Activity owner, final int k) {
        super();
        this.kind = k;
        this.activity = owner;
    }

}
