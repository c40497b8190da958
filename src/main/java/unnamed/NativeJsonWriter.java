/*
 * Callback whose kind decides what invoke does with its argument. Kinds 0 to 5 hold a RetryTimer:
 * while it is active, the argument is encoded as UTF-8 and passed to Native.writeBlock with the
 * timer's lastTime and the stored offset. Kind 2 takes the argument as a String; the other kinds
 * serialize a JSONObject with toString. These branches always return Unit.INSTANCE. The default
 * branch, reached by kind 6 from the String constructor, is a predicate over an EpgEntry that uses
 * offset as a start threshold.
 */
package unnamed;

import io.dalvitor.Native;
import io.dalvitor.PlayerActivity;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class NativeJsonWriter implements Callback
{
    /**
     * Selects the branch in invoke; the String constructor fixes it at 6, while the RetryTimer
     * constructor takes it from the caller.
     */
    public final int kind;
    /**
     * Passed as the second writeBlock argument in kinds 0 to 5; in the default branch, an entry's
     * start must be strictly greater than it.
     */
    public final long offset;
    /**
     * A RetryTimer for kinds 0 to 5 or a title String for the default branch; invoke casts it
     * according to kind.
     */
    public final Object target;
    
    public NativeJsonWriter(final String target, final long offset) {
        this.kind = 6;
        this.offset = offset;
        this.target = target;
    }
    
    /**
     * Kinds 0 to 5 select a writing branch; kind 2 expects invoke to receive a String rather than
     * a JSONObject.
     */
    public NativeJsonWriter(final RetryTimer target, final long offset, final int kind) {
        this.kind = kind;
        this.target = target;
        this.offset = offset;
    }
    
    /** invoke under the name some callers use. */
    public final Object transform(final JSONObject json) {
        return invoke(json);
    }

    /** invoke with a ready string, as kind 2 takes it. */
    public final Object transform(final String text) {
        return invoke(text);
    }

    @Override
    public final Object invoke(final Object o) {
        final int kind = this.kind;
        final Object target = this.target;
        final long offset = this.offset;
        switch (kind) {
            default: {
                final String channelTitle = (String) target;
                final EpgEntry epgEntry = (EpgEntry)o;
                final WeakReference activityRef = PlayerActivity.activityRef;
                // Returns true only when the entry starts after offset and its title differs from
                // the stored one. With offset 1000, a start of 1500 and another title gives true;
                // a start of 1000 gives false.
                return epgEntry.start > offset && !StringUtils3.areEqual(epgEntry.title, channelTitle);
            }
            case 0: {
                final RetryTimer retryTimer = (RetryTimer) target;
                final JSONObject jsonObject = (JSONObject)o;
                // lastTime is read only while the timer is active; when it is inactive the message
                // is dropped and nothing is written.
                if (retryTimer.active) {
                    final long lastTime = retryTimer.lastTime;
                    final String message = jsonObject.toString();
                    // The byte count can exceed the string length, because non-ASCII characters
                    // take several UTF-8 bytes.
                    final byte[] bytes = message.getBytes(Charsets.UTF_8);
                    Native.writeBlock(lastTime, offset, bytes);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                final RetryTimer retryTimer = (RetryTimer) target;
                final JSONObject jsonObject = (JSONObject)o;
                if (retryTimer.active) {
                    final long lastTime = retryTimer.lastTime;
                    final String message = jsonObject.toString();
                    final byte[] bytes = message.getBytes(Charsets.UTF_8);
                    Native.writeBlock(lastTime, offset, bytes);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                final RetryTimer retryTimer = (RetryTimer) target;
                // Kind 2 casts the argument to String, so a JSONObject passed here fails the cast.
                final String message = (String)o;
                if (retryTimer.active) {
                    final long lastTime = retryTimer.lastTime;
                    final byte[] bytes = message.getBytes(Charsets.UTF_8);
                    Native.writeBlock(lastTime, offset, bytes);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                final RetryTimer retryTimer = (RetryTimer) target;
                final JSONObject jsonObject = (JSONObject)o;
                if (retryTimer.active) {
                    final long lastTime = retryTimer.lastTime;
                    final String message = jsonObject.toString();
                    final byte[] bytes = message.getBytes(Charsets.UTF_8);
                    Native.writeBlock(lastTime, offset, bytes);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                final RetryTimer retryTimer = (RetryTimer) target;
                final JSONObject jsonObject = (JSONObject)o;
                if (retryTimer.active) {
                    final long lastTime = retryTimer.lastTime;
                    final String message = jsonObject.toString();
                    final byte[] bytes = message.getBytes(Charsets.UTF_8);
                    Native.writeBlock(lastTime, offset, bytes);
                }
                return Unit.INSTANCE;
            }
            case 5: {
                final RetryTimer retryTimer = (RetryTimer) target;
                final JSONObject jsonObject = (JSONObject)o;
                if (retryTimer.active) {
                    final long lastTime = retryTimer.lastTime;
                    final String message = jsonObject.toString();
                    final byte[] bytes = message.getBytes(Charsets.UTF_8);
                    Native.writeBlock(lastTime, offset, bytes);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
