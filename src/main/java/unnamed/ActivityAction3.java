/*
 * Binds an activity to an action code; invoke runs the matching UI step on that activity and
 * always returns Unit.INSTANCE. Codes 0 to 2 open the profile form, code 3 opens a screen through
 * StringUtils3, and any other code shows a ProPrompt with a formatted message.
 */
package unnamed;

import android.app.Activity;

public final class ActivityAction3 implements Task2
{
    public final int action;
    public final Activity activity;
    
    public ActivityAction3(final Activity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }
    
    @Override
    public final Object invoke() {
        final int action = this.action;
        final Activity activity = this.activity;
        switch (action) {
            default: {
                ProPrompt.show(activity, Localizer.format("多个播放源", new Object[0]));
                return Unit.INSTANCE;
            }
            case 3: {
                StringUtils3.openScreen(activity);
                return Unit.INSTANCE;
            }
            // Codes 0 and 1 differ only in the boolean argument, and code 2 passes 6 instead of 14
            // as the last argument.
            case 2: {
                AppHelper.openProfileForm(activity, false, null, null, 6);
                return Unit.INSTANCE;
            }
            case 1: {
                AppHelper.openProfileForm(activity, true, null, null, 14);
                return Unit.INSTANCE;
            }
            case 0: {
                AppHelper.openProfileForm(activity, false, null, null, 14);
                return Unit.INSTANCE;
            }
        }
    }
}
