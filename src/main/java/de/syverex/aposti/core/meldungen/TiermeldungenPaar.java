/*
 * Holds a station's arrival message and departure message as one pair, either of which may be
 * null, and tests whether either side has a given entity code.
 */
package de.syverex.aposti.core.meldungen;

public class TiermeldungenPaar {

	public Tiermeldung objThisStationZugang;
	public Tiermeldung objThisStationAbgang;

	public TiermeldungenPaar(Tiermeldung objThisStationZugang, Tiermeldung objThisStationAbgang) {
		this.objThisStationZugang = objThisStationZugang;
		this.objThisStationAbgang = objThisStationAbgang;
	}

	@Override
    public String toString() {
		return "TiermeldungenPaar[" + this.objThisStationZugang + " >>>>> " + this.objThisStationAbgang + "]";
	}

	/**
	 * Returns false when the arrival side is null. blnIsAbgangVonMeldeart applies the same check
	 * to the departure side.
	 */
	public boolean blnIsZugangVonMeldeart(int entityCode) {
		boolean ret = false;
		if (this.objThisStationZugang!= null) {
			if (this.objThisStationZugang.intThisEntityCode == entityCode) {
				ret = true;
			}
		}
		return ret;
	}

	public boolean blnIsAbgangVonMeldeart(int type) {
		boolean ret = false;
		if (this.objThisStationAbgang!= null) {
			if (this.objThisStationAbgang.intThisEntityCode == type) {
				ret = true;
			}
		}
		return ret;
	}
}
