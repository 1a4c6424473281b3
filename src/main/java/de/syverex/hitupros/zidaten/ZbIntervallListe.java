/*
 * Keeps an ordered, growable list of ZbIntervall objects and combines them pairwise. voidCompact
 * merges entries through ZbIntervall.objAddiere, and voidSubAll replaces entries with what
 * ZbIntervall.objSubtrahiere leaves of them. lngGetUmfangAr totals each entry's lngGetUmfangAr.
 * Both combining methods edit the one backing Vector in place while iterating it, and they adjust
 * their index and size counters after each change.
 */
package de.syverex.hitupros.zidaten;

import java.util.Enumeration;
import java.util.Vector;

public class
ZbIntervallListe {
	/**
	 * Backing store; getListe hands out this same Vector, so changes made through it show up here.
	 */
	private Vector objThisVector;

// constructors
   public
   ZbIntervallListe() {
   	objThisVector = new Vector();
   }

   public
   ZbIntervallListe(ZbIntervallListe objThatZbIntervallListe) throws java.lang.CloneNotSupportedException {
   	// Vector.clone copies the list structure but not the ZbIntervall objects, so both lists share
   	// their entries.
   	objThisVector = (Vector) objThatZbIntervallListe.objThisVector.clone();
   }

   public
   ZbIntervallListe(ZbIntervall objThatZbIntervall) {
   	objThisVector = new Vector();
   	voidAddElement(objThatZbIntervall);
   }

// instance methods
   @Override
   public String
   toString() {
   	StringBuffer objBuffer = new StringBuffer();
   	for (Enumeration objEnum = objThisVector.elements(); objEnum.hasMoreElements(); ) {
   		ZbIntervall objZbIntervall = (ZbIntervall) objEnum.nextElement();
   		if (objBuffer.length() > 0)
   			objBuffer.append('/');
   		objBuffer.append(objZbIntervall.strToStringIntern())
   		         .append('/');
   	}
   	return objBuffer.toString();
   }

   public Vector<ZbIntervall>
   getListe() {
   	return objThisVector;
   }

   public void
   voidCompact(boolean blnCompactTotalAndTotal) {
   	// Pairs are compared by identity, so an entry is never merged with itself, and objAddiere
   	// returning null means the pair stays separate.
   	for (int intIdxThis=0, intSize=objThisVector.size(); intIdxThis < intSize; intIdxThis++) {
   		ZbIntervall objZbIntervallIdxThis = (ZbIntervall) objThisVector.elementAt(intIdxThis);
   		for (int intIdxThat=0; intIdxThat < intSize; intIdxThat++) {
   			ZbIntervall objZbIntervallIdxThat = (ZbIntervall) objThisVector.elementAt(intIdxThat);
   			if (objZbIntervallIdxThis != objZbIntervallIdxThat) {
   				ZbIntervall objZbIntervallAdded = objZbIntervallIdxThis.objAddiere(objZbIntervallIdxThat, blnCompactTotalAndTotal);
   				if (objZbIntervallAdded != null) {
   					// The merged result takes the first entry's slot and the partner is dropped.
   					// Stepping intIdxThis back before the break makes the outer loop retry the
   					// same slot, so it keeps absorbing partners until none merges.
   					objThisVector.setElementAt(objZbIntervallAdded, intIdxThis);
   					objThisVector.removeElementAt(intIdxThat);
   					intSize--;
   					intIdxThis--;
   					break;
   				}
   			}
   		}
   	}
   }

   public void
   voidAddElement(ZbIntervall objThatZbIntervall) {
   	// Null arguments are ignored, so the single-interval constructor given null yields an empty
   	// list.
   	if (objThatZbIntervall != null)
   		objThisVector.addElement(objThatZbIntervall);
   }

   public void
   voidAddAll(ZbIntervallListe objThatZbIntervallListe) {
   	if (objThatZbIntervallListe != null)
   		objThisVector.addAll(objThatZbIntervallListe.objThisVector);
   }

   public void
   voidSubAll(ZbIntervallListe objThatZbIntervallListe) {
   	if (objThatZbIntervallListe != null) {
   		int intSizeThis = objThisVector.size();
   		for (int intIdxThat=0, intSizeThat=objThatZbIntervallListe.objThisVector.size(); intIdxThat < intSizeThat; intIdxThat++) {
   			ZbIntervall objZbIntervallIdxThat = (ZbIntervall) objThatZbIntervallListe.objThisVector.elementAt(intIdxThat);
   			for (int intIdxThis=0; intIdxThis < intSizeThis; intIdxThis++) {
   				ZbIntervall objZbIntervallIdxThis = (ZbIntervall) objThisVector.elementAt(intIdxThis);
   				if (objZbIntervallIdxThis != objZbIntervallIdxThat) {
   					// A non-null result replaces the current entry, at the same position, with the
   					// pieces objSubtrahiere returned. intIdxThat is stepped back so the same
   					// subtrahend is tried again against the updated list.
   					ZbIntervallListe objZbIntervallListeSubtrahiert = objZbIntervallIdxThis.objSubtrahiere(objZbIntervallIdxThat);
   					if (objZbIntervallListeSubtrahiert != null) {
   						objThisVector.removeElementAt(intIdxThis);
   						objThisVector.addAll(intIdxThis, objZbIntervallListeSubtrahiert.objThisVector);
   						intSizeThis = objThisVector.size();
   						intIdxThat--;
   						break;
   					}
   				}
   				else
   					System.err.print("Exception: voidSubAll This/That="+objZbIntervallIdxThis.toString());
   			}
   		}
   	}
   }

   public long
   lngGetUmfangAr() {
   	// Returns 0 for an empty list.
   	long lngUmfangAr = 0L;
   	for (Enumeration objEnum = objThisVector.elements(); objEnum.hasMoreElements(); ) {
   		ZbIntervall objZbIntervall = (ZbIntervall) objEnum.nextElement();
   		lngUmfangAr += objZbIntervall.lngGetUmfangAr();
   	}
   	return lngUmfangAr;
   }
}
