/*
 * Runs one script twenty times and times each run with the wall clock. It logs every duration,
 * then the total, the mean and a spread figure derived from the variance.
 */
package de.syverex.javatest.tests;

import de.syverex.hitupros.HitSimpleDTS;
import de.syverex.javatest.ServerTestCase;

public class Z_Loop extends ServerTestCase {
   public void testWorking() {
      int iCnt = 20;
      long alTotal = 0;
      long alNow;
      long[] alCnt = new long[iCnt];
      String[] astrTime = new String[iCnt];
      String strNow;

      for(int iLoop = 0; iLoop < iCnt; iLoop++) {
         alNow = System.currentTimeMillis();

         voidProcessFileRel("BHV1-Betriebsstatus_V2.txt");

         // Stores the elapsed milliseconds back into alNow and adds them to the total in one
         // expression.
         alTotal += alNow = System.currentTimeMillis() - alNow;

         alCnt[iLoop] = alNow;
         strNow = HitSimpleDTS.sstrFormatMilliDifferenz(alNow);
         astrTime[iLoop] = strNow;
         log("Step: " + iLoop + ", Dauer: " + strNow);
      }

      for(int iLoop = 0; iLoop < iCnt; iLoop++) {
         log("Step:" + iLoop + ", Dauer: " + astrTime[iLoop]);
      }

      double dTotalAvg = ((double)alTotal / iCnt);
      double dWertAlt = 0;

      // Varianz der Einzeldauern um den Mittelwert
      for(int iLoop = 0; iLoop < iCnt; iLoop++) {
         double dDeltaWert = (alCnt[iLoop] - dTotalAvg);
         // Dividing each squared deviation by iCnt gives the population variance. For example,
         // runs alternating 400 and 600 ms give mean 500 and variance 10000.
         double dVari = (Math.pow(dDeltaWert, 2.0) / iCnt);

         dWertAlt += dVari;
      }

      log("Gesamt :" + alTotal);
      log("Dauer  :" + HitSimpleDTS.sstrFormatMilliDifferenz(alTotal));
      // Integer division truncates, so a total of 10019 ms over 20 runs formats as 500 ms.
      log("AVG    :" + HitSimpleDTS.sstrFormatMilliDifferenz((alTotal / iCnt)));
      // Logs the variance divided by 1000; Std.Abw is the root of that quotient.
      log("VAR    :" + (dWertAlt / 1000));
      log("Std.Abw:" + (Math.sqrt((dWertAlt / 1000))));
   }
}
