/*
 * Searches by recursion over the in/out choice for each ZbNuPiece and returns the ZbNuPieceOptimum
 * with the least waste. Each call marks one piece in the shared blnAuswahls array, and at the leaf
 * ZbNuPieceOptimum reads that array into its own Vector, so later overwrites do not change earlier
 * results. A call counter kept on the instance caps the total number of calls. Once the cap is
 * reached, the search yields null and leaves a message in objBufferTrace.
 */
package de.syverex.hitupros.zidaten;

import de.syverex.hitupros.HitException;

import java.math.BigDecimal;
import java.util.Vector;

public class
	ZbNuPieceOptimizer {
		public BigDecimal 	objThisjBnr15;
		public int			intThisJahr;
		public int			intThisRegion;
		/**
		 * Never reset, so one instance's limit covers all searches it runs.
		 */
		public long			lngThisCounter = 0L;
		public long			lngThisCounterMax;

public
	ZbNuPieceOptimizer(BigDecimal objThisjBnr15,
		int intThisJahr,
		int intThisRegion,
		long lngThisCounterMax)
{    this.objThisjBnr15 = objThisjBnr15;
	this.intThisJahr = intThisJahr;
	this.intThisRegion = intThisRegion;
	this.lngThisCounterMax = lngThisCounterMax;
}

public ZbNuPieceOptimum
	objGetZbNuPieceOptimum(int intPieceIdx,
		int intPieceSize,
		long lngNutzungSoll100,
		long lngNutzungSoll99,
		long lngNutzung99100,
		long lngNutzungThis,
		Vector<ZbNuPiece> objPieces,
		boolean [] blnAuswahls,
		Vector<ZbNuPiece> objTeilPieces,
		int intPrioMin,
		int intPrioMax,
		StringBuffer objBufferTrace)
	throws HitException
{    ZbNuPieceOptimum objOpt = null;
	if ((lngThisCounter += 1) < lngThisCounterMax) 
	{	if (intPieceIdx == intPieceSize  )
		{		objOpt = new ZbNuPieceOptimum(intPieceSize,
				lngNutzungSoll100,
				lngNutzung99100,
				objPieces,
				blnAuswahls,
				objTeilPieces,
				intPrioMin,
				intPrioMax);
		} 
		else 
		{   long lngNutzungLimit = lngNutzungSoll100-lngNutzungSoll99;
			for (int intAuswahlThis=0; intAuswahlThis<=1; intAuswahlThis++)
			{    blnAuswahls[intPieceIdx] = (intAuswahlThis == 1);
				 long lngNutzungNext =
				 	(blnAuswahls[intPieceIdx] ?
				 		lngNutzungThis
				 		:
				 		lngNutzungThis+((ZbNuPiece) objPieces.elementAt(intPieceIdx)).lngThisUmfang);
				if (lngNutzungNext <= lngNutzungLimit)
				{    ZbNuPieceOptimum objOptNext = objGetZbNuPieceOptimum(intPieceIdx+1,
													intPieceSize,
													lngNutzungSoll100,
													lngNutzungSoll99,
													lngNutzung99100,
													lngNutzungNext,
													objPieces,
													blnAuswahls,
													objTeilPieces,
													intPrioMin,
													intPrioMax,
													objBufferTrace);
					if (objOptNext != null && objOptNext.blnThisValid) 
					{				
					     if (objOpt==null || objOpt.lngThisWaste > objOptNext.lngThisWaste)
							 objOpt = objOptNext;
						 else if (
						 		objOpt.lngThisWaste == objOptNext.lngThisWaste &&
						 		objOpt.blnAreThatTeilPiecesBetter(objOptNext, intPrioMin, intPrioMax)
						 		)
							objOpt = objOptNext;
					}
					// A zero-waste result whose lowest priority already equals intPrioMin cannot
					// be improved, so the other choice for this piece is not tried.
					if (objOptNext != null && objOptNext.lngThisWaste == 0
						&& objOptNext.intGetZB_NU_PRIO_Min(intPrioMin, intPrioMax) == intPrioMin
						) // <-- intPrioMin == Optimum !!
					{    break;
					}
				}
			}
		}
	}
	else
	{    objBufferTrace.setLength(0);
		objBufferTrace.append( "ZA-Nutzung Optimierung abgebrochen" )
		.append( " Counter=" ).append( lngThisCounter )
		.append( ", Idx=" ).append( intPieceIdx )
		.append( ", BNR=" ).append( objThisjBnr15 )
		.append( ", Jahr=" ).append( intThisJahr )
		.append( ", Region=" ).append( intThisRegion );
	}
	return objOpt;
}

} // class
