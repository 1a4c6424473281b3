/*
 * Stores one log message that LogManager buffers while its log file is not yet open. The runtime
 * prefix is fixed when the message is captured, so on replay the line keeps its original timing.
 */
package de.syverex.aposti.core.output;

/**
 * Ein Pufferelement der Klasse LogManager.
 */
class LogManagerBufferElement {
  public String strThisRuntimePrefix;

  public int intThisSchwere;

  public String strThisMsg;

  public LogManagerBufferElement(String strThisRuntimePrefix, int intThisSchwere, String strThisMsg) {
    this.strThisRuntimePrefix = strThisRuntimePrefix;
    this.intThisSchwere = intThisSchwere;
    this.strThisMsg = strThisMsg;
  }

  public String toString() {
    return "LogManagerBufferElement" + "[" + this.strThisRuntimePrefix + ":"
        + "Schwere=" + this.intThisSchwere + ";Msg='" + this.strThisMsg + "']";
  }
}
