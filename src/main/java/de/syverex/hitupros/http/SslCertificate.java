/*
 * Collects readable details of a server's certificate chain from an already handshaken SSLSession
 * and checks the host certificate's name and validity period. The public constructor reads the
 * peer host and peer certificates. extractCert fills this object from the first certificate and
 * builds a linked parent object for each further chain entry. Only the object built from the
 * session carries the remote host, and verifyHost requires it. toString, toString(boolean) and
 * toDisplay all render through one private formatter; toDisplay produces multi-line output
 * covering the whole chain.
 */
package de.syverex.hitupros.http;

import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitSimpleDTS;

import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

/** 
 * Testweise Host-Verprüfung mit Zertifikat. Hier werden keine Zertifikate 
 * gelesen. Es wird lediglich die (gehandshakete) SSLSession hineingereicht und
 * geprüft, ob die Prüfung OK ist oder nicht. 
 */
final class SslCertificate
{
	/**
	 * Used by extractCert to create chain parents; their fields stay at their defaults until
	 * extractCert fills them.
	 */
	protected SslCertificate() {
		super();
  }

	public SslCertificate(SSLSession objSession) throws SSLException
 {
		super();
		if (objSession == null) {
			throw new IllegalArgumentException("Null session?!");
		}
		parseSession(objSession);
    }

	@Override
	public String toString() {
		return toString(false, false);
	}

	public String toString(boolean boolParents) {
		return toString(boolParents, false);
	}

	public String toDisplay() {
		return toString(true, true);
	}

	/**
	 * With boolCRLF false, the first entry follows "[" on a new line and later entries are joined
	 * by "; ". With true, each entry sits on its own tab-indented line. When boolParent is set,
	 * the parent is rendered recursively with the same flags, so a three-certificate chain nests
	 * two further bracketed blocks.
	 */
	private String toString(boolean boolParent, boolean boolCRLF) {
		ArrayList list  = new ArrayList();
		String str      = "";
		list.add("Type \"" + strThisCertType + "\"");
		list.add("Subject " + objThisSubjectName + "");
        if (astrThisSubjectAlternatveNames != null) {
            list.add("Subject Alternative Names (SAN) " + Arrays.toString(astrThisSubjectAlternatveNames) 
                + "");
            
        }
		list.add("Issuer " + objThisIssuerName + "");
		list.add("valid from " + date2str(longThisValidFrom) 
				+ " to " + date2str(longThisValidTo));
		list.add("Algorithm \"" + strThisPubKeyAlgorithm + "\"");
		if (intThisPubKeyRsaBitsize > 0) {
			list.add("PubKey length " + intThisPubKeyRsaBitsize + " bits");
		}
		StringBuffer buffer   = new StringBuffer();
        // Only the host certificate has a remote host, so parent blocks start directly with the
        // class name.
        if (this.strThisRemoteHost != null) {
            buffer.append("Remote host: ").append(strThisRemoteHost).append("\n");
        }
		buffer.append(getClass().getName()).append("[");
		for (int i=0; i< list.size(); i++) {
			str		= (String)list.get(i);
			if (boolCRLF) {
				buffer.append("\n\t");
			}else{
				buffer.append((i > 0) ? "; " : "\n");
			}
			buffer.append(str);
		}
		if (boolParent && objThisParent != null) {
			str = objThisParent.toString(boolParent, boolCRLF);
			buffer.append("\n+ " + str + "\n");
		}
		buffer.append((boolCRLF) ? "\n" : "").append("]");
		return buffer.toString();
	}

	/**
	 * If formatting throws HitException, the raw milliseconds are shown in angle brackets instead.
	 */
	private String date2str(long longDate) {
		Date d2;
		try {
			d2 = new Date(longDate);
			return HitSimpleDTS.sstrFormatHitDate(d2, "dd.MM.yyyy/HH.mm.ss.SSS");
		} catch (HitException ex) {
			return "<"+longDate+">";
		}
	}
    
    /** 
     * Prüft das Zertifikat gegen die aktuelle Systemzeit. 
     */
    public void verifyHost() throws SSLException {
        verifyHost(System.currentTimeMillis());
    }
    
    /** 
     * Prüft das Zertifikat gegen ein konkretes Datum. 
     */
	public void verifyHost(Date date) throws SSLException {
        verifyHost(date.getTime());
	}

    protected void verifyHost(long longTestDate) throws SSLException 
    {
        // Chain parents are built with a null host, so calling this on one fails before any name
        // check.
        if (strThisRemoteHost == null) {
            throw new IllegalStateException("Es kann nur ein Host-Zertifikat getestet werden, aber dies ist ein übergeordnetes!");
        }
        
        // The subject may have no CN; then only the SAN entries are checked.
        String  strCertCN   = objThisSubjectName.getCommonName();
        strCertCN           = (strCertCN == null) ? null : strCertCN.toLowerCase();
        String  strHost     = this.strThisRemoteHost.toLowerCase();
        String  strValidHit = null;
        if (strHost.equals(strCertCN)) {
            strValidHit = strCertCN;
        }
        if (strValidHit == null && astrThisSubjectAlternatveNames != null) {
            for (int ii=0; ii < astrThisSubjectAlternatveNames.length; ii++) {
                strValidHit = astrThisSubjectAlternatveNames[ii].toLowerCase();
                if (strHost.equals(strValidHit)) {
                    break;
                }
                strValidHit = null;
            }
        }
        if (strValidHit == null) {
            throw new SSLException("Gültiges Zertifikat erhalten, aber Hostname \"" 
                + strThisRemoteHost
                + "\" passt nicht!");
        }
        // Both bounds are inclusive: a test time equal to notBefore or notAfter passes.
        if (longThisValidFrom > longTestDate) {
            throw new SSLException("Gültiges Zertifikat erhalten, es ist für \"" 
                + strThisRemoteHost
                + "\" noch nicht gültig (erst ab "
                + getValidFrom() + ")!");         
        }
        if (longTestDate > longThisValidTo) {
            throw new SSLException("Gültiges Zertifikat erhalten, es ist für \"" 
                + strThisRemoteHost
                + "\" abgelaufen (seit "
                + getValidTo() + ")!");         
        }        
    }
    
    /** 
     * Zeitraum wo das Zertifikat gültig ist (begin).
     */
    public Date validFrom() {
        return new Date(longThisValidFrom);
    }
    
    /** 
     * Zeitraum wo das Zertifikat gültig ist (end). 
     */
	public Date validTo() {
        return new Date(longThisValidTo);        
	}
    
    /**
     * validFrom returns a java.sql.Date, whose toString prints only the day as yyyy-mm-dd, so the
     * exception messages in verifyHost carry no time of day.
     */
    public String getValidFrom() {
        return validFrom().toString();
    }

    public String getValidTo() {
        return validTo().toString();
    }

	/** 
     * Extrahiert die Zertifikats-Infos aus der SSLSession. 
     */
	private void parseSession(SSLSession objSession) throws SSLException {
        strThisRemoteHost = objSession.getPeerHost();    
		// getPeerCertificates throws SSLPeerUnverifiedException, which is an SSLException, when
		// the peer was not authenticated; that exception leaves the constructor unchanged.
		Certificate[] aobjCert 		= objSession.getPeerCertificates();
		if (aobjCert == null) {
			throw new SSLException("No certificates found in SSLSession?!");
		}
        extractCert(aobjCert, 0);
        return ;
	}

	/**
	 * Fills this object from aobjCert[intOffset], then recurses for the next index through a new
	 * parent, so a chain of n certificates yields n linked objects. An offset past the end returns
	 * at once and leaves the fields untouched.
	 */
	protected void extractCert(Certificate[] aobjCert, int intOffset) {
        Certificate	objCert;
		
        if (intOffset >= aobjCert.length) {
            return;
        }
		objCert				        = aobjCert[intOffset];
        PublicKey   objKey     	= null;
        strThisCertType						= objCert.getType();
		if (objCert instanceof X509Certificate){
			X509Certificate		objX509Cert       	= (X509Certificate)objCert;
			objThisSubjectName					= new PrincipalName(objX509Cert.getSubjectX500Principal());
            objThisIssuerName						= new PrincipalName(objX509Cert.getIssuerX500Principal());
            // Reset first, so that a parsing failure below leaves the array null and toString
            // omits the SAN line.
            astrThisSubjectAlternatveNames = null;
            ArrayList                  alSANames = new ArrayList();
            try {
                if (objX509Cert.getSubjectAlternativeNames() != null) {
                    for (List lstNameAndTyp : objX509Cert.getSubjectAlternativeNames()) {
                        // Eintrag besteht aus Typ (Integer) und Wert
                        int intType = ((Integer)lstNameAndTyp.get(0)).intValue();
                        // Only String-valued entries, such as DNS names and IP addresses, are
                        // kept; entries the library returns as byte arrays are skipped.
                        if (lstNameAndTyp.get(1) instanceof String && astrThisSubjectAlternatveNames == null) {
                            alSANames.add(lstNameAndTyp.get(1));
                        }
                    }
                }
                // When the certificate has no SAN extension the list stays empty, giving an empty
                // array rather than null.
                astrThisSubjectAlternatveNames = (String[])alSANames.toArray(new String[0]);
            } catch (CertificateParsingException e) {
                ;
            }
            alSANames.clear();
            alSANames                   = null;
			longThisValidFrom					= objX509Cert.getNotBefore().getTime();
			longThisValidTo						= objX509Cert.getNotAfter().getTime();
			objKey						= objX509Cert.getPublicKey();
			strThisPubKeyAlgorithm	= objKey.getAlgorithm();
			// -1 marks a key whose size is not computed; only RSA keys get their modulus length,
			// for example 2048.
			intThisPubKeyRsaBitsize = -1;
			if (objKey instanceof RSAPublicKey) {
				intThisPubKeyRsaBitsize = ((RSAPublicKey)objKey).getModulus().bitLength();
			}

		}else{
            objKey      				  =  objCert.getPublicKey();
            strThisPubKeyAlgorithm	= objKey.getAlgorithm();
            intThisPubKeyRsaBitsize = -1;
		}
		objThisParent = null;
        intOffset++;
        if (intOffset < aobjCert.length) {
            objThisParent = new SslCertificate();
            // Marks the parent as a chain certificate, which verifyHost rejects and toString
            // prints without a host line.
            objThisParent.strThisRemoteHost = null;
            objThisParent.extractCert(aobjCert, intOffset);
        }
        return ;
	}
	
	/**
	 * Set only on the object built from a session; null for each chain parent.
	 */
	private String				strThisRemoteHost;
	private String				strThisCertType;
	private PrincipalName		objThisSubjectName;
	private PrincipalName		objThisIssuerName;
    private String[]            astrThisSubjectAlternatveNames;
	private long				longThisValidFrom;
	private long				longThisValidTo;
	private String				strThisPubKeyAlgorithm		= null;
	private int					intThisPubKeyRsaBitsize		= -1;

	/** Nächstes (übergeordnetes) Zertifikat der Kette, sofern vorhanden */
	private SslCertificate		objThisParent;
}
