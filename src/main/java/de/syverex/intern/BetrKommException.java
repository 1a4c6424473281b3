package de.syverex.intern;

/** Fehler beim Versand ueber den bestaetigten Kommunikationskanal */
public class BetrKommException extends Exception
{
  public BetrKommException(String strPText)
  {
    super(strPText);
  }

  /**
   * Keeps the cause so the SQL or mail error stays in the stack trace.
   */
  public BetrKommException(String strPText, Throwable objPGrund)
  {
    super(strPText, objPGrund);
  }
}
