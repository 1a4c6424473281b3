/*
 * Base class for row sources read one row at a time, with subclasses supplying opening, reading,
 * rewinding and closing. It keeps a row position that starts at BOF (-1) and moves only through
 * incrementPosition and voidResetPosition. It caches a total row count that fetchAll or intCount
 * fills. fetchAll drives a full open, read and close pass to collect one column, while intCount
 * reads ahead with strNext, rewinds, and records the time and memory the count took.
 */
package de.syverex.hitupros;

import java.util.ArrayList;

public abstract class InputIterator
{
  
  protected static final int BOF                    = -1;
  
  private int intThisPosition        = BOF;
  
  /**
   * -1 until a full pass has counted the rows; once set, intCount returns it without reading
   * again.
   */
  private int intThisTotalRows       = -1;
  
  /**
   * Hold the start readings while counting and the differences afterwards; only startCountStats
   * and endCountStats set them.
   */
  private long longThisCountMillis   = -1;
  private long longThisCountMem      = -1;

	public int incrementPosition () {
		return incrementPosition(1);
	}

  public int incrementPosition (int intStep) {
    // Returns the new position, so the first single step from BOF gives 0.
    return intThisPosition += intStep;
  }


  public int intGetPosition() { return intThisPosition; }

	public boolean isMovedPosition()				{ return intThisPosition != BOF; }
    
    public void voidResetPosition()                 { intThisPosition = BOF; }

    public Object objThisAdditionalData = null;

    public abstract String strIterator();

    public abstract void voidOpen () throws Exception;

    public abstract String strNext() throws Exception;

    public abstract String[] astrNext()
    throws Exception;
    
    public abstract boolean canRewind();
    
    /**
     * In this class, rewinding only resets the position to BOF.
     */
    public void voidRewind()
    throws Exception {
      if (!canRewind())
        throw new HitException("Der Iterator "+getClass().getName()+" unterst\u00FCtzt kein Neuaufsetzen (\"Rewind\").");
      voidResetPosition();
    }
    
    public abstract void voidClose() throws Exception;

    public ArrayList fetchAll()
    throws Exception {
        return fetchAll(1, 0, false);
    }
    
    public ArrayList fetchAll(int intColumn)
    throws Exception {
        return fetchAll(intColumn, 0, false);
    }

    public ArrayList fetchAll(int intColumn, int intSkipLines, boolean boolRemoveDouble)
    throws Exception {
        if (intColumn < 1)
          throw new IllegalArgumentException("Column index must be >= 1.");
        if (intSkipLines < 0)
          throw new IllegalArgumentException("Skip lines must be >= 0.");
        
        voidOpen();
        String previous = null;
        ArrayList arList = new ArrayList();
        String[] data;
        int intCount = 0;
        
        while ( (data = astrNext()) != null )
        {
            intCount++;
            // Skipped rows are still counted, and skipping is checked before the column bound, so
            // skipped header rows may have fewer columns than intColumn.
            if (intSkipLines-- > 0)
              continue;
            if (intColumn > data.length)
                throw new ArrayIndexOutOfBoundsException("Zeile "+intThisPosition+": Spaltenindex "+intColumn+" > Spalten in Datenzeile (="+data.length+")");
            String cur = data[intColumn-1];
            // Only adjacent repeats are dropped: A, A, B, A gives A, B, A.
            if((!boolRemoveDouble) || (!cur.equals(previous))) {
                previous = cur;
                arList.add(cur);
            }
        }
        
        voidClose();

        // Stores all rows read, skipped ones included, as the total that intCount later returns.
        intThisTotalRows = intCount;

        return arList;
    }
    
    public int intCount()
    throws Exception {
        
        if (!canRewind())
		  return -1;
        
        if(intThisTotalRows >= 0) {
          return intThisTotalRows;
        }
        // Once rows have been consumed, counting by reading ahead would miss them, so this throws
        // instead of returning a partial count.
        if(isMovedPosition())
        {
          throw new Exception("Es wurden bereits Daten verarbeitet; Gesamtzahl kann nicht mehr ermittelt werden.");
        } else
        {
		  startCountStats();

		  intThisTotalRows = 0;
		  
          while(strNext() != null) {
              intThisTotalRows++;
          }

          // Puts the position back to BOF so callers can read from the start after counting.
          voidRewind();

          endCountStats(intThisTotalRows);

          return intThisTotalRows;
        }
    }

    protected void startCountStats() {
      longThisCountMillis = System.currentTimeMillis();
      longThisCountMem    = getUsedMemory();
    }
    
    protected void endCountStats(int lngTotalRows) {
      longThisCountMillis = System.currentTimeMillis() - longThisCountMillis;
      longThisCountMem    = getUsedMemory() - longThisCountMem;
      
      intThisTotalRows    = lngTotalRows;
    }
    
    protected long getUsedMemory() {
        Runtime objMem = Runtime.getRuntime();
        // Heap in use at this moment; a garbage collection between two readings can make the
        // difference negative.
        return objMem.totalMemory() - objMem.freeMemory();
    }
    
    public long longCountMillis() {
      // -1 until a total is known; after fetchAll alone the timing and memory values stay at their
      // initial -1, because only intCount records them.
      if (intThisTotalRows < 0)
        return -1;
      return longThisCountMillis;
    }

    public long longCountUsedMem() {
      if (intThisTotalRows < 0)
        return -1;
      return longThisCountMem;
    }
}
