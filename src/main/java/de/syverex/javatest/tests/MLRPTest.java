/*
 * Builds a named suite that first writes a server version header to the suite's summary stream and
 * then registers several adapter test classes plus itself. Its one test hands the file
 * MLRPtest.txt to the inherited file-processing routine.
 */
package de.syverex.javatest.tests;

import de.syverex.javatest.ServerTestCase;
import de.syverex.javatest.ServerTestSuite;

import java.io.PrintWriter;

import junit.framework.Test;

public class MLRPTest extends ServerTestCase
{
  
  public static Test suite()
  {
    ServerTestSuite suite = new ServerTestSuite("MLRP Test");
    PrintWriter     ps = suite.getSuiteSummaryStream();
    // Two tab-separated header lines: the numeric server version, then the version string in
    // double quotes.
    ps.print("       Server-Version:\t");
    ps.print(2600);
    ps.println();
    ps.print("Server-Versionsstring:\t");
    ps.print('"');
    ps.print("2600, 17.01.2023 11-00");
    ps.print('"');
    ps.println();
    
    
    suite.addTestSuite(ServerDbAdapterZS_ANTRAGTest.class);
    suite.addTestSuite(MLRPTest.class); 
    suite.addTestSuite(ServerDbAdapterZS_ANTRAGTest.class);
    suite.addTestSuite(ServerDbAdapterZF_ANTRAGTest.class);
    suite.addTestSuite(ServerDbAdapterZS_ANTRAGTest.class);


    
    return suite;
  }

  public void testFails()
  {
    voidProcessFileRel("MLRPtest.txt");
  }
  


  
}
