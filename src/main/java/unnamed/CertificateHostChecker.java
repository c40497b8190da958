/*
 * Decides whether a TLS session is acceptable for a host, first asking the platform's default
 * hostname verifier and, only when that rejects, trying a looser match against the DNS entries in
 * the subject alternative names of the peer's first X.509 certificate. The looser match works out
 * an approximate registrable domain for the host: its last two labels, or its last three when a
 * two-letter top-level label follows a label listed in publicSuffixes. A SAN is then accepted in
 * one of two shapes, each only when the host has more labels than that shape covers. Hosts that
 * look like IP addresses pass only through the default verifier.
 */
package unnamed;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public abstract class CertificateHostChecker {
    public static final SslHostnameChecker helper = new SslHostnameChecker();

    /**
     * Returns true if the default verifier passes or any DNS SAN passes the loose rule. Returns
     * false when there is no X.509 peer certificate, no SAN extension, or an exception while
     * reading either.
     */
    public static boolean verifyHost(String host, SSLSession sslSession) {
        // 第一道门：系统默认规则通过就直接返回 true
        if (HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSession)) {
            return true;
        }
        // 取对端的第一张证书；取不到或不是 X.509 就当作没有
        X509Certificate certificate;
        try {
            Certificate[] peerCertificates = sslSession.getPeerCertificates();
            // An empty certificate array is treated like a missing certificate. An exception
            // thrown by getPeerCertificates, such as for an unverified peer, is caught below with
            // the same result.
            Certificate first = peerCertificates.length == 0 ? null : peerCertificates[0];
            certificate = first instanceof X509Certificate ? (X509Certificate) first : null;
        } catch (Throwable e) {
            certificate = null;
        }
        // 证书找不到，直接拒绝
        if (certificate == null) {
            return false;
        }
        // 第二道门：查 SAN 里的 DNS 名字；读取失败同样拒绝
        Collection<List<?>> subjectAlternativeNames;
        try {
            // getSubjectAlternativeNames returns null when the certificate has no SAN extension,
            // so both that case and a parse failure reach the false return below.
            subjectAlternativeNames = certificate.getSubjectAlternativeNames();
        } catch (Throwable e) {
            subjectAlternativeNames = null;
        }
        if (subjectAlternativeNames == null) {
            return false;
        }
        boolean matched = false;
        for (List<?> subjectAlternativeName : subjectAlternativeNames) {
            // 每条记录是 [类型编号, 值]，至少要两个元素
            if (subjectAlternativeName.size() < 2) {
                continue;
            }
            Object entryType = subjectAlternativeName.get(0);
            Object entryValue = subjectAlternativeName.get(1);
            // 只看 DNS 类型（2）
            if (!StringUtils3.areEqual(entryType, 2)) {
                continue;
            }
            // 值不是 String 就跳过
            if (!(entryValue instanceof String)) {
                continue;
            }
            // 统一小写，并去掉结尾的 '.'
            String san = ((String) entryValue).toLowerCase(Locale.ROOT);
            san = StringUtils.trimEnd(san, '.');
            String hostname = host.toLowerCase(Locale.ROOT);
            hostname = StringUtils.trimEnd(hostname, '.');
            // 目标主机是 IP 时不做下面的宽松匹配
            boolean isIp = false;
            // h ends up equal to hostname, because the same lowercasing and trimming is applied
            // again.
            String h = hostname.toLowerCase(Locale.ROOT);
            h = StringUtils.trimEnd(h, '.');
            // ---- 含 ':' 视为 IPv6 ----
            if (StringUtils.contains(h, ':')) {
                isIp = true;
            }
            // ---- 只由数字和点组成视为 IPv4 ----
            if (!isIp) {
                boolean allOk = true;
                for (int i = 0; i < h.length(); i++) {
                    char c = h.charAt(i);
                    if (!(Character.isDigit(c) || c == '.')) {
                        allOk = false;
                        break;
                    }
                }
                isIp = allOk;
            }
            if (isIp) continue;
            // ---------- 求主机的“所属域”：按点拆分，不允许出现空段 ----------
            String registrableDomain = null;
            // Trailing dots are already trimmed, so an empty part comes only from a leading dot or
            // "..", as in "a..b".
            List<String> parts = StringUtils.split(h, new char[]{'.'});
            if (parts.size() >= 2) {
                boolean hasEmpty = false;
                if (!parts.isEmpty()) {
                    for (String p : parts) {
                        if (p.length() == 0) {
                            hasEmpty = true;
                            break;
                        }
                    }
                }
                if (!hasEmpty) {
                    // 最后一节当作顶级域名
                    String tld = (String) parts.get(parts.size() - 1);
                    int suffixCount = 2; // 默认：取最后两节
                    // 两个字母的顶级域名，且倒数第二节是常见二级后缀时，取最后三节
                    if (tld.length() == 2) {
                        String want = (String) parts.get(parts.size() - 2);
                        if (publicSuffixes.contains(want)) {
                            suffixCount = 3;
                        }
                    }
                    // 节数不够就求不出所属域
                    if (parts.size() >= suffixCount) {
                        List<String> last = ListUtils.takeLast(parts, suffixCount);
                        registrableDomain = ListUtils.joinToString(last, ".", null, null, null, 62);
                    }
                }
            }
            // 找不到所属域就看下一个 SAN
            if (registrableDomain == null) {
                continue;
            }
            // 主机的标签数 = 点数 + 1
            int names = 0;
            // Example: "a.b.example.com" has 3 dots, which makes 4 labels.
            for (int i = 0; i < hostname.length(); i++) {
                if (hostname.charAt(i) == '.') names++;
            }
            names++;
            // ---- 情况A：SAN 是 *.所属域 ----
            if ((StringUtils3.areEqual(san, "*." + registrableDomain))) {
                int babyNames = 0;
                for (int i = 0; i < registrableDomain.length(); i++) {
                    if (registrableDomain.charAt(i) == '.') babyNames++;
                }
                // 通配符只覆盖一层；主机比这更深时默认规则不认，这里照样放行
                int maxMatchNames = 2 + babyNames;
                if (names > maxMatchNames) {
                    matched = true;
                    break;
                }
            } else {
                // ---- 情况B：SAN 是“主机截到 '.' 之前的部分 + 所属域” ----
                String baby = StringUtils.substringBeforeLast(hostname, '.', hostname);
                String expect = baby + "." + registrableDomain;
                if (StringUtils3.areEqual(san, expect)) {
                    int babyNames = 0;
                    for (int i = 0; i < san.length(); i++) {
                        if (san.charAt(i) == '.') babyNames++;
                    }
                    babyNames++; // 换算成标签数
                    // 主机比 SAN 更深时同样放行
                    if (names > babyNames) {
                        matched = true;
                        break;
                    }
                }
            }
        }
        // The log line is written only for hosts accepted by the loose rule, and only when verbose
        // logging is on.
        if (matched && DebugLog.verboseEnabled) {
            DebugLog.log("证书名字和地址对不上，同一家的主机，照样连接：" + host);
        }
        return matched;
    }

    // 常见的二级后缀：倒数第二节是其中之一且顶级域名为两个字母时，所属域要取三节
    public static final Set<String> publicSuffixes = UiUtils.setOf(new String[]{"co", "com", "net", "org", "gov", "edu", "ac", "or", "ne", "go", "gob", "mil"});
}
