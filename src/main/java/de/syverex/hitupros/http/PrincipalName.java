package de.syverex.hitupros.http;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.security.auth.x500.X500Principal;

/**
 * Hat ein String (angeblich) das Format eines LDAPv3 distinguishedName,
 * dann parst diese Klasse die einzelnen RDN-Werte (Relative distinguished names)
 * und verpackt sie intern in eine interne Tabelle, auf die dann (evtl. sicherer)
 * statt per String-Manipulation via indexOf oder RegularExpressions o.ä. zugegriffen
 * werden kann.
 */
final class PrincipalName
{
	/**
	 * Passt der Wert als RDN (alias nicht null) in den Namen PRINCIPAL?
	 * Wenn ja, wird er returned.
	 */
	public  String		getRDN(String strRDN) {
		// Lookup is case-sensitive on the stored upper-case keys; "cn" finds nothing.
		return (strRDN == null) ? null : (String)objThisHash.get(strRDN);
	}
		public  String		getCommonName() {
			return getRDN("CN");
		}
		public  String		getOrganisation() {
			return getRDN("O");
		}
		public  String		getState() {
			return getRDN("ST");
		}
		public  String		getCountry() {
			return getRDN("C");
		}

	public PrincipalName(X500Principal objPrincipal) {
		String			strPrincipal 			= objPrincipal.getName();
		LdapName		objName					= null;
		String			strType					= null;
		Object			objValue					= null;
		try{
			objName	= new LdapName(strPrincipal);
			Iterator	iterRDN	= objName.getRdns().iterator();
			while (iterRDN.hasNext()){
				Rdn objRDN				= (Rdn)iterRDN.next();
				strType						= objRDN.getType();
				objValue					= objRDN.getValue();
				// Keys are upper-cased, so getRDN must be called with upper-case types such as
				// "CN"; a repeated type keeps only its last value.
				objThisHash.put(strType.toUpperCase(), (objValue == null ? null : ""+objValue));				
			}
		}catch (InvalidNameException ex) {
			;	// Ignore...
		}
	}

	public 	String	toString() {
		// HashMap order is unspecified, so the listed order of entries may differ between runs.
		Set	objSET	= objThisHash.keySet();
		Iterator	iter 			= objSET.iterator();
		String			strHead		= "PrincipalName [";
		String			strTail		= "]";
		int					intEntry 	= 0;
		StringBuffer	objText		= new StringBuffer(strHead);
		String			strKey		= null;
		while (iter.hasNext()) {
			if (intEntry++ > 0) {
				objText.append(";\t");
			}
			strKey	= (String)iter.next();
			objText.append(strKey).append("=").append(objThisHash.get(strKey));
		}
		objText.append(strTail);
		return objText.toString();
	}

	private  HashMap	objThisHash			=  new HashMap();
}
