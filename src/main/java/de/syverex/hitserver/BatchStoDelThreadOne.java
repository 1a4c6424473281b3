package de.syverex.hitserver;

/**
 * Thread von BatchRegularStoDel.doJobMitMultithreading: holt Kandidaten ueber
 * getNextCandidateForThreadOne, bis es null liefert (Liste zu Ende oder Interrupt).
 */
public class BatchStoDelThreadOne extends Thread
{
  private BatchRegularStoDel objThisBatch;

  public BatchStoDelThreadOne(BatchRegularStoDel objPBatch, int intPAnzahl)
  {
    objThisBatch = objPBatch;
  }

  public void run()
  {
    // The loop repeats only until getNextCandidateForThreadOne returns null.
    while (objThisBatch.getNextCandidateForThreadOne() != null) { }
  }
}
