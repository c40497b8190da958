/*
 * Keeps one HTTP connection open for one DataSpec at a time. open() gets the connection from
 * makeConnection(), turns any non-2xx answer into HttpLoadException, works out bytesToRead and, on
 * a plain 200 answer, skips up to the requested position. read() then serves bytes capped by
 * bytesToRead and counts them in bytesRead. close() releases the stream and the connection and
 * reports the transfer's end. open() must come before read(); the fields connection, inputStream,
 * opened, bytesToRead and bytesRead carry state between these calls.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads a DataSpec over HTTP with HttpURLConnection: the request properties and the spec's headers
 * are sent, a byte range asks for the spec's position and length, and redirects are followed (at
 * most 20), from http to https and back only when allowCrossProtocolRedirects is set. A response
 * other than 2xx fails the open with HttpLoadException.
 */
public final class OggSeekMap extends MediaContext implements StreamSource {
    public final int connectTimeoutMs;
    public final int readTimeoutMs;
    public final boolean allowCrossProtocolRedirects;
    public final RequestProperties requestProperties;
    public HttpURLConnection connection;
    public InputStream inputStream;
    /**
     * Set only once open() has the input stream, so close() reports transferEnded() only for an
     * open that reached that point.
     */
    public boolean opened;
    /**
     * -1 when neither the spec nor the response gives a length; read() then stops only when the
     * stream ends.
     */
    public long bytesToRead;
    /**
     * Counts bytes handed out by read(); bytes skipped in open() are not included.
     */
    public long bytesRead;

    public OggSeekMap(int connectTimeoutMs, int readTimeoutMs, boolean allowCrossProtocolRedirects, RequestProperties requestProperties) {
        super(true);
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
        this.requestProperties = requestProperties;
    }

    @Override
    public final long open(DataSpec dataSpec) throws IOException {
        this.dataSpec = dataSpec;
        // Both counters are cleared so that a source opened again does not carry counts from its
        // last use.
        this.bytesRead = 0;
        this.bytesToRead = 0;
        transferInitializing(dataSpec);
        HttpURLConnection connection = makeConnection(dataSpec);
        this.connection = connection;
        int responseCode;
        try {
            responseCode = connection.getResponseCode();
        } catch (IOException e) {
            closeConnection();
            throw new HttpLoadException(dataSpec, dataSpec.uri, Collections.EMPTY_MAP, 0, e);
        }
        if (responseCode < 200 || responseCode > 299) {
            // The headers are taken before closeConnection(), which disconnects the connection and
            // nulls the field.
            Map headers = connection.getHeaderFields();
            closeConnection();
            throw new HttpLoadException(dataSpec, dataSpec.uri, headers, 0, new IOException("Response code: " + responseCode));
        }
        // A 200 answer to a ranged request carries the whole resource: the part before the
        // position is skipped here.
        long bytesToSkip = responseCode == 200 && dataSpec.position != 0 ? dataSpec.position : 0;
        // A length in the spec wins; otherwise the skipped part is taken off the content length.
        // For example, Content-Length 1000 on a 200 answer for position 300 gives 700.
        if (dataSpec.length != -1) {
            this.bytesToRead = dataSpec.length;
        } else {
            long contentLength = connection.getContentLengthLong();
            this.bytesToRead = contentLength != -1 ? contentLength - bytesToSkip : -1;
        }
        try {
            this.inputStream = connection.getInputStream();
        } catch (IOException e) {
            closeConnection();
            throw new HttpLoadException(dataSpec, dataSpec.uri, connection.getHeaderFields(), 0, e);
        }
        this.opened = true;
        transferStarted(dataSpec);
        byte[] skipBuffer = new byte[4096];
        while (bytesToSkip > 0) {
            // Reads at most 4096 bytes per call, so skipping 10000 bytes takes three reads (4096,
            // 4096, 1808). Skipped bytes are reported to bytesTransferred.
            int read = this.inputStream.read(skipBuffer, 0, (int) Math.min(bytesToSkip, skipBuffer.length));
            if (read == -1) {
                closeConnection();
                throw new HttpLoadException(dataSpec, dataSpec.uri, connection.getHeaderFields(), 0, new IOException("Position out of range"));
            }
            bytesToSkip -= read;
            bytesTransferred(read);
        }
        return this.bytesToRead;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        // A zero-length request answers 0 before the end check, so it never reports the end of
        // input.
        if (length == 0) {
            return 0;
        }
        if (this.bytesToRead != -1) {
            long remaining = this.bytesToRead - this.bytesRead;
            // Answers end of input once bytesToRead bytes have been served, even if the server
            // sends more.
            if (remaining == 0) {
                return -1;
            }
            // The cast cannot overflow, because the minimum is never larger than the int length.
            length = (int) Math.min(length, remaining);
        }
        int read = this.inputStream.read(buffer, offset, length);
        if (read == -1) {
            return -1;
        }
        this.bytesRead += read;
        bytesTransferred(read);
        return read;
    }

    @Override
    public final void close() throws IOException {
        try {
            if (this.inputStream != null) {
                this.inputStream.close();
            }
        } finally {
            this.inputStream = null;
            closeConnection();
            // Clearing opened makes a second close() skip transferEnded().
            if (this.opened) {
                this.opened = false;
                transferEnded();
            }
        }
    }

    @Override
    public final Uri getUri() {
        HttpURLConnection connection = this.connection;
        // After redirects, the connection's URL is the final one, not dataSpec.uri.
        return connection == null ? null : Uri.parse(connection.getURL().toString());
    }

    @Override
    public final Map getResponseHeaders() {
        HttpURLConnection connection = this.connection;
        // An empty map is answered before open() and after close().
        return connection == null ? Collections.EMPTY_MAP : connection.getHeaderFields();
    }

    public final void closeConnection() {
        if (this.connection != null) {
            this.connection.disconnect();
            this.connection = null;
        }
    }

    /** Connects for dataSpec, following the redirects itself. */
    public final HttpURLConnection makeConnection(DataSpec dataSpec) throws IOException {
        URL url = new URL(dataSpec.uri.toString());
        int httpMethod = dataSpec.httpMethod;
        byte[] body = dataSpec.body;
        // Allows at most 21 connections (the first plus 20 redirects); after that the method
        // throws "Too many redirects".
        for (int redirects = 0; redirects <= 20; redirects++) {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(this.connectTimeoutMs);
            connection.setReadTimeout(this.readTimeoutMs);
            // Request properties go in first, so a spec header with the same name replaces one of
            // them.
            Map headers = new HashMap(this.requestProperties.getSnapshot());
            headers.putAll(dataSpec.headers);
            for (Iterator it = headers.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                connection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
            }
            if (dataSpec.position != 0 || dataSpec.length != -1) {
                // For position 100 and length 50 the header is "bytes=100-149"; with length -1 it
                // is "bytes=100-".
                String range = "bytes=" + dataSpec.position + "-";
                if (dataSpec.length != -1) {
                    range += dataSpec.position + dataSpec.length - 1;
                }
                connection.setRequestProperty("Range", range);
            }
            // Asking for an identity encoding keeps the byte positions and the content length in
            // terms of the raw body.
            connection.setRequestProperty("Accept-Encoding", "identity");
            // Redirects are followed by this loop, so the protocol rules and the POST-to-GET
            // change below can apply.
            connection.setInstanceFollowRedirects(false);
            connection.setDoOutput(body != null);
            // Method code 2 means POST and 3 means HEAD; every other code is sent as GET.
            connection.setRequestMethod(httpMethod == 2 ? "POST" : httpMethod == 3 ? "HEAD" : "GET");
            int responseCode;
            try {
                if (body != null) {
                    connection.setFixedLengthStreamingMode(body.length);
                    connection.connect();
                    OutputStream os = connection.getOutputStream();
                    os.write(body);
                    os.close();
                } else {
                    connection.connect();
                }
                responseCode = connection.getResponseCode();
            } catch (IOException e) {
                // The failed connection is disconnected before the exception goes on to open().
                connection.disconnect();
                throw e;
            }
            String location = connection.getHeaderField("Location");
            boolean redirect = responseCode == 300 || responseCode == 301 || responseCode == 302 || responseCode == 303
                    || responseCode == 307 || responseCode == 308;
            // A redirect without a Location header is returned as it is; open() then rejects its
            // 3xx code.
            if (!redirect || location == null) {
                return connection;
            }
            connection.disconnect();
            // Location is resolved against the current URL, so relative targets such as "/next"
            // also work.
            URL next = new URL(url, location);
            String protocol = next.getProtocol();
            if (!"https".equals(protocol) && !"http".equals(protocol)) {
                throw new HttpLoadException(dataSpec, dataSpec.uri, Collections.EMPTY_MAP, 0, new IOException("Unsupported protocol redirect: " + protocol));
            }
            if (!this.allowCrossProtocolRedirects && !protocol.equals(url.getProtocol())) {
                throw new HttpLoadException(dataSpec, dataSpec.uri, Collections.EMPTY_MAP, 0, new IOException("Disallowed cross-protocol redirect (" + url.getProtocol() + " to " + protocol + ")"));
            }
            // A POST answered with 303 (or 300 to 302) goes on as a GET without a body.
            if (httpMethod == 2 && responseCode != 307 && responseCode != 308) {
                // Code 1 is sent as GET by the method choice above.
                httpMethod = 1;
                body = null;
            }
            url = next;
        }
        throw new HttpLoadException(dataSpec, dataSpec.uri, Collections.EMPTY_MAP, 0, new IOException("Too many redirects"));
    }
}
