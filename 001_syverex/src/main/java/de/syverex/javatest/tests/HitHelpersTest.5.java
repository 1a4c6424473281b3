package de.syverex.javatest.tests;
import de.syverex.hitupros.HitHelpers;
import de.syverex.javatest.ServerTestCase;

import java.math.BigDecimal;

public class HitHelpersTest extends  ServerTestCase {

    public void testSstrHtmlEncode()
    {
        voidHinUndHer(false, "fox", "fox");
        voidHinUndHer(false, null, null);
        voidHinUndHer(false, "", "");
        voidHinUndHer(false, "+", "+");
        voidHinUndHer(true, " +", "&nbsp;+");
        voidHinUndHer(false, " +", " +");
        voidHinUndHer(false, "%2B+", "%2B+");
        voidHinUndHer(false, "%", "%");
        voidHinUndHer(false, ";", ";");
        voidHinUndHer(false, ":", ":");
        voidHinUndHer(false, "%3B", "%3B");
        voidHinUndHer(false, "%KA", "%KA");
        voidHinUndHer(false, "%25KA", "%25KA");
        voidHinUndHer(false, "%;:", "%;:");
        voidHinUndHer(false, "%25%3B%3A", "%25%3B%3A");
        voidHinUndHer(false, "%00", "%00");
        voidHinUndHer(false, "<", "&lt;");
        voidHinUndHer(false, ">", "&gt;");
        voidHinUndHer(false, "&", "&amp;");
        voidHinUndHer(false, "\"", "&quot;");
        voidHinUndHer(true, " ", "&nbsp;");
        voidHinUndHer(false, " ", " ");
        voidHinUndHer(false, "ä", "&#xE4;");
        voidHinUndHer(false, "ö", "&#xF6;");
        voidHinUndHer(false, "ü", "&#xFC;");
        voidHinUndHer(false, "ß", "&#xDF;");
        voidHinUndHer(false, "Ä", "&#xC4;");
        voidHinUndHer(false, "Ö", "&#xD6;");
        voidHinUndHer(false, "Ü", "&#xDC;");
        voidHinUndHer(false, "\u00E9", "&#xE9;");

        voidHinUndHer(false, "<>", "&lt;&gt;");
        voidHinUndHer(false, "&<&>&", "&amp;&lt;&amp;&gt;&amp;");
        voidHinUndHer(false, "&&<&&>&&", "&amp;&amp;&lt;&amp;&amp;&gt;&amp;&amp;");
        voidHinUndHer(false, "&lt>>","&amp;lt&gt;&gt;");
    }

    public void voidHinUndHer(boolean blnSetBlank, String strUnescaped, String strEscaped)
    {
        assertEquals(HitHelpers.sstrHtmlEncode(strUnescaped,blnSetBlank), strEscaped);
        assertEquals(HitHelpers.sstrHtmlDecode(strEscaped, blnSetBlank), strUnescaped);
    }


    public void testSstrHtmlDecode()
    {
        String  str = "\u00E4"; // ä
        assertEquals(str, HitHelpers.sstrHtmlDecode(HitHelpers.sstrHtmlEncode(str, false), false));

        assertEquals(HitHelpers.sstrHtmlDecode("&lt;&gt;", false), "<>");
        assertEquals(HitHelpers.sstrHtmlDecode("&&lt;&&gt;&", false), "&<&>&");
        assertEquals(HitHelpers.sstrHtmlDecode("&&&lt;&&&gt;&&", false), "&&<&&>&&");
        assertEquals(HitHelpers.sstrHtmlDecode("&lt>&gt;", false), "&lt>>");
    }

    public void testSintHexcharToInt()
    {
        try
        {
            assertEquals(HitHelpers.sintHexcharToInt('0'), 0);
            assertEquals(HitHelpers.sintHexcharToInt('1'), 1);
            assertEquals(HitHelpers.sintHexcharToInt('2'), 2);
            assertEquals(HitHelpers.sintHexcharToInt('9'), 9);
            assertEquals(HitHelpers.sintHexcharToInt('A'), 10);
            assertEquals(HitHelpers.sintHexcharToInt('B'), 11);
            assertEquals(HitHelpers.sintHexcharToInt('F'), 15);
            assertEquals(HitHelpers.sintHexcharToInt('?'), 16);
            fail("Warum keine Exception: Kein Hex-Char...");
        }
        catch (Exception e)
        {
        }
    }

    public void testSchrIntToHexchar()
    {
        try
        {
            assertEquals(HitHelpers.schrIntToHexchar(0), '0');
            assertEquals(HitHelpers.schrIntToHexchar(9), '9');
            assertEquals(HitHelpers.schrIntToHexchar(10), 'A');
            assertEquals(HitHelpers.schrIntToHexchar(14), 'E');
            assertEquals(HitHelpers.schrIntToHexchar(15), 'F');
            assertEquals(HitHelpers.schrIntToHexchar(16), '?');
            fail("Warum keine Exception: Kein Hex-Nummer...");
        }
        catch (Exception e)
        {
        }
    }

    public void testSstrIntToHexquote()
    {
        assertEquals(HitHelpers.sstrIntToHexquote('%'), "%25");
        assertEquals(HitHelpers.sstrIntToHexquote(';'), "%3B");
        assertEquals(HitHelpers.sstrIntToHexquote(':'), "%3A");

        assertEquals(HitHelpers.sstrIntToHexquote('\0'), "%00");
        assertEquals(HitHelpers.sstrIntToHexquote('0'), "%30");
        assertEquals(HitHelpers.sstrIntToHexquote('a'), "%61");
        assertEquals(HitHelpers.sstrIntToHexquote('\u00ff'), "%FF");

        assertEquals(HitHelpers.sstrIntToHexquote('\0'), "%00");
        assertEquals(HitHelpers.sstrIntToHexquote('\u0001'), "%01");
        assertEquals(HitHelpers.sstrIntToHexquote('\u0002'), "%02");
        assertEquals(HitHelpers.sstrIntToHexquote('\u0003'), "%03");
        assertEquals(HitHelpers.sstrIntToHexquote('\u0004'), "%04");
        assertEquals(HitHelpers.sstrIntToHexquote('\u0005'), "%05");
        assertEquals(HitHelpers.sstrIntToHexquote('\u0006'), "%06");
        assertEquals(HitHelpers.sstrIntToHexquote('\u0007'), "%07");
        assertEquals(HitHelpers.sstrIntToHexquote('\b'), "%08");
        assertEquals(HitHelpers.sstrIntToHexquote('\t'), "%09");
        assertEquals(HitHelpers.sstrIntToHexquote('\n'), "%0A");
        assertEquals(HitHelpers.sstrIntToHexquote('\u000b'), "%0B");
        assertEquals(HitHelpers.sstrIntToHexquote('\f'), "%0C");
        assertEquals(HitHelpers.sstrIntToHexquote('\r'), "%0D");
        assertEquals(HitHelpers.sstrIntToHexquote('\u000e'), "%0E");
        assertEquals(HitHelpers.sstrIntToHexquote('\u000f'), "%0F");

        assertEquals(HitHelpers.sstrIntToHexquote('\u0010'), "%10");
        assertEquals(HitHelpers.sstrIntToHexquote('\u0011'), "%11");
        assertEquals(HitHelpers.sstrIntToHexquote('\u0012'), "%12");
        assertEquals(HitHelpers.sstrIntToHexquote('\u0013'), "%13");
        assertEquals(HitHelpers.sstrIntToHexquote('\u0014'), "%14");
        assertEquals(HitHelpers.sstrIntToHexquote('\u0015'), "%15");
        assertEquals(HitHelpers.sstrIntToHexquote('\u0016'), "%16");
        assertEquals(HitHelpers.sstrIntToHexquote('\u0017'), "%17");
        assertEquals(HitHelpers.sstrIntToHexquote('\u0018'), "%18");
        assertEquals(HitHelpers.sstrIntToHexquote('\u0019'), "%19");
        assertEquals(HitHelpers.sstrIntToHexquote('\u001a'), "%1A");
        assertEquals(HitHelpers.sstrIntToHexquote('\u001b'), "%1B");
        assertEquals(HitHelpers.sstrIntToHexquote('\u001c'), "%1C");
        assertEquals(HitHelpers.sstrIntToHexquote('\u001d'), "%1D");
        assertEquals(HitHelpers.sstrIntToHexquote('\u001e'), "%1E");
        assertEquals(HitHelpers.sstrIntToHexquote('\u001f'), "%1F");
        assertEquals(HitHelpers.sstrIntToHexquote(' '), "%20");

        assertEquals(HitHelpers.sstrIntToHexquote('\u007f'), "%7F");
        assertEquals(HitHelpers.sstrIntToHexquote('\u0080'), "%80");
        assertEquals(HitHelpers.sstrIntToHexquote('\u0081'), "%81");

        assertEquals(HitHelpers.sstrIntToHexquote('\u00fe'), "%FE");
        assertEquals(HitHelpers.sstrIntToHexquote('\u00ff'), "%FF");
        // hier wird nicht mehr gewandelt
        assertEquals(HitHelpers.sstrIntToHexquote('\u0100'), "%??");
        assertEquals(HitHelpers.sstrIntToHexquote('\u20ac'), "%??");
        assertEquals(HitHelpers.sstrIntToHexquote4('\u0100'), "%0100");
        assertEquals(HitHelpers.sstrIntToHexquote4('\u20ac'), "%20AC");
    }

    public void testSchrNumToHex()
    {
        assertEquals(HitHelpers.schrNumToHex((char)(0x00)), '0');
        assertEquals(HitHelpers.schrNumToHex((char)(0x01)), '1');
        assertEquals(HitHelpers.schrNumToHex((char)(0x02)), '2');

        assertEquals(HitHelpers.schrNumToHex((char)(0x09)), '9');
        assertEquals(HitHelpers.schrNumToHex((char)(0x0a)), 'A');
        assertEquals(HitHelpers.schrNumToHex((char)(0x0b)), 'B');

        assertEquals(HitHelpers.schrNumToHex((char)(0x0f)), 'F');
        assertEquals(HitHelpers.schrNumToHex((char)(0x10)), '?');
        assertEquals(HitHelpers.schrNumToHex((char)(0xff)), '?');
    }

    public void testSblnIsBnr15DummyString()
    {
        try
        {
            assertEquals(HitHelpers.sblnIsBnr15Dummy("276000000000000"), true);
            assertEquals(HitHelpers.sblnIsBnr15Dummy("276010000000000"), true);
            assertEquals(HitHelpers.sblnIsBnr15Dummy("276160000000000"), true);
            assertEquals(HitHelpers.sblnIsBnr15Dummy("276010000000001"), false);
            assertEquals(HitHelpers.sblnIsBnr15Dummy("040010000000000"), true);
            assertEquals(HitHelpers.sblnIsBnr15Dummy("2761600000000000"), false);
            assertEquals(HitHelpers.sblnIsBnr15Dummy("27616000000000"), false);
            assertEquals(HitHelpers.sblnIsBnr15Dummy("xxx"), false);
            assertEquals(HitHelpers.sblnIsBnr15Dummy(""), false);
            assertEquals(HitHelpers.sblnIsBnr15Dummy((String)null), false);
        }
        catch (Exception e)
        {
            fail(e.toString());
        }
    }

    public void testSintGetBLandFromLom()
    {
        assertEquals(HitHelpers.sintGetBLandFromLom(new BigDecimal("276000000000000")), 0);
        assertEquals(HitHelpers.sintGetBLandFromLom(new BigDecimal("276000100000000")), 1);
        assertEquals(HitHelpers.sintGetBLandFromLom(new BigDecimal("276001600000000")), 16);
        assertEquals(HitHelpers.sintGetBLandFromLom(new BigDecimal("276001700000000")), 0);
        assertEquals(HitHelpers.sintGetBLandFromLom(new BigDecimal("276160000000000")), 0);
        assertEquals(HitHelpers.sintGetBLandFromLom(new BigDecimal("040001600000000")), 0);

        assertEquals(HitHelpers.sintGetBLandFromLom(null), -1);
        assertEquals(HitHelpers.sintGetBLandFromLom(new BigDecimal("27616000000000")), 0);
        assertEquals(HitHelpers.sintGetBLandFromLom(new BigDecimal("2761600000000000")), 0);
        assertEquals(HitHelpers.sintGetBLandFromLom(new BigDecimal("279160000000000")), 0);
        assertEquals(HitHelpers.sintGetBLandFromLom(new BigDecimal("276000000000000")), 0);
        assertEquals(HitHelpers.sintGetBLandFromLom(new BigDecimal("276170000000000")), 0);
    }

    public void testSintGetBLand()
    {
        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("276000000000000")), 0);
        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("276010000000000")), 1);
        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("276160000000000")), 16);
        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("276170000000000")), 0);

        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("276011230000000")), 1);
        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("276165550000000")), 16);
        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("276179990000000")), 0);

        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("276001600000000")), 0);
        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("040160000000000")), 0);

        assertEquals(HitHelpers.sintGetBLandFromLom(null), -1);
        assertEquals(HitHelpers.sintGetBLandFromLom(new BigDecimal("27600160000000")), 0);
        assertEquals(HitHelpers.sintGetBLandFromLom(new BigDecimal("2760016000000000")), 0);
        assertEquals(HitHelpers.sintGetBLandFromLom(new BigDecimal("279001600000000")), 0);
        assertEquals(HitHelpers.sintGetBLandFromLom(new BigDecimal("276000000000000")), 0);
        assertEquals(HitHelpers.sintGetBLandFromLom(new BigDecimal("276001700000000")), 0);
    }

    public void testSintGetRegbez()
    {
        assertEquals(HitHelpers.sintGetRegbez(new BigDecimal("276161230000000")), 16100);
        assertEquals(HitHelpers.sintGetRegbez(new BigDecimal("276000000000000")), 0);
        assertEquals(HitHelpers.sintGetRegbez(new BigDecimal("276010000000000")), 1000);
        assertEquals(HitHelpers.sintGetRegbez(new BigDecimal("276160000000000")), 16000);
        assertEquals(HitHelpers.sintGetRegbez(new BigDecimal("276170000000000")), 0);

        assertEquals(HitHelpers.sintGetRegbez(new BigDecimal("276011000000000")), 1100);
        assertEquals(HitHelpers.sintGetRegbez(new BigDecimal("276011230000000")), 1100);
        assertEquals(HitHelpers.sintGetRegbez(new BigDecimal("276011999999999")), 1100);

        assertEquals(HitHelpers.sintGetRegbez(new BigDecimal("276165550000000")), 16500);

        assertEquals(HitHelpers.sintGetRegbez(new BigDecimal("276161000000000")), 16100);
        assertEquals(HitHelpers.sintGetRegbez(new BigDecimal("276161230000000")), 16100);
        assertEquals(HitHelpers.sintGetRegbez(new BigDecimal("276161999999999")), 16100);

        assertEquals(HitHelpers.sintGetRegbez(new BigDecimal("276179990000000")), 0);

        assertEquals(HitHelpers.sintGetRegbez(new BigDecimal("276001600000000")), 0);
        assertEquals(HitHelpers.sintGetRegbez(new BigDecimal("040160000000000")), 0);
    }

    public void testSintGetKreis()
    {
        assertEquals(HitHelpers.sintGetKreis(new BigDecimal("276000000000000")), 0);
        assertEquals(HitHelpers.sintGetKreis(new BigDecimal("276010000000000")), 0);
        assertEquals(HitHelpers.sintGetKreis(new BigDecimal("276160000000000")), 0);
        assertEquals(HitHelpers.sintGetKreis(new BigDecimal("276170000000000")), 0); // 0 wegen BLand17

        assertEquals(HitHelpers.sintGetKreis(new BigDecimal("276011230000000")), 123);
        assertEquals(HitHelpers.sintGetKreis(new BigDecimal("276165550000000")), 555);

        assertEquals(HitHelpers.sintGetKreis(null), -1);
        assertEquals(HitHelpers.sintGetKreis(new BigDecimal("27600160000000")), 0);
        assertEquals(HitHelpers.sintGetKreis(new BigDecimal("2760016000000000")), 0);
        assertEquals(HitHelpers.sintGetKreis(new BigDecimal("279001600000000")), 0);
        assertEquals(HitHelpers.sintGetKreis(new BigDecimal("276000000000000")), 0);   // muss 0 sein wegen BLand < 1
        assertEquals(HitHelpers.sintGetKreis(new BigDecimal("276001700000000")), 0);

        assertEquals(HitHelpers.sintGetKreis(new BigDecimal("276179990000000")), 0);

        assertEquals(HitHelpers.sintGetKreis(new BigDecimal("276001611111111")), 0);
        assertEquals(HitHelpers.sintGetKreis(new BigDecimal("040161111111111")), 0);
    }

    public void testSintGetILand()
    {
        assertEquals(HitHelpers.sintGetILand(new BigDecimal("276000000000000")), 276);
        assertEquals(HitHelpers.sintGetILand(new BigDecimal("276010000000000")), 276);
        assertEquals(HitHelpers.sintGetILand(new BigDecimal("276160000000000")), 276);
        assertEquals(HitHelpers.sintGetILand(new BigDecimal("276170000000000")), 276);

        assertEquals(HitHelpers.sintGetILand(new BigDecimal("279001600000000")), 279);
        assertEquals(HitHelpers.sintGetILand(new BigDecimal("528011230000000")), 528);
        assertEquals(HitHelpers.sintGetILand(new BigDecimal("040165550000000")), 40); // !!! das Land bleibt in jedem Fall 3-stellig
        assertEquals(HitHelpers.sintGetILand(new BigDecimal("40165550000000")), 40); // !!! das Land bleibt in jedem Fall 3-stellig

        assertEquals(HitHelpers.sintGetILand(null), -1);
        assertEquals(HitHelpers.sintGetILand(new BigDecimal("27600160000000")), 27);
        assertEquals(HitHelpers.sintGetILand(new BigDecimal("2760016000000000")), -1);

    }

    public void testSblnIsBLand()
    {
        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("276000000000000")), 0);
        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("276010000000000")), 1);
        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("276160000000000")), 16);
        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("276170000000000")), 0);

        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("276011230000000")), 1);
        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("276165550000000")), 16);


        assertEquals(HitHelpers.sintGetBLand(null), -1);
        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("27600160000000")), 0);
        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("2760016000000000")), 0);
        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("279001600000000")), 0);
        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("276000000000000")), 0);   // muss 0 sein wegen BLand < 1
        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("276001700000000")), 0);

        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("276179990000000")), 0);

        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("276001611111111")), 0);
        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("040161111111111")), 0);
    }

    public void testSstrTestBnrSyntax()
    {
        // prüfen, ob die richtige Synax zurückkommt
        String xstr = null;
        Object eZero = null;
        try
        {
            xstr = "276000100000000";
            assertEquals(xstr, HitHelpers.sstrTestBnrSyntax(xstr));

            xstr = "040123456789012";
            assertEquals(xstr, HitHelpers.sstrTestBnrSyntax(xstr));

            xstr = "40123456789012";
            assertEquals(xstr, HitHelpers.sstrTestBnrSyntax(xstr));
        }
        catch (Exception e)
        {
            log(e);
            fail(e.toString());
        }

        // unzulässige Eingaben 1. vorn/hinten blach 2. Sonderzeichen 3. hat zu wenig Stellen
        try
        {
            xstr = " 40123456789012";
            assertFalse(xstr.equals(HitHelpers.sstrTestBnrSyntax(xstr)));

            xstr = "40.123456789012";
            assertFalse(xstr.equals(HitHelpers.sstrTestBnrSyntax(xstr)));

            xstr = " 40-12 3456_789012";
            assertFalse(xstr.equals(HitHelpers.sstrTestBnrSyntax(xstr)));

            xstr = "000100000000"; // 12-stellig
            assertFalse(xstr.equals(HitHelpers.sstrTestBnrSyntax(xstr)));
        }
        catch (Exception e)
        {
            log(e);
            fail(e.toString());
        }

        // auffangen der Exceptions die auftreten müssen
        try
        {
            // zu lang
            xstr = "2761634567890121";
            HitHelpers.sstrTestBnrSyntax(xstr);
            fail("Sollte fehlschlagen: " + xstr);
        } catch (Exception e)
        {
            log(xstr + "/" + e.toString());
        }

        try
        {
            // zu kurz
            xstr = "27616345678901";
            HitHelpers.sstrTestBnrSyntax(xstr);
            fail("Sollte fehlschlagen: " + xstr);
        } catch (Exception e)
        {
            log(xstr + "/" + e.toString());
        }

        try
        {
            // zu kurz
            xstr = "2761634567890";
            HitHelpers.sstrTestBnrSyntax(xstr);
            fail("Sollte fehlschlagen: " + xstr);
        } catch (Exception e)
        {
            log(xstr + "/" + e.toString());
        }

        try
        {
            // zu kurz
            xstr = "276163456789";
            HitHelpers.sstrTestBnrSyntax(xstr);
            fail("Sollte fehlschlagen: " + xstr);
        } catch (Exception e)
        {
            log(xstr + "/" + e.toString());
        }

        try
        {
            // zu kurz
            xstr = "27656789012";
            HitHelpers.sstrTestBnrSyntax(xstr);
            fail("Sollte fehlschlagen: " + xstr);
        } catch (Exception e)
        {
            log(xstr + "/" + e.toString());
        }

        try
        {
            //   ungültige Führungsziffer Nummerierungskreis
            xstr = "07456789012";
            HitHelpers.sstrTestBnrSyntax(xstr);
            fail("Sollte fehlschlagen: " + xstr);
        } catch (Exception e)
        {
            log(xstr + "/" + e.toString());
        }

        try
        {
            // zu kurz
            xstr = "";
            HitHelpers.sstrTestBnrSyntax(xstr);
            fail("Sollte fehlschlagen: " + xstr);
        } catch (Exception e)
        {
            log(xstr + "/" + e.toString());
        }

        try
        {
            // 17 kein BLand
            xstr = "276173456789012";
            HitHelpers.sstrTestBnrSyntax(xstr);
            fail("Sollte fehlschlagen: " + xstr);
        } catch (Exception e)
        {
            log(xstr + "/" + e.toString());
        }
    }

}
