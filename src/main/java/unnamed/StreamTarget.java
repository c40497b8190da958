/*
 * A value type that identifies a stream endpoint by scheme, host and port. Equality, hashing and
 * the text form are all built from those three fields.
 */
package unnamed;

public final class StreamTarget {
    public final String scheme;
    public final String host;
    public final int port;

    public StreamTarget(int port, String scheme, String host) {
        this.scheme = scheme;
        this.host = host;
        this.port = port;
    }

    @Override
    public final boolean equals(Object o) {
        // The same reference is equal at once, and any object that is not a StreamTarget is never
        // equal. Otherwise all three fields must match.
        if (this != o) {
            if (o instanceof StreamTarget) {
                StreamTarget other = (StreamTarget)o;
                return this.scheme.equals(other.scheme) && this.host.equals(other.host) && this.port == other.port;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // The scheme's hash times 31 is combined with the host through CommonUtils.hashMixString.
        // The port is then added, since Integer.hashCode of an int is its own value.
        int result = this.scheme.hashCode() * 31;
        String host = this.host;
        result = CommonUtils.hashMixString(result, host, 31);
        result = Integer.hashCode(this.port) + result;
        return result;
    }

    @Override
    public final String toString() {
        // Produces text such as StreamTarget(scheme=rtsp, host=h, port=554).
        StringBuilder builder = new StringBuilder();
        String value = this.scheme;
        StringBuilder chain = builder.append("StreamTarget(scheme=").append(value).append(", ");
        value = this.host;
        chain = chain.append("host=").append(value).append(", ").append("port=");
        builder = chain.append(this.port).append(")");
        return builder.toString();
    }
}
