/*
 * Pairs a BvdTest with a plausibility result in one index with three states: -1 unchecked, 0
 * correct, and any positive value a failed check. setKorrekt and setFehlerhaft move the object out
 * of the unchecked state and store a text with it.
 */
package de.syverex.aposti.core.vorgaenge.vet;

import de.syverex.aposti.core.meldungen.vet.BvdTest;

public final class BvdTestMitPlausi {
	public static final int PLAUSI_UNCHECKED = -1;
	public static final int PLAUSI_NONE = 0;
	private BvdTest objThisTest = null;
	private int intThisPlausiIndex = PLAUSI_UNCHECKED;
	private String strThisFehlertext = null;

	public BvdTestMitPlausi(BvdTest objThisTest) {
		this.objThisTest = objThisTest;
	}

	public void setKorrekt(String strThisFehlertext) {
		intThisPlausiIndex = PLAUSI_NONE;
		this.strThisFehlertext = strThisFehlertext;
	}

	/**
	 * Index 0 or below is rejected, so a faulty result can never be read back as correct or
	 * unchecked.
	 */
	public void setFehlerhaft(int intThisPlausiIndex, String strThisFehlertext) {
		if (intThisPlausiIndex <= PLAUSI_NONE)
			throw new IllegalArgumentException();
		this.intThisPlausiIndex = intThisPlausiIndex;
		this.strThisFehlertext = strThisFehlertext;
	}

	public boolean istUngeprueft() {
		return intThisPlausiIndex == PLAUSI_UNCHECKED;
	}

	public boolean istKorrekt() {
		return intThisPlausiIndex == PLAUSI_NONE;
	}

	public boolean istFehlerhaft() {
		return intThisPlausiIndex > PLAUSI_NONE;
	}

	public BvdTest getTest() {
		return objThisTest;
	}

	public int getPlausiIndex() {
		return intThisPlausiIndex;
	}

	public String getFehlertext() {
		return strThisFehlertext;
	}
}
