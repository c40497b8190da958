/*
 * Screen for adding a new channel or editing one passed in through the intent. onCreate builds a
 * Channel when a url extra is present and fills three input fields from it or from clip extras. It
 * then stacks a header bar over a scrolling body and calls updateActionButton and rebuildBody in
 * that order. The header's trailing row shows a spinner while loading is set, and otherwise a
 * clickable label whose text depends on whether a channel is being edited. findTargetProfile
 * chooses the profile that a clipped link is described as going into.
 */
package io.dalvitor;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Iterator;

import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.Channel2;
import unnamed.ClickHandler2;
import unnamed.EventDispatcher2;
import unnamed.HeaderBar;
import unnamed.ListUtils2;
import unnamed.Localizer;
import unnamed.ManualChannelAction;
import unnamed.OptionSection;
import unnamed.PlainPasteEditText;
import unnamed.Profile;
import unnamed.SynchronizedLazy;
import unnamed.TaskDispatcher2;
import unnamed.ThemeInfo;
import unnamed.ThemeManager;
import unnamed.UiUtils;

public final class ManualChannelActivity extends Activity {
    /**
     * These three inputs are reused across every rebuildBody call, which is why rebuildBody
     * detaches them from their old parents first.
     */
    public final SynchronizedLazy urlInput = new SynchronizedLazy(new ManualChannelAction(this, 1));
    public final SynchronizedLazy nameInput = new SynchronizedLazy(new ManualChannelAction(this, 2));
    public final SynchronizedLazy groupInput = new SynchronizedLazy(new ManualChannelAction(this, 3));
    /**
     * When non-null, rebuildBody adds a second row built from this value.
     */
    public String url;
    /**
     * Non-null means edit mode. It is set in onCreate only when the intent carries a url extra,
     * and it selects both the header title and the action label.
     */
    public Channel2 channel;
    public ScrollView body;
    public HeaderBar top;
    /**
     * While true, updateActionButton shows a 40 dp progress spinner in place of the action label.
     */
    public boolean loading;
    public static final int UNSET = 0;
    /** The same companion value as UNSET. */
    public static final int requestCode = UNSET;

    /**
     * Builds a borderless, end-aligned, single-line field 180 to 260 dp wide, coloured from the
     * app theme. compact picks the URI text variation; otherwise suggestions are turned off.
     * Either is combined with input class 1.
     */
    public final PlainPasteEditText createInputField(String hint, boolean compact) {
        PlainPasteEditText field = new PlainPasteEditText(this, 0);
        field.setHint(hint);
        field.setSingleLine(true);
        field.setInputType(1 | (compact ? android.text.InputType.TYPE_TEXT_VARIATION_URI : android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS));
        field.setBackground(null);
        field.setGravity(android.view.Gravity.END);
        field.setTextSize(16.0f);
        field.setTextColor(UiUtils.getAppTheme(this).colorText);
        field.setHintTextColor(UiUtils.getAppTheme(this).colorScrim);
        field.setPadding(0, 0, 0, 0);
        field.setMinimumWidth(UiUtils.viewDpToPxInt(field, 180));
        field.setMaxWidth(UiUtils.viewDpToPxInt(field, 260));
        return field;
    }

    /**
     * Clears the header's buttonBar and then adds to the header's last child, which the cast
     * requires to be a LinearLayout. Call this again whenever loading or channel changes.
     */
    public final void updateActionButton() {
        HeaderBar _this = this.top;
        _this.buttonBar.removeAllViews();
        HeaderBar _this2 = this.top;
        View view = _this2.getChildAt(_this2.getChildCount() - 1);
        LinearLayout buttonRow = (LinearLayout) view;
        if (loading) {
            ProgressBar progress = new ProgressBar(this);
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(UiUtils.dpToPx(this, 40.0f), UiUtils.dpToPx(this, 40.0f));
            ((LinearLayout.LayoutParams) params).setMarginEnd(UiUtils.dpToPx(this, 8.0f));
            buttonRow.addView(progress, params);
            // While loading, no clickable label is added, so this button cannot start a second
            // submit.
            return;
        }
        String label;
        if (channel == null) {
            label = Localizer.format("\u6dfb\u52a0", new Object[0]);
        } else {
            label = Localizer.format("\u4fdd\u5b58", new Object[0]);
        }
        // The label uses the theme's accent colour at 16 sp, with 14 by 12 dp padding and an 8 dp
        // ripple added below.
        TextView button = UiUtils.createTextView(this, label, 16.0f, UiUtils.getAppTheme(this).colorPrimaryLight, 0, 48);
        button.setPadding(UiUtils.viewDpToPxInt(button, 14), UiUtils.viewDpToPxInt(button, 12), UiUtils.viewDpToPxInt(button, 14), UiUtils.viewDpToPxInt(button, 12));
        button.setBackground(UiUtils.createRippleDrawable(this, null, UiUtils.viewDpToPx(button, 8.0f)));
        button.setOnClickListener(new ClickHandler2(1, this));
        buttonRow.addView(button);
    }

    public final void rebuildBody() {
        // Detach the shared input fields before the body is rebuilt around them.
        Iterator field = ListUtils2.listOf(new PlainPasteEditText[]{(PlainPasteEditText) urlInput.getValue(), (PlainPasteEditText) nameInput.getValue(), (PlainPasteEditText) groupInput.getValue()}).iterator();
        while (field.hasNext()) {
            PlainPasteEditText f = (PlainPasteEditText) field.next();
            ViewParent parent = f.getParent();
            // A parent that is not a ViewGroup is left alone. Removal is needed because Android
            // refuses to add a view that still has a parent.
            ViewGroup parentGroup = (ViewGroup) (parent instanceof ViewGroup ? parent : null);
            if (parentGroup != null) {
                parentGroup.removeView(f);
            }
        }
        ScrollView _this = this.body;
        _this.removeAllViews();
        OptionSection section = new OptionSection(this);
        String urlRowDescription;
        // With a clip_url extra, the description names the profile found by findTargetProfile.
        // When none is found, a separate message is used, with a default name inserted at {0}.
        if (getIntent().hasExtra("clip_url")) {
            Profile target = ManualChannelActivity.findTargetProfile();
            if (target != null) {
                urlRowDescription = Localizer.format("\u6dfb\u52a0\u5230\u7a7a\u767d\u914d\u7f6e\u300c{0}\u300d", new Object[]{target.name});
            } else {
                String defaultName = Localizer.format("\u6211\u7684\u9891\u9053", new Object[0]);
                urlRowDescription = Localizer.format("\u65b0\u5efa\u7a7a\u767d\u914d\u7f6e\u300c{0}\u300d\u5e76\u6dfb\u52a0", new Object[]{defaultName});
            }
        } else {
            urlRowDescription = Localizer.format("\u540d\u79f0\u76f8\u540c\u7684\u5408\u5e76\u4e3a\u4e00\u4e2a\u9891\u9053\u7684\u591a\u6761\u7ebf\u8def", new Object[0]);
        }
        OptionSection.addRow(section, null, urlRowDescription, new EventDispatcher2(13, this), 1);
        String _url = this.url;
        if (_url != null) {
            // This row appears only while url is set; TaskDispatcher2 builds it from that url.
            OptionSection.addRow(section, null, null, new TaskDispatcher2(_url, this, 10), 3);
        }
        ScrollView scrollBody = this.body;
        scrollBody.addView(section);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeInfo activeTheme = ThemeManager.current();
        if (activeTheme != ThemeManager.themes.get(0)) getTheme().applyStyle(activeTheme.styleRes, true);

        UiUtils.updateSystemBarsAppearance(this, UiUtils.isDarkMode(this), UiUtils.getAppTheme(this).colorShadow);
        AppState.INSTANCE.restoreState();
        // A url extra switches to edit mode. Missing name, group and extra values become empty
        // strings, so the Channel built here never holds null for them.
        String _url = getIntent().getStringExtra("url");
        if (_url != null) {
            String cName = getIntent().getStringExtra("name");
            if (cName == null) {
                cName = "";
            }
            String cGroup = getIntent().getStringExtra("group");
            if (cGroup == null) {
                cGroup = "";
            }
            String cLogo = getIntent().getStringExtra("extra");
            if (cLogo == null) {
                cLogo = "";
            }
            this.channel = new Channel2(cName, cGroup, _url, cLogo);
        }
        String message;
        if (this.channel == null) {
            message = Localizer.format("\u6dfb\u52a0\u9891\u9053", new Object[0]);
        } else {
            message = Localizer.format("\u7f16\u8f91\u9891\u9053", new Object[0]);
        }
        this.top = new HeaderBar(this, message, new ManualChannelAction(this, 0));
        String urlDefault;
        if (this.channel != null) {
            urlDefault = this.channel.url;
        } else {
            // For a new channel the url field is prefilled from clip_url; a missing extra gives
            // null, and the field stays empty.
            urlDefault = getIntent().getStringExtra("clip_url");
        }
        ((PlainPasteEditText) urlInput.getValue()).setText(urlDefault);
        String nameDefault;
        if (this.channel != null) {
            nameDefault = this.channel.name;
        } else {
            String guessed = getIntent().getStringExtra("clip_name");
            // An empty clip_name is treated like a missing one, so the field shows its hint
            // instead.
            nameDefault = ((guessed != null) && (!guessed.isEmpty())) ? guessed : null;
        }
        ((PlainPasteEditText) nameInput.getValue()).setText(nameDefault);
        // The group field starts empty for every new channel, because no clip extra supplies a
        // group.
        String groupDefault = null;
        if (this.channel != null) {
            groupDefault = this.channel.group;
        }
        ((PlainPasteEditText) groupInput.getValue()).setText(groupDefault);
        this.body = new ScrollView(this);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(UiUtils.getAppTheme(this).colorShadow);
        View header = this.top;
        page.addView(header);
        View bodyView = this.body;
        // Full width, zero height and weight 1, so the scroll body takes all the space below the
        // header.
        page.addView(bodyView, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        UiUtils.applyGroupInsetsPadding(page, false, false, true, 3);
        setContentView(page);
        // Both calls fill views created above, so top and body must already exist.
        updateActionButton();
        rebuildBody();
        // Focus goes to the url field only for a blank new channel; edits and clipped links open
        // without it.
        if (channel == null && !getIntent().hasExtra("clip_url")) {
            ((PlainPasteEditText) urlInput.getValue()).requestFocus();
            getWindow().setSoftInputMode(21);
        }
    }

    // Applies the light or dark appearance chosen in the settings, if one is forced.
    @Override
    public final void attachBaseContext(Context base) {
        // Throws NullPointerException on a null base before anything else runs.
        base.getClass();
        super.attachBaseContext(base);
        String appearMode = AppSettings.getAppearance();
        int target;
        switch (appearMode) {
            case "light": target = Configuration.UI_MODE_NIGHT_NO; break;
            case "dark": target = Configuration.UI_MODE_NIGHT_YES; break;
            default: return;
        }
        final Configuration _conf = new Configuration();
        // A zero fontScale keeps the inherited font scale, so only night mode is overridden.
        _conf.fontScale = 0.0f;
        _conf.uiMode = target;
        applyOverrideConfiguration(_conf);
    }

    // The active profile if one is selected, otherwise the first enabled profile.
    public static Profile findTargetProfile() {
        Profile active = null;
        if (AppState.hasActiveProfile()) {
            active = AppState.findPlaylist(AppState.activeProfile);
        }
        // An active id whose lookup returns null also falls through to this scan. Profiles are
        // checked in list order, and null comes back when none is enabled.
        if (active == null) {
            for (Object candidate : AppState.profiles) {
                if (((Profile) candidate).checkSelection()) {
                    return (Profile) candidate;
                }
            }
            return null;
        }
        return active;
    }
}
