/*
 * STAND-IN - not the central HIT server. A small loopback program that lets the project's
 * clients (HitBatchMain, HitTest, HitTestAlt, HitDumper, DemoHITP, HitConnection, the javatest
 * runners) run here:
 *  - HITP on a TCP port (default 2223): HELO first, LOGON/LOGOFF plain or encrypted (first line
 *    RSA with the key pair from the project's own key tool, then the session key), IS/US/DS keep
 *    rows per user and entity in memory (%-- stays NULL), RS answers them as data rows (condition,
 *    then ORDER), blocks (+.../*...) are answered per part; an unknown action, operator or a
 *    missing required value gives severity 3.
 *  - REST (HTTP POST, form fields Bnr/Pin/Parameter/Session/Befehlspuffer, default port 2280),
 *    answered text/plain by the same engine.
 *  - the control port (HitStubCtrlPort, default 2221).
 * Every answer is computed from what was received. Start:
 *   java de.syverex.stub.HitStubServer [-port 2223] [-rest 2280] [-key pair.pem [-pub svr.pub]]
 *     [-ctrl 2221] [-ctrluser user -ctrlpin pin]
 */
package de.syverex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import de.syverex.hitupros.HitAntwort;
import de.syverex.hitupros.HitBefehl;
import de.syverex.hitupros.crypto.HitAsymPrivKey;
import de.syverex.hitupros.crypto.HitCrypto;
import de.syverex.hitupros.crypto.HitSymKey;
import de.syverex.hitupros.crypto.PEMFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class HitStubServer {

	/** open sessions (HITP connections, REST requests while they run) */
	static final List<Session> sobjSessions = Collections.synchronizedList(new ArrayList<Session>());
	/** command-line options and server parameters (VERSION = version code in HELO) */
	static final Map<String, String> sobjParms = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	/** rows per "user/ENTITY", each row field -> value */
	static final Map<String, List<Map<String, String>>> sobjStore = new HashMap<String, List<Map<String, String>>>();
	static HitAsymPrivKey sobjPrivKey = null;
	private static int sintSessions = 0;
	/** operators of an RS condition */
	static final List<String> sobjOps = Arrays.asList("=", "EQ", "IS", "<>", "NE", ">", "GT", "<", "LT", ">=", "GE", "<=", "LE", "IN", "BW");

	public static void main(String[] args) throws Exception {
		sobjParms.put("-port", "2223");
		sobjParms.put("-rest", "2280");
		sobjParms.put("VERSION", "2600");
		for (int i = 0; i + 1 < args.length; i += 2)
			sobjParms.put(args[i], args[i + 1]);
		if (sobjParms.get("-key") != null) {
			sobjPrivKey = new PEMFile(new File(sobjParms.get("-key"))).read().getPEM().getHitAsymPrivKey();
			if (sobjParms.get("-pub") != null)
				sobjPrivKey.getPublicKey().writeTo(new File(sobjParms.get("-pub")), 1);
		}
		InetAddress objLoop = InetAddress.getLoopbackAddress();
		final ServerSocket objHitp = new ServerSocket(Integer.parseInt(sobjParms.get("-port")), 50, objLoop);
		HttpServer objRest = HttpServer.create(new InetSocketAddress(objLoop, Integer.parseInt(sobjParms.get("-rest"))), 0);
		objRest.createContext("/", HitStubServer::serveRest);
		objRest.start();
		HitStubCtrlPort.start();
		serve(objHitp, HitStubServer::serveHitp);
		System.err.println("HitStubServer (Stand-in): HITP " + objHitp.getLocalPort() + ", REST " + objRest.getAddress().getPort()
				+ (sobjPrivKey == null ? ", ohne Schluessel" : ", Schluessel " + sobjParms.get("-key")));
	}

	/** serves each connection of objServer in its own thread */
	static void serve(ServerSocket objServer, Consumer<Socket> objServe) {
		new Thread(() -> {
			while (true) {
				try {
					final Socket objSocket = objServer.accept();
					new Thread(() -> objServe.accept(objSocket)).start();
				} catch (Exception e) {
					return;
				}
			}
		}).start();
	}

	static void serveHitp(Socket objSocket) {
		Session objSes = new Session("HITP " + objSocket.getRemoteSocketAddress());
		try (Socket s = objSocket) {
			BufferedReader objIn = new BufferedReader(new InputStreamReader(s.getInputStream()));
			PrintStream objOut = new PrintStream(s.getOutputStream(), true);
			objSes.send(objOut, Collections.singletonList("=0:0/" + sobjParms.get("VERSION") + ":HELO:" + objSes.strThisHelo));
			String strLine;
			while (!objSes.blnThisClosed && (strLine = objIn.readLine()) != null)
				objSes.send(objOut, objSes.process(strLine));
		} catch (Exception e) {
			System.err.println(objSes.strThisName + ": " + e);
		} finally {
			sobjSessions.remove(objSes);
		}
	}

	static void serveRest(HttpExchange objEx) {
		Session objSes = new Session("REST " + objEx.getRemoteAddress());
		try {
			Map<String, String> objForm = new HashMap<String, String>();
			String strBody = new String(objEx.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String strPair : strBody.split("&")) {
				int i = strPair.indexOf('=');
				if (i > 0)
					objForm.put(URLDecoder.decode(strPair.substring(0, i), "UTF-8"), URLDecoder.decode(strPair.substring(i + 1), "UTF-8"));
			}
			String strParameter = objForm.get("Parameter");
			// the credentials travel with every request: each request logs on, the first one with its parameters
			String[] astrParm = (strParameter == null ? ":" : strParameter).split(":", 2);
			List<String> objAnswers = objSes.process("*1:XS:LOGON/BNR15;PIN" + (astrParm[0].length() > 0 ? ";" + astrParm[0] : "")
					+ ":" + sval(objForm.get("Bnr")) + ";" + sval(objForm.get("Pin")) + (astrParm[1].length() > 0 ? ";" + astrParm[1] : ""));
			String strPuffer = objForm.get("Befehlspuffer");
			if (objSes.strThisUser != null) {
				if (strParameter == null)
					objAnswers.clear();
				for (String strLine : (strPuffer == null ? "" : strPuffer).split("\r?\n"))
					if (strLine.length() > 0)
						objAnswers.addAll(objSes.process(strLine));
			}
			byte[] abytBody = String.join("\r\n", objAnswers).getBytes(StandardCharsets.UTF_8);
			objEx.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			objEx.sendResponseHeaders(200, abytBody.length);
			try (OutputStream objOut = objEx.getResponseBody()) {
				objOut.write(abytBody);
			}
		} catch (Exception e) {
			System.err.println(objSes.strThisName + ": " + e);
		} finally {
			sobjSessions.remove(objSes);
			objEx.close();
		}
	}

	private static String sval(String s) {
		return s == null ? "" : HitAntwort.sstrRawToString(s, true, (char) 0);
	}

	/** one client connection: logon state, session key, answers of an open block */
	static class Session {
		final String strThisName;
		final String strThisHelo;
		final long lngThisStart = System.currentTimeMillis();
		String strThisUser = null;
		boolean blnThisClosed = false;
		private HitCrypto objThisCrypt = null;
		private HitBefehl objThisBefehl = new HitBefehl();
		private List<String> objThisBlock = new ArrayList<String>();

		Session(String strName) {
			strThisName = strName;
			synchronized (sobjSessions) {
				strThisHelo = "HitStubServer Sitzung " + (++sintSessions) + "." + lngThisStart;
				sobjSessions.add(this);
			}
		}

		void send(PrintStream objOut, List<String> objLines) {
			for (String strLine : objLines)
				objOut.print((objThisCrypt == null ? strLine : objThisCrypt.encodeSymmetric(strLine, false, true)) + "\r\n");
			objOut.flush();
		}

		/** answers to one received line; a block part ('+') is answered with the closing '*' line */
		List<String> process(String strLine) {
			String strErr = null;
			try {
				if (HitCrypto.isAsymmetricLine(strLine)) {
					HitCrypto objAsym = HitCrypto.getInstance();
					objAsym.setAsymKey(sobjPrivKey);
					strLine = objAsym.decodeAsymmetric(strLine.substring(1), false);
				} else if (HitCrypto.isSymmetricLine(strLine))
					strLine = objThisCrypt.decodeSymmetric(strLine.substring(1), false);
				strErr = objThisBefehl.strParseString(strLine);
			} catch (Exception e) {
				strErr = "Zeile nicht lesbar (" + e + ")";
			}
			HitBefehl b = objThisBefehl;
			String strNr = strLine.replaceAll("(?s)^.(\\d*).*$", "$1");
			if (strErr != null)
				reply(strNr.length() == 0 ? "0" : strNr, 3, "BEFEHL", strErr);
			else
				execute(b, b.intGetHauptNummer() + (b.intGetUnterNummer() < 0 ? "" : "+" + b.intGetUnterNummer())
						+ (b.strGetRowkey() == null ? "" : "#" + b.strGetRowkey()));
			if (strLine.startsWith("+"))
				return Collections.emptyList();
			List<String> objResult = objThisBlock;
			objThisBlock = new ArrayList<String>();
			// the last answer of the command ends with '='
			String strLast = objResult.remove(objResult.size() - 1);
			objResult.add("=" + strLast.substring(1));
			return objResult;
		}

		private void execute(HitBefehl b, String strNr) {
			String strEntity = b.strGetMeldung();
			String[] astrFld = b.astrGetFeldname();
			String[] astrVal = b.astrGetDatenelement();
			Map<String, String> objRow = new LinkedHashMap<String, String>();
			for (int i = 0; astrFld != null && i < astrFld.length; i++)
				if (astrFld[i].trim().length() > 0)
					objRow.put(astrFld[i].trim().toUpperCase(), (astrVal != null && i < astrVal.length) ? astrVal[i] : "");
			char chrAktion = b.chrGetAktionsCode();
			if (chrAktion == 'X' && "LOGON".equals(strEntity)) {
				for (String strPflicht : new String[] { "BNR15", "PIN" })
					if (isEmpty(objRow.get(strPflicht))) {
						reply(strNr, 3, "LOGON/" + strPflicht, "Pflichtangabe fehlt: " + strPflicht);
						return;
					}
				if (objRow.containsKey("SVR_HELO") && !strThisHelo.equals(objRow.get("SVR_HELO"))) {
					reply(strNr, 3, "LOGON/SVR_HELO", "SVR_HELO passt nicht zum HELO dieser Sitzung");
					return;
				}
				if (!isEmpty(objRow.get("SESS_KEY"))) {
					HitCrypto objSym = HitCrypto.getInstance();
					objSym.setENC_SYM(objRow.get("ENC_SYM") == null ? "" : objRow.get("ENC_SYM"));
					objSym.setSymKey(new HitSymKey(objRow.get("SESS_KEY")));
					objThisCrypt = objSym;
				}
				strThisUser = objRow.get("BNR15");
				reply(strNr, 0, sobjParms.get("VERSION"), "LOGON", "Angemeldet: " + strThisUser);
			} else if (chrAktion == 'X' && "LOGOFF".equals(strEntity)) {
				reply(strNr, 0, "LOGOFF", "Abgemeldet: " + strThisUser);
				blnThisClosed = true;
			} else if (strThisUser == null) {
				reply(strNr, 3, strEntity, "Nicht angemeldet");
			} else if ("IUDR".indexOf(chrAktion) < 0) {
				reply(strNr, 3, strEntity, "Aktion unbekannt: " + b.strGetAktion());
			} else {
				synchronized (sobjStore) {
					List<Map<String, String>> objRows = sobjStore.get(strThisUser + "/" + strEntity);
					if (objRows == null)
						objRows = new ArrayList<Map<String, String>>();
					if (chrAktion == 'R')
						retrieve(strNr, strEntity, objRows, astrFld, astrVal);
					else
						store(strNr, strEntity, objRows, chrAktion, objRow);
					// an entity exists once it has held a row
					if (!objRows.isEmpty())
						sobjStore.putIfAbsent(strThisUser + "/" + strEntity, objRows);
				}
			}
		}

		/** IS/US/DS: the first field is the key and must have a value */
		private void store(String strNr, String strEntity, List<Map<String, String>> objRows, char chrAktion, Map<String, String> objRow) {
			if (objRow.isEmpty()) {
				reply(strNr, 3, strEntity, "Keine Felder angegeben");
				return;
			}
			String strKeyFld = objRow.keySet().iterator().next();
			String strKey = objRow.get(strKeyFld);
			if (isEmpty(strKey)) {
				reply(strNr, 3, strEntity + "/" + strKeyFld, "Pflichtwert fehlt: " + strKeyFld);
				return;
			}
			Map<String, String> objOld = null;
			for (Map<String, String> r : objRows)
				if (strKey.equals(r.get(strKeyFld)))
					objOld = r;
			if (chrAktion == 'I' && objOld == null) {
				objRows.add(objRow);
				reply(strNr, 0, strEntity, "Eingefuegt: " + strKey);
			} else if (chrAktion != 'I' && objOld != null) {
				if (chrAktion == 'U')
					objOld.putAll(objRow);
				else
					objRows.remove(objOld);
				reply(strNr, 0, strEntity, (chrAktion == 'U' ? "Geaendert: " : "Geloescht: ") + strKey);
			} else
				reply(strNr, 3, strEntity + "/" + strKeyFld, (objOld == null ? "Nicht vorhanden: " : "Existiert bereits: ") + strKey);
		}

		/**
		 * RS: fields (or '*'), condition "FELD;op;Wert[;AND;...]" (op = EQ IS NE GT LT GE LE or = <> > < >= <=,
		 * IN;a;b;..., BW;von;bis; GT LT GE LE BW compare numerically when both sides are numbers), then
		 * ORDER;Spalte[;...] (name or number in the field list)
		 */
		private void retrieve(String strNr, String strEntity, List<Map<String, String>> objRows, String[] astrFld, String[] astrCond) {
			List<String[]> objConds = new ArrayList<String[]>();
			List<String> objOrder = new ArrayList<String>();
			for (int i = 0; astrCond != null && i < astrCond.length;) {
				if ("ORDER".equalsIgnoreCase(astrCond[i])) {
					objOrder.addAll(Arrays.asList(astrCond).subList(i + 1, astrCond.length));
					break;
				}
				if (i + 2 >= astrCond.length)
					break;
				String strOp = astrCond[i + 1].toUpperCase();
				if (!sobjOps.contains(strOp)) {
					reply(strNr, 3, strEntity + "/" + astrCond[i], "Bedingung unbekannt: " + astrCond[i + 1]);
					return;
				}
				int j = i + (strOp.equals("BW") ? 4 : 3);
				while (strOp.equals("IN") && j < astrCond.length && !"AND".equalsIgnoreCase(astrCond[j]) && !"ORDER".equalsIgnoreCase(astrCond[j]))
					j++;
				objConds.add(Arrays.copyOfRange(astrCond, i, Math.min(j, astrCond.length)));
				// the connective after a condition (AND) is skipped, ORDER is read
				i = j < astrCond.length && "ORDER".equalsIgnoreCase(astrCond[j]) ? j : j + 1;
			}
			List<Map<String, String>> objTreffer = new ArrayList<Map<String, String>>();
			for (Map<String, String> r : objRows) {
				boolean blnMatch = true;
				for (String[] astrC : objConds) {
					String strIst = r.get(astrC[0].trim().toUpperCase());
					strIst = strIst == null ? "" : strIst;
					int c = compare(strIst, astrC[2]);
					switch (astrC[1].toUpperCase()) {
						case "=": case "EQ": case "IS": blnMatch &= strIst.equals(astrC[2]); break;
						case "<>": case "NE": blnMatch &= !strIst.equals(astrC[2]); break;
						case ">": case "GT": blnMatch &= c > 0; break;
						case "<": case "LT": blnMatch &= c < 0; break;
						case ">=": case "GE": blnMatch &= c >= 0; break;
						case "<=": case "LE": blnMatch &= c <= 0; break;
						case "IN": blnMatch &= Arrays.asList(astrC).subList(2, astrC.length).contains(strIst); break;
						case "BW": blnMatch &= c >= 0 && astrC.length > 3 && compare(strIst, astrC[3]) <= 0; break;
					}
				}
				if (blnMatch)
					objTreffer.add(r);
			}
			objTreffer.sort((r1, r2) -> {
				int c = 0;
				for (int k = 0; c == 0 && k < objOrder.size(); k++)
					c = compare(sortValue(r1, astrFld, objOrder.get(k)), sortValue(r2, astrFld, objOrder.get(k)));
				return c;
			});
			int intAnz = 0;
			for (Map<String, String> r : objTreffer) {
				List<String> objNames = names(r, astrFld);
				String[] astrWerte = new String[objNames.size()];
				for (int i = 0; i < astrWerte.length; i++)
					astrWerte[i] = r.containsKey(objNames.get(i)) ? r.get(objNames.get(i)) : "";
				objThisBlock.add(answer(strNr, ++intAnz, -1, 0, strEntity, String.join(";", objNames), astrWerte));
			}
			if (intAnz == 0)
				reply(strNr, 1, strEntity, "Keine Daten gefunden");
			else
				reply(strNr, 0, strEntity, intAnz + " Zeilen");
		}

		/** the answered field names of row r: the field list, '*' = all fields of the row */
		private static List<String> names(Map<String, String> r, String[] astrFld) {
			List<String> objNames = new ArrayList<String>();
			for (String f : astrFld)
				if (f.trim().equals("*"))
					objNames.addAll(r.keySet());
				else
					objNames.add(f.trim().toUpperCase());
			return objNames;
		}

		/** value of an ORDER column: a number counts in the answered fields, else a field name */
		private static String sortValue(Map<String, String> r, String[] astrFld, String strCol) {
			List<String> objNames = names(r, astrFld);
			int k = strCol.matches("\\d+") ? Integer.parseInt(strCol) : 0;
			String strWert = r.get(k > 0 && k <= objNames.size() ? objNames.get(k - 1) : strCol.trim().toUpperCase());
			return strWert == null ? "" : strWert;
		}

		/** numeric when both are numbers, else as text */
		private static int compare(String a, String b) {
			try {
				return new BigDecimal(a).compareTo(new BigDecimal(b));
			} catch (NumberFormatException e) {
				return a.compareTo(b);
			}
		}

		private void reply(String strNr, int intSchwere, String strObjekt, String strText) {
			reply(strNr, intSchwere, "0", strObjekt, strText);
		}

		private void reply(String strNr, int intSchwere, String strCode, String strObjekt, String strText) {
			int i = strObjekt.indexOf('/');
			objThisBlock.add(answer(strNr, -1, intSchwere, Integer.parseInt(strCode), i < 0 ? strObjekt : strObjekt.substring(0, i),
					i < 0 ? null : strObjekt.substring(i + 1), new String[] { strText }));
		}

		/** answer line "Kenner Nr[%AntwortNr]:Schwere/Code:Meldung[/Felder]:Texte" */
		private static String answer(String strNr, int intAntwNr, int intSchwere, int intCode, String strMeldung, String strFelder, String[] astrText) {
			StringBuilder sb = new StringBuilder().append('%').append(strNr);
			if (intAntwNr > 0)
				sb.append('%').append(intAntwNr);
			sb.append(':').append(intSchwere).append('/').append(intCode).append(':').append(strMeldung);
			if (strFelder != null)
				sb.append('/').append(strFelder);
			sb.append(':');
			for (int i = 0; i < astrText.length; i++)
				sb.append(i > 0 ? ";" : "").append(HitAntwort.sstrRawToString(astrText[i], true, (char) 0));
			return sb.toString();
		}

		private static boolean isEmpty(String s) {
			return s == null || s.trim().length() == 0;
		}
	}
}
