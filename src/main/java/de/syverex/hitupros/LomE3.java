package de.syverex.hitupros;

/**
 * <b>LomE3</b>
 * <p/>
 * Ohrmarke für Spalte LOM_E3, wenn LomCoder2 sie nicht kodieren kann: ohne Trennzeichen, in
 * Großbuchstaben, nur Buchstaben und Ziffern.
 */
public class LomE3
{
    /**
     * A null input throws NullPointerException; unlike LomEU.encodeLom, '/' is dropped as a
     * separator here.
     */
    public static String sstrNormiereLomE3(String strLom) throws HitException
    {
        StringBuffer sb = new StringBuffer(strLom.length());
        for (int i = 0; i < strLom.length(); i++)
        {
            char chr = Character.toUpperCase(strLom.charAt(i));
            if (HitAlpha.sblnIsChar26(chr) || (chr >= '0' && chr <= '9'))
                sb.append(chr);
            else if (" .-/".indexOf(chr) < 0)
                throw new HitException("Falsches Zeichen in Ohrmarke: " + strLom);
        }
        // Reached when the input held only separators or was empty.
        if (sb.length() == 0)
            throw new HitException("Ohrmarke fehlt");
        return sb.toString();
    }
}
