/*
 * Produces random, real-looking email addresses of the form local@domain followed by a fixed
 * suffix, with their length bounded by a configured maximum. calcSizes splits that maximum into
 * length ranges for the local part and the domain. createFor then draws both parts from letters
 * and digits through getRandomText. Empty input and "%--" pass through unchanged. Seed, maximum
 * and suffix travel through the options map.
 */
package de.syverex.hitupros.subst;

import java.util.HashMap;

/**
 * Ersatzwert für einen echt-aussehenden, eindeutigen email-Wert.
 */
public class EmailSubst
	extends Substitutor
{
    public static EmailSubst  getInstance(HashMap objLastSet) {
        return new EmailSubst(objLastSet);
    }

    private EmailSubst(HashMap objLastSet) {
		super();
        setOptions(objLastSet);
    }

    /**
     * Rejects a null suffix, a suffix without a leading dot and a negative maximum. calcSizes may
     * still reject a maximum that is too small for the suffix.
     */
    public EmailSubst(long longSeed, int intMaxLen, final String strDomain)
    {
        super();
        if (strDomain == null) {
            throw new IllegalArgumentException("Null domain suffix?!");
        }
        if (!strDomain.startsWith(".")) {
            throw new IllegalArgumentException("Domain-Suffix beginnt nicht mit einem \".\"?!");
        }
        if (intMaxLen < 0) {
            // Parameter für intMaxLen legt auch die Größe fest
            throw new IllegalArgumentException("Negative size value?!");
        }
        setSeed(longSeed);
        calcSizes(strDomain, intMaxLen);
    }

    @Override
    public String toString()
    {
        // With maximum 30 and suffix ".de" this shows lengths 7..30: one for the @, at least one
        // local character and a domain of at least five characters including the suffix.
        return ("Email"
            + "[Seed " + (this.hasSeed() ? "vorgegeben" : "zufällig")
            + "; Länge " + (1 + intThisMinLengthLocal + intThisMinLengthDomain) 
            + ".."+(1 + intThisMaxLengthLocal + intThisMaxLengthDomain)
            + " mit Suffix " + strThisDomainSuffix + "]"
            + " mit " + super.toString());
    }

    @Override
    public String getName()
    {
        return "Email-Substitutor";
    }

    @Override
    protected boolean matchSubst(Substitutor objSubst)
	{
        if (objSubst instanceof EmailSubst)
        {
            EmailSubst    objToCompare    = (EmailSubst)objSubst;
            // Seed, maximum and suffix decide a match; the derived lengths follow from the last
            // two.
            if (this.getSeed() == objToCompare.getSeed())
            {
                if (this.intThisMaxLen == objToCompare.intThisMaxLen)
                {
                    if (this.strThisDomainSuffix.equals(objToCompare.strThisDomainSuffix)) 
                    {
						return true;
                    }
                }
            }
        }
        return false;
	}

    private  void calcSizes(final String strDomain, int intMaxlen)
    {
        /*  Längen für den Teil vor dem @ und den Domänenteil werden
        *   aus der vorgegebenen Maximallänge abgeleitet.
        */
        intThisMinLengthLocal   = 1;    // Also immer mind. 1 Buchstabe vor dem @
        // Example with maximum 30 and suffix ".de": the local part gets 1..15 characters and the
        // domain 5..14 including the suffix, since 30 - (1 + 15) = 14.
        intThisMaxLengthLocal   = (int)(intMaxlen/2);
        intThisMinLengthDomain  = strDomain.length() + 2;
        intThisMaxLengthDomain  = intMaxlen - (1 + intThisMaxLengthLocal);
        // Rejects, for example, maximum 10 with ".de": the domain maximum is 10 - (1 + 5) = 4,
        // which is below 5 + 1. A maximum of zero always fails here, because the domain maximum
        // becomes -1.
        if (intThisMinLengthDomain + 1 > intThisMaxLengthDomain)
        {
            throw new IllegalArgumentException("Max. Länge zu klein oder Domain-Suffix zu lang?!");
        }
		// Set only after the check, so a rejected call keeps the previous suffix and maximum.
		strThisDomainSuffix     = strDomain;
        intThisMaxLen           = intMaxlen;
    }

    @Override
    protected String createFor(String strValue)
	{
  	    if ("".equals(strValue)) {
		    return "";
	    }
	    if ("%--".equals(strValue)) {
            return "%--";
        }
        // Erst der Teil vor dem @, dann die Domäne samt Suffix
        final int intRetries        = 30;
        final String strLetters     = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        String strPart              = getRandomText(intThisMinLengthLocal, intThisMaxLengthLocal, 1,
            strLetters, strLetters, intRetries);
        // The domain bounds include the suffix, so the suffix length is subtracted. For ".de" and
        // maximum 30 the random part is 2..11 characters, and the whole address is at most 15 + 1
        // + 11 + 3 = 30.
        String strDomain         = getRandomText(intThisMinLengthDomain - this.strThisDomainSuffix.length(), 
            intThisMaxLengthDomain - this.strThisDomainSuffix.length(), 1,
            strLetters, strLetters, intRetries);
        return strPart + "@" + strDomain + this.strThisDomainSuffix;
	}

	@Override
    protected HashMap   getOptions()
    {
        HashMap        objOptions  = new HashMap();
        objOptions.put("Seed", new Long(getSeed()));
        // Autoboxed to Integer, which is the type setOptions reads back.
        objOptions.put("MaxLen", this.intThisMaxLen);
        objOptions.put("DomainSuffix", this.strThisDomainSuffix);
		return objOptions;
    }

    @Override
    protected void      setOptions(HashMap objLastSet)
    {
        setSeed(((Long)getHashOption(objLastSet, "Seed", Long.class)).longValue());
		// Only seed, maximum and suffix are saved; the derived lengths are computed again.
		this.intThisMaxLen              = ((Integer)getHashOption(objLastSet, "MaxLen", Integer.class)).intValue();
        this.strThisDomainSuffix        = (String)getHashOption(objLastSet, "DomainSuffix", String.class);
        // Recomputing can throw if the stored maximum is too small for the stored suffix.
        calcSizes(this.strThisDomainSuffix, this.intThisMaxLen);
    }

    private  String  strThisDomainSuffix;		// beginnt mit . !!
    private  int     intThisMaxLen;

        // diese Werte sind "runTime" abgeleitet, werden also nicht persistiert
    private  int     intThisMinLengthLocal;
    private  int     intThisMaxLengthLocal;
    private  int     intThisMinLengthDomain;
    private  int     intThisMaxLengthDomain;

    private static final int MAX_RETRIES  = 30; // Anzahl Versuche beim Erzeugen eines Zufallswerts
}
