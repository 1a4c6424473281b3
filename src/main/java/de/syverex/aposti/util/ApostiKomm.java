/*
 * Builds a notification mail for one recipient entry that lists case rows from the VORGANG table
 * for the entry's BNR15, grouped by plausi number and severity. createMailMessageFor drives the
 * work. It checks the run parameters and the active flags, then calls collectData, which
 * classifies each row by comparing its SYS_VON/SYS_BIS validity with the previous run time and the
 * current time, and counts the rows into objThisPlausis. A mail is built only when at least one
 * "neu" key exists. Then either createHtml or createText renders the same counts section by
 * section through addTableSection or addTextSection. objThisPlausis is shared instance state
 * rebuilt by every collectData call, so the body builders must run right after collectData for the
 * same entry, and calls for different entries must not interleave.
 */
package de.syverex.aposti.util;

import de.syverex.hitupros.HitAlpha;
import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitPlausi;
import de.syverex.intern.BetrKommException;
import de.syverex.intern.BetrKommHandler;
import de.syverex.intern.BetrKommParams;
import de.syverex.intern.html.HtmlAlign;
import de.syverex.intern.html.HtmlAnchor;
import de.syverex.intern.html.HtmlDocument;
import de.syverex.intern.html.HtmlHR;
import de.syverex.intern.html.HtmlHeadline;
import de.syverex.intern.html.HtmlImage;
import de.syverex.intern.html.HtmlParagraph;
import de.syverex.intern.html.HtmlSpan;
import de.syverex.intern.html.HtmlTT;
import de.syverex.intern.html.HtmlTable;
import de.syverex.intern.html.SelectorStyle;
import de.syverex.intern.smtp.HeadersEmail;
import de.syverex.intern.smtp.MailMessage;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final public class ApostiKomm extends BetrKommHandler
{
	/**
	 * Classification of a case row. undefiniert is rejected by the LinkeSpalte constructor, and
	 * ignoriert rows are only counted for the log, never stored.
	 */
	enum Gruppe {undefiniert,neu,vorhanden,storniert,ignoriert};
	/**
	 * Severity of a count column. undefiniert is rejected by ObereZeile(Schwere), so only Hinweis
	 * and Fehler ever become keys.
	 */
	enum Schwere {undefiniert,Hinweis,Fehler};

	//-------------------------------------------------------------------------
	// die nachfolgenden Komponenten werden von der Methode
	// collectData gefüllt und danach ausgelesen

	private HashMap<LinkeSpalte,HashMap<ObereZeile,Wert>> objThisPlausis = new HashMap<LinkeSpalte,HashMap<ObereZeile,Wert>>();

	//-------------------------------------------------------------------------

	private static final String strStaticPageVorgList		= "vorglistx.asp";
	/**
	 * Query parameter names and values appended to the case-list link; strStaticValSchwere "1"
	 * switches on the severity checkbox chosen per section.
	 */
	private static final String strStaticAttrBNR			= "txtAnzeigeBnr_XIP";
	private static final String strStaticAttrPlausi			= "txtAnzeigePlNr";
	private static final String strStaticAttrUmfang			= "radAnzeigeUmf";
	private static final String strStaticValUmfangOffen		= "0";
	private static final String strStaticValUmfangStorniert	= "1";
	private static final String strStaticAttrSchwereFehler	= "chkSchwere1";
	private static final String strStaticAttrSchwereHinweis	= "chkSchwere2";
	private static final String strStaticValSchwere			= "1";
	private static final String strStaticAttrSubmit			= "cmdSubmit";
	private static final String strStaticValSubmit 			= "D";

	/**
	 * Row key of the count table, made of group plus plausi number. Value-based equals and
	 * hashCode let lookups with freshly built keys, as in addTableSection, find the stored entry.
	 */
	class LinkeSpalte
	{
		Gruppe enumThisGruppe;
		int intThisPlausinr;

		public LinkeSpalte(Gruppe enumGruppe, int intPlausinr)
		{
			// Only neu, vorhanden and storniert pass; any other group, including ignoriert and
			// undefiniert, throws IllegalArgumentException.
			switch (enumGruppe) {
			case neu:
			case vorhanden:
			case storniert:
				break;
			default:
				throw new IllegalArgumentException("Unbekannte Gruppe "+enumGruppe);
			}

			this.enumThisGruppe = enumGruppe;
			this.intThisPlausinr = intPlausinr;
		}

		@Override
		public boolean equals(Object o)
		{
			// HashMap calls equals(Object), so this delegates to the typed overload to compare by
			// group and number instead of by identity.
			if(o instanceof LinkeSpalte) return equals((LinkeSpalte)o);
			return super.equals(o);
		}

		public boolean equals(LinkeSpalte o)
		{
			if(o == null) return false;
			if(enumThisGruppe != o.enumThisGruppe) return false;
			if(intThisPlausinr != o.intThisPlausinr) return false;
			return true;
		}

		@Override
		public int hashCode()
		{
			// Hashes both fields that equals compares, keeping equal keys in the same bucket; the
			// int is autoboxed into the array.
			return Arrays.hashCode(new Object[] {enumThisGruppe,intThisPlausinr});
		}
	}

	/**
	 * Column key of the count table, holding the severity only.
	 */
	class ObereZeile
	{
		private Schwere enumThisSchwere;

		/**
		 * collectData passes its fehler flag here: true gives Fehler, false gives Hinweis.
		 */
		public ObereZeile(boolean boolFehler)
		{
			enumThisSchwere = boolFehler ? Schwere.Fehler : Schwere.Hinweis;
		}

		/**
		 * Used for lookups by severity; undefiniert throws, so callers must pass Hinweis or
		 * Fehler.
		 */
		public ObereZeile(Schwere enumSchwere)
		{
			switch (enumSchwere) {
			case Hinweis:
			case Fehler:
				break;
			default:
				throw new IllegalArgumentException("Unbekannte Schwere "+enumSchwere);
			}

			enumThisSchwere = enumSchwere;
		}

		@Override
		public boolean equals(Object o)
		{
			if(o instanceof ObereZeile) return equals((ObereZeile)o);
			return super.equals(o);
		}

		public boolean equals(ObereZeile o)
		{
			if(o == null) return false;
			// Comparing ordinals has the same effect as comparing the enum constants themselves.
			if(enumThisSchwere.ordinal() != o.enumThisSchwere.ordinal()) return false;
			return true;
		}

		@Override
		public int hashCode()
		{
			// Consistent with equals, since equal ordinals mean the same constant and so the same
			// hash.
			return enumThisSchwere.hashCode();
		}

		public Schwere getSchwere()
		{
			return enumThisSchwere;
		}
	}

	/**
	 * Mutable counter for one (row, column) cell; inc adds d and returns the new total, and
	 * collectData always adds 1 per row.
	 */
	class Wert
	{
		private int intThisCount = 0;
		public Wert() {	super(); }
		public int inc(int d)
		{
			intThisCount += d;
			return intThisCount;
		}
		public int getCount() {
			return intThisCount;
		}
	}

	//--------------------------------------------------------------------------

	public ApostiKomm(final BetrKommParams oParams){
		// All configuration used later, such as the "last.run" extra, the subweb URI and the SMTP
		// sender and admin, is read through getParams of the base class.
		super(oParams);
	}

	//--------------------------------------------------------------------------

	protected void setup(){
	}

	/**
	 * Both lifecycle hooks are empty; collectData opens and closes its own Statement for each
	 * entry.
	 */
	protected void cleanup(){
	}

	//--------------------------------------------------------------------------

	protected MailMessage createMailMessageFor(final BetrKommEintrag oEntry)
		throws BetrKommException
	{
		// ggf. vorhergehenden Lauf betrachten
		final Timestamp objLastRun = (Timestamp)getParams().getExtra("last.run");
		// Without a previous run timestamp there is no reference point to tell new cases from
		// existing ones, so no mail is produced.
		if(objLastRun == null)return null;

		final String strToSubwebURLbase = getParams().strMailSubwebURI;
		// Every link in both bodies is built from this base URI.
		if(strToSubwebURLbase == null)return null;

		log("");
		log("* "+oEntry.getBetrieb()+" an "+"\""+oEntry.strThisAdresse+"\" (vom "+oEntry.objThisGültigVon+")");

		// wenn Betrieb oder Mitbenutzer nicht aktiv sind, sinnlos weitermachen
		if(!oEntry.boolThisBetriebAktiv||!oEntry.boolThisMitbenutzerAktiv){
			// Inactive entries return before any database query is made.
			log("-> Betrieb oder Mitbenutzer ist nicht (mehr) aktiv und wird ignoriert");
			return null;
		}

		// Fills objThisPlausis for this entry. The mail is only produced when at least one key has
		// group neu, so open cases alone never trigger a mail.
		collectData(oEntry);
		// wenn keine neuen Plausis anstehen, sinnlos weitermachen
		if(!hatNeuePlausis())return null;

		// aktuelle Abarbeitungsregeln: ist HTML eingestellt, kommt Text nicht
		// infrage; bei reiner Text-Anforderung wird nur Text erzeugt
		final HtmlDocument objHtmlBody = oEntry.isHtmlEmail() ?
			createHtml(oEntry,objLastRun,strToSubwebURLbase) : null;
		// Both bodies depend on the same isHtmlEmail flag, so exactly one of the two builders is
		// called.
		final String strTxtBody = oEntry.isHtmlEmail() ?
			null : createText(oEntry,objLastRun,strToSubwebURLbase);

		// Returns null rather than a message without a body.
		if(objHtmlBody==null && strTxtBody==null){
			log("\t- weder Text- noch HTML-Email konnten erzeugt werden! -");
			return null;
		}

		// im Testbetrieb nicht an jeden Empfänger, sondern nur an den Admin...
		final boolean boolAdminTest = getParams().maySendToAdminOnly();
		final MailMessage oMessage = new MailMessage();
		final HeadersEmail oHdr = oMessage.getHeaders();
		oHdr.setFrom("\""+getParams().strSmtpSenderName+"\""+" <"+getParams().strSmtpSenderEmail+">");
		// The subject uses the BNR12 form of the number, while the link parameters use BNR15.
		oHdr.setSubject("HIT VVVO-Vorgänge: zu bearbeiten für "+oEntry.BNR12());

		// wohin soll die Mail gehen?
		final String adminMail = getParams().strSmtpAdmin;
		if(boolAdminTest){
			if(adminMail != null){
				oHdr.setBCC(adminMail);
				log("\t-> BCC to  "+adminMail);
			}
		}else{
			oHdr.setTo(oEntry.strThisAdresse);
			log("\t-> TO to  "+oEntry.strThisAdresse);
		}

		// Picks the setMessage overload matching the body type that was built.
		if(objHtmlBody == null){
			oMessage.setMessage(strTxtBody);
		}else if(strTxtBody == null){
			oMessage.setMessage(objHtmlBody);
		}else{
			oMessage.setMessage(objHtmlBody);
			oMessage.addAttachment(strTxtBody,"vorgaenge.txt");
		}

		return oMessage;
	}

	/**
	 * Builds the HTML body: a header table, a link to the open case list, one table with four
	 * count sections, a notice paragraph, a signature, and small-print paragraphs with the
	 * unsubscribe link. It returns null if either argument is null.
	 */
	private HtmlDocument createHtml(
		final BetrKommHandler.BetrKommEintrag eintrag,
		final Timestamp lastRun,
		final String strSubwebURI)
		throws BetrKommException
	{
		if(lastRun == null){
			return null;
		}
		if(strSubwebURI == null){
			return null;
		}

		log("\tprepare as HTML email");

		// SimpleDateFormat uses the default locale for the month abbreviation; 'h' is a quoted
		// literal suffix after the time.
		final String strLastRunFormat = "dd-MMM-yyyy HH:mm'h'";
		final String strLastRun = new SimpleDateFormat(strLastRunFormat).format(lastRun);

		//-----------------------------------------------------------------

		final HtmlAnchor hRefBtrComm = getHRefBtrComm(eintrag,strSubwebURI);

		// Base link to the case list with BNR15, open scope and the submit value; the sections add
		// plausi and severity parameters to clones of it.
		final HtmlAnchor hRefBtrVorgList = getHRefQuicklinkHIT1(
				strStaticPageVorgList,strSubwebURI)
				.setParam(strStaticAttrBNR, eintrag.BNR15())
				.setParam(strStaticAttrUmfang, strStaticValUmfangOffen)
				.setParam(strStaticAttrSubmit, strStaticValSubmit);

		//-----------------------------------------------------------------

 		final HtmlDocument objHtmlDoc = new HtmlDocument();
 		objHtmlDoc.setDocumentTitle("HI-Tier Vorgänge");

		// bessere Style-Definition
		SelectorStyle oStyle = new SelectorStyle();
		objHtmlDoc.setDocumentStyle("html,body,p,table,tr,th,td,p,div",oStyle);
		oStyle.set("font-family","Arial,Verdana,sans-serif,Helvetica");

		oStyle = new SelectorStyle(); // h1,h2,h3
		objHtmlDoc.setDocumentStyle("h1,h2,h3",oStyle);
		oStyle.set("font-family","\"Trebuchet MS\",sans-serif");
		oStyle.set("color","#993300");

		oStyle = new SelectorStyle(); // td,th
		objHtmlDoc.setDocumentStyle("th,td",oStyle);
		oStyle.set("border","1px grey solid");

		//-----------------------------------------------------------------

		final HtmlTable objHdrT = new HtmlTable();
		// A full-width header table in which the logo cell takes 1% and the headline cell 99% of
		// the width.
		objHdrT
			.setCellpadding(5)
			.setCellspacing(0)
			.setCollapse(true)
			.setWidthPercent(100);
		objHdrT.newRowOnly();
		HtmlImage objHdrImg = new HtmlImage();
		objHdrImg.setSource("https://www.portal.example/images/logo.jpg");
		objHdrT.newTD().add(objHdrImg)
			.setHorizAlign(HtmlAlign.Center)
			.setVertAlign(HtmlAlign.Middle)
			.setWidthPercent(1);
		objHdrT.newTD().add(new HtmlHeadline(3).add("HIT-Datenbank:\nfehlerhafte oder nachzuprüfende Meldungen"))
			.setWidthPercent(99);
		objHtmlDoc.add(objHdrT);

		final HtmlParagraph objP1 = new HtmlParagraph();
		objHtmlDoc.add(objP1);

		objP1.add(new HtmlSpan()
			.add("Zur Anzeige aller zur Zeit vorliegenden Vorgänge und Hinweise für den Betrieb ")
			.add(eintrag.BNR12())
			.add(" bitte hier klicken: ")
			.setStyle("font-weight","bold")
			.setStyle("color","#a00"));
		// The label is set on a clone rather than on hRefBtrVorgList, which the table sections
		// below still reuse.
		objP1.add(hRefBtrVorgList
			.clone().setText("VVVO-Vorgangsliste"));

		//-----------------------------------------------------------------

		final HtmlParagraph objP2 = new HtmlParagraph();
		objHtmlDoc.add(objP2);
		objP2.add("Für den Betrieb wurden seit der letzten Überprüfung am ")
			.add(strLastRun)
			.add(" bei der Zentralen Datenbank folgende Vorgänge angelegt:");

		final HtmlTable objPlausiT = new HtmlTable();
		objHtmlDoc.add(objPlausiT);
		objPlausiT
			.setCellpadding(5)
 			.setCellspacing(0)
			.setCollapse(true)
			.setOuterBorder(1);

		// Open scope is set before the neu sections and again before the vorhanden sections, with
		// the same value both times.
		hRefBtrVorgList.setParam(strStaticAttrUmfang,strStaticValUmfangOffen);
		// Section order is neu/Fehler, neu/Hinweis, vorhanden/Fehler, vorhanden/Hinweis; storniert
		// counts are collected but get no section.
		addTableSection(objPlausiT,
				Gruppe.neu,
				Schwere.Fehler,
				hRefBtrVorgList,
				"Neu angelegte Fehler-Plausis");
		addTableSection(objPlausiT,
				Gruppe.neu,
				Schwere.Hinweis,
				hRefBtrVorgList,
				"Neu angelegte Hinweis-Plausis");

		hRefBtrVorgList.setParam(strStaticAttrUmfang,strStaticValUmfangOffen);
		addTableSection(objPlausiT,
				Gruppe.vorhanden,
				Schwere.Fehler,
				hRefBtrVorgList,
				"Noch offene Fehler-Plausis");
		addTableSection(objPlausiT,
				Gruppe.vorhanden,
				Schwere.Hinweis,
				hRefBtrVorgList,
				"Noch offene Hinweis-Plausis");

		//-----------------------------------------------------------------

		final HtmlParagraph objP2a = new HtmlParagraph();
		objHtmlDoc.add(objP2a);
		objP2a
			.add("Achtung: ")
			.add("Die Fehlervorgänge können nur einmal am Tag (spät abends) neu ermittelt werden. ")
			.add("Wenn Sie Meldungen danach verändern oder bestätigen, bleibt der Fehlervorgang ")
			.add("noch bis zur nächsten Neuberechnung in der Liste, d.h. nach Korrekturen heben ")
			.add("sich Fehler- oder Hinweisplausis erst über Nacht auf.");

		//-----------------------------------------------------------------

		final HtmlParagraph objP3 = new HtmlParagraph();
		objHtmlDoc.add(objP3);

		objP3.add(new HtmlSpan()
			.add("Fragen zu den angezeigten Plausis, deren Entstehung und Korrekturen sind an die ")
			.add(new HtmlAnchor("https://www.portal.example/rs-adress.html")
				.addText("zuständige Regionalstelle"))
			.add(" zu richten.")
			.setStyle("font-weight","bold")
			.setStyle("color","#a00"))
			.add(" ")
			.add("Die HIT-Datenbank selbst nimmt keine Meldungen oder Korrekturen vor! ")
			.add("Bitte melden Sie etwaige technische Fehler, ")
			.add("die im Zusammenhang mit der generierten E-Mail stehen, ")
			.add("an untenstehende Email-Adresse. ");

		//-----------------------------------------------------------------

		objHtmlDoc.add(new HtmlParagraph().add("Mit freundlichen Grüßen"));

		// The relay sender address from the parameters appears in the signature after the team
		// address.
		final String strSenderMail = getParams().strSmtpSenderEmail;
		final HtmlParagraph objP4 = new HtmlParagraph();
		objHtmlDoc.add(objP4);
		objP4
			.add("Ihr HI-Tier Team\n")
			.add("<")
			.add(new HtmlAnchor("mailto:info@portal.example").addText("info@portal.example"))
			.add(">\n")
			.add("via <")
			.add(strSenderMail)
			.add(">\n");

		//-----------------------------------------------------------------

		objHtmlDoc.add(new HtmlHR());

		final HtmlParagraph objP5 = new HtmlParagraph();
		objHtmlDoc.add(objP5);
		objP5
			.add("Diese Mail wurde Ihnen nicht unaufgefordert zugesendet, sondern über die Betriebsnummer ")
			.add(eintrag.getBetrieb())
			.add(" bei ")
			.add(new HtmlAnchor("https://www.portal.example/").addText("portal.example"))
			.add(" angefordert und an Ihre Email-Adresse <"+eintrag.strThisAdresse+"> geschickt.\n")
			.add("Sollten Sie selbst diese Daten nicht durch Eintrag Ihrer E-Mailadresse in der HIT ")
			.add("unter dem Menüpunkt \"Bestätigter Kommunikationskanal\" angefordert haben, ")
			.add("setzen Sie sich bitte mit uns in Verbindung.")
			.setStyle("font-size", "80%");

		final HtmlParagraph objP6 = new HtmlParagraph();
		objHtmlDoc.add(objP6);
		// The unsubscribe link is a labelled clone of the communication-channel anchor from
		// getHRefBtrComm.
		objP6
			.add("Wenn Sie in Zukunft diese automatisiert generierte Mail über VVVO-Vorgänge nicht mehr ")
			.add("erhalten wollen, müssen Sie im HIT-Meldeprogramm unter \"")
			.add(hRefBtrComm
				.clone()
				.setText("Bestätigter Kommunikationskanal"))
			.add("\" die entsprechende Option deaktivieren. ")
			.setStyle("font-size", "80%");

		//-----------------------------------------------------------------

		final HtmlParagraph objP7 = new HtmlParagraph();
		objHtmlDoc.add(objP7);
		objP7
			.add("Automatisiert versendet vom Betreiber der HIT/ZID-Datenbank im Bayerischen Staatsministerium ")
			.add("für Ernährung, Landwirtschaft und Forsten mit der Absenderadresse ")
			.add(new HtmlTT().addText("sender@ministry.example"))
			.setStyle("font-size", "80%");

		return objHtmlDoc;
	}

	/**
	 * Appends one section to a five-column table: a header row spanning all five columns, then one
	 * row per plausi number (arrow, count, number, link, plausi text), then a sum row that links
	 * to the whole category. If no plausi number matches, a single "keine" row follows the header
	 * instead.
	 */
	private void addTableSection(
			final HtmlTable objHtmlTable,
			final Gruppe enumGruppe,
			final Schwere enumSchwere,
			final HtmlAnchor htmlAnchor,
			final String strBold){
		// The checkbox parameter to switch on depends on the section's severity; any value other
		// than Hinweis selects the Fehler checkbox.
		String strAttrSchwereFehlerHinweis = enumSchwere==Schwere.Hinweis ?
				strStaticAttrSchwereHinweis : strStaticAttrSchwereFehler;

		//-----------------------------------------------------------------

		objHtmlTable.newRowOnly();
		objHtmlTable.newTH()
			.setHorizAlign(HtmlAlign.Left)
			.addText(strBold+":")
			.setNowrap(true)
			.setColspan(5);
		// getPlausis already filters by group and severity and returns the numbers sorted in
		// ascending order, so the rows appear in that order.
		final ArrayList<Integer> pars = getPlausis(enumGruppe,enumSchwere);
		if(pars.size() == 0){
			objHtmlTable.newRowOnly();
			objHtmlTable.newTD().addEmpty();
			objHtmlTable.newTD()
				.setHorizAlign(HtmlAlign.Left)
				.addText("keine")
				.setColspan(4);
		}else{
			int total = 0;
			for(Integer plausiNr : pars){
				LinkeSpalte lspalte = new LinkeSpalte(enumGruppe,plausiNr);
				HashMap<ObereZeile,Wert> zeilenMap = objThisPlausis.get(lspalte);

				Wert wert = null;
				if(zeilenMap != null){
					wert = zeilenMap.get(new ObereZeile(enumSchwere));
				}

				objHtmlTable.newRowOnly();
				// A missing count still yields a row, with the arrow and an empty cell spanning
				// the other four columns, to keep the table shape.
				if(wert == null){
					objHtmlTable.newTD().addRaw("&rArr;");
					objHtmlTable.newTD().addEmpty().setColspan(4);
					continue;
				}

				int intCount = wert.getCount();
				objHtmlTable.newTD().addRaw("&rArr;");
				objHtmlTable.newTD()
					.setHorizAlign(HtmlAlign.Right)
					.addText(intCount+"x");
				objHtmlTable.newTD()
					.setHorizAlign(HtmlAlign.Right)
					.addText(plausiNr.toString());
				// Each link narrows the clone to this plausi number and turns on the section's
				// severity checkbox.
				objHtmlTable.newTD().add(
					htmlAnchor
						.clone()
						.setParam(strStaticAttrPlausi, plausiNr.toString())
						.setParam(strAttrSchwereFehlerHinweis, strStaticValSchwere)
						.setText("anzeigen"));
				// The plausi number is mapped to an index first, and the text is looked up by that
				// index.
				String strPlausiText = HitPlausi
					.sstrGetPlausiTextForConst(HitPlausi.sintGetPlausiIdxForNr(plausiNr));
				objHtmlTable.newTD().add(
					new HtmlSpan()
						.add(strPlausiText)
						.setStyle("font-size", "80%"));

				// weiterrechnen
				total += intCount;
			}

			// The sum row links with only the severity parameter and no plausi number, so it
			// covers every plausi of the category.
			objHtmlTable.newRowOnly();
			objHtmlTable.newTD()
				.setHorizAlign(HtmlAlign.Right)
				.addRaw("&sum;");
			objHtmlTable.newTD().setColspan(4).addText("alle Vorgänge dieser Kategorie ")
				.add(htmlAnchor.clone()
						.setParam(strAttrSchwereFehlerHinweis, strStaticValSchwere)
						.setText("anzeigen"));
		}

		return;
	}

	/**
	 * Rebuilds objThisPlausis for one entry. Clearing it first keeps counts of the previous entry
	 * out, and the method returns with an empty map when there is no last run.
	 */
	private void collectData(
			final BetrKommHandler.BetrKommEintrag objEntry)
			throws BetrKommException
	{
		objThisPlausis.clear();
		try{
			final Timestamp objLastRun =(Timestamp)getParams().getExtra("last.run");
			if(objLastRun == null)return;
			final long lastTime = objLastRun.getTime();

			Integer intPlausiNr = 0;
			int iNeu = 0; // Gruppe.neu
			int iVor = 0; // Gruppe.vorhanden
			int iSto = 0; // Gruppe.storniert
			int iIgn = 0; // Gruppe.ignoriert
			// The statement is closed in the finally block below. Under JDBC, closing a Statement
			// also closes its ResultSet.
			final Statement objStatement = createStatement();
			try{
			final long curTime = System.currentTimeMillis();
			// All case rows of the BNR15 are fetched regardless of validity; splitting them into
			// groups happens in Java below. strForFetchOnly appends the database-specific
			// read-only clause.
			final ResultSet objResultSet = objStatement.executeQuery("select "
				+ "VORGNR,VORGLFN,PLAUSINR,SCHWERE,LOM,SYS_VON, "
				+ " BNR15,SYS_BIS from "
				+ getSqlQualifier()
				+ "VORGANG where BNR15 = "+objEntry.objThisBNR15+" "
				+ getDbJunction().strForFetchOnly()
				);
			while(objResultSet.next()){
				final int intVorgNrVal = objResultSet.getInt("VORGNR");
				// getInt returns 0 for SQL NULL, so wasNull must be checked right after each read
				// to tell a real 0 from a missing value.
				final Integer intVorgNr = objResultSet.wasNull() ? null : new Integer(intVorgNrVal);
				final int intVorgLfnVal = objResultSet.getInt("VORGLFN");
				final Integer intVorgLfn = objResultSet.wasNull() ? null : new Integer(intVorgLfnVal);
				final int intPlausiNrVal = objResultSet.getInt("PLAUSINR");
				// Rows with a null PLAUSINR are still classified and counted for the log, but they
				// are never stored.
				intPlausiNr = objResultSet.wasNull() ? null : new Integer(intPlausiNrVal);
				final int intSchwereVal = objResultSet.getInt("SCHWERE");
				final Integer intSchwere = objResultSet.wasNull() ? null : new Integer(intSchwereVal);
				final BigDecimal LOM = objResultSet.getBigDecimal("LOM");
				@SuppressWarnings("unused")
				String sToLOM = null; try {sToLOM = HitAlpha.strLomNum2Alpha(LOM);}
					catch (HitException e) {sToLOM = null;}

				final Timestamp lvon = objResultSet.getTimestamp("SYS_VON");
				final BigDecimal objBnr15 = objResultSet.getBigDecimal("BNR15");
				final Timestamp lbis = objResultSet.getTimestamp("SYS_BIS");
				// gs means the row was valid at the last run and gv that it is valid now, each on
				// the half-open interval [SYS_VON, SYS_BIS). A row with SYS_VON after the last run
				// and SYS_BIS in the future gives gs false and gv true, so it is neu.
				final boolean gs = lvon.getTime()<=lastTime && lastTime<lbis.getTime();
				final boolean gv = lvon.getTime()<=curTime && curTime<lbis.getTime();
				// A null SCHWERE or any value above 1 counts as Fehler. For example, 2 gives
				// Fehler, while 1 or 0 gives Hinweis.
				final boolean fehler = (intSchwere==null) || (intSchwere > 1);

				// Gruppe aus der Gültigkeit beim letzten Lauf und jetzt bestimmen
				final Gruppe enumThisGruppe;
				String strThisBez = null;
				// Valid at both times gives vorhanden, valid only at the last run gives storniert,
				// valid only now gives neu, and valid at neither time gives ignoriert.
				if(gs){
					if(gv){
						enumThisGruppe = Gruppe.vorhanden;	// noch offen
						strThisBez = "noch offen";
						iVor++;
					}else{
						enumThisGruppe = Gruppe.storniert;
						strThisBez = "storniert";
						iSto++;
					}
				}else{
					if(gv){
						enumThisGruppe = Gruppe.neu;
						strThisBez = "neu";
						iNeu++;
					}else{
						enumThisGruppe = Gruppe.ignoriert;
						strThisBez = "» ignoriert «";
						iIgn++;
					}
				}
				// ignoriert must be filtered out here, because the LinkeSpalte constructor throws
				// for it.
				if(enumThisGruppe != Gruppe.ignoriert){
					if(intPlausiNr!=null){
						// Zeile anlegen, falls noch nicht vorhanden
						final LinkeSpalte lspalte = new LinkeSpalte(enumThisGruppe,intPlausiNr);
						final ObereZeile ozeile = new ObereZeile(fehler);
						HashMap<ObereZeile,Wert> zeilenMap = objThisPlausis.get(lspalte);
						if(zeilenMap == null){
							// The inner map and the counter below are created lazily, so every
							// stored key has at least one counter with a count of at least 1.
							objThisPlausis.put(lspalte, zeilenMap = new HashMap<ObereZeile,Wert>());
						}

						// Zähler anlegen, falls noch nicht vorhanden
						Wert v = zeilenMap.get(ozeile);
						if(v == null){
							zeilenMap.put(ozeile, v = new Wert());
						}

						// Zähler setzen
						v.inc(1);
					}
				}
			}

			// Logs the four tallies, using the singular wording when a count is exactly 1.
			log("\t> "+(iNeu==1 ? "ein neuer Vorgang" : iNeu+" neue Vorgänge")
					+", "+(iVor==1 ? "ein vorhandener Vorgang" : iVor+" vorhandene Vorgänge")
					+", "+(iSto==1 ? "ein stornierter Vorgang" : iSto+" stornierte Vorgänge")
					+", "+(iIgn==1 ? "ein ignorierter Vorgang": iIgn+" ignorierte Vorgänge"));

			}finally{
				objStatement.close();
			}
		}catch (SQLException e){
			// SQL failures from the query, the reads or the close are wrapped into the handler's
			// checked exception.
			throw new BetrKommException("Abfrage Vorgang fehlgeschlagen?!",e);
		}
	}

	/**
	 * Returns the distinct groups present among the keys, in the map's iteration order.
	 */
	private ArrayList<Gruppe> getGruppen(){
		final ArrayList<Gruppe> res = new ArrayList<Gruppe>();
		Iterator<LinkeSpalte> it = objThisPlausis.keySet().iterator();
		while(it.hasNext()){
			LinkeSpalte p = it.next();
			if(!res.contains(p.enumThisGruppe)){
				res.add(p.enumThisGruppe);
			}
		}
		return res;
	}

	/**
	 * True as soon as any key has group neu. Because keys exist only for stored rows, this means
	 * at least one new row with a plausi number.
	 */
	private boolean hatNeuePlausis(){
		boolean boolNeu = false;
		Iterator<LinkeSpalte> plzeil = objThisPlausis.keySet().iterator();
		while(plzeil.hasNext()){
			LinkeSpalte lspalte = plzeil.next();
			if(lspalte.enumThisGruppe == Gruppe.neu){ boolNeu = true; }
			if(boolNeu)break;
		}
		return boolNeu;
	}

	/**
	 * Collects the distinct plausi numbers of group g, sorted ascending. With a non-null s, only
	 * numbers whose inner map has that severity are kept, so a plausi with both severities appears
	 * in both lists; a null s keeps all severities.
	 */
	private ArrayList<Integer> getPlausis(Gruppe g, Schwere s){
		final ArrayList<Integer> res = new ArrayList<Integer>();
		Iterator<Map.Entry<LinkeSpalte,HashMap<ObereZeile,Wert>>> i =
			objThisPlausis.entrySet().iterator();
		while(i.hasNext()){
			Map.Entry<LinkeSpalte,HashMap<ObereZeile,Wert>> e = i.next();
			// ist es die richtige Gruppe?
			LinkeSpalte lspalte = e.getKey();
			if(lspalte.enumThisGruppe != g)continue;

			// hat es die richtige Schwere?
			if(s!=null){
				ObereZeile z = new ObereZeile(s);
				if(!e.getValue().containsKey(z))continue;
			}

			// Plausi hinzufügen
			Integer plausiNr = new Integer(lspalte.intThisPlausinr);
			if(!res.contains(plausiNr)){
				res.add(plausiNr);
			}
		}
		Collections.sort(res);
		return res;
	}

	/**
	 * Logs the sum of counts and the number of plausi keys, and appends "r Vorgang" for a single
	 * case. For example, {101→3, 205→1} gives 4 cases in 2 plausis; a total of 0 or less omits the
	 * plausi part.
	 */
	private void logCount(
			final String textappendix,
			final HashMap<Integer,Integer>objPlausis)
	{
		final int intAnzahl = getCount(objPlausis);
		final int intPlausis = getPlausis(objPlausis);
		log("\t> "+intAnzahl+"\t"+textappendix+""+(intAnzahl==1?"r Vorgang":" Vorgänge")+(intAnzahl<=0?"":"\t("+(intPlausis==1?"eine Plausi":intPlausis+" Plausis")+")"));
	}

	/**
	 * Returns -1 for a null map, which differs from the 0 of an empty map.
	 */
	private int getPlausis(final HashMap<Integer,Integer> objPlausis)
	{
		if(objPlausis == null)return -1;
		return objPlausis.size();
	}

	/**
	 * Adds up all values, so {7→2, 9→5} gives 7; a null map gives -1.
	 */
	private int getCount(final HashMap<Integer,Integer> objPlausis)
	{
		if(objPlausis == null)return -1;
		final Collection<Integer> col = objPlausis.values();
		final Iterator<Integer> it = col.iterator();
		int res = 0;
		while(it.hasNext())res += it.next();
		return res;
	}

	//--------------------------------------------------------------------------

	private String createText(
		final BetrKommHandler.BetrKommEintrag eintrag,
		final Timestamp lastRun,
		final String strSubwebURI)
		throws BetrKommException
	{
		// Builds the plain-text counterpart of createHtml with the same sections in the same
		// order; links are written as bare URLs via toURL. lastRun is formatted directly, so it
		// must not be null.
		log("\tprepare as text email");

		final String strLastRunFormat = "dd-MMM-yyyy HH:mm'h'";
		final String strLastRun = new SimpleDateFormat(strLastRunFormat).format(lastRun);

		final HtmlAnchor hRefBtrComm = getHRefBtrComm(eintrag,strSubwebURI);

		final HtmlAnchor hRefBtrVorgList = getHRefQuicklinkHIT1(
				strStaticPageVorgList,strSubwebURI)
				.setParam(strStaticAttrBNR, eintrag.BNR15())
				.setParam(strStaticAttrUmfang, strStaticValUmfangOffen)
				.setParam(strStaticAttrSubmit, strStaticValSubmit);

		//-----------------------------------------------------------------

		final StringBuilder strbBody = new StringBuilder();

		strbBody.append("\n");
		strbBody.append("HIT-Datenbank: fehlerhafte oder nachzuprüfende Meldungen").append("\n");
		strbBody.append("=============").append("\n");
		strbBody.append("Zur Anzeige aller zur Zeit vorliegenden Vorgänge und Hinweise ").append("\n");
		strbBody.append("für den Betrieb ").append(eintrag.getBetrieb());
		strbBody.append(" bitte den Link klicken bzw.").append("\n");
		strbBody.append("kopieren und im Browser öffnen:").append("\n");
		// The text body cannot carry anchors, so the full URL with all its parameters is printed
		// on its own line.
		strbBody.append(hRefBtrVorgList.toURL()).append("\n");
		strbBody.append("\n");

		strbBody.append("Für den Betrieb wurden seit der letzten Überprüfung am").append("\n");
		strbBody.append(strLastRun).append(" bei der Zentralen Datenbank folgende Vorgänge ").append("\n");
		strbBody.append("angelegt:").append("\n");

		strbBody.append("\n");

		// Section order and link scope match createHtml; the sections are separated by blank
		// lines.
		hRefBtrVorgList.setParam(strStaticAttrUmfang,strStaticValUmfangOffen);
		addTextSection(strbBody,
				Gruppe.neu,
				Schwere.Fehler,
				hRefBtrVorgList,
				"Neu angelegte Fehler-Plausis");
		strbBody.append("\n");
		addTextSection(strbBody,
				Gruppe.neu,
				Schwere.Hinweis,
				hRefBtrVorgList,
				"Neu angelegte Hinweis-Plausis");
		strbBody.append("\n");

		hRefBtrVorgList.setParam(strStaticAttrUmfang,strStaticValUmfangOffen);
		addTextSection(strbBody,
				Gruppe.vorhanden,
				Schwere.Fehler,
				hRefBtrVorgList,
				"Noch offene Fehler-Plausis");
		strbBody.append("\n");
		addTextSection(strbBody,
				Gruppe.vorhanden,
				Schwere.Hinweis,
				hRefBtrVorgList,
				"Noch offene Hinweis-Plausis");

		strbBody.append("\n");

		strbBody.append("Achtung: Die Fehlervorgänge können nur einmal am Tag (spät abends) neu ").append("\n");
		strbBody.append("ermittelt werden. Wenn Sie Meldungen danach verändern oder bestätigen, ").append("\n");
		strbBody.append("bleibt der Fehlervorgang noch bis zur nächsten Neuberechnung in der ").append("\n");
		strbBody.append("Liste, d.h. nach Korrekturen heben sich Fehler- oder Hinweisplausis ").append("\n");
		strbBody.append("erst über Nacht auf.").append("\n");
		strbBody.append("\n");

		strbBody.append("Fragen zu den angezeigten Plausis, deren Entstehung und Korrekturen ").append("\n");
		strbBody.append("sind an die zuständige Regionalstelle zu richten: ").append("\n");
		strbBody.append("-> https://www.portal.example/rs-adress.html <-").append("\n");
		strbBody.append("Die HIT-Datenbank selbst nimmt keine Meldungen oder Korrekturen vor! ").append("\n");
		strbBody.append("Bitte melden Sie etwaige technische Fehler, die im Zusammenhang mit ").append("\n");
		strbBody.append("der generierten E-Mail stehen, an untenstehende Email-Adresse.").append("\n");

		strbBody.append("\n");
		strbBody.append("Mit freundlichen Grüßen").append("\n");
		strbBody.append("\n");
		strbBody.append("Ihr HI-Tier Team").append("\n");
		strbBody.append("<info@portal.example>").append("\n");
		strbBody.append("via <sender@ministry.example>").append("\n");

		// Appending empty strings followed by newlines produces blank lines before the separator.
		strbBody.append("").append("\n");
		strbBody.append("").append("\n");
		strbBody.append("").append("\n");

		strbBody.append("________________________________").append("\n");

		strbBody.append("Diese Mail wurde Ihnen nicht unaufgefordert zugesendet, sondern über ").append("\n");
		strbBody.append("die Betriebsnummer ").append(eintrag.getBetrieb());
		strbBody.append(" bei portal.example angefordert und an ").append("\n");
		strbBody.append("Ihre Email-Adresse <").append(eintrag.strThisAdresse).append("> geschickt.").append("\n");
		strbBody.append("Sollten Sie selbst diese Daten nicht durch Eintrag Ihrer E-Mailadresse ").append("\n");
		strbBody.append("in der HIT unter dem Menüpunkt \"Bestätigter Kommunikationskanal\" ").append("\n");
		strbBody.append("angefordert haben, setzen Sie sich bitte mit uns in Verbindung.").append("\n");
		strbBody.append("").append("\n");

		strbBody.append("Wenn Sie in Zukunft diese automatisiert generierte Mail über VVVO-").append("\n");
		strbBody.append("Vorgänge nicht mehr erhalten wollen, müssen Sie im HIT-Meldeprogramm ").append("\n");
		strbBody.append("unter \"Bestätigter Kommunikationskanal\" die entsprechende Option ").append("\n");
		strbBody.append("deaktivieren: ").append("\n");
		// The unsubscribe target is printed as a plain URL, the text equivalent of the labelled
		// anchor in the HTML body.
		strbBody.append(hRefBtrComm.toURL()).append("\n");

		strbBody.append("").append("\n");

		strbBody.append("Automatisiert versendet vom Betreiber der HIT/ZID-Datenbank im ").append("\n");
		strbBody.append("Bayerischen Staatsministerium für Ernährung, Landwirtschaft und ").append("\n");
		strbBody.append("Forsten mit der Absenderadresse <sender@ministry.example>").append("\n");

		strbBody.append("").append("\n");

		return strbBody.toString();
	}

	/**
	 * Appends one text section: the title, then one line per plausi number with count, number and
	 * plausi text, then a line linking to the whole category. An empty list gives "- keine -"
	 * instead.
	 */
	private void addTextSection(
			final StringBuilder strbBody,
			final Gruppe enumGruppe,
			final Schwere enumSchwere,
			final HtmlAnchor htmlAnchor,
			final String strBold)
	{
		String strAttrSchwereFehlerHinweis = enumSchwere==Schwere.Hinweis ?
				strStaticAttrSchwereHinweis : strStaticAttrSchwereFehler;

		strbBody.append(strBold).append("\n");

		final ArrayList<Integer> pars = getPlausis(enumGruppe,enumSchwere);
		if(pars.size() == 0){
			strbBody.append("- keine -").append("\n");
		}else
		{
			// über alle Plausinummern
			int intGesamtAnzahl = 0;
			for(Integer intPlausiNr : pars){
				final LinkeSpalte lspalte = new LinkeSpalte(enumGruppe,intPlausiNr);

				HashMap<ObereZeile,Wert> zeilenMap = objThisPlausis.get(lspalte);

				Wert wert = null;
				if(zeilenMap != null){
					wert = zeilenMap.get(new ObereZeile(enumSchwere));
				}

				// Unlike the HTML table, a missing count is skipped entirely rather than shown as
				// an empty line.
				if(wert == null)continue;
				int intAnzahl = wert.getCount();

				// Both count and number pass through Util.fillupLeft with width 6 before the "x"
				// and the plausi text are added.
				final String strItem = " * "+Util.fillupLeft(""+intAnzahl,6)+"x "+Util.fillupLeft(intPlausiNr.toString(),6);
				// ermitteln des Plausi-Textes
				final String strPlausi = HitPlausi.sstrGetPlausiTextForConst(HitPlausi.sintGetPlausiIdxForNr(intPlausiNr));
				strbBody.append(strItem+"   "+strPlausi).append("\n");
				intGesamtAnzahl += intAnzahl;
			}

			// The category URL carries only the severity checkbox on top of the shared parameters,
			// with no plausi number.
			strbBody
				.append("Alle Vorgänge dieser Kategorie ansehen unter").append("\n")
				.append(htmlAnchor
						.clone()
						.setParam(strAttrSchwereFehlerHinweis, strStaticValSchwere)
						.toURL())
				.append("\n");
		}
	}
}
