/*
 * Value object pairing an EPG hit with its channel and a kind, compared by all three fields.
 */
package unnamed;

// 节目项：命中信息、所属频道与类型。
public final class ProgramItem {
    public final int kind;
    public final Channel2 channel;
    public final EpgHit hit;

    public ProgramItem(EpgHit epgHit, Channel2 channel2, int i9) {
        this.hit = epgHit;
        this.channel = channel2;
        this.kind = i9;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        // hit and channel are dereferenced directly, so equals and hashCode need both to be
        // non-null.
        if (this != obj) {
            return (obj instanceof ProgramItem) && this.hit.equals(((ProgramItem) obj).hit) && this.channel.equals(((ProgramItem) obj).channel) && this.kind == ((ProgramItem) obj).kind;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Combines the fields as (hit * 31 + channel) * 31 + kind, matching the fields that equals
        // compares.
        return Integer.hashCode(this.kind) + ((this.channel.hashCode() + (this.hit.hashCode() * 31)) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "ProgItem(hit=" + this.hit + ", channel=" + this.channel + ", kind=" + this.kind + ")";
    }
}
