package de.syverex.hitupros;

import java.util.Vector;

/**
 * Klasse fuer Antworten auf HIT-Befehle
 * 
 */
public class HitAntwortListe extends Vector
{

	/** Anzahl der Antworten in einem Block */
	private int intThisAnzahlAntworten = 0;

	/** Anzahl der Antworten in einem Block, die keine Meldungen sind */
	private int intThisAnzahlDaten = 0;

	/** Letzter Kenner in einem Block */
	private char chrThisLastKenner = '%';

	/** InterneHauptNummer */
	private int intThisHauptNummer;

	/** InterneUnterNummer */
	private int intThisUnterNummer;

	/** HIT-RowKey */
	private String strThisRowkey;

	/** Maximaler Fehlerwert */
	private int intThisMaxSchwere;

	/** Antwort mit maximalem Fehlerwert */
	private HitAntwort objThisMaxSchwere;

	/** Aktuelle Kontrollnummer fuer den maximalen Fehlerwert */
	private int intThisAktBlock;

	/** Maximaler Fehlerwert innerhalb aktueller Kontrollnummer */
	private int intThisMaxSchwereAktBlock;

	/** Antwort mit maximalem Fehlerwert innerhalb aktueller Kontrollnummer */
	private HitAntwort objThisMaxSchwereAktBlock;

	/**
	 * Konstruktor 2 (nicht benutzen!)
	 */
	public HitAntwortListe()
	{
		// Calling super first is forced by Java; the instance is never usable because the next
		// lines always throw.
		super();

		System.err.println("(*) HitAntwortListe Stop - don't use this constructor");
		// Always throws, so every list must be built with a Hauptnummer and a Rowkey.
		throw new RuntimeException();
	}

	/**
	 * Konstruktor 3
	 * 
	 * @param intThisHauptNummer  Hauptkontrollnummer
	 * @param intThisUnterNummer  Unterkontrollnummer
	 * @param strThisRowkey       Datensatzkennung
	 */
	public HitAntwortListe(int intThisHauptNummer, int intThisUnterNummer, String strThisRowkey)
	{
		// Starts with room for 10 answers and grows by 10 at a time.
		super(10, 10);

		this.intThisHauptNummer = intThisHauptNummer;
		this.intThisUnterNummer = intThisUnterNummer;
		this.strThisRowkey = strThisRowkey;
		// -99 lies below any real severity, so the first added answer always becomes the maximum.
		intThisMaxSchwere = -99;
		objThisMaxSchwere = null;
		// The block tracking starts on the current Unternummer, so the first add does not reset
		// it.
		intThisAktBlock = intThisUnterNummer;
		intThisMaxSchwereAktBlock = -99;
		objThisMaxSchwereAktBlock = null;
	}

	/**
	 * Konstruktor 4
	 * 
	 * @param intThisHauptNummer  Hauptkontrollnummer
	 * @param strThisRowkey       Datensatzkennung
	 */
	public HitAntwortListe(int intThisHauptNummer, String strThisRowkey)
	{
		// -1 as Unternummer switches off the Unternummer check in the non-renumbering branch of
		// voidAddAntwort.
		this(intThisHauptNummer, -1, strThisRowkey);
	}


	/**
	 * Reinitialisierung
	 * 
	 * @param intThisHauptNummer  Hauptkontrollnummer
	 * @param intThisUnterNummer  Unterkontrollnummer
	 * @param strThisRowkey       Datensatzkennung
	 */
	public final void voidReInit(int intThisHauptNummer, int intThisUnterNummer, String strThisRowkey)
	{
		// Clears the elements and every counter together, so the object can be reused for a new
		// record without being rebuilt.
		removeAllElements();

		intThisAnzahlAntworten = 0;
		intThisAnzahlDaten = 0;
		// '%' means no closing '=' answer has been seen yet, as tested by
		// blnAntwortenAbgeschlossen.
		chrThisLastKenner = '%';

		this.intThisHauptNummer = intThisHauptNummer;
		this.intThisUnterNummer = intThisUnterNummer;
		this.strThisRowkey = strThisRowkey;
		intThisMaxSchwere = -99;
		objThisMaxSchwere = null;
		intThisAktBlock = intThisUnterNummer;
		intThisMaxSchwereAktBlock = -99;
		objThisMaxSchwereAktBlock = null;
	}


	/**
	 * Tabula rasa
	 * 
	 * @param intThisHauptNummer  Hauptkontrollnummer
	 * @param strThisRowkey       Datensatzkennung
	 */
	public final void voidReInit(int intThisHauptNummer, String strThisRowkey)
	{
		// -1 disables the Unternummer comparison, as in the two-argument constructor.
		voidReInit(intThisHauptNummer, -1, strThisRowkey);
	}


	/**
	 * Fuegt die uebergebene Antwort ein
	 * 
	 * @param objAnAntwort           Einzufuegende Antwort
	 * @param blnRereadWithNumbering true, wenn bei Bedarf gerefreshed werden soll;
	 *                               false sonst
	 */
	public final void voidAddAntwort(HitAntwort objAnAntwort, boolean blnRereadWithNumbering)
	{
		int intLAntwortSchwere = -99;
		int intLAnzahlDaten;

		if (objAnAntwort != null)
		{
			// A null answer keeps severity -99, so it adds nothing and leaves both maxima
			// unchanged.
			intLAntwortSchwere = objAnAntwort.intGetAntwortSchwere();
			if (blnRereadWithNumbering)
			{
				/*
				 * Nur rowweise dazu
				 */
				if (intThisAnzahlAntworten > 0)
				{
					((HitAntwort) elementAt(intThisAnzahlAntworten - 1)).voidSetAntwortKenner('%');
				}

				// Example: with two answers held and a new answer carrying 3 data records, both
				// old numbers rise by 3 and intThisAnzahlDaten grows by 3.
				if ((intLAnzahlDaten = objAnAntwort.intGetAnzahlDaten()) > 0)
				{
					/*
					 * Antwortnummer bei den bereits vorhandenen Antworten um die
					 * Anzahl
					 * der Datensaetze erhoehen
					 */
					for (int i = 0; i < intThisAnzahlAntworten; i++)
					{
						((HitAntwort) elementAt(i)).voidIncAntwortNummer(intLAnzahlDaten);
					}
					// Only answers with data records raise this count; plain messages leave it
					// unchanged.
					intThisAnzahlDaten += intLAnzahlDaten;
				}

				// The newest answer always carries '=', and the previous last one was reset to '%'
				// above, so only the tail ends the block.
				objAnAntwort.voidSetAntwortKenner('=');
				objAnAntwort.voidSetHauptNummer(intThisHauptNummer);
				objAnAntwort.voidSetUnterNummer(intThisUnterNummer);
				objAnAntwort.voidSetRowkey(strThisRowkey);
				// The increment comes first. Example: a third answer with 4 data records in total
				// gets number 3 + 4 = 7.
				objAnAntwort.voidSetAntwortNummer(++intThisAnzahlAntworten + intThisAnzahlDaten);
			} else
			{
				// Any answer arriving after a block was already closed is given severity 5.
				if (chrThisLastKenner != '%')
				{
					intLAntwortSchwere = 5;
				}

				// Later checks overwrite earlier ones, so the last failing check decides the
				// severity: 6, then 7, then 8.
				if (intThisHauptNummer != -1 && intThisHauptNummer != objAnAntwort.intGetHauptNummer())
					intLAntwortSchwere = 6;
				if (intThisUnterNummer != -1 && intThisUnterNummer != objAnAntwort.intGetUnterNummer())
					intLAntwortSchwere = 7;
				// Compares the string contents, so only a differing Rowkey yields severity 8.
				if (strThisRowkey != null && !strThisRowkey.equals(objAnAntwort.strGetRowkey()))
					intLAntwortSchwere = 8;
				intThisAnzahlAntworten++;
				// Only this branch updates chrThisLastKenner; the renumbering branch leaves it
				// unchanged.
				chrThisLastKenner = objAnAntwort.chrGetAntwortKenner();
			}

			addElement(objAnAntwort);
		}

		/*
		 * Merken, wie die maximale Fehlerschwere war, um
		 * Mehrfach-Vollstaendigkeitsangaben erzeugen zu koennen
		 */
		if (intThisMaxSchwere < intLAntwortSchwere)
		{
			intThisMaxSchwere = intLAntwortSchwere;
			// The comparison is strict, so on equal severity the earlier answer is kept.
			objThisMaxSchwere = objAnAntwort;
		}

		/*
		 * Merken, wie die maximale Fehlerschwere bei der aktuellen Unternummer
		 * war, um
		 * Mehrfach-Vollstaendigkeitsangaben erzeugen zu koennen
		 */
		if (intThisAktBlock != intThisUnterNummer)
		{
			// A change of Unternummer made since the last add starts a fresh per-block maximum.
			intThisAktBlock = intThisUnterNummer;
			intThisMaxSchwereAktBlock = -99;
			objThisMaxSchwereAktBlock = null;
		}

		if (intThisMaxSchwereAktBlock < intLAntwortSchwere)
		{
			intThisMaxSchwereAktBlock = intLAntwortSchwere;
			objThisMaxSchwereAktBlock = objAnAntwort;
		}
	}


	/**
	 * Pruefen, ob die eine Antwort mit 'Antwortkenner =' abgeschlossen wurde
	 * 
	 * @return true, wenn die Antwortliste mit Kenner abgeschlossen ist;
	 *         false sonst
	 */
	public final boolean blnAntwortenAbgeschlossen()
	{
		// True once the last answer read without renumbering carried a Kenner other than '%'.
		return (chrThisLastKenner != '%');
	}


	/**
	 * @return the intThisHauptNummer
	 */
	public final int intGetHauptNummer()
	{
		return intThisHauptNummer;
	}


	/**
	 * @return the intThisUnterNummer
	 */
	public final int intGetUnterNummer()
	{
		return intThisUnterNummer;
	}


	/**
	 * @return the strThisRowkey
	 */
	public final String strGetRowkey()
	{
		return strThisRowkey;
	}


	/**
	 * @param intThisUnterNummer
	 * @param strThisRowkey
	 */
	public final void voidSetUnterNummerRowkey(int intThisUnterNummer, String strThisRowkey)
	{
		this.intThisUnterNummer = intThisUnterNummer;
		this.strThisRowkey = strThisRowkey;

		// Changing the Unternummer here also resets the per-block maximum at once.
		intThisAktBlock = intThisUnterNummer;
		intThisMaxSchwereAktBlock = -99;
		objThisMaxSchwereAktBlock = null;
	}


	/**
	 * @return the intThisAnzahlAntworten
	 */
	public final int intGetAnzahl()
	{
		// Counts every added answer. Messages are included, so it can be larger than the number of
		// data records.
		return intThisAnzahlAntworten;
	}


	/**
	 * @return the intThisMaxSchwere
	 */
	public final int intGetMaxSchwere()
	{
		return intThisMaxSchwere;
	}


	/**
	 * @return the intThisMaxSchwereAktBlock
	 */
	public final int intGetMaxSchwereAktBlock()
	{
		return intThisMaxSchwereAktBlock;
	}


	/**
	 * @return the objThisMaxSchwere
	 */
	public final HitAntwort objGetMaxSchwere()
	{
		return objThisMaxSchwere;
	}


	/**
	 * @return the objThisMaxSchwereAktBlock
	 */
	public final HitAntwort objGetMaxSchwereAktBlock()
	{
		return objThisMaxSchwereAktBlock;
	}


	/**
	 * Liefert eine Antwort aus einer vorhandenen Antwortenliste
	 * 
	 * @param intAntwortIndex Index der Antwort im Antwort-Vector
	 * @return Referenz der Antwort; <null>, wenn nicht vorhanden
	 */
	public final HitAntwort objGetAntwortAt(int intAntwortIndex)
	{
		try
		{
			return (HitAntwort) elementAt(intAntwortIndex);

		} catch (Exception excException)
		{
			// Any access error, such as an index out of range, yields null instead of an
			// exception.
			return null;
		}

	}


	/**
	 * Haengt uebergebenen Anwortvector hier an
	 * 
	 * Bei blnRefresh=true werden die Antwortnummern neu gezaehlt
	 * 
	 * @param objAntwortVec Einzufuegender Vector von Antworten
	 * @param blnRefresh    true, wenn bei Bedarf gerefreshed werden soll; false sonst
	 */
	public void voidAddVector(HitAntwortVector objAntwortVec, boolean blnRefresh)
	{
		if (objAntwortVec != null)
		{
			for (int i = 0; i < objAntwortVec.size(); i++)
			{
				// Each answer goes through voidAddAntwort, so renumbering and severity tracking
				// apply to it as well.
				voidAddAntwort(objAntwortVec.elementAt(i), blnRefresh);
			}
		}
	}


	/**
	 * Lese der Rueckgabe
	 * 
	 * @param blnHumanReadable true: Ausgabe fuer DV-ferne Leser;
	 *                         false: Ausgabe ohne Kommentare etc.
	 * 
	 * @return Mit Zeilenwechsel aufbereitete Antwort-Zeilen
	 */
	public String toStringWithNewline(boolean blnHumanReadable)
	{
		// Empty list gives "", not null.
		if (intThisAnzahlAntworten < 1)
		{
			return ("");
		} else
		{
			HitAntwort objLAntwort = (HitAntwort) elementAt(0);
			StringBuffer sbLReturn = new StringBuffer(objLAntwort.toString(blnHumanReadable));

			for (int i = 1; i < intThisAnzahlAntworten; i++)
			{
				objLAntwort = (HitAntwort) elementAt(i);
				// Lines are joined with CR LF and no separator follows the last line.
				sbLReturn.append("\r\n");
				sbLReturn.append(objLAntwort.toString(blnHumanReadable));
			}

			return (sbLReturn.toString());
		}
	}


	/**
	 * Lese der Rueckgabe; nur die Plausibilitaetsnummer
	 * 
	 * @return Liste der Plausibilitaets-Codes, getrennt durch ';'
	 */
	public String strPlausinummer2CsvString()
	{
		if (intThisAnzahlAntworten < 1)
		{
			return ("");
		} else
		{
			HitAntwort objLAntwort = (HitAntwort) elementAt(0);
			StringBuffer sbLReturn = new StringBuffer(HitHelpers.sstrToString(objLAntwort.intGetAntwortCode()));

			for (int i = 1; i < intThisAnzahlAntworten; i++)
			{
				objLAntwort = (HitAntwort) elementAt(i);
				sbLReturn.append(';');
				sbLReturn.append(HitHelpers.sstrToString(objLAntwort.intGetAntwortCode()));
			}

			return (sbLReturn.toString());
		}
	}


	/**
	 * Liefert die aktuellen Plausibilitaetsnummern als Array
	 * 
	 * @return Liste der Plausibilitaets-int-Codes
	 */
	public int[] aintPlausinummer2Array()
	{
		// Sized by the answer counter. For an empty list this gives an empty array.
		int aintLPlausiNr[] = new int[intThisAnzahlAntworten];

		for (int i = 0; i < intThisAnzahlAntworten; i++)
		{
			aintLPlausiNr[i] = ((HitAntwort) elementAt(i)).intGetAntwortCode();
		}

		return (aintLPlausiNr);
	}


	/**
	 * Liefert die aktuellen Plausibilitaetsnummern als Vector
	 * 
	 * @return Liste der Plausibilitaets-String-Codes
	 */
	public Vector objPlausinummer2StringVector()
	{
		Vector objLVec = new Vector();

		for (int i = 0; i < intThisAnzahlAntworten; i++)
		{
			objLVec.addElement(HitHelpers.sstrToString(((HitAntwort) elementAt(i)).intGetAntwortCode()));
		}

		return (objLVec);
	}


	/**
	 * Lese der Rueckgabe; nur die Fehlerschwere
	 * 
	 * @return Liste der Fehlerschweren, getrennt durch ';'
	 */
	public String strFehlerschwere2CsvString()
	{
		if (intThisAnzahlAntworten < 1)
		{
			return ("");
		} else
		{
			HitAntwort objLAntwort = (HitAntwort) elementAt(0);
			StringBuffer sbLReturn = new StringBuffer(HitHelpers.sstrToString(objLAntwort.intGetAntwortSchwere()));

			for (int i = 1; i < intThisAnzahlAntworten; i++)
			{
				objLAntwort = (HitAntwort) elementAt(i);
				sbLReturn.append(';');
				sbLReturn.append(HitHelpers.sstrToString(objLAntwort.intGetAntwortSchwere()));
			}

			return (sbLReturn.toString());
		}
	}


	/**
	 * Lese der Rueckgabe
	 * 
	 * @param blnHumanReadable true: Ausgabe fuer DV-ferne Leser;
	 *                         false: Ausgabe ohne Kommentare etc.
	 * @param intBisIndexInclusive Startindex der Auswahl
	 * @param intBisIndexExclusive letzter Index (einschl.) der Auswahl
	 * @param intWrapColumn Spaltenlaenge, ab der neue Zeilen begonnen werden
	 * 
	 * @return Mit Zeilenwechsel aufbereitete Antwort-Zeilen
	 */
	public String toStringWithNewline(boolean blnHumanReadable, int intBisIndexInclusive, int intBisIndexExclusive,
		int intWrapColumn)
	{
		// A start outside 0 to count-1 gives "". The second index is included and is clipped to
		// the count.
		if (intThisAnzahlAntworten < 1 || intBisIndexInclusive < 0 || intBisIndexInclusive >= intThisAnzahlAntworten)
		{
			return ("");
		} else
		{
			HitAntwort objLAntwort = (HitAntwort) elementAt(intBisIndexInclusive);
			StringBuffer sbLReturn = new StringBuffer(objLAntwort.toString(blnHumanReadable));

			// Example: start 2, end 4 over 10 answers yields answers 2, 3 and 4.
			for (int i = intBisIndexInclusive + 1; i <= intBisIndexExclusive && i < intThisAnzahlAntworten; i++)
			{
				objLAntwort = (HitAntwort) elementAt(i);
				sbLReturn.append("\r\n");
				// Only the lines after the first are shortened to the wrap column; the first is
				// kept whole.
				sbLReturn.append(HitHelpers.sstrKuerzen(objLAntwort.toString(blnHumanReadable), intWrapColumn, 1, true));
			}

			return (sbLReturn.toString());
		}
	}

	/**
	 * Prueft, ob eine Antwort mit der Plausinummer enthalten ist
	 * 
	 * @param intPlsNr  Plausinummer
	 * @return true wenn enthalten; false wenn nicht
	 */
	public boolean blnExistPlausiNr(int intPlsNr)
	{
		int i = 0;
		// Scans the real Vector size, not the answer counter.
		while (i < this.size())
		{
			if (((HitAntwort) this.elementAt(i)).intGetAntwortCode() == intPlsNr)
				return true;

			i++; // Naechste
		}

		return false;
	}
}
