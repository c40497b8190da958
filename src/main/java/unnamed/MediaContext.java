package unnamed;

import java.util.ArrayList;

/**
 * Base of the data sources that report their transfers: it keeps the transfer listeners and tells
 * them when a transfer is initializing, has started, has moved bytes and has ended. isNetwork
 * tells whether the bytes come over the network.
 */
public abstract class MediaContext implements DataSource {
    public final boolean isNetwork;
    public final ArrayList listeners = new ArrayList(1);
    public DataSpec dataSpec;

    public MediaContext(boolean isNetwork) {
        this.isNetwork = isNetwork;
    }

    @Override
    public final void addTransferListener(TransferListener transferListener) {
        transferListener.getClass();
        if (!listeners.contains(transferListener)) {
            listeners.add(transferListener);
        }
    }

    public final void transferInitializing(DataSpec dataSpec) {
        for (int i = 0; i < listeners.size(); i++) {
            ((TransferListener) listeners.get(i)).onTransferInitializing(this, dataSpec, isNetwork);
        }
    }

    public final void transferStarted(DataSpec dataSpec) {
        this.dataSpec = dataSpec;
        for (int i = 0; i < listeners.size(); i++) {
            ((TransferListener) listeners.get(i)).onTransferStart(this, dataSpec, isNetwork);
        }
    }

    public final void bytesTransferred(int bytesTransferred) {
        DataSpec dataSpec = this.dataSpec;
        for (int i = 0; i < listeners.size(); i++) {
            ((TransferListener) listeners.get(i)).onBytesTransferred(this, dataSpec, isNetwork, bytesTransferred);
        }
    }

    public final void transferEnded() {
        DataSpec dataSpec = this.dataSpec;
        for (int i = 0; i < listeners.size(); i++) {
            ((TransferListener) listeners.get(i)).onTransferEnd(this, dataSpec, isNetwork);
        }
        this.dataSpec = null;
    }
}
