package unnamed;

import android.net.Network;
import android.os.Handler;
import android.os.HandlerThread;

import java.net.Inet4Address;
import java.net.NetworkInterface;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A holder of what one part of the player works with:
 * <ul>
 *   <li>made with no argument: a started handler thread (thread, its handler) that players run
 *       on; activeCount counts the work running on it and stopRequested asks it to quit once that
 *       work is done, and counter and releaseFlag do the same for a thread shared by several
 *       users;</li>
 *   <li>made with a network: the network to receive multicast on, its interface and IPv4 address,
 *       and whether it is Wi-Fi;</li>
 *   <li>the slots its users fill in: the context and receiver of a broadcast registration
 *       (registered while it is), and the spatializer (enabled when it is used).</li>
 * </ul>
 */
public final class AudioPlayer {
    public final Object thread;
    public final Object handler;
    public final Object activeCount;
    public volatile boolean stopRequested;
    public final Object counter;
    public volatile boolean releaseFlag;

    public final Object network;
    public final Object networkInterface;
    public final Object address;
    public final boolean wifi;

    public Object context;
    public Object receiver;
    public boolean registered;
    public Object spatializer;
    public boolean enabled;

    /** Starts a new handler thread for players to run on. */
    public AudioPlayer() {
        HandlerThread handlerThread = new HandlerThread("dalvitor.engine");
        handlerThread.start();
        this.thread = handlerThread;
        this.handler = new Handler(handlerThread.getLooper());
        this.activeCount = new AtomicInteger(0);
        this.counter = new AtomicInteger(0);
        this.network = null;
        this.networkInterface = null;
        this.address = null;
        this.wifi = false;
    }

    /** The network to receive multicast on: its interface, IPv4 address, and whether it is Wi-Fi. */
    public AudioPlayer(Network network, NetworkInterface networkInterface, Inet4Address address, boolean wifi) {
        this.thread = null;
        this.handler = null;
        this.activeCount = null;
        this.counter = null;
        this.network = network;
        this.networkInterface = networkInterface;
        this.address = address;
        this.wifi = wifi;
    }
}
