/*
 * Carries a CRC and the two sizes between Compress calls.
 */
package de.syverex.hitupros;

class CompressStat {

    public long longCRC;

    public int intOriginalSize;

    public int intPackedSize;

    /**
     * Percentage saved: 1000 bytes packed to 250 give 75.0; an original size of 0 returns 0.
     */
    public double getCompressionInPercent() {

        double dblFactor = 0d;
        if (this.intOriginalSize == 0)
            return dblFactor;
        else
            dblFactor = (100 - 100.0 * this.intPackedSize / this.intOriginalSize);
        return dblFactor;

    }

}
