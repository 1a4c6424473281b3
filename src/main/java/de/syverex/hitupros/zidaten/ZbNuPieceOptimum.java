/*
 * Evaluates one selection of pieces. The constructor sums the selected pieces into
 * lngThisNutzungIst, decides validity against lngThisNutzungSoll and computes lngThisWaste. When
 * the selection falls short, it tops the selection up from the partial pieces in ascending
 * priority. The optimizer then queries the two Vectors it fills to compare waste and to find the
 * lowest priority used.
 */
package de.syverex.hitupros.zidaten;

import java.util.Enumeration;
import java.util.Vector;

public class
	ZbNuPieceOptimum {
		public boolean blnThisValid;
		public long   lngThisNutzungIst = 0;
		public long   lngThisNutzungSoll;
		public long   lngThisWaste;
		public Vector<ZbNuPiece> objThisVectZbNu_Bruch;
		public Vector<ZbNuPiece> objThisVectZbNu_Ganze;
		
public
	ZbNuPieceOptimum(int intPieceSize,
		long lngThisNutzungSoll,
		long lngNutzungReststueck,
		Vector<ZbNuPiece> objPieces,
		boolean [] blnAuswahls,
		Vector<ZbNuPiece> objTeilPieces,
		int intPrioMin,
		int intPrioMax)
{    this.lngThisNutzungSoll = lngThisNutzungSoll;
	objThisVectZbNu_Bruch = new Vector<>();
	objThisVectZbNu_Ganze = new Vector<>();
	for (int intPieceIdx=0; intPieceIdx < intPieceSize; intPieceIdx++)
	{    if (blnAuswahls[intPieceIdx])
		{    ZbNuPiece objP = (ZbNuPiece) objPieces.elementAt(intPieceIdx);
			lngThisNutzungIst += objP.lngThisUmfang;
			objThisVectZbNu_Bruch.addElement(objP);
		}
	}
	
	// The amount passed as lngNutzungReststueck counts toward reaching the target but adds no
	// piece to either Vector.
	long lngNutzungIstReststueck = lngThisNutzungIst + lngNutzungReststueck;
	if (lngNutzungIstReststueck < lngThisNutzungSoll)
	{   // nicht ausoptimiert! z.B. fehlende Nutzung=10, obwohl noch aktive Teilstücke? Wie konnte das passieren?
	    blnThisValid = false;
	}
	else
	{   blnThisValid = true;
		// For example, Soll=500, Ist=320 and Reststueck=250 give 570 and a waste of 70.
		lngThisWaste =
			(lngNutzungIstReststueck - lngThisNutzungSoll)%100; // < 100
		if (lngThisNutzungIst <= lngThisNutzungSoll)
		{   /*
			Zu wenig Nutzung geliefert, 99 muss genutzt werden !
			Und dann ggf. Rest. Mchmal reicht dann 1 Teil=100-99=1
			*/
			// Anzahl von Teilzahlungen 99
			long lngNutzung99 = lngThisNutzungSoll-lngThisNutzungIst;
			int intNutzung99Quot = (int) ((lngNutzung99+99)/100);
			long lngNutzung99Mod = lngNutzung99%100;
			long lngNutzung99Nutzen = lngNutzung99-lngNutzung99Mod;
			if (lngNutzung99Mod>0) 
			{		// 99 aufrunden nach 100
				lngNutzung99Nutzen += 100;
			}
			// Teil-Stück nehmen, Prios aufsteigend
			for (int intZbBnPrioThis=intPrioMin; intZbBnPrioThis<=intPrioMax; intZbBnPrioThis++)
			{    for (Enumeration objEnumThis=objTeilPieces.elements(); objEnumThis.hasMoreElements(); )
				{	      ZbNuPiece objTeil = (ZbNuPiece) objEnumThis.nextElement();
					// Returning ends the constructor once the shortfall is covered; the fields set
					// so far stay as they are.
					if (lngNutzung99Nutzen <= 0)
						return;
					if (objTeil.intThisZB_NU_PRIO != intZbBnPrioThis)
						continue;
					// A piece that fits is taken whole into objThisVectZbNu_Bruch; with 200 to
					// cover, a 150 piece is taken and 50 remain.
					if (lngNutzung99Nutzen >= objTeil.lngThisUmfang)
						// ganzes Teil nehmen
					{    lngThisNutzungIst += objTeil.lngThisUmfang;
						objThisVectZbNu_Bruch.addElement(objTeil);
						lngNutzung99Nutzen -= objTeil.lngThisUmfang;
					}
					else
					{	ZbIntervall objIVTeil = new ZbIntervall(objTeil.objThisZbIntervall);
						objIVTeil.voidResize(lngNutzung99Nutzen);
						ZbNuPiece objZbNuPieceTeil = new ZbNuPiece(objTeil.blnThisGanz,
										  objTeil.intThisLine,
										  lngNutzung99Nutzen,
										  objTeil.intThisZB_NU_PRIO,
										  objIVTeil);
						lngThisNutzungIst += objZbNuPieceTeil.lngThisUmfang;
						objThisVectZbNu_Ganze.addElement(objZbNuPieceTeil);
						lngNutzung99Nutzen = 0 ;
					}
				}
			}
		}
		else if (lngThisNutzungIst > lngThisNutzungSoll)
		{   /* 
			Mehr Nutzung als Soll, nehme max(Waste, Ist-Soll) !
			*/
			long lngWasteIst = (lngThisNutzungIst-lngThisNutzungSoll);
			if (lngThisWaste < lngWasteIst)
				lngThisWaste = lngWasteIst;
		}
	}
}

@Override
public String
toString()
{    StringBuffer objBuffer = new StringBuffer();        
	if (blnThisValid)
		objBuffer.append("Nutzung OK");
	else
		objBuffer.append("Nutzung Invalid");
	// Ist.Anz counts only objThisVectZbNu_Bruch, so resized copies are left out of it.
	objBuffer.append(", Soll=").append(lngThisNutzungSoll)
		.append(", Waste=").append(lngThisWaste)
		.append(", Ist.Umf=").append(lngThisNutzungIst)
		.append(", Ist.Anz=").append(objThisVectZbNu_Bruch.size());
	return objBuffer.toString();
}

public boolean
blnAreThatTeilPiecesBetter( ZbNuPieceOptimum objOpt, int  intPrioMin, int  intPrioMax )
{	 int intBanz=0;
	for (int intZB_NU_PRIO_Thema=intPrioMin; intZB_NU_PRIO_Thema<=intPrioMax; intZB_NU_PRIO_Thema++)
	{    lngGetZB_NU_PRIO_Umfang(intZB_NU_PRIO_Thema);
		objOpt.lngGetZB_NU_PRIO_Umfang(intZB_NU_PRIO_Thema);
	}
	return false;
}

public long
lngGetZB_NU_PRIO_Umfang(int intZB_NU_PRIO)
{    long lngUmfang = 0;
	for (Enumeration objEnumThis = objThisVectZbNu_Bruch.elements(); objEnumThis.hasMoreElements(); )
	{    ZbNuPiece objZbNuPiece = (ZbNuPiece) objEnumThis.nextElement();
		if (objZbNuPiece.intThisZB_NU_PRIO == intZB_NU_PRIO)
			lngUmfang += objZbNuPiece.lngThisUmfang;
	}
	return lngUmfang;
}

public int
intGetZB_NU_PRIO_Min(int intPrioMin, int intPrioMax)
{   int intPrioMinThis = intPrioMax;
	for (Enumeration objEnumThis = objThisVectZbNu_Bruch.elements(); objEnumThis.hasMoreElements(); )
	{    ZbNuPiece objZbNuPiece = (ZbNuPiece) objEnumThis.nextElement();
		if (intPrioMinThis > objZbNuPiece.intThisZB_NU_PRIO)
			intPrioMinThis = objZbNuPiece.intThisZB_NU_PRIO;
		if (intPrioMinThis == intPrioMin)
			break; // dann verbessern geht nicht mehr
	}
	for (Enumeration objEnumThis = objThisVectZbNu_Ganze.elements(); objEnumThis.hasMoreElements(); )
	{    ZbNuPiece objZbNuPiece = (ZbNuPiece) objEnumThis.nextElement();
		if (intPrioMinThis > objZbNuPiece.intThisZB_NU_PRIO)
			intPrioMinThis = objZbNuPiece.intThisZB_NU_PRIO;
		if (intPrioMinThis == intPrioMin)
			break; // dann verbessern geht nicht mehr
	}
	return intPrioMinThis;
}

} // class
