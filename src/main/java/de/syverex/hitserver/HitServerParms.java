/*
 * Holds the process-wide database settings. The array constructor opens the ini file named by
 * args[0], and voidReadGlobal must then run to fill the JDBC class, URL, user, password and
 * qualifier, load the driver class and choose the DbJunction. Other classes read the public fields
 * through HitServerMain.sobjHitServerParms.
 */
package de.syverex.hitserver;

import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitPinIni;
import de.syverex.hitupros.IniParameter;

/**
 * Globale Server-Parameter: Datenbankzugang aus dem Abschnitt [Database] der ini-Datei
 * (erstes Argument), mit denselben Schluesseln wie die Aposti-ini.
 */
public class HitServerParms
{
  public String     strThisIniFile      = null;
  public String     strThisJdbcClass    = null;
  public String     strThisJdbcUrl      = null;
  public String     strThisSqlUserid    = null;
  public String     strThisSqlPassword  = null;
  public String     strThisSqlQualifier = null;
  public DbJunction objThisDbJunction   = null;
  public int        intThisJdbcService  = DbJunction.JdbcService_unknown;
  protected IniParameter objThisIni     = null;

  /**
   * Leaves objThisIni null, so voidReadGlobal then throws.
   */
  public HitServerParms() throws HitException
  {
  }

  public HitServerParms(String[] args) throws HitException
  {
    if (args == null || args.length < 1) throw new HitException("ini-Datei als erstes Argument erwartet!");
    strThisIniFile = args[0];
    // Any exception while reading the ini file becomes a HitException naming the file.
    try {
      objThisIni = new IniParameter(strThisIniFile);
    } catch (Exception e) {
      throw new HitException("ini-Datei " + strThisIniFile + " nicht lesbar: " + e);
    }
  }

  public void voidReadGlobal() throws HitException
  {
    voidReadGlobal(true);
  }

  /** liest [Database]; mit blnPAusgabe werden die Werte (ohne Passwort) ausgegeben */
  public void voidReadGlobal(boolean blnPAusgabe) throws HitException
  {
    if (objThisIni == null) throw new HitException("keine ini-Datei gelesen!");
    final String strPar = IniParameter.scstrParagraphDatabase;
    strThisJdbcClass    = objThisIni.strGetVar(strPar, "JDBC_CLASS", "org.postgresql.Driver");
    // Both keys default to empty text, so the URL is their concatenation and is never null, though
    // it may be the empty string.
    strThisJdbcUrl      = objThisIni.strGetVar(strPar, "JDBC_SERVICE", "") + objThisIni.strGetVar(strPar, "SQL_DSN", "");
    strThisSqlUserid    = objThisIni.strGetVar(strPar, "SQL_USERID", null);
    strThisSqlQualifier = objThisIni.strGetVar(strPar, "SQL_QUALIFIER", null);
    try {
      // SQL_PASSWORD is turned into the plain password by HitPinIni together with the user id; a
      // failure here or while loading the driver class is reported as an incomplete section.
      strThisSqlPassword = HitPinIni.fromParam(null, objThisIni.strGetVar(strPar, "SQL_PASSWORD", null), strThisSqlUserid, null).getPinOriginal();
      Class.forName(strThisJdbcClass);
    } catch (Exception e) {
      throw new HitException("[Database] unvollstaendig: " + e);
    }
    objThisDbJunction  = DbJunction.getFor(strThisJdbcUrl);
    intThisJdbcService = objThisDbJunction.intJdbcService();
    // Checked after the junction is chosen, so when this throws, the other fields are already set.
    if (strThisSqlQualifier == null) throw new HitException("[Database] SQL_QUALIFIER fehlt!");
    if (blnPAusgabe) {
      System.out.println("JDBC: " + strThisJdbcUrl + " als " + strThisSqlUserid + ", Qualifier " + strThisSqlQualifier
        + " (" + DbJunction.sstrGetJdbcServiceName(intThisJdbcService) + ")");
    }
  }

  /** true fuer Test-, Wartungs- und Clone-Qualifier (DbJunction) */
  public boolean blnIsTestOrWartOrClone()
  {
    return DbJunction.isDatabaseTest(strThisSqlQualifier)
        || DbJunction.isDatabaseWart(strThisSqlQualifier)
        || DbJunction.isDatabaseClone(strThisSqlQualifier);
  }
}
