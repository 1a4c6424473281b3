/*
 * STAND-IN - the control port of the HIT server stand-in HitStubServer (option -ctrl <port>,
 * default 2221, loopback only), as HitCtrlportHelper/HitCtrlportClient use it: a banner ending in
 * "Server-Status: ... Challenge [x]", the login line userid/mbn/pin/challenge/sessionkey (RSA
 * with the stand-in's key when it starts with '$'), checked against the parameters -ctrluser and
 * -ctrlpin, then the commands data *, user, user *, sqls *, vers, PARMS, SETPARM name value and
 * quit. Every answer ends in a "Server-Status:" line and is computed from the stand-in's state:
 * its sessions, its rows per user and entity, and its parameter map.
 */
package de.syverex.stub;

import de.syverex.hitupros.crypto.CryptoHelpers;
import de.syverex.hitupros.crypto.HitCrypto;
import de.syverex.hitupros.crypto.HitSymKey;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class HitStubCtrlPort {

	/** opens the control port given by parameter -ctrl (default 2221); HITP runs on without it if that fails */
	static void start() {
		if (HitStubServer.sobjParms.get("-ctrl") == null)
			HitStubServer.sobjParms.put("-ctrl", "2221");
		final ServerSocket objServer;
		try {
			objServer = new ServerSocket(Integer.parseInt(HitStubServer.sobjParms.get("-ctrl")), 50, InetAddress.getLoopbackAddress());
		} catch (Exception e) {
			System.err.println("HitStubServer (Stand-in): Control-Port " + HitStubServer.sobjParms.get("-ctrl") + " nicht geoeffnet: " + e);
			return;
		}
		HitStubServer.serve(objServer, HitStubCtrlPort::serve);
		System.err.println("HitStubServer (Stand-in): Control-Port " + objServer.getLocalPort());
	}

	static void serve(Socket objSocket) {
		HitCrypto objSym = null;
		try (Socket s = objSocket) {
			BufferedReader objIn = new BufferedReader(new InputStreamReader(s.getInputStream()));
			PrintStream objOut = new PrintStream(s.getOutputStream(), true);
			byte[] abytChallenge = new byte[8];
			new SecureRandom().nextBytes(abytChallenge);
			String strChallenge = CryptoHelpers.hexEncode(abytChallenge);
			send(objOut, null, "HitStubServer Control-Port (Stand-in), Version " + HitStubServer.sobjParms.get("VERSION"),
					"Server-Status: Login erwartet, Challenge [" + strChallenge + "]");

			// userid/mbn/pin/challenge/sessionkey
			String strLine = objIn.readLine();
			if (strLine != null && HitCrypto.isAsymmetricLine(strLine)) {
				HitCrypto objAsym = HitCrypto.getInstance();
				objAsym.setAsymKey(HitStubServer.sobjPrivKey);
				strLine = objAsym.decodeAsymmetric(strLine.substring(1), false);
			}
			String[] astrLogin = (strLine == null ? "" : strLine).split("/", -1);
			String strUser = HitStubServer.sobjParms.get("-ctrluser"), strPin = HitStubServer.sobjParms.get("-ctrlpin");
			if (astrLogin.length != 5 || strPin == null || !astrLogin[0].equals(strUser) || !astrLogin[2].equals(strPin)
					|| !astrLogin[3].equals(strChallenge)) {
				send(objOut, null, "Server-Status: Login abgelehnt");
				return;
			}
			if (astrLogin[4].length() > 0) {
				objSym = HitCrypto.getInstance();
				objSym.setENC_SYM("");
				objSym.setSymKey(new HitSymKey(astrLogin[4]));
			}
			send(objOut, objSym, "Server-Status: angemeldet als " + astrLogin[0] + "/" + astrLogin[1]);

			while ((strLine = objIn.readLine()) != null) {
				if (HitCrypto.isSymmetricLine(strLine) && objSym != null)
					strLine = objSym.decodeSymmetric(strLine.substring(1), false);
				String[] astrCmd = strLine.trim().split("\\s+", 3);
				String strCmd = astrCmd[0].toLowerCase() + (astrCmd.length > 1 && astrCmd[1].equals("*") ? " *" : "");
				List<String> objAnswer = new ArrayList<String>();
				if (strCmd.equals("quit")) {
					send(objOut, objSym, "Server-Status: Verbindung beendet");
					return;
				} else if (strCmd.equals("data *")) {
					synchronized (HitStubServer.sobjStore) {
						for (Map.Entry<String, List<Map<String, String>>> e : HitStubServer.sobjStore.entrySet())
							objAnswer.add(e.getKey() + ": " + e.getValue().size() + " Zeilen");
					}
				} else if (strCmd.equals("user") || strCmd.equals("user *")) {
					synchronized (HitStubServer.sobjSessions) {
						int intAngemeldet = 0;
						for (HitStubServer.Session objSes : HitStubServer.sobjSessions) {
							if (objSes.strThisUser != null)
								intAngemeldet++;
							if (strCmd.equals("user *"))
								objAnswer.add(objSes.strThisName + ", Benutzer " + (objSes.strThisUser == null ? "-" : objSes.strThisUser)
										+ ", seit " + new Date(objSes.lngThisStart) + ", HELO " + objSes.strThisHelo);
						}
						objAnswer.add("Sitzungen: " + HitStubServer.sobjSessions.size() + ", angemeldet: " + intAngemeldet);
					}
				} else if (strCmd.equals("sqls *")) {
					// the stand-in keeps its rows in memory and runs no SQL
					objAnswer.add("SQL-Anweisungen: 0");
				} else if (strCmd.equals("vers")) {
					objAnswer.add("HitStubServer (Stand-in), Version " + HitStubServer.sobjParms.get("VERSION"));
				} else if (strCmd.equals("parms")) {
					synchronized (HitStubServer.sobjParms) {
						for (Map.Entry<String, String> e : HitStubServer.sobjParms.entrySet())
							objAnswer.add(e.getKey() + "=" + (e.getKey().toUpperCase().contains("PIN") ? "******" : e.getValue()));
					}
				} else if (strCmd.equals("setparm") && astrCmd.length == 3) {
					HitStubServer.sobjParms.put(astrCmd[1], astrCmd[2]);
					objAnswer.add(astrCmd[1] + "=" + astrCmd[2]);
				} else {
					objAnswer.add("Befehl unbekannt: " + strLine);
				}
				objAnswer.add("Server-Status: aktiv, Sitzungen " + HitStubServer.sobjSessions.size());
				send(objOut, objSym, objAnswer.toArray(new String[0]));
			}
		} catch (Exception e) {
			System.err.println("Control-Port " + objSocket.getRemoteSocketAddress() + ": " + e);
		}
	}

	private static void send(PrintStream objOut, HitCrypto objSym, String... astrLines) {
		for (String strLine : astrLines)
			objOut.print((objSym == null ? strLine : objSym.encodeSymmetric(strLine, false, true)) + "\r\n");
		objOut.flush();
	}
}
