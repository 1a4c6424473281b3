/*
 * Runs ShowCert against a local TLS server with a freshly generated self-signed key and checks
 * what it prints to standard error. The key pair comes from keytool and is loaded into one
 * SSLContext that serves as both key and trust source. That context is the JVM default only for
 * the duration of the call, so ShowCert's handshake can succeed. A background thread accepts the
 * single connection, and standard error and the default context are restored in finally before the
 * output is checked.
 */
package de.syverex.hitupros.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import junit.framework.TestCase;

/** Job ShowCert: TLS handshake with a local server and its certificate printed. */
public class ShowCertTest extends TestCase {

	public void testShowCertPrintsServerCertificate() throws Exception {
		// a throw-away self-signed key pair, made with the JDK's keytool
		File objStore = File.createTempFile("showcert", ".p12");
		// createTempFile leaves an empty file, which is not a valid PKCS12 store, so it is removed
		// and keytool creates the store itself.
		objStore.delete();
		objStore.deleteOnExit();
		Process objKeytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "local", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost, O=HitUpros Test",
				"-ext", "SAN=dns:localhost", "-validity", "2", "-keystore", objStore.getPath(), "-storetype", "PKCS12",
				"-storepass", "changeit", "-keypass", "changeit").redirectErrorStream(true).start();
		// Draining the merged output before waitFor keeps keytool from blocking on a full pipe.
		objKeytool.getInputStream().readAllBytes();
		assertEquals(0, objKeytool.waitFor());
		KeyStore objKeys = KeyStore.getInstance("PKCS12");
		try (FileInputStream objIn = new FileInputStream(objStore)) {
			objKeys.load(objIn, "changeit".toCharArray());
		}
		KeyManagerFactory objKmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		objKmf.init(objKeys, "changeit".toCharArray());
		TrustManagerFactory objTmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// Trust is built from the same store, so the self-signed certificate is its own trust
		// anchor.
		objTmf.init(objKeys);
		SSLContext objCtx = SSLContext.getInstance("TLS");
		objCtx.init(objKmf.getKeyManagers(), objTmf.getTrustManagers(), null);
		// ShowCert uses the default factory: it must trust the key made above
		SSLContext objDefault = SSLContext.getDefault();
		SSLContext.setDefault(objCtx);

		// Port 0 picks a free port, the backlog is 1 and the socket binds to loopback only.
		SSLServerSocket objServer = (SSLServerSocket) objCtx.getServerSocketFactory().createServerSocket(0, 1,
				InetAddress.getByName("127.0.0.1"));
		Thread objAccept = new Thread(() -> {
			try (SSLSocket objSocket = (SSLSocket) objServer.accept()) {
				objSocket.startHandshake();
				// This read blocks until the client closes, which keeps the connection open
				// through ShowCert's handshake.
				objSocket.getInputStream().read();
			} catch (Exception ex) {
				// the client closes after the handshake
			}
		});
		objAccept.start();

		PrintStream objErr = System.err;
		ByteArrayOutputStream objOut = new ByteArrayOutputStream();
		System.setErr(new PrintStream(objOut, true, "UTF-8"));
		try {
			ShowCert.main(new String[] { "localhost", "" + objServer.getLocalPort() });
		} finally {
			System.setErr(objErr);
			SSLContext.setDefault(objDefault);
			// The timed join keeps the test from hanging if the accept thread never finishes.
			objAccept.join(5000);
			objServer.close();
		}
		String strOut = objOut.toString("UTF-8");
		assertTrue(strOut, strOut.startsWith("Remote host: localhost"));
		// The subject parts are separated by a semicolon and a tab in ShowCert's output.
		assertTrue(strOut, strOut.contains("Subject PrincipalName [CN=localhost;\tO=HitUpros Test]"));
		assertTrue(strOut, strOut.contains("Subject Alternative Names (SAN) [localhost]"));
		assertTrue(strOut, strOut.contains("PubKey length 2048 bits"));
	}
}
