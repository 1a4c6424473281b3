/*
 * Holds headers, a body that is either plain text or an HtmlDocument, and at most one text
 * attachment, and turns them into a Jakarta Mail MimeMessage. The two setMessage overloads clear
 * each other, so the last call decides the body type. addAttachment likewise replaces an earlier
 * attachment. toMimeMessage reads the headers straight from HeadersEmail's package-level fields
 * and always builds a multipart body.
 */
package de.syverex.intern.smtp;

import de.syverex.intern.html.HtmlDocument;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

/**
 * E-Mail als Text oder HTML, optional mit einem Text-Anhang; wird mit Jakarta Mail gebaut.
 */
public class MailMessage
{
  private HeadersEmail objThisHeaders = new HeadersEmail();
  private String strThisText = null;
  private HtmlDocument objThisHtml = null;
  private String strThisAnhang = null, strThisAnhangName = null;

  public HeadersEmail getHeaders()
  {
    return objThisHeaders;
  }

  public void setMessage(String strPText)
  {
    strThisText = strPText;
    objThisHtml = null;
  }

  public void setMessage(HtmlDocument objPHtml)
  {
    objThisHtml = objPHtml;
    strThisText = null;
  }

  public void addAttachment(String strPText, String strPDateiname)
  {
    strThisAnhang = strPText;
    strThisAnhangName = strPDateiname;
  }

  public MimeMessage toMimeMessage(Session objPSession) throws MessagingException
  {
    MimeMessage objMsg = new MimeMessage(objPSession);
    // The sender and subject are set in every case. Recipients are only set when present.
    objMsg.setFrom(new InternetAddress(objThisHeaders.strThisFrom));
    objMsg.setSubject(objThisHeaders.strThisSubject, "UTF-8");
    // To and BCC are each optional, and InternetAddress.parse splits a comma-separated list into
    // several addresses.
    if (objThisHeaders.strThisTo != null) objMsg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(objThisHeaders.strThisTo));
    if (objThisHeaders.strThisBCC != null) objMsg.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(objThisHeaders.strThisBCC));
    MimeBodyPart objText = new MimeBodyPart();
    // The HTML document is serialized with toString and sent in UTF-8 with subtype html. Otherwise
    // the plain text is used.
    if (objThisHtml != null) objText.setText(objThisHtml.toString(), "UTF-8", "html");
    else objText.setText(strThisText, "UTF-8");
    // Even without an attachment, the body goes into a multipart with a single part.
    if (strThisAnhang == null) {
      objMsg.setContent(new MimeMultipart(objText));
    } else {
      MimeBodyPart objAnhang = new MimeBodyPart();
      objAnhang.setText(strThisAnhang, "UTF-8");
      objAnhang.setFileName(strThisAnhangName);
      objMsg.setContent(new MimeMultipart(objText, objAnhang));
    }
    return objMsg;
  }
}
