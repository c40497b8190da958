package unnamed;

/**
 * Told of each transfer of a data source: when it starts to open, when it has opened, each chunk
 * of bytes read and when it ends. isNetwork tells whether the bytes come over the network.
 */
public interface TransferListener {
    void onTransferInitializing(MediaContext source, DataSpec dataSpec, boolean isNetwork);

    void onTransferStart(MediaContext source, DataSpec dataSpec, boolean isNetwork);

    void onBytesTransferred(MediaContext source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred);

    void onTransferEnd(MediaContext source, DataSpec dataSpec, boolean isNetwork);
}
