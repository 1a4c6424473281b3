/*
 * Normalises and checks an IBAN string. The syntax method strips spaces, uppercases letters and
 * rejects other characters. It then checks length limits and requires the mod-97 check from
 * checksum to leave a remainder of 1. checksum moves the first four characters to the end, turns
 * each letter into two digits, and takes the remainder of the resulting number divided by 97. The
 * syntax method returns the normalised IBAN or throws HitException, while checksum signals
 * characters other than digits and letters by returning -1.
 */
package de.syverex.hitupros;

import java.math.BigInteger;

/**
 * Ueberprueft IBANs
 */
public class IbanValidator {
    /**
     * Divisor for the remainder taken in checksum.
     */
    private static final BigInteger SIEBENUNDNEUNZIG = BigInteger.valueOf(97);
    
    /**
     * Entfernt alle Leerzeichen und prueft syntaktisch
     * 
     * @param strIban zu pruefende IBAN
     * @return bereinigte IBAN in Grossbuchstaben, null bei null
     * @throws HitException bei ungueltiger IBAN
     */
    public static String sstrTestIbanSyntax(String strIban) throws HitException {
        // Stays null for a null input, which is returned without an exception.
        String strResult = null;
        
        if (strIban != null) {
            StringBuffer strbIban = new StringBuffer(16);

            int intLen = strIban.length();

        
            // Leerzeichen entfernen, Buchstaben in Grossbuchstaben umsetzen
            for (int i = 0; i < intLen; i++) {
                char c = strIban.charAt(i);
                // Only ASCII digits and letters pass, with letters mapped to upper case; spaces
                // are dropped, and any other character, such as a tab or hyphen, aborts with
                // HitException.
                switch (c) {
                    case '0' :
                    case '1' :
                    case '2' :
                    case '3' :
                    case '4' :
                    case '5' :
                    case '6' :
                    case '7' :
                    case '8' :
                    case '9' :
                        strbIban.append(c);
                        break;

                    case 'A' :
                    case 'a' :
                        strbIban.append('A');
                        break;

                    case 'B' :
                    case 'b' :
                        strbIban.append('B');
                        break;

                    case 'C' :
                    case 'c' :
                        strbIban.append('C');
                        break;

                    case 'D' :
                    case 'd' :
                        strbIban.append('D');
                        break;

                    case 'E' :
                    case 'e' :
                        strbIban.append('E');
                        break;

                    case 'F' :
                    case 'f' :
                        strbIban.append('F');
                        break;

                    case 'G' :
                    case 'g' :
                        strbIban.append('G');
                        break;

                    case 'H' :
                    case 'h' :
                        strbIban.append('H');
                        break;

                    case 'I' :
                    case 'i' :
                        strbIban.append('I');
                        break;

                    case 'J' :
                    case 'j' :
                        strbIban.append('J');
                        break;

                    case 'K' :
                    case 'k' :
                        strbIban.append('K');
                        break;

                    case 'L' :
                    case 'l' :
                        strbIban.append('L');
                        break;

                    case 'M' :
                    case 'm' :
                        strbIban.append('M');
                        break;

                    case 'N' :
                    case 'n' :
                        strbIban.append('N');
                        break;

                    case 'O' :
                    case 'o' :
                        strbIban.append('O');
                        break;

                    case 'P' :
                    case 'p' :
                        strbIban.append('P');
                        break;

                    case 'Q' :
                    case 'q' :
                        strbIban.append('Q');
                        break;

                    case 'R' :
                    case 'r' :
                        strbIban.append('R');
                        break;

                    case 'S' :
                    case 's' :
                        strbIban.append('S');
                        break;

                    case 'T' :
                    case 't' :
                        strbIban.append('T');
                        break;

                    case 'U' :
                    case 'u' :
                        strbIban.append('U');
                        break;

                    case 'V' :
                    case 'v' :
                        strbIban.append('V');
                        break;

                    case 'W' :
                    case 'w' :
                        strbIban.append('W');
                        break;

                    case 'X' :
                    case 'x' :
                        strbIban.append('X');
                        break;

                    case 'Y' :
                    case 'y' :
                        strbIban.append('Y');
                        break;

                    case 'Z' :
                    case 'z' :
                        strbIban.append('Z');
                        break;

                    case ' ' :
                        // nicht beruecksichtigen
                        break;
                    default :
                        throw new HitException("Falsches [" + strIban.charAt(i) + "] Zeichen in IBAN");
                } // end switch
            } // next i

            // From here on, lengths count the cleaned characters, not the raw input.
            intLen = strbIban.length();
            // A cleaned value of exactly 12 characters starting with "02" gets "276" prepended and
            // becomes 15 characters before the range and checksum tests; no other value is
            // extended.
            if (intLen == 12 && strbIban.charAt(0) == '0' && strbIban.charAt(1) == '2') {
                intLen = 15;
                strbIban.insert(0, "276");
            }
            
            // Four is the minimum because checksum splits off the first four characters.
            if (intLen < 4)
                throw new HitException("IBAN Mindestlänge unterschritten");
            else if (intLen > 34)
                throw new HitException("IBAN Maximallänge überschritten");
            else {
                // The country test reads the first two cleaned characters, which are already upper
                // case, so a lowercase "de" also falls under the DE rule.
                String strNewIban = strbIban.toString();

                // Laendermerkmal feststellen
                String strLaender = strNewIban.substring(0, 2);
                // Only DE and AT have fixed lengths here. Other countries are checked only against
                // the 4 to 34 range and the checksum.
                if ("DE".equals(strLaender) && intLen != 22)
                    throw new HitException("IBAN aus DE muss exakt 22 Zeichen lang sein, aktuelle Länge " + intLen);
                if ("AT".equals(strLaender) && intLen != 20)
                    throw new HitException("IBAN aus AT muss exakt 20 Zeichen lang sein, aktuelle Länge " + intLen);

                // Pruefung ok?
                if (checksum(strNewIban) != 1)
                    throw new HitException("IBAN falsch, Prüfziffer nicht korrekt");

                
                strResult = strNewIban;
            } // iban len ok

         
        } // iban leer?
 
        return strResult;
    } // TestIbanSyntax
    
    
    /**
     * Rechnet eine IBAN auf Gueltigkeit nach.
     * 
     * @param pIBAN
     *          Inbound iban
     * @return Ergebnis der 97er Pruefung
     */
    public static int checksum(String pIBAN) {
        // Laendercode und Pruefziffer ans Ende stellen
        char[] buffer = (pIBAN.substring(4) + pIBAN.substring(0, 4)).toUpperCase().toCharArray();
        // Rearrangement example: "DE12" followed by "3456" becomes "3456DE12", and with D as 13
        // and E as 14 the digit string is "3456131412". The input needs at least four characters,
        // or substring throws StringIndexOutOfBoundsException.
        StringBuffer strBuf = new StringBuffer();
        int intResult = 0;
        
        for (int i = 0; i < buffer.length; i++) {
            char c = buffer[i];
            if (c >= '0' && c <= '9') {
                strBuf.append(c);
            } else {
                if (c >= 'A' && c <= 'Z') {
                    // c - 65 is the offset from 'A', so A gives 10 and Z gives 35; both are two
                    // digits, written tens first.
                    int n = (c - 65) + 10;
                    strBuf.append((char)('0' + (n / 10)));
                    strBuf.append((char)('0' + (n % 10)));
                } else {
                    // -1 cannot be mistaken for a real remainder, which lies between 0 and 96.
                    intResult = -1;
                    break;
                }
            }
        }
        // BigInteger parses the whole digit string, because up to 34 characters, with letters
        // doubled, give far more digits than a long can hold.
        if (intResult == 0) {
            // Rest der Division durch 97
            intResult = new BigInteger(strBuf.toString()).remainder(SIEBENUNDNEUNZIG).intValue();
        }
        return intResult;
    }
}
