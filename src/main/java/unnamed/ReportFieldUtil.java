/*
 * Describes the fields a playback report can show: an ordered list of (key, localized label,
 * optional hint) descriptors, two fixed key sets, and a mapping from some labels back to field
 * keys.
 */
package unnamed;

import java.util.Set;

public abstract class ReportFieldUtil {
    /**
     * Default key set; "range", "decoder", "addr", "source", "loss" and "custom" are not in it.
     */
    public static final Set defaultFieldKeys = UiUtils.setOf(new String[]{"video", "decode", "audio", "track", "rate", "line", "engine", "start"});
    /**
     * Extended key set; unlike the default set it has "decoder", "addr", "loss" and "custom", and
     * drops "track" and "line".
     */
    public static final Set extendedFieldKeys = UiUtils.setOf(new String[]{"video", "decode", "decoder", "audio", "rate", "addr", "engine", "start", "loss", "custom"});

    /**
     * Builds 14 descriptors, or 11 when compact, because compact drops "track", "line" and
     * "source" and uses a different label for "engine". A null third element means the field has
     * no hint.
     */
    public static MenuList buildFieldDescriptors(boolean compact) {
        MenuList fields = StringUtils3.newList();
        fields.add(new ValueTriple("video", Localizer.format("视频", new Object[0]), null));
        fields.add(new ValueTriple("range", Localizer.format("动态范围", new Object[0]), "SDR / HLG / HDR10"));
        fields.add(new ValueTriple("decode", Localizer.format("解码", new Object[0]), null));
        fields.add(new ValueTriple("decoder", Localizer.format("解码器", new Object[0]), Localizer.format("硬件解码器的名字", new Object[0])));
        fields.add(new ValueTriple("audio", Localizer.format("音频", new Object[0]), null));
        if (!compact) {
            fields.add(new ValueTriple("track", Localizer.format("音轨", new Object[0]), Localizer.format("有多条音轨时", new Object[0])));
        }
        fields.add(new ValueTriple("rate", Localizer.format("码率", new Object[0]), null));
        if (!compact) {
            fields.add(new ValueTriple("line", Localizer.format("线路", new Object[0]), Localizer.format("有多条线路时", new Object[0])));
        }
        fields.add(new ValueTriple("addr", Localizer.format("地址", new Object[0]), Localizer.format("只显示主机，不含账号、令牌", new Object[0])));
        if (!compact) {
            fields.add(new ValueTriple("source", Localizer.format("播放源", new Object[0]), Localizer.format("频道来自哪个播放源", new Object[0])));
        }
        fields.add(new ValueTriple("engine", compact ? Localizer.format("播放方式", new Object[0]) : Localizer.format("内核", new Object[0]), null));
        fields.add(new ValueTriple("start", Localizer.format("起播", new Object[0]), Localizer.format("起播用时", new Object[0])));
        fields.add(new ValueTriple("loss", Localizer.format("丢包 / 丢帧", new Object[0]), Localizer.format("排查卡顿、花屏", new Object[0])));
        fields.add(new ValueTriple("custom", Localizer.format("自定义播放", new Object[0]), Localizer.format("命中的跳转、请求头规则", new Object[0])));
        return StringUtils3.build(fields);
    }

    /**
     * Several labels can map to one key, for example both packet-loss and frame-loss labels give
     * "loss". Unknown labels give null, and a null argument throws NullPointerException from the
     * string switch.
     */
    public static String resolveFieldKey(String str) {
        switch (str) {
            case "自定义请求头":
            case "自定义跳转":
                return "custom";
            case "丢包":
            case "丢帧":
                return "loss";
            case "起播":
                return "start";
            default:
                return null;
        }
    }
}
