/*
 * A Task2 that stores a title and subtitle on a RemoteStreamLoader and, for the main stream, asks
 * the VideoDecoder to dispatch render time 0. It returns Unit.
 */
package unnamed;

public final class SetTitleAction
implements Task2 {
    public final int kind;
    public final RemoteStreamLoader state;
    public final String title;
    public final String subtitle;
    public final VideoDecoder player;

    public SetTitleAction(RemoteStreamLoader remoteStreamLoader, String string2, String string3, VideoDecoder videoDecoder, int n) {
        this.kind = n;
        this.state = remoteStreamLoader;
        this.title = string2;
        this.subtitle = string3;
        this.player = videoDecoder;
    }

    @Override
    public final Object invoke() {
        int n = this.kind;
        RemoteStreamType streamType2 = RemoteStreamType.MAIN;
        VideoDecoder videoDecoder = this.player;
        String subtitle = this.subtitle;
        String title = this.title;
        RemoteStreamLoader state = this.state;
        switch (n) {
            // Both kinds perform the same steps.
            case 0:
                // The title goes to lastMessage and the subtitle to dateHeader.
                state.lastMessage = title;
                state.dateHeader = subtitle;
                // Other stream types only get the stored text.
                if (state.streamType == streamType2) {
                    VideoDecoder.dispatchRenderTime(videoDecoder, 0);
                }
                return Unit.INSTANCE;
            default:
                state.lastMessage = title;
                state.dateHeader = subtitle;
                if (state.streamType == streamType2) {
                    VideoDecoder.dispatchRenderTime(videoDecoder, 0);
                }
                return Unit.INSTANCE;
        }
    }
}
