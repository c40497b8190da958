package unnamed;

import android.media.MediaCodec;

/**
 * How a sample is encrypted: key, IV, mode, the clear and encrypted byte counts of each
 * subsample, and the encryption pattern. The same values are kept in platformInfo, the
 * platform's form that is handed to the codec; patternHolder pairs it (first) with its pattern
 * (second).
 */
public final class SampleCryptoInfo {
    public byte[] iv;
    public byte[] key;
    public int mode;
    public int[] clearDataSizes;
    public int[] encryptedDataSizes;
    public int subSampleCount;
    public int encryptBlocks;
    public int skipBlocks;
    public final MediaCodec.CryptoInfo platformInfo;
    public final ActivityHost patternHolder;

    public SampleCryptoInfo() {
        this.platformInfo = new MediaCodec.CryptoInfo();
        this.patternHolder = new ActivityHost(this.platformInfo, new MediaCodec.CryptoInfo.Pattern(0, 0));
    }
}
