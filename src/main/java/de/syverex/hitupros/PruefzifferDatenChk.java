package de.syverex.hitupros;

/**
  * Klasse mit zwei Feldern: Pruefsumme und Position.
  */
public class PruefzifferDatenChk
{
    public long lngThisChecksum;
    public long lngThisPosition;

    /**
     * Both fields start at zero; callers read and set them directly.
     */
    public PruefzifferDatenChk()
    { 
        lngThisChecksum = 0;
        lngThisPosition = 0;
    }
}
