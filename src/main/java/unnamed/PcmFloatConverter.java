/*
 * Turns integer PCM audio into 32-bit float samples. onConfigure accepts six encodings and asks
 * for float output (encoding 4) with the same sample rate and channel count. queueInput then reads
 * the configured input encoding and places each sample's bytes into the top bits of an int.
 * putScaledFloat divides that int by 2^31 and writes the result as float bits.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class PcmFloatConverter extends BaseAudioProcessor {
    public static final int CANONICAL_NAN_BITS = Float.floatToIntBits(Float.NaN);

    // Scales a 32-bit integer sample by 1/2^31 and writes it as a float.
    public static void putScaledFloat(int sample, ByteBuffer byteBuffer) {
        // The constant is 1/2^31, and the product is taken in double, so no int overflow occurs;
        // 0x40000000 gives 0.5 and Integer.MIN_VALUE gives -1.0.
        int bits = Float.floatToIntBits((float) (sample * 4.656612875245797e-10));
        if (bits == CANONICAL_NAN_BITS) {
            bits = Float.floatToIntBits(0.0f);
        }
        byteBuffer.putInt(bits);
    }

    @Override
    public final PcmAudioFormat onConfigure(PcmAudioFormat audioFormat) throws UnsupportedFormatException {
        switch (audioFormat.encoding) {
            case 2:
            case 4:
            case 21:
            case 22:
            case 1342177280:
            case 1610612736:
                // Input that is already encoding 4 gets PcmAudioFormat.NOT_SET back rather than a
                // new output format.
                if (audioFormat.encoding != 4) {
                    return new PcmAudioFormat(audioFormat.sampleRate, audioFormat.channelCount, 4);
                }
                return PcmAudioFormat.NOT_SET;
            default:
                throw new UnsupportedFormatException(audioFormat);
        }
    }

    @Override
    public final void queueInput(ByteBuffer byteBuffer) {
        int position = byteBuffer.position();
        int limit = byteBuffer.limit();
        int remaining = limit - position;
        ByteBuffer outputBuffer;
        switch (lastInputFormat.encoding) {
            case 2:
                // Two input bytes become four output bytes, hence twice the room. The first byte
                // fills bits 16-23 and the second bits 24-31; bytes 0x00, 0x40 give 0x40000000,
                // which is 0.5.
                outputBuffer = replaceOutputBuffer(remaining * 2);
                for (int pos = position; pos < limit; pos += 2) {
                    putScaledFloat(((byteBuffer.get(pos) & 255) << 16) | ((byteBuffer.get(pos + 1) & 255) << 24), outputBuffer);
                }
                break;
            case 21:
                // Three-byte samples grow to four bytes, so 9 input bytes need 12. The bytes are
                // read low byte first into bits 8-31.
                outputBuffer = replaceOutputBuffer(((remaining / 3) * 4) + 0);
                for (int pos = position; pos < limit; pos += 3) {
                    putScaledFloat(((byteBuffer.get(pos + 1) & 255) << 16) | ((byteBuffer.get(pos) & 255) << 8) | ((byteBuffer.get(pos + 2) & 255) << 24), outputBuffer);
                }
                break;
            case 22:
                // Four-byte samples keep their size. The bytes are read low byte first across all
                // 32 bits.
                outputBuffer = replaceOutputBuffer(remaining);
                for (int pos = position; pos < limit; pos += 4) {
                    putScaledFloat((byteBuffer.get(pos) & 255) | ((byteBuffer.get(pos + 1) & 255) << 8) | ((byteBuffer.get(pos + 2) & 255) << 16) | ((byteBuffer.get(pos + 3) & 255) << 24), outputBuffer);
                }
                break;
            case 1342177280:
                // Three-byte samples with the first byte most significant, placed in bits 8-31.
                outputBuffer = replaceOutputBuffer(((remaining / 3) * 4) + 0);
                for (int pos = position; pos < limit; pos += 3) {
                    putScaledFloat(((byteBuffer.get(pos + 2) & 255) << 8) | ((byteBuffer.get(pos + 1) & 255) << 16) | ((byteBuffer.get(pos) & 255) << 24), outputBuffer);
                }
                break;
            case 1610612736:
                // Four-byte samples with the first byte most significant.
                outputBuffer = replaceOutputBuffer(remaining);
                for (int pos = position; pos < limit; pos += 4) {
                    putScaledFloat((byteBuffer.get(pos + 3) & 255) | ((byteBuffer.get(pos + 2) & 255) << 8) | ((byteBuffer.get(pos + 1) & 255) << 16) | ((byteBuffer.get(pos) & 255) << 24), outputBuffer);
                }
                break;
            default:
                // Any other encoding stops here, before the input is consumed or the output is
                // flipped.
                Assertions.checkState();
                return;
        }
        ((Buffer) byteBuffer).position(byteBuffer.limit());
        ((Buffer) outputBuffer).flip();
    }
}
