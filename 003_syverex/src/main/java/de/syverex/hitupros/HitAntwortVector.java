package de.syverex.hitupros;

import java.util.Iterator;
import java.util.Vector;

/**
 * Klasse fuer Vector von Antworten (teilw. von HitAntwortListe)
 * 
 * 
 */
public class HitAntwortVector extends Vector<HitAntwort>
{
	/**
	 * Liefert HitAntwort-Instanz
	 * 
	 * @param intAntwortIndex Index
	 * @return HitAntwort
	 */
	private HitAntwort antwortAt(int intAntwortIndex)
	{
		// The cast is redundant for Vector<HitAntwort> but harmless.
		return (HitAntwort) elementAt(intAntwortIndex);
	};


	/**
	 * Maximum als intThisAntwortSchwere
	 * 
	 * @return intThisAntwortSchwere mit groesstem Fehler
	 */
	public final int intGetMaxSchwere()
	{
		int i, intLSchwere;
		// An empty vector returns -99, matching the sentinel used in HitAntwortListe.
		int intReturn = -99;

		for (i = 0; i < this.size(); i++)
		{
			if ((intLSchwere = antwortAt(i).intGetAntwortSchwere()) > intReturn)
				intReturn = intLSchwere;
		}
		return intReturn;
	};


	/**
	 * Maximum als intThisAntwortSchwere fuer bestimmtes Feld
	 * 
	 * @param strThisFeldname Feld, fuer das die Fehlerschwere ermittelt werden soll
	 * 
	 * @return intThisAntwortSchwere mit groesstem Fehler
	 */
	public final int intGetMaxSchwere(String strThisFeldname)
	{
		int i, intLSchwere;
		int intReturn = -99;
		HitAntwort objLAntwort;

		for (i = 0; i < this.size(); i++)
		{
			objLAntwort = antwortAt(i);
			// Severity is compared first, but an answer only counts when it affects the named
			// field.
			if ((intLSchwere = objLAntwort.intGetAntwortSchwere()) > intReturn
				&& objLAntwort.blnIsFeldBetroffen(strThisFeldname))
				intReturn = intLSchwere;
		}
		return intReturn;
	};


	/**
	 * Prueft, ob eine Antwort zur Plausibilitaet enthalten ist.
	 * 
	 * @param intPlausiNrConst
	 *            Konstante der gesuchten Plausibilitaet
	 * @return true
	 *         wenn enthalten; false wenn nicht
	 */
	public final boolean blnExistPlausi(int intPlausiNrConst)
	{
		// The constant is mapped to its plausibility code once, before the loop.
		final int intLPlausiCode = HitPlausi.sintGetPlausiNrForConst(intPlausiNrConst);
		boolean blnReturn = false;
		int index = 0;

		while (index < this.size() && !blnReturn)
		{
			if (antwortAt(index).intGetAntwortCode() == intLPlausiCode)
				blnReturn = true;

			index++;
		};

		return blnReturn;
	}


	/**
	 * Fuegt ein Element am Ende an
	 * 
	 * @param objAnon
	 *            HitAntwort
	 */
	public void voidAddElement(HitAntwort objAnon)
	{
		if (objAnon != null)
			addElement(objAnon);
	};


	/**
	 * Loescht Viellheiten einer bestimmten Plausibilitaet
	 * 
	 * @param intPlausiNrConst
	 *            Konstante der Plausibilitaet
	 */
	public final void voidRemovePlausi(int intPlausiNrConst)
	{
		final int intLPlausiCode = HitPlausi.sintGetPlausiNrForConst(intPlausiNrConst);

		// Loeschen vom Ende weg
		for (int index = this.size() - 1; index >= 0; index--)
		{
			if (antwortAt(index).intGetAntwortCode() == intLPlausiCode)
				remove(index);
		}
	}


	/**
	 * Fuegt ein Element am Ende an, wenn nicht im Vector (!) vorhanden.
	 * 
	 * Wird immer verglichen: Antworttext, Meldung und FeldnameCSV!
	 * 
	 * (Vergleich ohne HК!)
	 *
	 * 
	 * @param objAnon
	 *            HitAntwort
	 * 
	 * @see voidAddElementUnique(HitAntwort,boolean)
	 */
	public void voidAddElementUnique(HitAntwort objAnon)
	{
		voidAddElementUnique(objAnon, true);
	};


	/**
	 * Fuegt ein Element am Ende an, wenn nicht im Vector (!) vorhanden.
	 * 
	 * Wird immer verglichen: FeldnameCSV und ggf. Antworttext (Vergleich ohne
	 * HК und mit Milli).
	 *
	 * 
	 * @param objAnon
	 *            HitAntwort
	 * 
	 * @param blnVergleiche2
	 *            true, wenn voller Vergleich; false, wenn Kern-Vergleich (Milli)
	 *
	 */
	public void voidAddElementUnique(HitAntwort objAnon, boolean blnVergleiche2)
	{
		if (objAnon != null)
		{
			int index = 0;
			// The size is taken once before the loop; the loop only replaces elements, so the size
			// does not change during it.
			final int intLMAX = this.size();
			HitAntwort antwTemp;
			boolean blnVorhanden = false;

			while (index < intLMAX && !blnVorhanden)
			{
				antwTemp = antwortAt(index);

				// When blnVergleiche2 is false the text comparison is skipped, and code, message
				// and field names alone decide.
				if (
					(objAnon.intGetAntwortCode() == antwTemp.intGetAntwortCode())
						&&
						(
							(objAnon.strGetAntwortTextHK(true, (char) 0)).equals(antwTemp.strGetAntwortTextHK(true, (char) 0))
								||
								!blnVergleiche2
						)
						&&
						(objAnon.strGetMeldung()).equals(antwTemp.strGetMeldung())
						&& (objAnon.strGetFeldnameCsv(false)).equals(antwTemp.strGetFeldnameCsv(false))
				)
				{
					// Bei Duplikat Antwort austauschen und Schleife beenden
					setElementAt(objAnon, index);
					// A duplicate is replaced in place, so the newer answer wins and its position
					// is kept.
					blnVorhanden = true;
				} else
				{
					index++;
				}
			}

			if (!blnVorhanden)
			{
				addElement(objAnon);
			}
		}
	};


	/**
	 * Fuegt ein Element am Ende an, wenn nicht im Vector (!) vorhanden.
	 * 
	 * FeldnameCSV wird geprueft, ob in der des neuen Elements enthalten ist (auch
	 * CSV). Wenn ja
	 * und AntwortCode, AntwortTextHK (Vergleich ohne HК und mit Milli) sowie die
	 * Meldung identisch sind,
	 * wird das Element nicht eingefuegt. Wenn kein Duplikat, wird verglichen, ob
	 * eine andere hoehere
	 * Schwere = schon vorhandene schon den Feldname enthaelt (das hinzuzufuegende
	 * Feld explizite als
	 * EXAKTE Expresssion vorkommt!) => wird dann nicht angefuegt.
	 * 
	 * (Vergleich ohne HК!)
	 * 
	 * @param objAnon
	 *            HitAntwort
	 */
	public void voidAddElementUniqueField(HitAntwort objAnon)
	{
		if (objAnon != null)
		{
			int index = 0;
			final int intLMAX = this.size();
			HitAntwort antwTemp;
			boolean blnVorhanden = false;

			while (index < intLMAX && !blnVorhanden)
			{
				antwTemp = antwortAt(index);

				if (objAnon.intGetAntwortCode() == antwTemp.intGetAntwortCode() && (objAnon.strGetAntwortTextHK(true, (char) 0)).equals(antwTemp.strGetAntwortTextHK(true, (char) 0))
					&& (objAnon.strGetMeldung()).equals(antwTemp.strGetMeldung()) && (objAnon.strGetFeldnameCsv(false)).equals(antwTemp.strGetFeldnameCsv(false)))
				{
					// Exakt gleich => wird bereits behandelt
					blnVorhanden = true;
				} else
				{
					// Answers for the same fields with an equal or higher severity category
					// already present suppress the new one, even when the code differs.
					if (objAnon.intGetAntwortSchwereKategorie() <= antwTemp.intGetAntwortSchwereKategorie() && (objAnon.strGetFeldnameCsv(false)).equals(antwTemp.strGetFeldnameCsv(false)))
					{
						// Wenn gleiches Feld mit groesserer ODER gleicher Schwere enthalten ist, wird
						// nicht eingefuegt
						blnVorhanden = true;
					} else
					{
						index++;
					}
				}
			}

			if (!blnVorhanden)
			{
				addElement(objAnon);
			}
		}
	};


	/**
	 * Fuegt ALLE Elemente am Ende an
	 * 
	 * @param objAntwortVector
	 *            Quell-HitAntwortVector
	 * 
	 * @exception RuntimeException
	 *                wenn Quell-HitAntwortVector identisch mit dem Ziel ist
	 */
	public void voidAddVector(HitAntwortVector objAntwortVector) throws RuntimeException
	{
		if (objAntwortVector != null)
		{
			// Adding a vector to itself would loop forever while the size keeps growing, so this
			// is refused.
			if (this == objAntwortVector)
				throw new RuntimeException();

			for (int i = 0; i < objAntwortVector.size(); i++)
				addElement(objAntwortVector.antwortAt(i));
		}
	};


	/**
	 * Fuegt ALLE Elemente am Ende an, wenn nicht im Vector (!) vorhanden.
	 * 
	 * (Vergleich ohne HК!)
	 * 
	 * @param objAntwortVector
	 *            Quell-HitAntwortVector
	 * 
	 * @exception RuntimeException
	 *                wenn Quell-HitAntwortVector identisch mit dem Ziel ist
	 * 
	 * @see voidAddElementUnique (HitAntwort)
	 */
	public void voidAddVectorUnique(HitAntwortVector objAntwortVector) throws RuntimeException
	{
		if (objAntwortVector != null)
		{
			if (this == objAntwortVector)
				throw new RuntimeException();

			for (int i = 0; i < objAntwortVector.size(); i++)
			{
				final HitAntwort objAntw = objAntwortVector.antwortAt(i);

				if (objAntw != null)
				{
					int index = 0;
					// The size is taken before each answer is added, so answers from the source
					// are never compared with one another.
					final int intLMAX = this.size();
					HitAntwort antwTemp;
					boolean blnVorhanden = false;

					while (index < intLMAX && !blnVorhanden)
					{
						antwTemp = antwortAt(index);
						if (objAntw.intGetAntwortCode() == antwTemp.intGetAntwortCode() && (objAntw.strGetAntwortTextHK(true, (char) 0)).equals(antwTemp.strGetAntwortTextHK(true, (char) 0))
							&& (objAntw.strGetMeldung()).equals(antwTemp.strGetMeldung()) && (objAntw.strGetFeldnameCsv(false)).equals(antwTemp.strGetFeldnameCsv(false)))
						{
							// Wenn enthalten...
							blnVorhanden = true;
						} else
						{
							index++;
						}
					}

					if (!blnVorhanden)
					{
						addElement(objAntw);
					}
				}
			}
		}
	};


	/**
	 * Liefert die Antworten mit Trennzeichen als String
	 * 
	 * @param intLiEn Integer-Enum LintToTypes
	 * @param chrLSeparator Separator (OHNE Anfuehrungszeichen!)
	 * @param blnHumanReadable true: optimiert fuer DV-ferne Leser; false: ohne Leerzeilen und tabuliert
	 * @param chrLFormatParameter  Zeichen bzw. CR (noch zu definieren), wie formatiert werden soll
	 * 
	 * @return String mit der Meldungsliste ohne Zeilenwechsel
	 */
	public String toStringWithDelimiter(int intLiEn, String chrLSeparator, boolean blnHumanReadable,
		char chrLFormatParameter)
	{
		return toStringWithDelimiter(intLiEn, chrLSeparator, blnHumanReadable, chrLFormatParameter, -1);
	}

	/**
	 * Liefert die Antworten mit Trennzeichen als String
	 * 
	 * @param intLiEn Integer-Enum LintToTypes
	 * @param chrLSeparator Separator (OHNE Anfuehrungszeichen!)
	 * @param blnHumanReadable true: optimiert fuer DV-ferne Leser; false: ohne Leerzeilen und tabuliert
	 * 
	 * @return String mit der Meldungsliste ohne Zeilenwechsel
	 */
	public String toStringWithDelimiter(int intLiEn, String chrLSeparator, boolean blnHumanReadable)
	{
		// Human-readable output uses (char)0 as the format parameter; otherwise '"' is used.
		return toStringWithDelimiter(intLiEn, chrLSeparator, blnHumanReadable, 
			blnHumanReadable ? (char)0 : '"', -1);
	}



	/**
	 * Liefert die Antworten mit Trennzeichen als String
	 * 
	 * @param intLiEn Integer-Enum LintToTypes
	 * @param chrLSeparator Separator (OHNE Anfuehrungszeichen!)
	 * @param blnHumanReadable true: optimiert fuer DV-ferne Leser; false: ohne Leerzeilen und tabuliert
	 * @param chrLFormatParameter  Zeichen bzw. CR (noch zu definieren), wie formatiert werden soll
	 * @param intLFehlerSchwere Fehlerschwere >= diesem Wert
	 * 
	 * @return String mit der Meldungsliste ohne Zeilenwechsel
	 */
	public String toStringWithDelimiter(int intLiEn, final String chrLSeparator, boolean blnHumanReadable,
		char chrLFormatParameter, int intLFehlerSchwere)
	{
		final StringBuffer sbLReturn;
		HitAntwort objAntwortListe;

		if (size() < 1)
		{
			return ("");
		} else
		{
			sbLReturn = new StringBuffer(1024);
			for (int i = 0; i < size(); i++)
			{
				objAntwortListe = antwortAt(i);

				// The separator is appended even when the entry itself is filtered out, so the
				// count of separators always stays size minus 1.
				if (i > 0)
					sbLReturn.append(chrLSeparator);

				final int intLSchwere = objAntwortListe.intGetAntwortSchwere();
				// The default of -1 lets every severity from 0 upward through.
				if (intLSchwere >= intLFehlerSchwere)
					switch (intLiEn)
					{
						case 2: // nur Text
							sbLReturn.append(objAntwortListe.strGetAntwortTextHK(blnHumanReadable, chrLFormatParameter));
							break;

						case 1: // nur Plausinummer
							sbLReturn.append(objAntwortListe.intGetAntwortCode());
							break;

						case 4: // Text mit Schwere und Plausinummer
							// The severity is used as an array index, so it must be a valid index
							// of ascstrSchwereText.
							sbLReturn.append(objAntwortListe.strGetAntwortTextHK(blnHumanReadable, chrLFormatParameter)).append('(').append(HitAntwort.ascstrSchwereText[intLSchwere]).append(':').append(objAntwortListe.intGetAntwortCode()).append(')');
							break;

						case 3: // Text mit Plausinummer
							sbLReturn.append(objAntwortListe.strGetAntwortTextHK(blnHumanReadable, chrLFormatParameter)).append('(').append(objAntwortListe.intGetAntwortCode()).append(')');
							break;

						default:
							break;

					}
			}

			return (sbLReturn.toString());
		}
	}


	/**
	 * Fuegt ein Element am Ende an, wenn nicht im Vector (!) vorhanden.
	 *
	 * 
	 * @param objBefehl
	 *            HitBefehl
	 * @param intPlausiNrConst
	 *            Konstante der Plausibilitaet
	 * @param intDefaultPlausiNrConst
	 *            Plausibilitaet, wenn nicht erzwungen
	 * @param strPlsText
	 *            Antworttext
	 * @param strFeldname
	 *            betroffenes Feld
	 * @param blnVergleiche2
	 *            true, wenn voller Vergleich; false, wenn Kern-Vergleich (Milli)
	 *
	 * @see voidAddHinweisOrNachfrageUnique(HitBefehl,int,int,String,String,boolean,boolean)
	 */
	public void voidAddHinweisOrNachfrageUnique(HitBefehl objBefehl, int intPlausiNrConst, int intDefaultPlausiNrConst,
		String strPlsText, String strFeldname, boolean blnVergleiche2)
	{
		voidAddHinweisOrNachfrageUnique(objBefehl, intPlausiNrConst, intDefaultPlausiNrConst, strPlsText, strFeldname, blnVergleiche2, true);
	}

	/**
	 * Fuegt ein Element am Ende an, wenn nicht im Vector (!) vorhanden.
	 *
	 * 
	 * @param objBefehl
	 *            HitBefehl
	 * @param intPlausiNrConst
	 *            Konstante der Plausibilitaet
	 * @param intDefaultPlausiNrConst
	 *            Plausibilitaet, wenn nicht erzwungen
	 * @param strPlsText
	 *            Antworttext
	 * @param strFeldname
	 *            betroffenes Feld
	 * @param blnVergleiche2
	 *            true, wenn voller Vergleich; false, wenn Kern-Vergleich (Milli)
	 *
	 */
	public void voidAddHinweisOrNachfrageUnique(HitBefehl objBefehl, int intPlausiNrConst, int intDefaultPlausiNrConst,
		String strPlsText, String strFeldname, boolean blnVergleiche2, boolean blnVergleichenUebersteuernHinweise)
	{

		// Without force the default code is used. With force, an exact force gives -1, which adds
		// nothing; otherwise the given code is used.
		final int intLPlausiCode = objBefehl.blnGetForce(intDefaultPlausiNrConst)
			? (objBefehl.blnGetForceExact(intPlausiNrConst) ? -1 : intPlausiNrConst)
			: intDefaultPlausiNrConst;

		if (intLPlausiCode > -1)
			voidAddElementUnique(new HitAntwort(intLPlausiCode, strPlsText, strFeldname, blnVergleichenUebersteuernHinweise), blnVergleiche2);
	};


	/**
	 * Loescht entsprechend Befehl unerwuenchte Hinweise, ggf. ohne Plausiliste
	 * 
	 * @param objBefehlListe  HitBefehl
	 */
	public void voidRemoveUnwantedHinweise(HitBefehl objBefehlListe)
	{
		HitAntwort antwTemp;
		int intLPlausiCode;

		// Loeschen vom Ende weg
		for (int i = this.size() - 1; i >= 0; i--)
		{
			antwTemp = antwortAt(i);
			intLPlausiCode = antwTemp.intThisAntwortPlsIdx();

			// Bei erzwungener Plausi 10532 auch Hinweise mit "Wert=" entfernen
			if (antwTemp.intGetAntwortSchwere() == 1
				&& (objBefehlListe.blnGetForceExact(intLPlausiCode)
					|| (
						objBefehlListe.blnGetForceExact(10532)
						&& antwTemp.strGetAntwortText(true).contains("Wert=")
					)
				)
			)
			{
				// remove(Object) drops the first element equal to antwTemp, which may not be the
				// one at index i.
				remove(antwTemp);
			}
		}
	}


	/**
	 * Ersetzt den Feldnamen durch einen alternativen Namen allen durch diese
	 * Antwort betroffenen Felder (csv)
	 * 
	 * @param strFeldname        Zu ersetzender Feldname
	 * @param strReplacmentName  Feldname, durch den ersetzt wird
	 */
	public void voidReplaceFeld(String strFeldname, String strReplacmentName)
	{
		Iterator<HitAntwort> iterIterator;
		HitAntwort objAntwort;

		iterIterator = iterator();
		while (iterIterator.hasNext())
		{
			objAntwort = iterIterator.next();
			objAntwort.voidReplaceFeld(strFeldname, strReplacmentName);
		}
	}

}
