package de.syverex.hitupros.http;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Eine MIME-Nachricht "multipart/form-data" aus {@link MimeContent}-Teilen; eine eingebettete
 * Nachricht wird ein Teil "multipart/mixed" (z.B. mehrere Dateien unter einem Namen).
 */
public class MimeMessage {

	/** Die Teile: MimeContent oder Object[] {Name, MimeMessage} */
	private List objThisParts = new ArrayList();

	/**
	 * Each message draws its own random boundary, so a nested message never shares the outer one's
	 * boundary.
	 */
	private String strThisBoundary = "----HitUpros" + UUID.randomUUID().toString().replace("-", "");

	private String strThisSubtype = "form-data";

	public void add(MimeContent objContent) {
		objThisParts.add(objContent);
	}

	public void add(String strName, MimeMessage objMessage) {
		// This changes the passed message itself, so it reports multipart/mixed everywhere
		// afterwards.
		objMessage.strThisSubtype = "mixed";
		objThisParts.add(new Object[] { strName, objMessage });
	}

	/** Entfernt alle Teile mit diesem Namen */
	public void remove(String strName) {
		for (Iterator it = objThisParts.iterator(); it.hasNext();) {
			Object objPart = it.next();
			// Parts are only ever a MimeContent or an Object[] of name and message, which both add
			// methods guarantee.
			String strPartName = (objPart instanceof MimeContent) ? ((MimeContent)objPart).getName() : (String)((Object[])objPart)[0];
			// A null strName throws NullPointerException here.
			if (strName.equals(strPartName)) {
				it.remove();
			}
		}
	}

	private String getContentType() {
		return "multipart/" + strThisSubtype + "; boundary=" + strThisBoundary;
	}

	/** Die Kopfzeilen der Nachricht, je mit CRLF */
	public String getHeaders() {
		return "Content-Type: " + getContentType() + HttpHelpers.CRLF;
	}

	public void fillHeadersInto(HttpHeaders objHeaders) {
		objHeaders.set("Content-Type", getContentType());
	}

	/** Der Rumpf der Nachricht (je Byte ein Zeichen, ISO-8859-1) */
	public String getMessage() {
		StringBuffer sbufMsg = new StringBuffer();
		for (Iterator it = objThisParts.iterator(); it.hasNext();) {
			Object objPart = it.next();
			sbufMsg.append("--").append(strThisBoundary).append(HttpHelpers.CRLF);
			if (objPart instanceof MimeContent) {
				sbufMsg.append(((MimeContent)objPart).getPart());
			} else {
				MimeMessage objInner = (MimeMessage)((Object[])objPart)[1];
				// An embedded message becomes one part that carries its own Content-Type header
				// and is delimited by its own boundary.
				sbufMsg.append("Content-Disposition: form-data; name=\"").append(((Object[])objPart)[0]).append("\"")
						.append(HttpHelpers.CRLF).append(objInner.getHeaders()).append(HttpHelpers.CRLF)
						.append(objInner.getMessage());
			}
			// A CRLF ends each part's content before the next boundary line.
			sbufMsg.append(HttpHelpers.CRLF);
		}
		// The closing delimiter has a trailing "--". With no parts, the body is only this line.
		sbufMsg.append("--").append(strThisBoundary).append("--").append(HttpHelpers.CRLF);
		return sbufMsg.toString();
	}
}
