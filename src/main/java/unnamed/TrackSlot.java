/*
 * Base for track candidates: it resolves the Format at trackIndex in the group, and subclasses
 * supply canMerge and getPriority.
 */
package unnamed;

// 轨道候选基类：保存渲染器索引、轨道组、轨道索引与该轨道的格式。
public abstract class TrackSlot {
    public final Format format;
    public final FormatGroup group;
    public final int rendererIndex;
    public final int trackIndex;

    public TrackSlot(int i9, FormatGroup formatGroup, int i10) {
        this.rendererIndex = i9;
        this.group = formatGroup;
        this.trackIndex = i10;
        // trackIndex must lie within group.formats, or construction fails.
        this.format = formatGroup.formats[i10];
    }

    public abstract boolean canMerge(TrackSlot trackSlot);

    public abstract int getPriority();
}
