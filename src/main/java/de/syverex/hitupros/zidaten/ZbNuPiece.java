/*
 * Carries one piece of usage: a flag printed as Ganz or Teil, a line number, an amount, a priority
 * and its ZbIntervall. The optimizer classes read lngThisUmfang and intThisZB_NU_PRIO to pick and
 * rank pieces.
 */
package de.syverex.hitupros.zidaten;

import java.util.Enumeration;
import java.util.Vector;

public class
ZbNuPiece {
	public boolean				blnThisGanz;
	public int					intThisLine;
	public long					lngThisUmfang;
	public int					intThisZB_NU_PRIO;
	public ZbIntervall 			objThisZbIntervall;

public
    ZbNuPiece(boolean blnThisGanz,
              	  int intThisLine,
				  long lngThisUmfang,
				  int intThisZB_NU_PRIO,
				  ZbIntervall objThisZbIntervall)
{    this.blnThisGanz = blnThisGanz;
	 this.intThisLine = intThisLine;
	 this.lngThisUmfang = lngThisUmfang;
	 this.intThisZB_NU_PRIO = intThisZB_NU_PRIO;
	 this.objThisZbIntervall = objThisZbIntervall;
}

@Override
public String
toString()
{    StringBuffer objBuffer = new StringBuffer();
     // Dereferences objThisZbIntervall, so a piece built with a null interval throws
     // NullPointerException here.
     objBuffer.append(blnThisGanz?"Ganz":"Teil")
              .append(", Line=").append(intThisLine)
              .append(", Umfang=").append(lngThisUmfang)
              .append(", Prio=").append(intThisZB_NU_PRIO)
              .append(", IV=").append(objThisZbIntervall.strToStringExtern())
              ;
	 return objBuffer.toString();
}

static public long
slngGetUmfang(Vector<ZbNuPiece> objPieces)
{    long lngUmfang = 0L;
     // Sums lngThisUmfang over all pieces; an empty Vector gives 0.
     for (Enumeration objEnumThis=objPieces.elements(); objEnumThis.hasMoreElements(); )
     {   ZbNuPiece objPiece = (ZbNuPiece) objEnumThis.nextElement();
         lngUmfang += objPiece.lngThisUmfang;
     }
     return lngUmfang;
}

} // class
