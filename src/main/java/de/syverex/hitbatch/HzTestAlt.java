package de.syverex.hitbatch;

import de.syverex.hitupros.HitException;

/**
 * Sende-Seite von HitTestAlt: baut aus den Teilen einer Eingabezeile einen HIT-Befehl, sendet ihn
 * an den Primary-Server aus den Parametern von HitTestAlt und gibt die Antworten aus. Die
 * Stueckelung (F/S) steht im Befehl selbst.
 */
@Deprecated
class HzTestAlt
{
	private HitProtokollTransport objThisTransport;

	/**
	 * Opens server 1 at once, so a built object always holds an open connection whose answer had a
	 * maximum severity of 0 or 1. Any other value, including -1 for no answer, fails with code 3.
	 */
	public HzTestAlt() throws Exception
	{
		objThisTransport = new HitProtokollTransport(HitTestAlt.sobjHitTestParms);
		int intSchwere = objThisTransport.objOpenConnection(1).intGetMaxSchwere();
		if (intSchwere < 0 || intSchwere > 1)
			throw new HitException(3, "Keine Verbindung zum Primary-HIT-Server");
	}

	/**
	 * This does the same as voidTransferRecordByLine. Both only forward to voidTransferRecord.
	 */
	public void voidTransferRecordByField(String strCommand, String strBefehle, String strSaetze, String strRecord, String strRowkey)
	throws HitException
	{
		voidTransferRecord(strCommand, strBefehle, strSaetze, strRecord, strRowkey);
	}

	public void voidTransferRecordByLine(String strCommand, String strBefehle, String strSaetze, String strRecord, String strRowkey)
	throws HitException
	{
		voidTransferRecord(strCommand, strBefehle, strSaetze, strRecord, strRowkey);
	}

	private void voidTransferRecord(String strCommand, String strBefehle, String strSaetze, String strRecord, String strRowkey)
	throws HitException
	{
		// Befehle and Saetze are joined as "<Befehle>/<Saetze>" to form the object part, and row 0
		// is sent. The answer list goes to stdout.
		System.out.println(objThisTransport.objTransferString(0, strCommand, strBefehle + "/" + strSaetze, strRecord, strRowkey).toStringWithNewline(false));
	}

	public void voidClose()
	{
		objThisTransport.voidCloseConnection();
	}
}
