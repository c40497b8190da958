/*
 * Implements HostnameVerifier by returning whatever CertificateHostChecker.verifyHost reports for
 * the given hostname and SSL session.
 */
package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class SslHostnameChecker implements HostnameVerifier {
    @Override // javax.net.ssl.HostnameVerifier
    public final boolean verify(String hostname, SSLSession session) {
        SslHostnameChecker instance = CertificateHostChecker.helper;
        return CertificateHostChecker.verifyHost(hostname, session);
    }
}
