/*
 * onConfigure accepts eight encoding constants and throws UnsupportedFormatException for any
 * other. It returns NOT_SET when the input already uses encoding 2, or else a format with the same
 * rate and channel count and encoding 2. queueInput sizes the output buffer from the input byte
 * count and rewrites each sample according to the input encoding. It then consumes all input and
 * flips the output for reading.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;

// Converts the supported PCM encodings to 16-bit little-endian PCM.
public final class Pcm16Converter extends BaseAudioProcessor {
    @Override
    public final PcmAudioFormat onConfigure(PcmAudioFormat audioFormat) throws UnsupportedFormatException {
        int encoding = audioFormat.encoding;
        if (encoding != 3 && encoding != 2 && encoding != 268435456 && encoding != 21 && encoding != 1342177280
                && encoding != 22 && encoding != 1610612736 && encoding != 4) {
            throw new UnsupportedFormatException(audioFormat);
        }
        if (encoding != 2) {
            return new PcmAudioFormat(audioFormat.sampleRate, audioFormat.channelCount, 2);
        }
        return PcmAudioFormat.NOT_SET;
    }

    @Override
    public final void queueInput(ByteBuffer buffer) {
        int position = buffer.position();
        int limit = buffer.limit();
        // Output size follows from the input size. Encoding 3 doubles it (1 byte in, 2 out).
        // Encodings 4, 22 and 1610612736 halve it (4 in, 2 out). Encodings 21 and 1342177280 keep
        // two bytes of three, so 300 bytes become 200. Encoding 268435456 keeps the size.
        int size = limit - position;
        switch (inputFormat.encoding) {
            case 3:
                size *= 2;
                break;
            case 4:
            case 22:
            case 1610612736:
                size /= 2;
                break;
            case 21:
            case 1342177280:
                // Dividing before multiplying is exact when the input holds a whole number of
                // 3-byte samples.
                size /= 3;
                size *= 2;
                break;
            case 268435456:
                break;
            default:
                Assertions.checkState();
                return;
        }
        ByteBuffer output = replaceOutputBuffer(size);
        switch (inputFormat.encoding) {
            case 3:
                for (; position < limit; position++) {
                    output.put((byte) 0);
                    // Shifts the unsigned byte to signed and places it in the high byte after a
                    // zero low byte. For example, 0xFF becomes 127, giving the sample 0x7F00.
                    output.put((byte) ((buffer.get(position) & 0xff) - 128));
                }
                break;
            case 4:
                for (; position < limit; position += 4) {
                    // Clamps to [-1, 1], scales by 32767 and writes the low byte first. For
                    // example, 0.5f truncates to 16383 (0x3FFF) and is written as 0xFF, 0x3F.
                    short sample = (short) (int) (Bundles.constrainValue(buffer.getFloat(position), -1.0F, 1.0F) * 32767.0F);
                    output.put((byte) (sample & 0xff));
                    output.put((byte) (sample >> 8 & 0xff));
                }
                break;
            case 21:
                for (; position < limit; position += 3) {
                    // Copies bytes 1 and 2 of each 3-byte sample in order and drops byte 0.
                    output.put(buffer.get(position + 1));
                    output.put(buffer.get(position + 2));
                }
                break;
            case 22:
                for (; position < limit; position += 4) {
                    // Copies bytes 2 and 3 of each 4-byte sample in order and drops bytes 0 and 1.
                    output.put(buffer.get(position + 2));
                    output.put(buffer.get(position + 3));
                }
                break;
            case 268435456:
                for (; position < limit; position += 2) {
                    // Swaps each byte pair, so input [a, b] is written as [b, a].
                    output.put(buffer.get(position + 1));
                    output.put(buffer.get(position));
                }
                break;
            case 1342177280:
                for (; position < limit; position += 3) {
                    // Writes byte 1 and then byte 0 of each 3-byte sample, reversing them and
                    // dropping byte 2.
                    output.put(buffer.get(position + 1));
                    output.put(buffer.get(position));
                }
                break;
            case 1610612736:
                for (; position < limit; position += 4) {
                    // Writes byte 1 and then byte 0 of each 4-byte sample, dropping bytes 2 and 3.
                    output.put(buffer.get(position + 1));
                    output.put(buffer.get(position));
                }
                break;
            default:
                Assertions.checkState();
                return;
        }
        ((Buffer) buffer).position(buffer.limit());
        ((Buffer) output).flip();
    }
}
