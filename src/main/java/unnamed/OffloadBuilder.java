/*
 * Collects three offload flags and turns them into an OffloadInfo built from this builder.
 */
package unnamed;

/**
 * 卸载支持信息构建器：汇总各字段后产出 {@link OffloadInfo}。
 */
public final class OffloadBuilder {
    public boolean offloadCompressed;
    public boolean offloadSpatialized;
    public boolean primaryFormatSupported;

    public OffloadInfo build() {
        // 次要卸载属性为真时，主属性 isFormatSupported 也必须为真
        if (!this.primaryFormatSupported && (this.offloadCompressed || this.offloadSpatialized)) {
            // For example, compressed true with primary false is rejected here, while all three
            // false or primary true passes.
            BundleConverter.fail("Secondary offload attribute fields are true but primary isFormatSupported is false");
            return null;
        }

        return new OffloadInfo(this);
    }
}
