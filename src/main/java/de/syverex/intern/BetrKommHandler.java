/*
 * Reads the open BTR_COMM rows for one channel kind and topic and mails each one through SMTP. run
 * calls setup, loads all matching rows into BetrKommEintrag objects, asks the subclass for a mail
 * per entry and sends it, pausing between blocks, and calls cleanup afterwards. The database
 * connection, qualifier, SMTP settings and log file come from the BetrKommParams passed to the
 * constructor.
 */
package de.syverex.intern;

import de.syverex.hitserver.DbJunction;
import de.syverex.hitupros.HitAlpha;
import de.syverex.intern.html.HtmlAnchor;
import de.syverex.intern.smtp.MailMessage;

import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Versand an die Betriebe ueber den bestaetigten Kommunikationskanal (Tabelle BTR_COMM): je
 * offenem Eintrag einer Kanal-Art und eines Themas baut die Unterklasse eine Mail, die per SMTP
 * (in Bloecken, siehe BetrKommParams) verschickt wird.
 */
public abstract class BetrKommHandler
{
  /** ein offener Eintrag aus BTR_COMM */
  public static class BetrKommEintrag
  {
    /**
     * Filled by run from one row: ADRESSE is trimmed, and the three flags are true only for the
     * value 1.
     */
    public BigDecimal objThisBNR15;
    public String     strThisAdresse;
    public Date       objThisGültigVon;
    public boolean    boolThisBetriebAktiv;
    public boolean    boolThisMitbenutzerAktiv;
    boolean           boolThisHtml;

    public boolean isHtmlEmail() { return boolThisHtml; }
    /** 15-stellige Betriebsnummer */
    public String BNR15() { return String.format("%015d", objThisBNR15.longValue()); }
    /** Betriebsnummer ohne Staatenkennung 276 (12 Stellen) */
    public String BNR12() { return BNR15().substring(3); }

    /** Betriebsnummer in der Anzeigeform */
    public String getBetrieb()
    {
      // Falls back to the zero-padded number if the display conversion throws. For
      // 276091234567890, BNR15 returns that number and BNR12 returns 091234567890.
      try {
        return HitAlpha.strBnrNum2Alpha(objThisBNR15);
      } catch (Exception e) {
        return BNR15();
      }
    }
  }

  private BetrKommParams objThisParams;

  protected BetrKommHandler(BetrKommParams objPParams)
  {
    objThisParams = objPParams;
  }

  protected abstract void setup() throws BetrKommException;
  protected abstract void cleanup() throws BetrKommException;
  /** null = an diesen Eintrag geht keine Mail */
  protected abstract MailMessage createMailMessageFor(BetrKommEintrag objPEintrag) throws BetrKommException;

  public BetrKommParams getParams()
  {
    return objThisParams;
  }

  /**
   * The file is opened in append mode and closed again for each line. A write failure only goes to
   * standard error, so logging never stops a run.
   */
  protected void log(String strPText)
  {
    if (objThisParams.objLogfile == null) {
      System.out.println(strPText);
      return;
    }
    try (PrintStream objLog = new PrintStream(new FileOutputStream(objThisParams.objLogfile, true), true, "UTF-8")) {
      objLog.println(strPText);
    } catch (Exception e) {
      System.err.println("LogBTR_COMM " + objThisParams.objLogfile + ": " + e);
    }
  }

  protected Statement createStatement() throws SQLException
  {
    return objThisParams.objDbConnection.createStatement();
  }

  protected String getSqlQualifier()
  {
    return objThisParams.strDbQualifier;
  }

  protected DbJunction getDbJunction()
  {
    return objThisParams.objDbFormatter;
  }

  /** Seite der HIT-Webanwendung unterhalb von strPSubweb */
  protected HtmlAnchor getHRefQuicklinkHIT1(String strPSeite, String strPSubweb)
  {
    // The page is appended directly, so strPSubweb must already end with its separator.
    return new HtmlAnchor(strPSubweb + strPSeite);
  }

  /** Seite des Kommunikationskanals des Betriebs (zum Abbestellen) */
  protected HtmlAnchor getHRefBtrComm(BetrKommEintrag objPEintrag, String strPSubweb)
  {
    return getHRefQuicklinkHIT1("btrcomm.asp", strPSubweb).setParam("txtBnr", objPEintrag.BNR15());
  }

  /** versendet an alle offenen Eintraege mit KOMM_ART intPArt und KOMM_THEMA intPThema */
  public void run(int intPArt, int intPThema) throws BetrKommException
  {
    // setup runs outside the try, so cleanup is called only once setup has returned, and then on
    // success and on every failure.
    setup();
    try {
      ArrayList<BetrKommEintrag> objEintraege = new ArrayList<BetrKommEintrag>();
      // All open rows, meaning those whose SYS_BIS equals the DbJunction open marker, are read in
      // BNR15 order before any mail is built.
      PreparedStatement objStmt = objThisParams.objDbConnection.prepareStatement("select BNR15, ADRESSE, GUELT_VON, BTR_AKTIV, MBN_AKTIV, HTML_MAIL from "
        + getSqlQualifier() + "BTR_COMM where KOMM_ART = ? and KOMM_THEMA = ? and SYS_BIS = " + getDbJunction().strOFFEN_HK() + " order by BNR15");
      objStmt.setInt(1, intPArt);
      objStmt.setInt(2, intPThema);
      try (ResultSet objRes = objStmt.executeQuery()) {
        while (objRes.next()) {
          BetrKommEintrag objE = new BetrKommEintrag();
          objE.objThisBNR15 = objRes.getBigDecimal(1);
          objE.strThisAdresse = objRes.getString(2).trim();
          objE.objThisGültigVon = objRes.getDate(3);
          objE.boolThisBetriebAktiv = objRes.getInt(4) == 1;
          objE.boolThisMitbenutzerAktiv = objRes.getInt(5) == 1;
          objE.boolThisHtml = objRes.getInt(6) == 1;
          objEintraege.add(objE);
        }
      }
      objStmt.close();
      log("BTR_COMM " + new Timestamp(System.currentTimeMillis()) + ": " + objEintraege.size() + " Eintrag/Eintraege (Art "
        + intPArt + ", Thema " + intPThema + ", Modus " + objThisParams.intCommMode + ")");

      Properties objProps = new Properties();
      objProps.setProperty("mail.smtp.host", String.valueOf(objThisParams.strSmtpAddress));
      objProps.setProperty("mail.smtp.port", String.valueOf(objThisParams.intSmtpPort));
      // Authentication is on only when a user is set, which is the same test that picks the send
      // call with credentials.
      objProps.setProperty("mail.smtp.auth", String.valueOf(objThisParams.strSmtpUser != null));
      Session objSession = Session.getInstance(objProps);
      int intGesendet = 0;
      for (BetrKommEintrag objE : objEintraege) {
        MailMessage objMail = createMailMessageFor(objE);
        // A null mail skips the entry and does not count towards the block size.
        if (objMail == null) continue;
        // Pauses before each mail that starts a new block: with block size 50 and delay 10, the
        // 51st and 101st mail each wait 10 seconds. A delay of 0 never pauses.
        if (intGesendet > 0 && intGesendet % objThisParams.intSmtpBulkSize == 0 && objThisParams.intSmtpBulkDelay > 0) {
          Thread.sleep(1000L * objThisParams.intSmtpBulkDelay);
        }
        if (objThisParams.strSmtpUser == null) Transport.send(objMail.toMimeMessage(objSession));
        else Transport.send(objMail.toMimeMessage(objSession), objThisParams.strSmtpUser, objThisParams.strSmtpPass);
        intGesendet++;
        log("\t-> gesendet");
      }
      log("BTR_COMM: " + intGesendet + " Mail(s) gesendet");
    } catch (SQLException | MessagingException e) {
      // A database or mail error ends the whole run, so later entries are not sent.
      throw new BetrKommException("Versand BTR_COMM fehlgeschlagen: " + e.getMessage(), e);
    } catch (InterruptedException e) {
      throw new BetrKommException("Versand BTR_COMM unterbrochen", e);
    } finally {
      cleanup();
    }
  }
}
