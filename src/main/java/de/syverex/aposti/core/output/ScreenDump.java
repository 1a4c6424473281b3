package de.syverex.aposti.core.output;

import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.ClientStatic;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Dump Outputs auf Stderr bzw. Stdout.
 * <p>
 * hide system-out/err handling from developers
 * </p>
 */
public class ScreenDump extends ClientStatic {

  /** bevorzugter PrintStream (Default: System.err). */
  private PrintStream objThisOut = System.err;

  /**
   * Konstruktor.
   */
  public ScreenDump(ClientData objClientData) {
    super(objClientData, false);
  }

  /**
   * Stdout bzw. Stderr frei zum Debuggen?
   */
  public boolean isAllowed() {
    // Output requires both screen output to be active and dumping to be requested.
    if (!getParams().isScreenActive()) {
      return false;
    }
    return getParams().hasToDump();
  }

  /**
   * Draw Line.
   */
  public void println(String strPrintThis) {
    internalPrint(strPrintThis, true);
  }

  /**
   * Write.
   */
  public void print(String strPrintThis) {
    internalPrint(strPrintThis, false);
  }

  /**
   * Draw Line.
   */
  public void println(StringBuffer objStrBuffer) {
    internalPrint(objStrBuffer.toString(), true);
  }

  /**
   * Write.
   */
  public void print(StringBuffer objStrBuffer) {
    internalPrint(objStrBuffer.toString(), false);
  }

  /**
   * Ausgabe.
   */
  private void internalPrint(String strPrintThis, boolean boolPrintln) {
    if (!isAllowed()) {
      return;
    }
    if (boolPrintln) {
      objThisOut.println(strPrintThis);
    }
    else {
      objThisOut.print(strPrintThis);
    }
  }

  /**
   * Flush Requests.
   */
  public void flush() {
    if (!isAllowed()) {
      return;
    }
    objThisOut.flush();
  }

  /**
   * Umlenkung auf STDOUT.
   */
  public void setSTDOUT() {
    objThisOut = System.out;
  }

  /**
   * Umlenkung auf STDERR.
   */
  public void setSTDERR() {
    objThisOut = System.err;
  }

  /** Warnung: muss mit Tests auf "isAllowed()" verwendet werden! */
  public PrintStream getStream() {
    // Returns null when output is not allowed, so callers must check for null or call isAllowed
    // first.
    return (isAllowed() ? objThisOut : null);
  }

  /** Warnung: muss mit Tests auf "isAllowed()" verwendet werden! */
  public PrintWriter getWriter() {
    // Creates a new PrintWriter on every call; the caller must flush it.
    return (isAllowed() ? new PrintWriter(objThisOut) : null);
  }

}
