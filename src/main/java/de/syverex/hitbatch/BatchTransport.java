/*
 * Runs one client session with a remote batch server and turns its answers into output. Subclasses
 * supply the transport: connect and read the greeting, send lines, read lines, log on and log off.
 * This class builds the logon parameter lists and sends commands through one reused HitBefehl. It
 * then reads answer lines until one has the marker '='. Each line is parsed into a HitAntwort and
 * either collected in the shared HitAntwortListe or, as a data row with negative severity, written
 * as CSV to a HitPopWriter or System.out, or as ADIS lines to a HitAdisWriter. objOpenConnection
 * must run first, because the greeting read creates the answer list that every later read only
 * re-initialises.
 */
package de.syverex.hitbatch;

import de.syverex.hitupros.Base64;
import de.syverex.hitupros.HashFormatLookup;
import de.syverex.hitupros.HitAdisQuery;
import de.syverex.hitupros.HitAdisWriter;
import de.syverex.hitupros.HitAntwort;
import de.syverex.hitupros.HitAntwortListe;
import de.syverex.hitupros.HitBefehl;
import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitPopListe;
import de.syverex.hitupros.HitSimpleDTS;
import de.syverex.hitupros.HitTOTP;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.UUID;
import java.util.Vector;


/**
 * Holds per-session state shared by all transfer methods: the command counter, the answer list,
 * the writers, the known CSV column layout and the ADIS queries.
 */
public abstract class BatchTransport {
	public static final int SERVER_NONE = 0;

	private HitBatchParms objThisHitBatchParms = null;
	protected HitBefehl objThisHitBefehl = null;
	/**
	 * Current command number, passed to every answer read. The greeting sets it to 0 or 1,
	 * objTransferNative takes it from the parsed command, and the string transfers increment or
	 * override it.
	 */
	protected int intThisBefehlsNr = 0;
	protected HitAntwortListe objThisHitAntwortListe = null;
	/**
	 * The value -99 marks "no answers evaluated since resetSchwere". Otherwise it holds the
	 * highest severity of the last answer list.
	 */
	protected int intThisLetzteSchwere = -99;

	private HitPopWriter objThisWriterOut = null;
	private HitAdisWriter objThisAdisWriterOut = null;
	/**
	 * True while the output has no header line yet. The first header written clears it, so each
	 * output gets one header.
	 */
	private boolean blnThisOutIsEmpty = false;

	private HitBatchFile objThisOutFile = null;
	/**
	 * Column names already present in the CSV output file, without the line-id and object columns.
	 * In file mode it is filled from the file header on first use.
	 */
	private Vector objThisFeldliste = null;
	/**
	 * For each output column, the position of that field in the current answer's values. A
	 * negative entry means the answer lacks that column.
	 */
	private Vector objThisIndex = null;
	/**
	 * Index in objThisAdisQueries of the query whose retrieve header was written last. A value of
	 * -1 forces a new header for the next answer.
	 */
	private int intThisPrevIndex = -1;
	private HitPopListe objThisPopList = null;

	private HitAdisQuery objThisAdisQuery = null;
	private Vector objThisAdisQueries = null;

	/**
	 * No writer is given and the output is not marked empty, so no header is written until an init
	 * method says otherwise.
	 */
	public BatchTransport(HitBatchParms parms) {
		this(parms, null, false);
	}

	public BatchTransport(HitBatchParms parms, HitPopWriter outfile, boolean isempty) {
		objThisHitBatchParms = parms;
		objThisWriterOut = outfile;
		blnThisOutIsEmpty = isempty;
		// One command object is created here and re-initialised for every send.
		objThisHitBefehl = new HitBefehl();
	}

	public final void voidInitOutFile(HitPopWriter outfile, HitBatchFile outbatchfile, boolean isempty,
			HitPopListe poplist) {
		objThisWriterOut = outfile;
		objThisOutFile = outbatchfile;
		blnThisOutIsEmpty = isempty;
		// Clearing the column list and index makes the next semi-complex answer read the header of
		// the new file again.
		objThisFeldliste = null;
		objThisIndex = null;
		objThisPopList = poplist;
	}

	/**
	 * Hands a new pop list to the transport and its current writer; the output file and its header
	 * state stay as they are.
	 */
	public final void voidInitPopList(HitPopListe poplist) {
		objThisPopList = poplist;
		if (objThisWriterOut != null)
			objThisWriterOut.setPopList(poplist);
	}

	protected HitBatchParms getParms() {
		return objThisHitBatchParms;
	}

	public final HitPopWriter getInitOutFile() {
		return objThisWriterOut;
	}

	/**
	 * Selects the ADIS writer. The CSV writer and the column state are left unchanged.
	 */
	public final void voidInitOutFile(HitAdisWriter outfile, boolean isempty) {
		objThisAdisWriterOut = outfile;
		blnThisOutIsEmpty = isempty;
	}

	public final boolean blnIsEmpty() {
		return blnThisOutIsEmpty;
	}

	public final void voidInitAdisQuery(HitAdisQuery query) {
		objThisAdisQuery = query;
		// Single-query mode. Clearing the vector turns off the multi-query checks in
		// voidReadAntworten.
		objThisAdisQueries = null;
	}

	public final void voidInitAdisQuery(Vector queries) {
		objThisAdisQueries = queries;
		// Multi-query mode. Resetting the previous index makes the first matching answer write its
		// retrieve header. The single query stays as it was.
		intThisPrevIndex = -1;
	}

	public HitAntwortListe objOpenConnection(int intIgnoredSocketnummer) throws Exception {
		// The subclass opens the connection and reads the greeting, which fills
		// objThisHitAntwortListe. That list is returned to the caller.
		voidOpenConnectionAndHELO(intIgnoredSocketnummer);
		HitBatchMain.svoidProtokoll("> verbunden mit " + this.getServerName(intIgnoredSocketnummer), 1);

		return objThisHitAntwortListe;
	}

	protected boolean readAndCheckHELO() throws HitException {
		// The list is created here because voidReadAntworten only re-initialises an existing list.
		objThisHitAntwortListe = new HitAntwortListe(0, null);
		// The greeting is treated as the answer to command 0 when boolReadServerHello returns
		// true, otherwise to command 1. It is then read like any other reply.
		intThisBefehlsNr = (this.boolReadServerHello() ? 0 : 1);
		voidReadAntworten(intThisBefehlsNr, 0);

		int intHeloSchwere = objThisHitAntwortListe.intGetMaxSchwere();
		// Only a maximum severity of 0 or 1 accepts the session. For example, a greeting whose
		// worst answer has severity 2 calls connectDenied and returns false.
		boolean blnIsGood = (0 <= intHeloSchwere && intHeloSchwere <= 1);
		if (!blnIsGood)
			this.connectDenied();
		return blnIsGood;
	}

	protected abstract void voidOpenConnectionAndHELO(int intServer) throws Exception;

	// Difference in millis between the client clock and the server time announced in the HELO line,
	// or null if the server time cannot be parsed.
	protected Long detectClientHostDifference(String strHeloZeile, long lngMyClientHELOmillis) {
		// Starts from the client time. Date and time parts parsed from the greeting overwrite it
		// field by field.
		Timestamp objStmpHelo = HitSimpleDTS.sobjSqlTimestamp(lngMyClientHELOmillis);
		try {
			// The greeting is expected to hold the anchor text, then a date up to ", ", then a
			// time up to "h ". A missing anchor or a missing time end gives null.
			String strAnker = "HI-Tierzeit ";
			int pa = strHeloZeile.indexOf(strAnker);
			if (pa >= 0) {
				String strD = strHeloZeile.substring(pa + strAnker.length());
				String strAndivider = ", ";
				pa = strD.indexOf(strAndivider);
				if (pa >= 0) {
					Date sobjDatum = HitSimpleDTS.sobjStrToSqlDate(strD.substring(0, pa));
					// The deprecated setters work in local time. Sub-second parts of the client
					// time are not touched, so only day, month, year, hours, minutes and seconds
					// come from the server.
					objStmpHelo.setDate(sobjDatum.getDate());
					objStmpHelo.setMonth(sobjDatum.getMonth());
					objStmpHelo.setYear(sobjDatum.getYear());

					String strT = strD.substring(pa + strAndivider.length());
					String strAnhopen = "h ";
					pa = strT.indexOf(strAnhopen);
					if (pa >= 0) {
						Time sobjUhrzeit = HitSimpleDTS.sobjStrToSqlTime(strT.substring(0, pa));
						objStmpHelo.setHours(sobjUhrzeit.getHours());
						objStmpHelo.setMinutes(sobjUhrzeit.getMinutes());
						objStmpHelo.setSeconds(sobjUhrzeit.getSeconds());
					} else
						objStmpHelo = null;
				}
			} else
				objStmpHelo = null;

		} catch (Throwable t) {
			// Any parse error, including exceptions from the date helpers, is logged to the
			// connect log and turns the result into null.
			HitBatchMain.svoidConnectLog("\t[Parsen der HIT-Zeit aus HELO schlug fehl - " + t.getMessage() + "]");
			objStmpHelo = null;
		}

		if (objStmpHelo == null)
			return null;

		// A positive result means the client clock is ahead. Example: client 10:00:05, server
		// 10:00:02 on the same day gives 3000.
		Long lngDifferenz = lngMyClientHELOmillis - objStmpHelo.getTime();
		return lngDifferenz;
	}

	/**
	 * Called by readAndCheckHELO when the greeting severity is outside 0..1.
	 */
	protected abstract void connectDenied();

	public abstract void voidCloseConnection();

	/**
	 * The result selects command number 0 (true) or 1 (false) for the greeting.
	 */
	protected abstract boolean boolReadServerHello();

	public abstract String getServerName(int intIgnoredSocketnummer);

	public abstract String getServerCredentials(int intIgnoredSocketnummer);

	public final HitAntwortListe objTransferIdentity(String strPersonalId, boolean yesBnr15Man)
			throws HitException {
		return this.processLogon(strPersonalId, yesBnr15Man);
	}

	protected abstract HitAntwortListe processLogon(String strPersonalId, boolean yesBnr15Man)
			throws HitException;

	protected abstract boolean addColumnsSecureLogin(StringBuffer sb1, StringBuffer sb2, String strLogonId);

	/**
	 * Builds two parallel semicolon lists: names into sb1 and values into sb2, in the same order
	 * so the i-th name matches the i-th value. Without yesAuthenticate only session options are
	 * added. Example with timeout 30, verbose 1, VHWRONGFLD 0 and every optional setting below its
	 * threshold: sb1 "TIMEOUT;VERBOSE;VERSIONC;VHWRONGFLD", sb2 "30;1;62;0".
	 */
	protected void fillLogonParameters(StringBuffer sb1, StringBuffer sb2, boolean yesBnr15Man, boolean yesAuthenticate)
			throws HitException {
		ArrayList a_names = new ArrayList();
		ArrayList a_values = new ArrayList();

		if (yesAuthenticate) {
			a_names.add("BNR15");	a_values.add(objThisHitBatchParms.strThisUserid);
			if (objThisHitBatchParms.strThisMBN != null) {
				a_names.add("MBN");	 a_values.add(objThisHitBatchParms.strThisMBN);
			}
			a_names.add("PIN");		 a_values.add(objThisHitBatchParms.strGetPIN());
			a_names.add("MELD_WG");	 a_values.add(objThisHitBatchParms.intThisMeldeweg + "");
			// The token is added only when a TOTP seed is configured and not empty.
			String strToptPin = this.calcTOTP();
			if (strToptPin != null) {
				a_names.add("ZFA_TOKEN");  a_values.add(strToptPin);
			}
		}

		a_names.add("TIMEOUT");	   a_values.add(objThisHitBatchParms.intThisTimeout + "");
		a_names.add("VERBOSE");	   a_values.add(objThisHitBatchParms.intThisAntwortVerbose + "");
		a_names.add("VERSIONC");   a_values.add("62");
		a_names.add("VHWRONGFLD"); a_values.add(objThisHitBatchParms.intThisVhWrongFld + "");
		// A setting of -1 or lower means not configured, and the option is then left out of both
		// lists.
		if (objThisHitBatchParms.intThisVHMXLINE_F > -1) { a_names.add("VHMXLINE_F"); a_values.add(objThisHitBatchParms.intThisVHMXLINE_F + ""); }
		if (objThisHitBatchParms.intThisVH_BLOB    > -1) { a_names.add("VH_BLOB");    a_values.add(objThisHitBatchParms.intThisVH_BLOB + ""); }
		if (objThisHitBatchParms.intThisVHFILLFLD  > -1) { a_names.add("VHFILLFLD");  a_values.add(objThisHitBatchParms.intThisVHFILLFLD + ""); }
		if (objThisHitBatchParms.intThisUTF8       > -1) { a_names.add("UTF8");       a_values.add(objThisHitBatchParms.intThisUTF8 + ""); }
		if (objThisHitBatchParms.intThisKOMPEV2    > -1) { a_names.add("KOMPEV2");    a_values.add(objThisHitBatchParms.intThisKOMPEV2 + ""); }
		if (objThisHitBatchParms.intThisDELTASUB   > -1) { a_names.add("DELTASUB");   a_values.add(objThisHitBatchParms.intThisDELTASUB + ""); }
		if (objThisHitBatchParms.intThisDEF_ROWS   > -1) { a_names.add("DEF_ROWS");   a_values.add(objThisHitBatchParms.intThisDEF_ROWS + ""); }
		if (objThisHitBatchParms.intThisTSMIKRO    > -1) { a_names.add("TSMIKRO");    a_values.add(objThisHitBatchParms.intThisTSMIKRO + ""); }

		// The mandant is sent only when authenticating, when the caller asks for it, and when a
		// mandant other than "0" is set.
		if (yesAuthenticate && yesBnr15Man
				&& (objThisHitBatchParms.strThisMandant != null)
				&& !objThisHitBatchParms.strThisMandant.equals("0")) {
			a_names.add("BNR15_MAN"); a_values.add(objThisHitBatchParms.strThisMandant);
		}
		if (objThisHitBatchParms.intThisMaxConsecutiveErrors >= 0) {
			a_names.add("MAXCERR"); a_values.add(objThisHitBatchParms.intThisMaxConsecutiveErrors + "");
		}
		if (objThisHitBatchParms.intThisChannel >= 0) {
			a_names.add("CHA"); a_values.add(objThisHitBatchParms.intThisChannel + "");
		}

		// CSV-out mode 2 never sends RS_V_DEF. Modes 5 and 6 force 1. Every other mode sends the
		// configured default when it is 0 or more.
		if (objThisHitBatchParms.intThisCsvOut != 2)
			if (objThisHitBatchParms.intThisCsvOut == 5	|| objThisHitBatchParms.intThisCsvOut == 6) {
				a_names.add("RS_V_DEF"); a_values.add("1");
			} else
				if (objThisHitBatchParms.intThisRsVerboseDefault >= 0) {
					a_names.add("RS_V_DEF"); a_values.add(objThisHitBatchParms.intThisRsVerboseDefault + "");
				}

		// Entries are joined with ';' and no leading separator, so both buffers must be empty on
		// entry for the lists to line up.
		for (int i = 0; i < a_names.size(); i++) {
			sb1.append(i == 0 ? "" : ";").append((String) a_names.get(i));
		}
		for (int i = 0; i < a_values.size(); i++) {
			sb2.append(i == 0 ? "" : ";").append((String) a_values.get(i));
		}
	}

	/**
	 * Returns null when no seed or an empty seed is set. Any error while generating the code
	 * becomes a HitException asking the user to correct the seed.
	 */
	protected String calcTOTP() throws HitException {
		String strCalculatedTOTP = null;
		if (objThisHitBatchParms.strThisTOTP_SEED != null) {
			if (objThisHitBatchParms.strThisTOTP_SEED.length() > 0) {
				try {
					strCalculatedTOTP = HitTOTP.getTOTPforBase32(objThisHitBatchParms.strThisTOTP_SEED);

				} catch (Exception e) {
					throw new HitException("Fehler beim Erzeugen des 'zweiten Faktor'. "
							+ "Bitte Parameter TOTP_SEED korrigieren.");
				}
			}
		}
		return strCalculatedTOTP;
	}

	protected abstract void voidPrintToSocket(ArrayList stringList) throws IOException, HitException;

	/**
	 * Wraps a single line in a list so subclasses implement only the list form.
	 */
	protected final void voidPrintToSocket(String sendString) throws IOException, HitException {
		ArrayList s = new ArrayList();
		s.add(sendString);
		this.voidPrintToSocket(s);
	}

	protected void logSendProtokoll(String sendString) {
		// Logs only at protocol or screen level 4 and above.
		if (objThisHitBatchParms.intThisProtoLevel >= 4
		 || objThisHitBatchParms.intThisProtoScreen >= 4) {
			String sendStr = sendString;
			// mask everything from the PIN on
			if (sendStr.indexOf("PIN") >= 0) {
			  // Everything from four characters after "PIN;" or "PIN:" is replaced. Example:
			  // "BNR15;PIN;TIMEOUT" is logged as "BNR15;PIN;...****".
			  int pa = sendStr.indexOf("PIN;");
			  if (pa < 0)
				  pa = sendStr.indexOf("PIN:");
			  if (pa>= 0)
				  sendStr = sendStr.substring(0, pa+4) + "...****";
			}
			// The masked text is shortened with a limit of 512 before logging. The hex dump at
			// level 6 shows this shortened text as well.
			sendStr = HitHelpers.sstrKuerzen(sendStr, 512, 1, true);
			HitBatchMain.svoidProtokoll("SEND<" + sendStr + ">",4);
			if (objThisHitBatchParms.intThisProtoLevel >= 6
			 || objThisHitBatchParms.intThisProtoScreen >= 6)
				HitBatchMain.svoidProtokoll(" hex<" + HitHelpers.sstrHexDump(sendStr) + ">", 6);
		}
	}


	protected abstract HitAntwortListe processLogoff() throws HitException;

	protected abstract String getLineFromSocket() throws IOException, HitException;

	/**
	 * Reads one reply until the socket returns null or an answer with marker '=' arrives. Answers
	 * at or above the minimum severity go into the answer list. Lower, data-row severities are
	 * written out: as ADIS when CSV-out mode is 2, otherwise as CSV. Afterwards the row count is
	 * checked and the last severity is updated.
	 */
	protected final void voidReadAntworten(int intBefehlsNr, int intInputFileLineNr) throws HitException {
		String receivedServerLine = null;
		try {
			String[] astrCsvHeader = null;

			HitAntwort objThisAntwort = null;
			// last answer with hash dummy columns, kept for merging with the following answers
			HitAntwort objHashAntwort = null;

			String[] hashFeldnamen = null;
			String[] plainFeldnamen = null;
			// Number of plain answers merged into the held hash answer. A value of 0 means that
			// answer is still waiting for a partner.
			int mergeCnt = 0;

			boolean blnGenerateHeaderAdis = true;
			// These modes prefix each row with the input file line number under the header "*".
			boolean yesLineIdCol = (objThisHitBatchParms.intThisOutInline == 1
					|| objThisHitBatchParms.intThisCsvOut == 3
					|| objThisHitBatchParms.intThisCsvOut == 4
					|| objThisHitBatchParms.intThisCsvOut == 6
			);
			boolean yesObjektCol = (objThisHitBatchParms.intThisOutObjekt == 1);

			// Reduces to CSV-out mode 5 or 6 with an RS verbose default other than 1.
			boolean yesUppercaseFieldnames
					= ((objThisHitBatchParms.intThisCsvOut != 2)
						&& (objThisHitBatchParms.intThisCsvOut == 5
							|| objThisHitBatchParms.intThisCsvOut == 6)
						&& objThisHitBatchParms.intThisRsVerboseDefault != 1
					);
					
			objThisHitAntwortListe.voidReInit(intBefehlsNr, null);
			resetSchwere();

			// Stays -1 when no data row is written, which skips the row-count check at the end.
			int intReadDataRows = -1;
			int intFinalDataRows = 0;
			int intTotalReceivedLines = 0;
			while (true) {
				receivedServerLine = this.getLineFromSocket();
				if (receivedServerLine == null)
					break;
				intTotalReceivedLines++;
				objThisAntwort = new HitAntwort();
				String strErrorMeldung = objThisAntwort.strParseString(receivedServerLine);
				if (strErrorMeldung != null)
					throw new HitException(4, "HIT-Zentrale meldet: " + strErrorMeldung);
				else {
					// The minimum is 0 unless the configured severity is lower. Example: with
					// configured severity -1, answers of severity -1 are collected in the list
					// instead of being written.
					int intMinSchwere = 0;
					if (intMinSchwere > objThisHitBatchParms.intThisSchwere)
						intMinSchwere = objThisHitBatchParms.intThisSchwere;
					if (objThisAntwort.intGetAntwortSchwere() >= intMinSchwere)
						objThisHitAntwortListe.voidAddAntwort(objThisAntwort, false);
					else {
						if (objThisHitBatchParms.intThisCsvOut == 2) {

							// ADIS output needs ADIS input, because the retrieve headers come from
							// the parsed queries.
							if (objThisHitBatchParms.intThisCsvIn != 2)
								throw new HitException(3, "ADIS-Antwort nur m\u00f6glich, wenn Abfrage in ADIS formuliert wurde!");
							if ((objThisAdisQueries != null) && (objThisAdisQueries.size() > 1))
								if (objThisAntwort.intGetAntwortSchwere() == -1)
									throw new HitException(3, "ADIS-Abfragen mit Inline-Funktionen nicht m\u00f6glich!");
							// Severity -1 in single-query mode: every row uses objThisAdisQuery.
							if (objThisAntwort.intGetAntwortSchwere() == -1) {

								// The ADIS header is written once. If the output already has
								// content, the writer is only told the header exists.
								if (blnThisOutIsEmpty) {
									if (objThisAdisWriterOut == null)
										System.out.println("ADIS Header");
									else
										objThisAdisWriterOut.voidWriteHeader();

									blnThisOutIsEmpty = false;
								} else if (objThisAdisWriterOut != null)
									objThisAdisWriterOut.voidSetHeaderWritten(true);

								// The retrieve line is built from the 'N' form with its first
								// character replaced by 'D'. It is written once per reply,
								// preceded by a "TN" line when a writer is used.
								if (blnGenerateHeaderAdis) {
									String strRetrieve = "D" + objThisAdisQuery.strBuildAdisRetrieve('N').substring(1);
									if (objThisAdisWriterOut == null) {
										System.out.println(strRetrieve);
									} else {
										objThisAdisWriterOut.voidWriteAdisLine("TN");
										objThisAdisWriterOut.voidWriteAdisLine(strRetrieve);
									}
									blnGenerateHeaderAdis = false;
								}
								String strADISLine = objThisAntwort.strFillAdisLine(objThisAdisQuery.objCloneRetrieve());
								if (objThisAdisWriterOut == null)
									System.out.println(strADISLine);
								else
									objThisAdisWriterOut.voidWriteAdisLine(strADISLine);

								if (intReadDataRows < 0)
									intReadDataRows = 0;
								intReadDataRows++;
							} else
								if (objThisAntwort.intGetAntwortSchwere() == -2) {
									if (blnThisOutIsEmpty) {
										if (objThisAdisWriterOut == null)
											System.out.println("ADIS Header");
										else
											objThisAdisWriterOut.voidWriteHeader();

										blnThisOutIsEmpty = false;
									} else if (objThisAdisWriterOut != null)
										objThisAdisWriterOut.voidSetHeaderWritten(true);

									// An answer with field names is matched by comparing
									// "compressed DDE/objects" of each query with "message/field
									// names without functions" of the answer. An answer without
									// names reuses the previously matched query.
									String[] feldnamen = objThisAntwort.astrGetFeldname(false);
									int index = 0;
									if (feldnamen != null) {
										// find the query whose objects match the answer's header
										Enumeration enUmeration = objThisAdisQueries.elements();
										while (enUmeration.hasMoreElements()) {

											HitAdisQuery adisQuery = (HitAdisQuery) enUmeration.nextElement();
											StringBuffer sb1 = new StringBuffer("");
											sb1.append(adisQuery.strGetDDEcompressed()).append("/").append(adisQuery.strBuildHitObjects());

											StringBuffer sb2 = new StringBuffer("");
											sb2.append(objThisAntwort.strGetMeldung()).append("/")
													.append(objThisAntwort.strGetFeldnameCsvOhneFunktionen(false));

											if (sb1.toString().equals(sb2.toString())) {
												break;
											}
											index++;
										}

									} else
										index = intThisPrevIndex;
									// If no query matched, the loop ends with index equal to the
									// query count.
									if (index >= objThisAdisQueries.size())
										throw new HitException(3, "Antwort stimmt mit Abfrage(n) nicht \u00fcberein?!?");
									HitAdisQuery objAdisQuery = (HitAdisQuery) objThisAdisQueries.elementAt(index);

									// The retrieve header is repeated only when the matched query
									// changes, so consecutive rows of one query share a header.
									if (intThisPrevIndex != index) {
										String strRetrieve = "D" + objAdisQuery.strBuildAdisRetrieve('N').substring(1);
										if (objThisAdisWriterOut == null) {
											System.out.println(strRetrieve);
										} else {
											objThisAdisWriterOut.voidWriteAdisLine("TN");
											objThisAdisWriterOut.voidWriteAdisLine(strRetrieve);
										}
										intThisPrevIndex = index;
									}
									String strADISLine = objThisAntwort
											.strFillAdisLine(objAdisQuery.objCloneRetrieve());
									if (objThisAdisWriterOut == null)
										System.out.println(strADISLine);
									else
										objThisAdisWriterOut.voidWriteAdisLine(strADISLine);

									if (intReadDataRows < 0)
										intReadDataRows = 0;
									intReadDataRows++;
								} else
									if (objThisAntwort.intGetAntwortSchwere() == -3)
										throw new HitException(4,
												"Diese Version des HitBatch-Clients kann keine ADIS-Antworten mit Komplexen Datenstrukturen verarbeiten.");
									else
										throw new HitException(4,
												"HIT-Zentrale meldet unbekannte Schwere:" + strErrorMeldung);
						} else {
							// Severity -1 rows are written in server column order unless the
							// double-header test is 2 or higher, in which case they take the
							// semi-complex path below.
							if ((objThisAntwort.intGetAntwortSchwere() == -1)
							 && (objThisHitBatchParms.intThisTestDoppelteHeader < 2)) {
								astrCsvHeader = astrAusgabeUniform(intInputFileLineNr,
										objThisAntwort, astrCsvHeader,
										yesLineIdCol, yesObjektCol, yesUppercaseFieldnames);
								if (intReadDataRows < 0)
									intReadDataRows = 0;
								intReadDataRows++;
							} else {
								if ((objThisAntwort.intGetAntwortSchwere() == -2)
								 || (objThisAntwort.intGetAntwortSchwere() == -1)) {
									boolean blnOneLineDone = false;
									// Function-only modes 1 to 3 detect hash dummy answers: a
									// field name starting with '#' or, for an answer without
									// names, a value "*) s.u.". Such answers are not written
									// directly.
									if (objThisHitBatchParms.intThisFuncOnly == 1
									 || objThisHitBatchParms.intThisFuncOnly == 2
									 || objThisHitBatchParms.intThisFuncOnly == 3) {
										boolean blnHashDummy = false;
										String[] feldnamen = objThisAntwort.astrGetFeldname(yesUppercaseFieldnames);
										if (feldnamen == null) {
											String[] strWerte = objThisAntwort.astrGetAntwortTextHK(true, '\0');
											for (int i = 0; (!blnHashDummy && (i < strWerte.length)); i++)
												if (strWerte[i].equals("*) s.u."))
													blnHashDummy = true;
										} else {
											for (int i = 0; ((i < feldnamen.length) && !blnHashDummy); i++)
												if (feldnamen[i].charAt(0) == '#')
													blnHashDummy = true;
										}
										// Keeps the most recent names of each kind, so merged
										// answers can be labelled with both sets.
										if (feldnamen != null) 
											if (blnHashDummy)
												hashFeldnamen = feldnamen;
											else
												plainFeldnamen = feldnamen;

										blnOneLineDone = blnHashDummy;

										// Modes 2 and 3 hold back each hash answer and write every
										// following plain answer merged with it. In mode 2, a hash
										// answer followed by another hash answer is replaced
										// without being written.
										if ((objThisHitBatchParms.intThisFuncOnly == 2)
											|| (objThisHitBatchParms.intThisFuncOnly == 3)) {	
											if (blnHashDummy) {
												// Mode 3 trace for answers H1, H2, P1: H1 is held.
												// H2 arrives while mergeCnt is 0, so H1 is written
												// alone and H2 is held. P1 is then written merged
												// with H2.
												if ((objThisHitBatchParms.intThisFuncOnly == 3)
													&& (objHashAntwort != null)
													&& (mergeCnt == 0)) {
													// previous hash answer had no follow-up: output it alone
													HitAntwort objMerged = new HitAntwort(objHashAntwort, null,
														hashFeldnamen, plainFeldnamen);
													objHashAntwort = objThisAntwort;
													blnHashDummy = blnOneLineDone = false;
													objThisAntwort = objMerged;
												} else {
													objHashAntwort = objThisAntwort;
													mergeCnt = 0;
												}
											} else {
												// The held hash answer is null when no hash answer
												// came first. The merged answer then stands in for
												// the plain one in the row count and the end check.
												objThisAntwort = new HitAntwort(objHashAntwort, objThisAntwort,
														hashFeldnamen, plainFeldnamen);
												mergeCnt++;
											}
										}

									}
									if (!blnOneLineDone) {
										astrCsvHeader = astrAusgabeSemicomplex(intInputFileLineNr,
												objThisAntwort, astrCsvHeader,
												yesLineIdCol, yesObjektCol, yesUppercaseFieldnames);
									}
								} else
									if (objThisAntwort.intGetAntwortSchwere() == -3)
										throw new HitException(4,
												"Diese Version des HitBatch-Clients kann keine Antworten mit Komplexen Datenstrukturen verarbeiten.");
									else
										throw new HitException(4,
												"HIT-Zentrale meldet unbekannte Schwere:" + strErrorMeldung);
							}
						}
					}
				}
				// Each data answer carries the server's running row number. The last one becomes
				// the expected total. For example, a last data answer numbered 12 passes only if
				// 12 rows were written.
				switch (objThisAntwort.intGetAntwortSchwere()) {
				case -1:
				case -2:
				case -3:
					intFinalDataRows = objThisAntwort.intGetAntwortNummer();
					break;
				}

				// An answer with marker '=' ends the reply.
				if (objThisAntwort.chrGetAntwortKenner() == '=') {
					break;
				}

				// Prints a progress line on the console every intThisSatzIntervall received lines.
				// The '\r' lets the next progress line overwrite it.
				if (((objThisHitBatchParms.intThisProtoLevel >= 2) || (objThisHitBatchParms.intThisProtoScreen >= 2))
						&& (objThisHitBatchParms.intThisSatzIntervall > 0) &&
						((objThisHitBatchParms.intThisSatzIntervall == 0)
						 || ((intTotalReceivedLines % objThisHitBatchParms.intThisSatzIntervall) == 0)
						 || (receivedServerLine.charAt(0) == '='))) {
					System.out.print("Dateizeile #" + intInputFileLineNr + " -> Antwort #"
							+ Integer.toString(intTotalReceivedLines) + "..." + "     \r");
				}
			}

			// In mode 3 a hash answer still held when the reply ends has no partner, so it is
			// written alone here.
			if (objThisHitBatchParms.intThisFuncOnly == 3
			 && objHashAntwort != null && mergeCnt == 0) {
				objThisAntwort = new HitAntwort(objHashAntwort, null, hashFeldnamen, plainFeldnamen);
				astrCsvHeader = astrAusgabeSemicomplex(intInputFileLineNr, objThisAntwort, astrCsvHeader,
						yesLineIdCol, yesObjektCol, yesUppercaseFieldnames);
			}
			System.out.flush();

			// The count is checked only when at least one data row was written and the row-counter
			// test is enabled.
			if (intReadDataRows >= 0) {
				if (objThisHitBatchParms.intThisTestRowCounter > 0) {
					if (intReadDataRows != intFinalDataRows)
						throw new HitException(4,
								"Empfangene Zeilen (" + intReadDataRows
								+ ") stimmen nicht mit Serverangabe ("
								+ intFinalDataRows + ") \u00fcberein");
				}
			}

			this.setSchwereFromAntworten();
		} catch (HitException e) {
			throw e;
		} catch (Exception e) {
			if (objThisHitBatchParms.intThisStackTrace > 0)
				e.printStackTrace(System.err);
			throw new HitException(4,
					"Fehler beim Lesen der Antworten von HIT-Zentrale:" + e.toString(), e);
		}
	}

	/**
	 * Writes one answer as a CSV row in the server's column order. An answer without field names
	 * reuses the previous header. The header is returned so the caller can pass it to the next
	 * call.
	 */
	private String[] astrAusgabeUniform(int intInputFileLineNr, HitAntwort objThisAntwort,
			String[] astrCsvHeader, boolean yesLineIdCol, boolean yesObjektCol, boolean yesUppercaseFieldnames)
			throws Exception, HitException {
		String strMeldung = objThisAntwort.strGetMeldung();
		String[] feldnamen = objThisAntwort.astrGetFeldname(false);
		String[] strWerte = null;

		// Registers the header names in the column data dictionary. Later Excel formatting looks
		// up each column's format there.
		objThisHitBatchParms.objThisColDataDict.voidExtractFromHeader(feldnamen, yesUppercaseFieldnames);
		if (feldnamen == null) {
			feldnamen = astrCsvHeader;
		} else {
			astrCsvHeader = feldnamen;
			int numCols = feldnamen.length;
			// The header row is written only while the output is still empty. The writer's
			// printHeadline ends it.
			if (blnThisOutIsEmpty) {
				if (objThisWriterOut == null) {
					if (yesLineIdCol)
						System.out.print("*;");
					if (yesObjektCol)
						System.out.print("[Objekt];");
					for (int i = 0; i < numCols; i++) {
						if (i < numCols - 1) {
							System.out.print(feldnamen[i]);
							System.out.print(';');
						} else
							System.out.println(feldnamen[i]);
					}
				} else {
					if (yesLineIdCol)
						objThisWriterOut.print("*;");
					if (yesObjektCol)
						objThisWriterOut.print("[Objekt];");
					for (int i = 0; i < numCols; i++) {
						if (i < numCols - 1) {
							objThisWriterOut.print(feldnamen[i]);
							objThisWriterOut.print(';');
						} else
							objThisWriterOut.printHeadline(feldnamen[i]);
					}
					objThisWriterOut.flush();
				}
				blnThisOutIsEmpty = false;
			}
		}

		// Modes 0 and 3 write plain text without quotes. Other modes quote with the first
		// character of the configured quote string, or '"' if none is set.
		boolean blnPlainText = ((objThisHitBatchParms.intThisCsvOut == 0)
								|| (objThisHitBatchParms.intThisCsvOut == 3));
		char chrQuote = (char) 0;
		if (!blnPlainText)
			chrQuote = (objThisHitBatchParms.strThisCsvOutHK == null) ? '"' : objThisHitBatchParms.strThisCsvOutHK.charAt(0);
		// Modes 5 and 6 fetch plain values and reformat them per column through the dictionary
		// formats.
		if (objThisHitBatchParms.intThisCsvOut == 5
		 || objThisHitBatchParms.intThisCsvOut == 6) {
			strWerte = objThisAntwort.astrGetAntwortTextHK(true, '\0');
			voidCsvOptimize4Excel(strWerte, feldnamen, chrQuote);
		} else
			strWerte = objThisAntwort.astrGetAntwortTextHK(blnPlainText, chrQuote);

		// A -1 count for missing values keeps the BLOB step out. Only the prefix columns are then
		// printed.
		int numCols = (strWerte == null) ? -1 : strWerte.length;
		if ((numCols > 0)
			&& (objThisHitBatchParms.intThisBlobOutContCol > 0)
			) {
			// The BLOB column is replaced by its marker and file name before the row is written.
			this.voidWriteBlob(strWerte);
		}


		if (objThisWriterOut == null) {
			if (yesLineIdCol) {
				System.out.print(intInputFileLineNr);
				System.out.print(';');
			}
			if (yesObjektCol) {
				System.out.print(strMeldung);
				System.out.print(';');
			}
			for (int i = 0; ((strWerte != null) && (i < numCols)); i++) {
				if (i < numCols - 1) {
					System.out.print(strWerte[i]);
					System.out.print(';');
				} else
					System.out.println(strWerte[i]);
			}
		} else {
			if (yesLineIdCol) {
				objThisWriterOut.print(intInputFileLineNr);
				objThisWriterOut.print(';');
			}
			if (yesObjektCol) {
				objThisWriterOut.print(strMeldung);
				objThisWriterOut.print(';');
			}
			for (int i = 0; ((strWerte != null) && (i < numCols)); i++) {
				if (i < numCols - 1) {
					objThisWriterOut.print(strWerte[i]);
					objThisWriterOut.print(';');
				} else
					objThisWriterOut.println(strWerte[i]);
			}
		}
		return astrCsvHeader;
	}

	/**
	 * Writes an answer into a CSV whose columns are all field names seen so far. objThisIndex maps
	 * each output column to a value position of the current answer. With a file writer, new names
	 * are added to the file's header and columns, which needs the writer closed and reopened
	 * afterwards.
	 */
	private String[] astrAusgabeSemicomplex(int intInputFileLineNr, HitAntwort objThisAntwort,
			String[] astrCsvHeader, boolean yesLineIdCol, boolean yesObjektCol, boolean yesUppercaseFieldnames)
			throws HitException, Exception {
		String strMeldung = null;
		String[] feldnamen = null;
		String[] strWerte = null;

		// The header is taken from this answer and written only while the output is empty.
		if (blnThisOutIsEmpty) {
			String strFeldnamen = objThisAntwort.strGetFeldnameCsv(yesUppercaseFieldnames);
			if (objThisWriterOut == null) {
				if (yesLineIdCol)
					System.out.print("*;");
				if (yesObjektCol)
					System.out.print("[Objekt];");
				System.out.println(strFeldnamen);
			} else {
				if (yesLineIdCol)
					objThisWriterOut.print("*;");
				if (yesObjektCol)
					objThisWriterOut.print("[Objekt];");
				objThisWriterOut.printHeadline(strFeldnamen);
				objThisWriterOut.flush();
			}
			blnThisOutIsEmpty = false;
		}

		// An answer without names before any header leaves the index empty, so only the prefix
		// columns are written.
		if (objThisIndex == null)
			objThisIndex = new Vector();

		boolean blnPlainText = ((objThisHitBatchParms.intThisCsvOut == 0)
								|| (objThisHitBatchParms.intThisCsvOut == 3));
		strMeldung = objThisAntwort.strGetMeldung();
		feldnamen = objThisAntwort.astrGetFeldname(false);

		objThisHitBatchParms.objThisColDataDict.voidExtractFromHeader(feldnamen, yesUppercaseFieldnames);
		if (feldnamen == null) {
			feldnamen = astrCsvHeader;
		} else {
			astrCsvHeader = feldnamen;

			// Console mode cannot rewrite earlier rows. The columns switch to this answer's names,
			// and a "-----" separator with the new header is printed.
			if (objThisWriterOut == null) {

				objThisFeldliste = new Vector();
				for (int i = 0; i < feldnamen.length; i++)
					objThisFeldliste.addElement(feldnamen[i]);
				objThisFeldliste.trimToSize();

				objThisIndex = new Vector();
				for (int i = 0; i < feldnamen.length; i++)
					objThisIndex.addElement(i);

				System.out.println("-----\n" + objThisAntwort.strGetFeldnameCsv(yesUppercaseFieldnames));
			} else {
				// the output file must be closed while its columns are read or extended
				boolean blnReopen = false;
				CsvOut objCsvOut = new CsvOut(objThisOutFile);
				// First answer for this file: the writer is closed so CsvOut can read the existing
				// header. The line-id and object columns are checked and removed from the column
				// list.
				if (objThisFeldliste == null) {

					if (!blnReopen) {
						objThisWriterOut.flush();
						objThisWriterOut.close();
						objThisWriterOut = null;
						blnReopen = true;
					}

					String[] strHead = objCsvOut.getFieldnames();
					objThisFeldliste = new Vector();
					if (strHead != null) {
						int cnt = 0;
						// Example: with both prefix flags, positions are 0 and 1, and header
						// "*;[Objekt];A;B" gives the column list [A, B].
						int intLineIDPos = (yesLineIdCol ? cnt++ : -1);
						int intObjektPos = (yesObjektCol ? cnt++ : -1);
						for (int i = 0; i < strHead.length; i++) {
							String strHeader = strHead[i];
							if (i == intLineIDPos) {
								if (!strHeader.equals("*"))
									throw new HitException(3,
											"Kann Datei <"+objThisOutFile+"> nicht anh\u00e4ngen, da Linenr-Spalte nicht in Datei");
							} else {
								if (i == intObjektPos) {
									if (!strHeader.equals("[Objekt]"))
										throw new HitException(3,
												"Kann Datei <"+objThisOutFile+"> nicht anh\u00e4ngen, da Objekt-Spalte nicht in Datei als Spalte "
												+ (intObjektPos+1));
								} else
									objThisFeldliste.addElement(strHeader);
							}
						}
					}
					objThisFeldliste.trimToSize();
				}

				Vector objThisNeuliste = new Vector();
				for (int i = 0; i < feldnamen.length; i++)
					objThisNeuliste.addElement(feldnamen[i]);

				// A non-null result from addFieldnames leads to the file's columns being extended
				// with that result before rows are appended.
				Vector objIndexTrans = objCsvOut.addFieldnames(objThisFeldliste, objThisIndex, objThisNeuliste);
				if (objIndexTrans != null) {


					if (!blnReopen) {
						objThisWriterOut.flush();
						objThisWriterOut.close();
						objThisWriterOut = null;
						blnReopen = true;
					}
					objCsvOut.addColumns(objIndexTrans, blnPlainText);
				}
				// The writer is reopened for appending with the stored pop list. If that fails,
				// the error becomes severity 3 and the writer stays null.
				if (blnReopen) {
					try {
						objThisWriterOut = new HitPopWriter(objThisPopList,
								objThisOutFile.getOutputWriter(true), true);
					} catch (Exception e) {
						if (objThisHitBatchParms.intThisStackTrace > 0)
							e.printStackTrace(System.err);
						throw new HitException(3,
								"Kann Datei <"+objThisOutFile+"> nicht erneut \u00f6ffnen: " + e.toString());
					}
				}
			}
		}

		StringBuffer strbCsvLine = new StringBuffer();

		char chrQuote = (char) 0;
		// Uses the same quote rules as the uniform output.
		if (!blnPlainText)
			chrQuote = (objThisHitBatchParms.strThisCsvOutHK == null) ? '"' : objThisHitBatchParms.strThisCsvOutHK.charAt(0);
		if (objThisHitBatchParms.intThisCsvOut == 5
		 || objThisHitBatchParms.intThisCsvOut == 6) {
			strWerte = objThisAntwort.astrGetAntwortTextHK(true, '\0');
			voidCsvOptimize4Excel(strWerte, feldnamen, chrQuote);

		} else
			strWerte = objThisAntwort.astrGetAntwortTextHK(blnPlainText, chrQuote);


		try {
			int anzahlSpalten = objThisIndex.size();
			int anzahlAntworten = strWerte.length;
			// Missing columns are written as "%--" in plain text and as empty otherwise. Example:
			// index [0, -1, 1] and values [x, y] in plain text gives "x;%--;y".
			for (int s = 0; s < anzahlSpalten; s++) {
				int indexPos = ((Integer) objThisIndex.elementAt(s)).intValue();
				if (indexPos < 0)
					strbCsvLine.append(blnPlainText ? "%--" : "");
				else
					strbCsvLine.append(strWerte[indexPos]);
				if (s != anzahlSpalten - 1)
					strbCsvLine.append(";");
			}
		} catch (ArrayIndexOutOfBoundsException e) {

			// An index past the values means the header and data counts differ. Both counts are
			// logged at level 0, and the answer goes into the list so its severity is seen. The
			// partly built line is still written below.
			if (objThisHitBatchParms.intThisStackTrace > 0)
				e.printStackTrace(System.err);
			if ((objThisHitBatchParms.intThisProtoLevel >= 0)
					|| (objThisHitBatchParms.intThisProtoScreen >= 0)) {
				int cntExpectedHead = -1;
				int cntReceivedData = -1;

				try { cntExpectedHead = (objThisAntwort.astrGetFeldname(false)).length; } catch(Exception ex) { cntExpectedHead = -1; }
				try { cntReceivedData = strWerte.length;                               } catch(Exception ex) { cntReceivedData = -1; }

				HitBatchMain.svoidProtokoll("FATAL ERROR: HitServer lieferte Diskrepanz zwischen "
						+"Feldnamenanzahl("+cntExpectedHead+") und Datenspaltenanzahl("+cntReceivedData+")!", 0);
			}
			objThisHitAntwortListe.voidAddAntwort(objThisAntwort, false);
		}

		if (objThisWriterOut == null) {
			if (yesLineIdCol) {
				System.out.print(intInputFileLineNr);
				System.out.print(';');
			}
			if (yesObjektCol) {
				System.out.print(strMeldung);
				System.out.print(';');
			}
			System.out.println(strbCsvLine.toString());
		} else {
			if (yesLineIdCol) {
				objThisWriterOut.print(intInputFileLineNr);
				objThisWriterOut.print(';');
			}
			if (yesObjektCol) {
				objThisWriterOut.print(strMeldung);
				objThisWriterOut.print(';');
			}
			objThisWriterOut.println(strbCsvLine.toString());

			// Flushing after every row keeps the file complete even if a later answer fails.
			objThisWriterOut.flush();
		}

		return astrCsvHeader;
	}

	/**
	 * Sends a line already in protocol form. '+' sends without reading a reply, '*' reads the
	 * reply. Any other first character is rejected after the line has been sent.
	 */
	public final HitAntwortListe objTransferNative(String strSendLine, int intInputFileLineNr) throws HitException {
		String strErrorMeldung = objThisHitBefehl.strParseString(strSendLine);
		if (strErrorMeldung != null)
			throw new HitException(strErrorMeldung + " im Transfer-String:" + strSendLine);

		// The parsed main number becomes the command number that the reply is matched against.
		intThisBefehlsNr = objThisHitBefehl.intGetHauptNummer();
		String strSendString = null;
		try {
			strSendString = objThisHitBefehl.toString();
			voidPrintToSocket(strSendString);
		} catch (NullPointerException e) {
			if (objThisHitBatchParms.intThisStackTrace > 0)
				e.printStackTrace(System.err);
			throw new HitException(4, "Fehler (1) beim Transfer-String : Socket not open");
		} catch (Exception e) {
			if (objThisHitBatchParms.intThisStackTrace > 0)
				e.printStackTrace(System.err);
			throw new HitException(4, "Fehler (1) beim Transfer-String zur HIT-Zentrale:" + e.toString());
		}

		switch (strSendLine.charAt(0)) {
		case '+':
			break;
		case '*':
			voidReadAntworten(intThisBefehlsNr, intInputFileLineNr);
			break;
		default:
			throw new HitException(4, "Falsche Einleitung im Transfer-String:" + strSendLine);
		}

		return objThisHitAntwortListe;
	}


	/**
	 * A positive intCntRowsReply sets the command number and also serves as the line number in the
	 * output. Otherwise the counter increments, for example from 5 to 6.
	 */
	public final HitAntwortListe objTransferString(int intCntRowsReply, String strBlock,
			String strKey, String strGlobalObj, String strDataRow) throws HitException
	{

		if (intCntRowsReply > 0)
			intThisBefehlsNr = intCntRowsReply;
		else
			intThisBefehlsNr++;

		objThisHitBefehl.voidReInit(intThisBefehlsNr, strBlock, strKey, strGlobalObj, strDataRow);
		String strSendSingleLine = null;

		try {
			strSendSingleLine = objThisHitBefehl.toString();
			voidPrintToSocket(strSendSingleLine);
		} catch (NullPointerException e) {
			if (objThisHitBatchParms.intThisStackTrace > 0)
				e.printStackTrace(System.err);
			throw new HitException(4, "Fehler (2) beim Transfer-String : Socket not open");
		} catch (Exception e) {
			if (objThisHitBatchParms.intThisStackTrace > 0)
				e.printStackTrace(System.err);
			throw new HitException(4, "Fehler (3) beim Transfer-String zur HIT-Zentrale:" + e.toString());
		}

		voidReadAntworten(intThisBefehlsNr, intCntRowsReply);

		return objThisHitAntwortListe;
	}

	/**
	 * Sends intRequests commands as one batch under a single command number, numbered 1 to
	 * intRequests. Every array must hold at least intRequests entries.
	 */
	public final HitAntwortListe objTransferStringArray(int intCntRowsReply, int intRequests,
			String[] strBlock,       String[] strKey,      String[] strRecords,
			int[] intCntFileLineNr, String[] strDataRows) throws HitException
	{
		if (intCntRowsReply > 0)
			intThisBefehlsNr = intCntRowsReply;
		else
			intThisBefehlsNr++;

		// repeated block and key values are sent empty
		ArrayList objSendLines = new ArrayList();
		for (int i = 0; i < intRequests; i++) {
			// Example: blocks [A, A, B] are sent as [A, "", B]. The key column is handled the same
			// way.
			objThisHitBefehl.voidReInit(intThisBefehlsNr, i + 1, intRequests,
					((i > 0) && strBlock[i].equals(strBlock[i - 1])) ? "" : strBlock[i],
					((i > 0) && strKey[i].equals(strKey[i - 1])) ? "" : strKey[i],
					strRecords[i], strDataRows[i]);
			objSendLines.add(objThisHitBefehl.toString());
		}

		try {
			voidPrintToSocket(objSendLines);
		} catch (NullPointerException e) {
			if (objThisHitBatchParms.intThisStackTrace > 0)
				e.printStackTrace(System.err);
			throw new HitException(4, "Fehler (3) beim Transfer-String : Socket not open");
		} catch (Exception e) {
			if (objThisHitBatchParms.intThisStackTrace > 0)
				e.printStackTrace(System.err);
			throw new HitException(4, "Fehler (3) beim Transfer-String zur HIT-Zentrale:" + e.toString());
		}

		// Rows of the whole batch are written with the first request's file line number.
		voidReadAntworten(intThisBefehlsNr, intCntFileLineNr[0]);

		return objThisHitAntwortListe;
	}

	protected abstract String getBlockNewline();



	public void resetSchwere() {
		// -1 keeps the sentinel -99, which no answer list produces, so callers can tell "nothing
		// evaluated yet".
		intThisLetzteSchwere = -99;
	}

	protected void setSchwereFromAntworten() {
		// Called at the end of every successful reply read, so the value reflects only the last
		// reply.
		intThisLetzteSchwere = objThisHitAntwortListe.intGetMaxSchwere();
	}

	public void setLetzteSchwere(int schwere) {
		intThisLetzteSchwere = schwere;
	}

	public int getLetzteSchwere() {
		return intThisLetzteSchwere;
	}

	// Decodes the Base64 BLOB column into a file and replaces the column by marker and file name
	private void voidWriteBlob(String[] fields) throws HitException {
		Base64 objBase64 = new Base64();

		// Column numbers are 1-based. A name column of 0 or less gives a random UUID name. A
		// content column larger than the row is rejected.
		int fldCount = fields.length;
		String strName;
		// Example: a row of 3 fields with BlobOutContCol 4 fails with severity 3 before anything
		// is written.
		if (objThisHitBatchParms.intThisBlobOutContCol > fldCount) {
			throw new HitException (3, "Spaltennummer f\u00fcr BLOB-Content zu gro\u00df "
				+"BlobOutContCol=" + objThisHitBatchParms.intThisBlobOutContCol + ", "
				+"Spalten im Output=" + fldCount);
		}
		if (objThisHitBatchParms.intThisBlobOutNameCol > fldCount) {
			throw new HitException (3, "Spaltennummer f\u00fcr BLOB-Nammen zu gro\u00df "
				+"BlobOutNameCol=" + objThisHitBatchParms.intThisBlobOutNameCol + ", "
				+"Spalten im Output=" + fldCount);
		}
		if (objThisHitBatchParms.intThisBlobOutNameCol > 0) {
			strName = fields[objThisHitBatchParms.intThisBlobOutNameCol-1];
			int intLen = strName.length ();
			// Surrounding double quotes from quoted CSV output are removed, but only when the name
			// is longer than two characters.
			if ((intLen > 2) && strName.startsWith("\"") && strName.endsWith("\""))
				strName = strName.substring(1, intLen-1);

		} else {

			strName = UUID.randomUUID().toString();
		}
		strName = objThisHitBatchParms.strThisBlobOutNamePrefix
				 +strName+objThisHitBatchParms.strThisBlobOutNamePostfix;

		String strOutPath = objThisHitBatchParms.strThisBlobOutPath;
		// The name, with prefix and postfix, is checked against the folder before the separator is
		// appended. Names that resolve outside it, such as "..\x", are refused.
		if (!blnIsInsideFolder(strOutPath, strName)) {
			throw new HitException (3, "Ung\u00fcltiger Name f\u00fcr BLOB-Datei: "
				+ "Spalte=" + objThisHitBatchParms.intThisBlobOutNameCol + ", "
				+ "Name=" + strName);
		}
		// A '\' is appended to a non-empty path. An empty path leaves the name relative to the
		// working directory.
		if (strOutPath.length() > 0) {
			if (!strOutPath.endsWith("\\"))
				strOutPath = strOutPath+"\\";
		}
		strName = strOutPath+strName;

		try {
			// The Base64 text of the content column is decoded into the target file. Any failure
			// becomes a severity 3 error naming the column and file.
			objBase64.decodeFile(strName,
					fields[objThisHitBatchParms.intThisBlobOutContCol-1]);
		} catch (Exception e) {
			throw new HitException (3, "Problem bei Schreiben BLOB-Daten: "
				+ "Spalte=" + objThisHitBatchParms.intThisBlobOutContCol + ", "
				+ "Zieldatei=" + strName	+ ", "
				+ "Fehler=" + e.toString());
		}

		// The row then shows the marker and the full file path instead of the encoded content.
		fields[objThisHitBatchParms.intThisBlobOutContCol-1]
			   = objThisHitBatchParms.strThisBlobMarker + strName;
	}

	// Checks that the file name, resolved against the given folder, stays within that folder
	private static boolean blnIsInsideFolder(String strFolder, String strFileName) {
		try {
			// An empty folder means the current directory. Canonical paths resolve "." and ".."
			// before comparing.
			File objBase = new File((strFolder.length() > 0) ? strFolder : ".");
			String strBase = objBase.getCanonicalPath();
			String strTarget = new File(objBase, strFileName).getCanonicalPath();
			// The trailing separator keeps a sibling folder from matching. For example, base
			// "/data/out/" does not accept "/data/output/x".
			if (!strBase.endsWith(File.separator))
				strBase = strBase + File.separator;
			return strTarget.startsWith(strBase);
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside.
			return false;
		}
	}

	/**
	 * Reformats each value in place according to the format the column dictionary holds for its
	 * header name, using the output quote character.
	 */
	private void voidCsvOptimize4Excel(String[] feldwerte, String[] columnheads, char chrOutQuote) throws Exception
	{
		int fldCount = columnheads.length;
		int format;

		// Values and headers must match one to one. Otherwise both lists are reported in a
		// severity 3 error.
		if (feldwerte.length != fldCount)
			throw new HitException (3, "Problem voidCsvOptimize4Excel Header="
					+ fldCount + ", ["
					+ HitHelpers.sstrToString(columnheads) + "], Daten=" + feldwerte.length + ", ["
					+ HitHelpers.sstrToString(feldwerte) + "]");
		for (int i = 0; i < feldwerte.length; i++) {
			format = objThisHitBatchParms.objThisColDataDict.intGetFormat(columnheads[i]);
			feldwerte[i] = HashFormatLookup.sstrCsvOptimize(feldwerte[i], format, chrOutQuote, false);
		}
	}
}
