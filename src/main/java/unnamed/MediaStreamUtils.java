/*
 * Collects static helpers for stream input. They open UDP multicast input, strip RTP framing to
 * reach MPEG-TS packets, parse stream URLs into host and port, and build resolution, frame-rate
 * and channel labels. They also keep a per-encoding support value in preferences, tagged with the
 * build fingerprint, and provide small XML, span, clamp and buffer checks. openStream calls
 * openMulticastChannel, which calls findMulticastNetwork; once opening succeeds, the caller owns
 * the channel and lock. getDolbyAacSupport and setDolbyAacSupport share one preference key per
 * encoding.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import io.dalvitor.Native;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.StandardProtocolFamily;
import java.net.StandardSocketOptions;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class MediaStreamUtils implements UpdateState {

    public static boolean enabled = true;

    /**
     * Only spans of the same class whose start, end and flags exactly match the new one are
     * removed before it is added. Repeated calls on one range therefore don't stack duplicates,
     * while overlapping or differently flagged spans stay.
     */
    public static void replaceSpan(SpannableStringBuilder spannableStringBuilder, Object what, int start, int end) {
        for(Object span : spannableStringBuilder.getSpans(start, end, what.getClass())) {
            if(spannableStringBuilder.getSpanStart(span) == start && spannableStringBuilder.getSpanEnd(span) == end && spannableStringBuilder.getSpanFlags(span) == Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableStringBuilder.removeSpan(span);
        }

        spannableStringBuilder.setSpan(what, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Checks bytes at absolute indices 0 to length-1, ignoring the buffer's position; length 0
     * gives true. For length 13, one getLong covers bytes 0–7 and the tail loop covers bytes 8–12.
     */
    public static boolean isZeroFilled(int length, ByteBuffer buffer) {
        int i = 0;

        // Eight bytes at a time, then the remaining tail byte by byte.
        while(i + 8 <= length) {
            if(buffer.getLong(i) != 0L) return false;

            i += 8;
        }

        while(i < length) {
            if(buffer.get(i) != 0) return false;

            ++i;
        }

        return true;
    }

    /**
     * With a callback, its result is cast to CharSequence and appended. Without one, null and
     * CharSequence values go through append(CharSequence), where null appends the text null; a
     * Character is appended as a char, and anything else uses toString().
     */
    public static void appendValue(StringBuilder sb, Object value, Callback formatCallback) throws IOException {
        if(formatCallback != null) {
            sb.append((CharSequence) formatCallback.invoke(value));
        } else {
            if (!(value == null ? true : value instanceof CharSequence)) {
                if (value instanceof Character) {
                    sb.append(((Character) value).charValue());
                } else {
                    sb.append(value.toString());
                }
            } else {
                sb.append((CharSequence)value);
            }
        }
    }

    /**
     * Opens an IPv4 UDP channel bound to device.address on device.port and, for multicast devices,
     * joins on the first usable Wi-Fi or Ethernet interface. On success the caller owns the
     * channel and the possibly null lock in the returned pair. On any failure both are released
     * here and a NetworkException is thrown.
     */
    public static ObjectPair openMulticastChannel(Context context, DeviceConfig device) throws NetworkException, IOException {
        String group = device.source;
        int port = device.port;
        DatagramChannel channel = DatagramChannel.open(StandardProtocolFamily.INET);
        WifiManager.MulticastLock lock = null;

        try {
            // Address reuse lets other sockets bind the same port; the larger receive buffer holds
            // more datagrams before they are dropped.
            channel.setOption(StandardSocketOptions.SO_REUSEADDR, true);
            channel.setOption(StandardSocketOptions.SO_RCVBUF, 1048576);

            InetAddress address = InetAddress.getByName(device.address);

            channel.bind(new InetSocketAddress(address, port));

            if (device.multicast) {
                // Without an up, multicast-capable Wi-Fi or Ethernet interface that has an IPv4
                // address, no join is possible, so opening fails here.
                AudioPlayer network = findMulticastNetwork(context);
                if (network == null) {
                    throw new NetworkException("未连接 Wi-Fi 或有线网络，无法接收组播");
                }
                if (network.wifi) {
                    Context app = context.getApplicationContext();
                    WifiManager wifiManager = app.getSystemService(WifiManager.class);
                    if (wifiManager != null) {
                        // The lock is taken only on Wi-Fi and is not reference-counted, so a
                        // single release frees it.
                        lock = wifiManager.createMulticastLock("DalviTor");
                        if (lock != null) {
                            lock.setReferenceCounted(false);
                            lock.acquire();
                        }
                    }
                }
                try {
                    // An empty source string performs an any-source join on the bound address.
                    // Otherwise the string is resolved and passed as the source filter of a
                    // source-specific join.
                    if (group.length() == 0) {
                        channel.join(address, (NetworkInterface) network.networkInterface);
                    } else {
                        InetAddress group4 = InetAddress.getByName(group);
                        channel.join(address, (NetworkInterface) network.networkInterface, group4);
                    }
                } catch (Exception e) {
                    // Join errors are wrapped here; the outer catch then rethrows this
                    // NetworkException unchanged after cleanup.
                    String msg = e.getMessage();
                    if (msg == null) msg = e.getClass().getSimpleName();
                    throw new NetworkException("加入组播失败（" + msg + "）");
                }
            }

            return new ObjectPair(channel, lock);
        } catch (Exception e) {
            // Cleanup errors are swallowed so that the original failure is what reaches the
            // caller.
            try {
                channel.close();
            } catch (Throwable ignore) {
            }
            if (lock != null) {
                try {
                    if (lock.isHeld()) lock.release();
                } catch (Throwable ignore) {
                }
            }
            // A NetworkException passes through with its own message. Any other failure is wrapped
            // with the port and the cause's message, or with its class name when the message is
            // null.
            if (e instanceof NetworkException) throw (NetworkException) e;
            String msg = e.getMessage();
            if (msg == null) msg = e.getClass().getSimpleName();
            throw new NetworkException("无法打开 UDP 端口 " + port + "（" + msg + "）");
        }
    }

    /**
     * Returns minimumValue below the range, maximumValue above it, and value otherwise; equal
     * bounds are allowed. A NaN value comes back unchanged because both comparisons are false.
     * Example: clampFloat(1.5f, 0f, 1f) gives 1f.
     */
    public static float clampFloat(float value, float minimumValue, float maximumValue) {
        if(minimumValue > maximumValue) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximumValue + " is less than minimum " + minimumValue + '.');
        } else {
            return value < minimumValue ? minimumValue : (value > maximumValue ? maximumValue : value);
        }
    }

    /**
     * Same rule for int: clampInt(15, 0, 10) gives 10 and clampInt(-3, 0, 10) gives 0, while a
     * minimum above the maximum throws.
     */
    public static int clampInt(int value, int minimumValue, int maximumValue) {
        if(minimumValue > maximumValue) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximumValue + " is less than minimum " + minimumValue + '.');
        } else {
            return value < minimumValue ? minimumValue : (value > maximumValue ? maximumValue : value);
        }
    }

    /**
     * Bounds come from range.first and range.last and are applied inclusively; an empty range
     * throws before they are used.
     */
    public static int clampIntRange(int value, IntRange2 range) {
        int end = range.last;
        int start = range.first;
        if(range.isEmpty()) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: " + range + '.');
        } else {
            return value < start ? start : (value > end ? end : value);
        }
    }

    public static long clampLong(long value, long minimumValue, long maximumValue) {
        if(minimumValue > maximumValue) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximumValue + " is less than minimum " + minimumValue + '.');
        } else {
            return value < minimumValue ? minimumValue : (value > maximumValue ? maximumValue : value);
        }
    }

    /**
     * The clock is read once, so every track is tested against the same time. The result pairs the
     * total track count with how many tracks hasTrackAt accepted.
     */
    public static PositionTracker countAvailable(PlaybackControl tracks) {
        long time = SystemClock.elapsedRealtime();
        int size = tracks.length();

        int count = 0;
        for (int i = 0; i < size; ++i) {
            if (tracks.hasTrackAt(i, time)) count++;
        }

        return new PositionTracker(size, count);
    }

    /**
     * The stored value has the form fingerprint|number, and it counts only when the text before
     * the '|' equals the current Build.FINGERPRINT, so a system update makes it stale. Encoding 14
     * uses the eac3 key and every other encoding the ac3 key. A missing, mismatched or unparsable
     * value, or any throwable, gives -1; for example, stored X|1 with fingerprint X gives 1.
     */
    public static int getDolbyAacSupport(int encoding) {
        String key = "sysDolbyAac." + (encoding == 14 ? "eac3" : "ac3");

        int result;
        try {
            String prev = PrefsHelper.getPreferences().getString(key, null);
            String old = Build.FINGERPRINT;
            result = -1;
            if (prev != null) {
                int idx = StringUtils.lastIndexOf(prev, '|', 0, 6);
                if (idx >= 0 && prev.substring(0, idx).equals(old)) {
                    result = NumberParser.toIntOrNull(prev.substring(idx + 1), 10) != null ? NumberParser.toIntOrNull(prev.substring(idx + 1), 10) : -1;
                }
            }
        } catch (Throwable t) {
            result = -1;
        }
        return result;
    }

    /**
     * Returns null both when the key is absent and when getInteger throws, for instance on a value
     * stored under another type, so callers can't tell the two apart.
     */
    public static Integer getIntegerOrNull(MediaFormat $this, String key) {
        if(!$this.containsKey(key)) return null;

        try {
            return $this.getInteger(key);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Scans all attributes by exact, case-sensitive name without comparing namespaces; the first
     * match wins, and null means absent.
     */
    public static String getAttributeValue(XmlPullParser parser, String str) {
        int count = parser.getAttributeCount();
        for (int i = 0; i < count; ++i) {
            if (parser.getAttributeName(i).equals(str)) return parser.getAttributeValue(i);
        }
        return null;
    }

    public static boolean isFeatureEnabled() {
        return ((Boolean)AppSettings.FEATURE_SWITCH.get()).booleanValue();
    }

    /**
     * Event type 3 is XmlPullParser.END_TAG, and the name must also match exactly.
     */
    public static boolean isEndTag(XmlPullParser $this$isEndTag, String tag) throws XmlPullParserException {
        return $this$isEndTag.getEventType() == 3 && $this$isEndTag.getName().equals(tag);
    }

    /**
     * Event type 2 is XmlPullParser.START_TAG; any other event, such as text between tags, gives
     * false without reading the name.
     */
    public static boolean isStartTag(XmlPullParser parser, String expectedTag) throws XmlPullParserException {
        if (parser.getEventType() != 2) return false;

        String currentTag = parser.getName();

        return currentTag.equals(expectedTag);
    }

    public static String getAvsName(int n) {
        return NameFormatter.indexed("avs", n);
    }

    /**
     * Returns the first network with Wi-Fi or Ethernet transport whose interface is up, supports
     * multicast and has an IPv4 address. The wifi flag tells openMulticastChannel that a multicast
     * lock is needed. Gives null when nothing qualifies or the connectivity service is
     * unavailable.
     */
    public static AudioPlayer findMulticastNetwork(Context context) throws SocketException {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        if (cm != null) {
            for (Network network : cm.getAllNetworks()) {
                NetworkCapabilities cap = cm.getNetworkCapabilities(network);
                if (cap != null) {
                    boolean wifi = cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                    if (!wifi && !cap.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        continue;
                    }

                    LinkProperties lp = cm.getLinkProperties(network);
                    if (lp != null) {
                        String iface = lp.getInterfaceName();
                        if (iface != null) {
                            NetworkInterface nif = NetworkInterface.getByName(iface);
                            if (nif != null) {
                                Inet4Address ipv4 = null;
                                ArrayList<InetAddress> addressList = Collections.list(nif.getInetAddresses());
                                int size = addressList.size();
                                int i = 0;
                                // First IPv4 address of the interface
                                while (i < size) {
                                    Object obj = addressList.get(i);
                                    i++;
                                    if (obj instanceof Inet4Address) {
                                        ipv4 = (Inet4Address) obj;
                                        break;
                                    }
                                }

                                if (ipv4 != null && nif.isUp() && nif.supportsMulticast()) {
                                    return new AudioPlayer(network, nif, ipv4, wifi);
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds a description from up to three labels and returns null when none can be formed.
     * Example: 1920×1080 with interlaced 0, frameRate 29970 and 2 channels gives 1080p · 30fps ·
     * the localized stereo label, with short description 1080p · 30fps and title 1080p.
     */
    public static TrackInfo createTrackInfo(int width, int height, int interlaced, int frameRate, int audioChannels) {
        // 分辨率标签（兼顾扫描模式语义）
        String resolutionLabel = null;
        if (width > 0 && height > 0) {
            // Either dimension reaching a threshold picks 8K or 4K, so a 3840×1600 frame is 4K;
            // these labels ignore the scan mode.
            if (width >= 7600 || height >= 4320) {
                resolutionLabel = "8K";
            } else if (width >= 3800 || height >= 2160) {
                resolutionLabel = "4K";
            } else if (interlaced == 1) {
                resolutionLabel = height + "i";
            } else if (interlaced == 0) {
                resolutionLabel = height + "p";
            } else if (height >= 240) {
                resolutionLabel = String.valueOf(height);
            } else {
                resolutionLabel = width + "×" + height;
            }
        }

        // 帧率标签：frameRate 以千分之一帧计，仅在 10000–120000 之间显示
        String fpsLabel = null;
        if (10000 <= frameRate && frameRate < 120001) {
            // Rounds to the nearest whole frame: 29970 becomes (29970+500)/1000 = 30, and 23976
            // becomes 24.
            fpsLabel = ((frameRate + 500) / 1000) + "fps";
        }

        // 音频声道数描述
        String audioLabel = null;
        if (audioChannels > 0) {
            // Channel counts 6 and 8 use fixed layout names; every other count above zero goes
            // through Localizer with the count as the argument.
            audioLabel = switch (audioChannels) {
                case 1 -> Localizer.format("单声道", new Object[0]);
                case 2 -> Localizer.format("立体声", new Object[0]);
                case 6 -> "5.1";
                case 8 -> "7.1";
                default -> Localizer.format("{0} 声道", new Object[]{audioChannels});
            };
        }

        // 完整描述：按「1080p · 30fps · 立体声」格式连接非空部分
        List<String> descParts = new ArrayList<>();
        if (resolutionLabel != null) descParts.add(resolutionLabel);
        if (fpsLabel != null) descParts.add(fpsLabel);
        if (audioLabel != null) descParts.add(audioLabel);

        String description = ListUtils.joinToString(descParts, " · ", null, null, null, 62);
        // Empty when no label applies, e.g. a zero size, a frame rate outside the range and zero
        // channels.
        if (description.length() == 0) return null;

        // 短描述：不含音频声道数
        List<String> shortParts = new ArrayList<>();
        if (resolutionLabel != null) shortParts.add(resolutionLabel);
        if (fpsLabel != null) shortParts.add(fpsLabel);
        // Leaves out the audio label, so this is an empty string when only the channel count is
        // known.
        String shortDescription = ListUtils.joinToString(
                shortParts,
                " · ", null, null, null, 62);

        // 标题标签：分辨率 → 帧率 → 音频声道数，取第一个非空值
        String titleLabel;
        if (resolutionLabel != null) {
            titleLabel = resolutionLabel;
        } else if (fpsLabel != null) {
            titleLabel = fpsLabel;
        } else if (audioLabel != null) {
            titleLabel = audioLabel;
        } else {
            titleLabel = "";
        }

        return new TrackInfo(width, height, interlaced, frameRate, audioChannels,
                description, shortDescription, titleLabel);
    }

    /**
     * Tries a native session first when nativeOptions is non-empty, the device is multicast and
     * Native.hashString(index) is non-zero. Any throwable or a null session falls back to a plain
     * channel.
     */
    public static ChannelSource openStream(Context context, DeviceConfig config, int timeout, String index) throws NetworkException, IOException {
        if (config.nativeOptions.length() > 0 && config.multicast) {
            long handle = Native.hashString(index);
            if (handle != 0L) {
                try {
                    MulticastSession tmp = StreamCopier.openSession(context, config, timeout, handle);
                    if (tmp != null) {
                        return tmp;
                    }
                } catch (Throwable ignore) {
                }
            }
        }

        // The fallback wraps the channel, its lock and a ControlState over its socket in
        // MediaSupport; timeout becomes the socket's read timeout in milliseconds.
        ObjectPair pair = MediaStreamUtils.openMulticastChannel(context, config);
        DatagramChannel channel = (DatagramChannel) pair.first;
        WifiManager.MulticastLock lock = (WifiManager.MulticastLock) pair.second;
        channel.socket().setSoTimeout(timeout);

        MediaSupport result = new MediaSupport();
        result.primary = channel;
        result.secondary = lock;
        result.tertiary = new ControlState(Objects.requireNonNull(channel.socket()));
        return result;
    }

    // Strips RTP padding when the buffer does not start with a TS sync byte
    public static int adjustPacketEnd(int len, byte[] b) {
        if (len <= 0) return len;

        // A first byte other than 0x47 is taken as an RTP header, where bit 0x20 is the padding
        // flag and the last byte is the padding length. Example: len 1328, b[0] 0xA0 and last byte
        // 12 give 1316. The result never goes below 0.
        return (b[0] & 0xFF) != 71 && (b[0] & 0x20) != 0 ? Math.max(0, len - (b[len - 1] & 0xFF)) : len;
    }

    // Offset of the TS sync byte after the RTP header (CSRCs and extension included)
    public static int findTsPacketOffset(int len, byte[] b) {
        // Returns 0 for a bare TS packet, and -1 unless the top two bits of byte 0 give RTP
        // version 2.
        if (len <= 0) return -1;

        if ((b[0] & 0xFF) == 71) return 0;
        if ((b[0] & 0xFF) >> 6 != 2) return -1;

        // The fixed 12-byte RTP header is followed by 4 bytes per CSRC, whose count is the low
        // four bits of byte 0; 0x82 gives 20.
        int off = (4 * (b[0] & 0xF)) + 12;

        // Extension bit 0x10 adds a 4-byte extension header whose bytes 2–3 hold its length in
        // 32-bit words, so length 1 at offset 20 moves the offset to 28.
        if ((b[0] & 16) != 0) {
            if (off + 4 > len) return -1;
            off += 4 + (4 * (((b[off + 2] & 0xFF) << 8) | (b[off + 3] & 0xFF)));
        }

        // The computed offset must fall inside the data and land on a sync byte, otherwise -1.
        return off < len && (b[off] & 0xFF) == 71 ? off : -1;
    }

    public static void setDolbyAacSupport(int encoding, int support) {
        // Writing only when the value differs avoids a preference write on every call; apply()
        // saves asynchronously, and failures are ignored.
        if (MediaStreamUtils.getDolbyAacSupport(encoding) != support) {
            try {
                SharedPreferences.Editor edit = PrefsHelper.getPreferences().edit();
                String key = "sysDolbyAac." + (encoding == 14 ? "eac3" : "ac3");
                String value = Build.FINGERPRINT + "|" + support;
                edit.putString(key, value).apply();
            } catch (Throwable e) {
                // ignore
            }
        }
    }

    public static StreamTarget parseStreamUrl(String url) {
        int opts = StringUtils.indexOf(url, "://", 0, false, 6);
        if (!(opts > 0)) return null;

        String protocol = url.substring(0, opts).toLowerCase(Locale.ROOT);

        String hostsection = url.substring(opts + 3);
        char[] delimiters = {'/', '?'};
        int endIndex = StringUtils.indexOfAny(hostsection, delimiters, 0, 6);
        // The authority ends at the first '/' or '?', and any user info up to the '@' is then
        // dropped.
        String hostport = hostsection.substring(0, endIndex < 0 ? hostsection.length() : endIndex);
        hostport = StringUtils.substringAfterLast(hostport, '@', hostport);

        String host;
        String portstring;
        if (StringUtils.startsWith(hostport, '[')) {
            int index = StringUtils.indexOf(hostport, ']', 0, 6);
            if (index < 0) {
                return null;
            }
            host = hostport.substring(1, index);
            portstring = hostport.substring(index + 1);
            // After ']' only nothing or ':port' is accepted.
            if (portstring.length() > 0 && !StringUtils.startsWith(portstring, ':')) {
                return null;
            }
            portstring = portstring.substring(Math.min(1, portstring.length()));
        } else {
            host = StringUtils.substringBefore(hostport, ':', hostport);
            portstring = StringUtils.substringAfter(hostport, ':', "");
        }
        if (host.length() == 0) return null;

        int port;

        if (portstring.length() == 0) {
            // Default port by lowercase scheme; any other scheme, rtmp included, gets 1935.
            port = switch (protocol) {
                case "rtsp" -> 554;
                case "rtsps" -> 322;
                case "rtmps" -> 443;
                default -> 1935;
            };
        } else {
            Integer parsedPort = NumberParser.toIntOrNull(portstring, 10);
            if (parsedPort == null) return null;
            port = parsedPort;
            if (port < 1 || port >= 65536) return null;
        }

        return new StreamTarget(port, protocol, host);
    }

    public static ObjectPair pairOf(Object first, Object second) {
        return new ObjectPair(first, second);
    }

    /**
     * Converts an exclusive end into IntRange2's inclusive last, so (0, 5) gives 0..4. An end of
     * Integer.MIN_VALUE would wrap end - 1 to MAX_VALUE, so the empty range is returned instead.
     */
    public static IntRange2 createRangeUntil(int start, int end) {
        return end <= Integer.MIN_VALUE ? IntRange2.EMPTY : new IntRange2(start, end - 1, 1);
    }
}
