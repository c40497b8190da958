/*
 * Serves one of two lists, fixed by the constructor's `viewType`. Mode 0 shows the `channels` of a
 * `GroupedChannelPresenter`. Other modes show a `ProgramPane`'s `items`, which mix `EpgEntry` rows
 * with `Long` timestamps drawn as date headers. Every override switches on the mode and casts
 * `data` to match, so a pane of the other kind throws `ClassCastException`. In channel mode,
 * attach and detach start and finish a stream fetch for the row's channel, and recycling clears
 * its logo drawer. Program rows compare entry times in epoch seconds against the current clock to
 * choose colours, status text, background and click handlers.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.dalvitor.PlayerActivity;

import java.lang.ref.WeakReference;

public final class ProgramListAdapter extends RecyclerAdapter {
    // 0: channel list, otherwise: program guide with date headers
    public final int viewType;
    public final ListPane data;
    public final Context context;
    public final PlayerActivity activity;

    public ProgramListAdapter(ListPane pane, Context context, PlayerActivity activity, int viewType) {
        this.viewType = viewType;
        this.data = pane;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        int count;
        int vt = this.viewType;
        ListPane pane = this.data;
        switch (vt) {
            case 0:
                // The count comes straight from the backing list, so it changes only when the
                // pane's list changes.
                count = ((GroupedChannelPresenter) pane).channels.size();
                break;
            default:
                count = ((ProgramPane) pane).items.size();
                break;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        switch (this.viewType) {
            case 1:
                // program entries use type 0, date headers type 1
                ProgramPane pane = (ProgramPane) this.data;
                // Any item that is not an `EpgEntry` counts as a header, whatever its type.
                return !(pane.items.get(position) instanceof EpgEntry) ? 1 : 0;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public final void onBindViewHolder(RowViewHolder holder, final int position) {
        int vt = this.viewType;
        ListPane pane = this.data;
        PlayerActivity activity = this.activity;
        switch (vt) {
            case 0:
                GroupedChannelPresenter groupedPane = (GroupedChannelPresenter) pane;
                Channel2 channel = (Channel2) groupedPane.channels.get(position);
                View view = holder.itemView;
                // The now/next info is looked up by the channel's id in the pane's `channelIndex`.
                NowNextInfo info = (NowNextInfo) groupedPane.channelIndex.get(channel.id);
                Channel2 currentChannel = activity.current;
                // Binding a channel row requires the activity's `current` channel to be set;
                // otherwise `throwUninitialized` is called with "current".
                if (currentChannel == null) {
                    StringUtils3.throwUninitialized("current");
                    throw null;
                }
                ((ChannelItemView) view).bind(channel, info, MediaUrlUtils.isSameColor(channel, currentChannel), false, false);
                break;
            default:
                View listItemView = holder.itemView;
                Object item = ((ProgramPane) pane).items.get(position);
                EpgEntry programEntry;
                if (item instanceof EpgEntry) {
                    programEntry = (EpgEntry) item;
                } else {
                    programEntry = null;
                }
                // A non-entry item must be a `Long`. Anything else fails at the cast two lines
                // below, and null fails at `getClass`.
                if (programEntry == null) {
                    TextView textView = (TextView) listItemView;
                    Object timestampObj = ((ProgramPane) pane).items.get(position);
                    timestampObj.getClass();
                    long timestamp = (Long) timestampObj;
                    PlayerActivity playerActivity = ((ProgramPane) pane).activity;
                    WeakReference<PlayerActivity> activityRef = PlayerActivity.activityRef;
                    playerActivity.getClass();
                    String label = PlayerActivity.dayLabel(timestamp);
                    // When `dayLabel` returns null there is no prefix. Otherwise the text reads
                    // "label · date weekday".
                    String prefix = label != null ? label.concat(" · ") : "";
                    textView.setText(new StringBuilder(prefix).append(Localizer.formatDate(timestamp)).append(" ").append(Localizer.formatWeekday(timestamp)).toString());
                } else {
                    String entryTitle = programEntry.title;
                    long startTime = programEntry.start;
                    int entryCatchup = programEntry.catchup;
                    long stopTime = programEntry.stop;
                    ProgramItemView itemView = (ProgramItemView) listItemView;
                    String description = ((ProgramPane) pane).describe(programEntry);
                    // Entry times are epoch seconds, so the clock is divided by 1000 here and the
                    // start is multiplied by 1000 for `DateFormat`.
                    long now = System.currentTimeMillis() / 1000L;
                    // The activity's `playerHost` must be set before a program row binds, just as
                    // `current` is for channel rows.
                    PlaybackController host = activity.playerHost;
                    if (host == null) {
                        StringUtils3.throwUninitialized("host");
                        throw null;
                    }
                    ElapsedTimer replay = host.getReplay();
                    // The row counts as replaying when the host's replay source starts at the same
                    // second as this entry.
                    boolean replaying = replay != null && replay.source != null && replay.source.start == startTime;
                    TextView descriptionView = itemView.descriptionView;
                    TextView titleView = itemView.titleView;
                    TextView statusView = itemView.statusView;
                    TextView timeView = itemView.timeView;
                    ThemeColors theme = itemView.theme;
                    // Airing covers the half-open range start ≤ now < stop. For example, with
                    // start 1000, stop 2800 and now 2800, the row is not airing but ended. A
                    // replaying row is always airing and never ended.
                    boolean airing = startTime <= now && now < stopTime || replaying;
                    boolean ended = stopTime <= now && !replaying;
                    timeView.setText(DateFormat.format("HH:mm", startTime * 1000L));
                    int textColor;
                    // Colour precedence is airing (accent), then ended (divider), then upcoming
                    // (normal text).
                    if (airing) {
                        textColor = theme.colorAccent;
                    } else if (ended) {
                        textColor = theme.colorDivider;
                    } else {
                        textColor = theme.colorText;
                    }
                    timeView.setTextColor(textColor);
                    titleView.setText(entryTitle);
                    titleView.setTextColor(textColor);
                    // Newlines are flattened to spaces for the single-line preview, and an empty
                    // description hides the view entirely.
                    descriptionView.setText(description.replace('\n', ' '));
                    descriptionView.setVisibility(description.length() == 0 ? View.GONE : View.VISIBLE);
                    // Integer division truncates partial minutes. For example, 5400 s gives 90
                    // minutes, which shows as 1 hour plus 30 minutes; 3600 s gives 60, which shows
                    // only the hour part; 59 s gives 0 minutes.
                    int minutes = (int) ((stopTime - startTime) / 60L);
                    String durationText;
                    if (minutes >= 60) {
                        String hoursText = Localizer.format("{0} 小时", new Object[]{minutes / 60});
                        int restMinutes = minutes % 60;
                        durationText = hoursText.concat(restMinutes > 0 ? Localizer.format(" {0} 分钟", new Object[]{Integer.valueOf(restMinutes)}) : "");
                    } else {
                        durationText = Localizer.format("{0} 分钟", new Object[]{minutes});
                    }
                    itemView.durationView.setText(durationText);
                    boolean hasCatchup = entryCatchup != 0;
                    String statusText;
                    // Status precedence: replaying, then catchup 2, then catchup 1, then airing,
                    // then ended, then later.
                    if (replaying) {
                        statusText = Localizer.format("回看中", new Object[0]);
                    } else {
                        statusText = entryCatchup == 2 ? Localizer.format("从头看", new Object[0])
                                : entryCatchup == 1 ? Localizer.format("回看", new Object[0])
                                : airing ? Localizer.format("现在", new Object[0])
                                : ended ? Localizer.format("已结束", new Object[0])
                                : Localizer.format("稍后", new Object[0]);
                    }
                    statusView.setText(statusText);
                    // The status uses the accent colour when the entry is airing or has any
                    // non-zero catchup value; otherwise it uses the divider colour.
                    statusView.setTextColor(!airing && !hasCatchup ? theme.colorDivider : theme.colorAccent);
                    Drawable background;
                    // Only an airing row gets the rounded highlight, inset 8 dp horizontally and 2
                    // dp vertically.
                    if (airing) {
                        GradientDrawable highlight = UiUtils.createRoundedDrawable(UiUtils.viewDpToPx(itemView, 12.0f), theme.colorHighlight);
                        background = new InsetDrawable(highlight, UiUtils.viewDpToPxInt(itemView, 8), UiUtils.viewDpToPxInt(itemView, 2), UiUtils.viewDpToPxInt(itemView, 8), UiUtils.viewDpToPxInt(itemView, 2));
                    } else {
                        background = null;
                    }
                    // The catchup marker is layered onto whatever background was chosen, including
                    // none. It is skipped while this entry is replaying.
                    if (hasCatchup && !replaying) {
                        Context itemContext = itemView.getContext();
                        background = UiUtils.addCatchupMarker(itemContext, background, UiUtils.viewDpToPx(itemView, 12.0f));
                    }
                    itemView.setBackground(background);
                    // Background and padding are both set on every bind, so a recycled view keeps
                    // nothing from its previous row.
                    itemView.setPadding(UiUtils.viewDpToPxInt(itemView, 16), UiUtils.viewDpToPxInt(itemView, 11), UiUtils.viewDpToPxInt(itemView, 16), UiUtils.viewDpToPxInt(itemView, 11));
                    CharSequence timeText = timeView.getText();
                    CharSequence statusLabel = statusView.getText();
                    // Time, title and status are joined with full-width commas for accessibility.
                    itemView.setContentDescription(timeText + "，" + entryTitle + "，" + statusLabel);
                    // Click priority: catchup entries go to the activity action (mode 3), then
                    // entries with a description go to the pane action (mode 4), then ended
                    // entries get `ClickHandler2`. Otherwise the listener is cleared so a recycled
                    // view drops its old handler.
                    if (entryCatchup != 0) {
                        itemView.setOnClickListener(new ActionClickListener2(activity, programEntry, 3));
                    } else if (description.length() > 0) {
                        itemView.setOnClickListener(new ActionClickListener2((ProgramPane) pane, programEntry, 4));
                    } else if (stopTime <= System.currentTimeMillis() / 1000L) {
                        itemView.setOnClickListener(new ClickHandler2(6, activity));
                    } else {
                        itemView.setOnClickListener(null);
                    }
                    // Clickability repeats the three listener conditions, reading the clock again
                    // for the ended check.
                    itemView.setClickable(entryCatchup != 0 || description.length() > 0 || stopTime <= System.currentTimeMillis() / 1000L);
                    // A title lookup is offered only when `LicenseManager.isPro()` is true and the
                    // trimmed title is non-empty.
                    boolean titleLookup = LicenseManager.isPro() && StringUtils.trim(entryTitle).toString().length() > 0;
                    // A long-click handler is attached when there is a description or a title
                    // lookup; otherwise it is cleared, as with the click listener.
                    if (description.length() > 0 || titleLookup) {
                        PlayerActivity ownerActivity = this.activity;
                        Context ownerContext = this.context;
                        itemView.setOnLongClickListener(new ProgramLongClickListener(titleLookup, (ProgramPane) pane, programEntry, ownerActivity, ownerContext, description));
                    } else {
                        itemView.setOnLongClickListener(null);
                    }
                    itemView.setLongClickable(description.length() > 0 || titleLookup);
                }
                break;
        }
    }

    @Override
    public final RowViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        int vt = this.viewType;
        final PlayerActivity activity = this.activity;
        switch (vt) {
            case 0:
                GroupedChannelPresenter groupedPane = (GroupedChannelPresenter) this.data;
                // Channel rows take the pane's `grouped` flag at creation. Their click and touch
                // listeners are set once per holder here, not on each bind.
                final ChannelItemView channelItemView = new ChannelItemView(this.context, groupedPane.grouped);
                channelItemView.setLayoutParams(new ChildLayoutParams(-1, -2));
                final ViewHolder3 channelViewHolder = new ViewHolder3(channelItemView);
                channelItemView.setOnClickListener(new ChannelClickListener(groupedPane, channelViewHolder, activity, 4));
                final Context context = this.context;
                channelItemView.setOnTouchListener(new ItemTouchListener(groupedPane, channelViewHolder, activity, context));
                return channelViewHolder;
            default:
                View programView;
                Context context2 = this.context;
                // Row type 0 builds a program entry view. Any other type builds a date header: a
                // text view in the theme's divider colour, padded 16/20/16/6 dp.
                if (viewType == 0) {
                    programView = new ProgramItemView(context2);
                } else {
                    ThemeColors theme = UiUtils.getAppTheme(activity);
                    TextView dateLabel = UiUtils.createTextView(context2, null, 14.0f, theme.colorDivider, 0, 48);
                    dateLabel.setPadding(UiUtils.viewDpToPxInt(dateLabel, 16), UiUtils.viewDpToPxInt(dateLabel, 20), UiUtils.viewDpToPxInt(dateLabel, 16), UiUtils.viewDpToPxInt(dateLabel, 6));
                    programView = dateLabel;
                }
                programView.setLayoutParams(new ChildLayoutParams(-1, -2));
                return new ViewHolder3(programView);
        }
    }

    @Override
    public void onViewAttachedToWindow(RowViewHolder holder) {
        switch (this.viewType) {
            case 0:
                // Attach and detach pair `requestFetch` with `finishRequest` for the same channel.
                // A view with no channel yet is skipped on both sides.
                Channel2 channel = ((ChannelItemView) holder.itemView).getChannel();
                if (channel != null) {
                    StreamFetchManager.requestFetch(channel, false);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onViewDetachedFromWindow(RowViewHolder holder) {
        switch (this.viewType) {
            case 0:
                Channel2 channel = ((ChannelItemView) holder.itemView).getChannel();
                if (channel != null) {
                    StreamFetchManager.finishRequest(channel);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onViewRecycled(RowViewHolder holder) {
        switch (this.viewType) {
            case 0:
                // Clearing the logo drawer on recycle stops a reused row from showing the previous
                // channel's logo.
                holder.getClass();
                ((ChannelItemView) holder.itemView).logoDrawer.clear();
                return;
            default:
                return;
        }
    }
}
