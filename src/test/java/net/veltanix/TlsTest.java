/*
 * Tests CertHostnameVerifier and CertificateChainBuilder with real EC certificates made by the JDK
 * keytool in a temporary keystore. The certificates are a root, a second key with the same Root
 * name, an intermediate signed by root, and a leaf signed by the intermediate with DNS, wildcard
 * and IP subject alternative names. A cross certificate puts root's key under inter's signature,
 * so root and inter sign each other. The tests check hostname matching by SAN kind, verify() on a
 * session, chain order, and refusal when no anchor key signs the chain or when the chain loops.
 */
package net.veltanix;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.*;
import javax.net.ssl.*;
import org.junit.*;

public class TlsTest {
    static File dir;
    static KeyStore ks;
    static X509Certificate root, inter, leaf;

    /**
     * Runs the JDK's own keytool as a child process in dir, against the shared keystore "ks" with
     * EC keys. args is split on single spaces, so no argument may contain a space. The tool's
     * merged output becomes the assertion message when the exit code is not 0.
     */
    static void keytool(String args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/keytool",
                "-J-XX:TieredStopAtLevel=1", "-keystore", "ks", "-storepass", "secret", "-keyalg", "EC"));
        cmd.addAll(List.of(args.split(" ")));
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        assertEquals(new String(p.getInputStream().readAllBytes()), 0, p.waitFor());
    }

    static X509Certificate cert(String alias) throws Exception {
        return (X509Certificate) ks.getCertificate(alias);
    }

    @BeforeClass
    public static void makeCerts() throws Exception {
        dir = Files.createTempDirectory("tls").toFile();
        keytool("-genkeypair -alias root -dname CN=Root");
        // "fake" has root's distinguished name but its own key, so an anchor built from it matches
        // by name only.
        keytool("-genkeypair -alias fake -dname CN=Root");
        keytool("-genkeypair -alias inter -dname CN=Inter -signer root");
        keytool("-genkeypair -alias leaf -dname CN=leaf -signer inter"
                + " -ext san=dns:example.com,dns:*.wild.test,dns:10.0.0.3,ip:10.0.0.1");
        // Root's key signed by Inter: anchors inter+cross cycle
        keytool("-certreq -alias root -file root.csr");
        // inter signs root's certificate request, and importing the result as "cross" adds a
        // second certificate for root's key, this one issued by inter.
        keytool("-gencert -alias inter -infile root.csr -outfile cross.cer");
        keytool("-importcert -noprompt -alias cross -file cross.cer");
        // The keystore is loaded only after every keytool run, so it holds all the aliases.
        ks = KeyStore.getInstance(new File(dir, "ks"), "secret".toCharArray());
        root = cert("root");
        inter = cert("inter");
        leaf = cert("leaf");
    }

    @Test
    public void hostnamesMatchOnlyTheirKindOfSubjectAltName() {
        for (String ok : List.of("example.com", "EXAMPLE.com.", "a.wild.test", "10.0.0.1"))
            assertTrue(ok, CertHostnameVerifier.matchesHostname(ok, leaf));
        for (String no : List.of("x.a.wild.test", "wild.test", "leaf", "10.0.0.2", "10.0.0.3", "example.com.."))
            assertFalse(no, CertHostnameVerifier.matchesHostname(no, leaf));
    }

    @Test
    public void verifyChecksTheSessionsLeaf() {
        // A session whose peer certificates throw SSLPeerUnverifiedException must make verify
        // return false.
        CertHostnameVerifier v = CertHostnameVerifier.INSTANCE;
        assertTrue(v.verify("example.com", session(false)));
        assertFalse(v.verify("other.com", session(false)));
        assertFalse(v.verify("example.com", session(true)));
    }

    /**
     * A dynamic proxy answers every SSLSession method by returning {leaf} or by throwing, so it
     * fits only code that asks the session for its peer certificates.
     */
    static SSLSession session(boolean unverified) {
        return (SSLSession) Proxy.newProxyInstance(TlsTest.class.getClassLoader(), new Class<?>[] {SSLSession.class},
                (p, m, a) -> {
                    if (unverified) throw new SSLPeerUnverifiedException("no peer");
                    return new X509Certificate[] {leaf};
                });
    }

    @Test
    public void chainRunsFromLeafThroughIntermediatesToTrustedRoot() throws Exception {
        // The input order leaf, root, inter is mixed up on purpose; the result must run leaf,
        // inter, root.
        assertEquals(List.of(leaf, inter, root), new CertificateChainBuilder(new TrustAnchorIndex(root))
                .buildChain(List.of(leaf, root, inter), "example.com"));
    }

    @Test
    public void chainWithoutTrustedSignerOrTooLongIsRefused() throws Exception {
        // The fake anchor has root's name but not its key, so nothing trusted signs inter. With
        // inter and cross as anchors, the signers keep cycling between them until the length limit
        // is hit.
        refused(new TrustAnchorIndex(cert("fake")), "Failed to find a trusted cert"); // Root's name, not its key
        refused(new TrustAnchorIndex(inter, cert("cross")), "too long");
    }

    /**
     * Only leaf and inter are offered; the test passes when the exception message contains the
     * given fragment.
     */
    static void refused(TrustAnchorIndex anchors, String why) {
        String msg = assertThrows(SSLPeerUnverifiedException.class, () -> new CertificateChainBuilder(anchors)
                .buildChain(List.of(leaf, inter), "example.com")).getMessage();
        assertTrue(msg, msg.contains(why));
    }
}
