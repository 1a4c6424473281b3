package de.syverex.hitupros.http;

import java.net.Socket;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Programm, um von Kommandozeile aus SSL - Einstellungen (Zertifikate etc) eines Hosts mal zu erforschen. 
 */
public class ShowCert {

	public static void main(String[] astrArg) {
		ShowCert			objHost 	= new ShowCert();
		int						intCode		= 0; 
		try {
			intCode = objHost.go(astrArg);
		} catch (Throwable ex) {
			intCode = 4;
			System.err.println("Ganz böses Foul!");
			ex.printStackTrace(System.err);
		}
		if (intCode != 0) {
			// Exit only on error, so a normal run ends when main returns; -1 and 4 distinguish
			// usage errors from unexpected failures.
			System.exit(intCode);
		}
	}

	private int go(String[] astrArgs) throws Throwable {
		// Without arguments a fixed host and port 443 are used; any count other than 0 or 2 ends
		// with -1.
		if (astrArgs.length == 0) {
			astrArgs	= new String[] { "secure.demo-host.example", "443" };
		}else if (astrArgs.length != 2) {
			System.err.println("Erwarte zwei Parameter: <hostaddr> <port>");
			return -1;
		}
        SSLSocketFactory 	objFactory 	= (SSLSocketFactory)SSLSocketFactory.getDefault();
        // A non-numeric port throws NumberFormatException, which main reports with code 4.
        Socket 					objSocket 	= objFactory.createSocket(astrArgs[0], Integer.parseInt(astrArgs[1]));
        SSLSocket 			objSSLSocket= (SSLSocket)objSocket;
		try {
			// The handshake must complete before getSession holds the peer certificates.
			objSSLSocket.startHandshake(); 
        } catch (SSLHandshakeException ex) {
			// Wenn die SSL-Verbindung nicht zustane kommt, kommt hier ein Fehler.
        	// Der Grund für die keine der gesetzten Verfahren akzeptiert wurde wird
        	// implizit im String der Exception sichtbar...
            throw new SSLException("SSL Exception: " + ex.getMessage());
        }
        SSLSession 			objSSLSession = objSSLSocket.getSession();
        SslCertificate	objCert				= new SslCertificate(objSSLSession);
        // Output goes to stderr, including the certificate chain with its parents.
        System.err.println(objCert.toDisplay());
        objSocket.close();
        objFactory	= null;
        objSocket 	= null;
		return 0;
    }
}
