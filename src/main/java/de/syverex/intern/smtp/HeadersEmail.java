package de.syverex.intern.smtp;

/**
 * Kopfzeilen einer E-Mail: Absender, Betreff, Empfaenger (To) und Blindkopie (BCC); Adressen in
 * der Form "Name" &lt;adresse&gt; oder adresse, mehrere durch Komma getrennt.
 */
public class HeadersEmail
{
  /**
   * Package-private so MailMessage reads them directly. A null To or BCC leaves that header out.
   */
  String strThisFrom, strThisSubject, strThisTo, strThisBCC;

  public void setFrom(String strPFrom)       { strThisFrom = strPFrom; }
  public void setSubject(String strPSubject) { strThisSubject = strPSubject; }
  public void setTo(String strPTo)           { strThisTo = strPTo; }
  public void setBCC(String strPBCC)         { strThisBCC = strPBCC; }
}
