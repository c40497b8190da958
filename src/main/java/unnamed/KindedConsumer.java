/*
 * Wraps a stored event time and format as a Consumer call on a StreamListener payload: kind 0 goes
 * to onRelease, and any other kind goes to onInput.
 */
package unnamed;

public final class KindedConsumer implements Consumer {

    public final int kind;
    public final EventTime source;
    public final Format target;

    public KindedConsumer(EventTime eventTime, Format format, DecoderReuseEvaluation trackKey, int kind) {
        this.kind = kind;
        this.source = eventTime;
        this.target = format;
    }

    @Override
    public final void invoke(Object payload) {
        switch(kind) {
            case 0 -> ((StreamListener)payload).onRelease(source, target);
            default -> ((StreamListener)payload).onInput(source, target);
        }
    }
}
