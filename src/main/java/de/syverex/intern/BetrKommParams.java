package de.syverex.intern;

import de.syverex.hitserver.DbJunction;

import java.sql.Connection;
import java.util.HashMap;

/**
 * Parameter eines Versands ueber BTR_COMM. intCommMode 9 = nur an den Admin (BCC), sonst an die
 * Betriebe. SMTP-Anmeldung nur mit strSmtpUser; nach je intSmtpBulkSize Mails wird
 * intSmtpBulkDelay Sekunden gewartet.
 */
public class BetrKommParams
{
  /**
   * Mode 9 sends only to the admin; every other value sends to the businesses.
   */
  public static final int COMM_MODE_NUR_ADMIN  = 9;

  public Connection objDbConnection;
  public String     strDbQualifier;
  public DbJunction objDbFormatter;
  /** Protokolldatei (angehaengt); null = Standardausgabe */
  public String     objLogfile;
  public int        intCommMode;
  public String     strSmtpAddress;
  public int        intSmtpPort;
  public String     strSmtpUser;
  public String     strSmtpPass;
  public String     strSmtpSenderName;
  public String     strSmtpSenderEmail;
  public String     strSmtpAdmin;
  public int        intSmtpBulkSize;
  public int        intSmtpBulkDelay;
  /** Basisadresse der HIT-Webanwendung fuer die Verweise in den Mails */
  public String     strMailSubwebURI;
  /**
   * Holds values for specific subclasses; an unknown name gives null.
   */
  private HashMap<String, Object> objThisExtras = new HashMap<String, Object>();

  public void setExtra(String strPName, Object objPWert)
  {
    objThisExtras.put(strPName, objPWert);
  }

  public Object getExtra(String strPName)
  {
    return objThisExtras.get(strPName);
  }

  public boolean maySendToAdminOnly()
  {
    return intCommMode == COMM_MODE_NUR_ADMIN;
  }
}
