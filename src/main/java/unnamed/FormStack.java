package unnamed;

import android.content.Context;

/**
 * The add-source overlay's stack of sections: an OptionSection.
 */
public final class FormStack extends OptionSection {
    public FormStack(Context context) {
        super(context);
    }

    /** OptionSection.addEntryDefault under the name the overlay uses. */
    public static void addSection(FormStack form, String title, String description, Callback builder, int mask) {
        OptionSection.addEntryDefault(form, title, description, builder, mask);
    }
}
