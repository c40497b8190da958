package unnamed;

import io.dalvitor.Native;
import io.dalvitor.PlayerActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The player's programme tab: the guide of the channel playing, over the same days as the TV
 * guide, with a day label (a Long day start in epoch seconds) before each day's programmes. Its
 * header shows the channel and how many programmes it has.
 */
public final class ProgramPane extends ListPane {
    public static final int INITIAL_VALUE = 0;

    public final PlayerActivity activity;
    public List items;
    public final ProgramListAdapter adapter;

    public ProgramPane(PlayerActivity activity, PlayerActivity host) {
        super(activity, host, false);
        this.activity = activity;
        this.items = EmptyList.INSTANCE;
        this.adapter = new ProgramListAdapter(this, host, activity, 1);
        super.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public final void bindContent() {
        reloadPrograms();
        scrollToCurrentProgram();
    }

    @Override
    public final void unbindContent() {
        reloadPrograms();
    }

    /**
     * The description of a programme of the channel playing, or "" when it has none.
     */
    public final String describe(EpgEntry entry) {
        Channel2 channel = this.activity.current;
        if (channel == null) {
            return "";
        }
        return Native.readDescription(channel.id, entry);
    }

    public final void reloadPrograms() {
        Channel2 channel = this.activity.current;
        ArrayList rows = new ArrayList();
        int count = 0;
        if (channel != null) {
            ObjectPair range = ProgramGuideView.todayRange();
            List programs = Native.fetchProgrammes(((Number) range.first).longValue(), channel.id, ((Number) range.second).longValue());
            long lastDay = Long.MIN_VALUE;
            for (Object program : programs) {
                EpgEntry entry = (EpgEntry) program;
                long day = dayStart(entry.start);
                if (day != lastDay) {
                    rows.add(Long.valueOf(day));
                    lastDay = day;
                }
                rows.add(entry);
                count++;
            }
        }
        this.items = rows;
        this.adapter.refresh();
        SettingRowView header = super.headerView;
        header.titleView.setText(channel != null ? channel.name : "");
        header.valueView.setText(Localizer.format("{0} 个节目", new Object[]{Integer.valueOf(count)}));
    }

    /**
     * Scrolls to the programme on air, when the guide has one.
     */
    public final void scrollToCurrentProgram() {
        long now = System.currentTimeMillis() / 1000L;
        List rows = this.items;
        for (int i = 0; i < rows.size(); i++) {
            Object row = rows.get(i);
            if (row instanceof EpgEntry && ((EpgEntry) row).start <= now && now < ((EpgEntry) row).stop) {
                ListPane.requestScrollTo(this, i);
                return;
            }
        }
    }

    /**
     * Local midnight of the day a time falls on, in epoch seconds.
     */
    public static long dayStart(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000L);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000L;
    }
}
