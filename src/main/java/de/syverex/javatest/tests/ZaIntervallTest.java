/*
 * Tests ZaIntervall and ZbIntervall, two interval types written as a leading two-digit number, a
 * letter series code and block/position pairs such as "09 B 2/1 - 3/99". The tests cover five
 * things: splitting a running number into a block and a position, cutting sub-intervals of a given
 * size from an interval's start or end, turning series numbers into letter codes and back, parsing
 * strings with their return codes, and building intervals one after another. Four of the five test
 * methods wrap their checks in a try block that logs any exception and then fails the test. Two
 * private helpers parse one input each and compare the return code, the size and both string
 * forms. The test methods share no state.
 */
package de.syverex.javatest.tests;

import de.syverex.hitupros.zidaten.ZaIntervall;
import de.syverex.hitupros.zidaten.ZbIntervall;
import de.syverex.javatest.ServerTestCase;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Test case built on ServerTestCase, whose log and assertion methods every test here uses.
 */
public class ZaIntervallTest extends ServerTestCase
{
	/**
	 * Checks how a running number splits into a block (whole part) and a position inside that
	 * block of 100, and that the two parts rebuild the same number.
	 */
	public void testIV_Helpers()
	{
		try
		{
			// Running numbers under test. Numbers 1..100 fall in block 1 and 101..200 in block 2,
			// so 421 lands in block 5 at position 21.
			long lngZA_NR[] = {0,1,2, 99,100,100,101,102,199,200,1000,1001,1002, 1099, 1100, 421};
			// Expected external text for a one-number interval with leading number 9 and series 1,
			// one entry per value in lngZA_NR. Position 100 prints as "/100", not as the next
			// block's "/0".
			String strErwartet[] = {"09 B 1/0 - 1/0",
									"09 B 1/1 - 1/1",
									"09 B 1/2 - 1/2",
									"09 B 1/99 - 1/99",
									"09 B 1/100 - 1/100",
									"09 B 1/100 - 1/100",

									"09 B 2/1 - 2/1",
									"09 B 2/2 - 2/2",
									"09 B 2/99 - 2/99",
									"09 B 2/100 - 2/100",
									"09 B 10/100 - 10/100",

									"09 B 11/1 - 11/1",
									"09 B 11/2 - 11/2",
									"09 B 11/99 - 11/99",
									"09 B 11/100 - 11/100",

									"09 B 5/21 - 5/21",
			};

			// Expected block per number. For n >= 1 the values match (n-1)/100+1, e.g. 1000 gives
			// 999/100+1 = 10. For 0 the expected value is -1.
			int intErwartetTeil1[] = {-1,1,1,1,1,1,2,2,2,2,10,11,11,11,11,5};
			// Expected position per number. For n >= 1 the values match (n-1)%100+1, e.g. 421
			// gives 420%100+1 = 21 and 200 gives 100. For 0 the expected value is -1.
			int intErwartetTeil2[] = {-1,1,2,99,100,100,1,2,99,100,100,1,2,99,100,21};

			// Expected BruchVorne results. Each entry matches (101 - position) % 100, e.g.
			// position 21 gives 80, position 1 gives 0 and position 100 gives 1. For 0 the
			// expected value is -1.
			int intErwartetTeilA[] = {-1,0,99,2,1,1,0,99,2,1,1,0,99,2,1,80};
			// Expected BruchHinten results. Each entry matches position % 100, so a full position
			// 100 gives 0 and position 21 gives 21. For 0 the expected value is -1.
			int intErwartetTeilB[] = {-1,1,2,99,0,0,1,2,99,0,0,1,2,99,0,21};

			// All five expectation arrays are indexed in step with lngZA_NR, so any new number
			// needs an entry in each of them.
			for(int i=0;i<lngZA_NR.length;i++)
			{
				long lngAnzeige = lngZA_NR[i];
				ZaIntervall z = new ZaIntervall(9,1,lngAnzeige,lngAnzeige); //Dient dem Formatieren
				String str = z.strToStringExtern();

				int intGanz1 = ZaIntervall.sintGetZA_NR_Ganzteil(lngAnzeige);
				int intGanz2 = ZaIntervall.sintGetZA_NR_Hunderstel(lngAnzeige);
				int intGanz3 = ZaIntervall.sintGetZA_NR_BruchVorne(lngAnzeige);
				int intGanz4 = ZaIntervall.sintGetZA_NR_BruchHinten(lngAnzeige);

				// The log is written before the asserts, so the failing index and its formatted
				// text still appear when an assert stops the loop.
				log(""+i+";"+lngAnzeige+";"+str+";");

				assertEquals(str,strErwartet[i]);
				assertEquals(intGanz1,intErwartetTeil1[i]);
				assertEquals(intGanz2,intErwartetTeil2[i]);
				assertEquals(intGanz3,intErwartetTeilA[i]);
				assertEquals(intGanz4,intErwartetTeilB[i]);

				// Rebuilds the running number from block and position, e.g. block 5 and position
				// 21 give back 421.
				int intAnzeige2 = ZaIntervall.sintGetZA_NR_From_Ganzteil_Hunderstel(intGanz1,intGanz2);

				// Number 0 has no block or position (both are -1), so its round trip is skipped
				// only when the rebuild also returns -1. Any other number must come back
				// unchanged.
				if(intAnzeige2 != -1 || lngAnzeige != 0L)
					assertEquals(lngAnzeige,(long)intAnzeige2);
			} //for(...)

			// Spot checks of BruchVorne. 101 and 102 give the same results as 1 and 2, because
			// only the position inside the block of 100 counts.
			assertEquals(ZaIntervall.sintGetZA_NR_BruchVorne(0L),-1);
			assertEquals(ZaIntervall.sintGetZA_NR_BruchVorne(1L),0);
			assertEquals(ZaIntervall.sintGetZA_NR_BruchVorne(2L),99);

			assertEquals(ZaIntervall.sintGetZA_NR_BruchVorne(99L),2);

			assertEquals(ZaIntervall.sintGetZA_NR_BruchVorne(100L),1);
			assertEquals(ZaIntervall.sintGetZA_NR_BruchVorne(101),0);
			assertEquals(ZaIntervall.sintGetZA_NR_BruchVorne(102),99);


			//Nochmal ausf√ºhrlich...
			for(long lngAnzeige = 0;lngAnzeige < 1002L;lngAnzeige++)
			{
				// Round trip over every number from 0 to 1001, which covers all block edges of the
				// first ten blocks and the start of block 11.
				int intAnzeige2 = ZaIntervall.sintGetZA_NR_From_Ganzteil_Hunderstel(
												ZaIntervall.sintGetZA_NR_Ganzteil(lngAnzeige),
												ZaIntervall.sintGetZA_NR_Hunderstel(lngAnzeige));

				if(intAnzeige2 != -1 || lngAnzeige != 0L)
					assertEquals(lngAnzeige,(long)intAnzeige2);
			}
		}
		catch(Exception e)
		{
			// Any exception is logged first, then turned into a test failure that carries its
			// text.
			log(e);
			
			fail("Unerwartete Exception:"+e.toString());
		}
	}

	/**
	 * Cuts pieces of a requested size out of three sample intervals through sobjGetIntervalle, and
	 * checks the number of pieces and their external text. For each size it also calls
	 * sintTestGetIntervalle and checks the sign of its return value when blnB is false.
	 */
	public void testZerschneiden()
	{ 
		try
		{
			ZaIntervall z = null;

			// Placeholder arrays. Each pass of the d loop replaces them before the inner loops
			// read them.
			int intA[] = {0};
			int intB[] = {0};
			int intC[] = {0};
			int intD[] = {0};

			String strErwartetA[] = {""};
			String strErwartetB[] = {""};
			String strErwartetC[] = {""};
			String strErwartetD[] = {""};


			// Runs three passes, one per sample interval.
			for(int d=0;d<3;d++)
			{
			    if(d==0)
				{
					// Interval from 81 to 360, shown as "1/81 - 4/60". Sizes in intB are one-piece
					// cuts. Taken from the start, 20 numbers reach 100 ("1/81 - 1/100"). Taken
					// from the end, 60 numbers start at 360-60+1 = 301 ("4/1 - 4/60"). 280 is the
					// whole interval.
					z = new ZaIntervall(9,1,81,360);

					intA = new int[]{0};
					intB = new int[]{20,120,220,	60,160,260,		100,200,280};

					strErwartetA = new String[]{"<09 B 1/81 - 1/100>","<09 B 1/81 - 2/100>","<09 B 1/81 - 3/100>",
											    "<09 B 4/1 - 4/60>","<09 B 3 - 4/60>","<09 B 2 - 4/60>",
											    "<09 B 2 - 2>","<09 B 2 - 3>",
											    "<09 B 1/81 - 4/60>"};

					// Differs from strErwartetA only for size 100. With blnV true the piece is
					// whole block 2, with blnV false it is whole block 3.
					strErwartetB = new String[]{"<09 B 1/81 - 1/100>","<09 B 1/81 - 2/100>","<09 B 1/81 - 3/100>",
											    "<09 B 4/1 - 4/60>","<09 B 3 - 4/60>","<09 B 2 - 4/60>",
											    "<09 B 3 - 3>","<09 B 2 - 3>",
											    "<09 B 1/81 - 4/60>"};

					// Sizes expected to give two pieces, one at each end. For 180 with blnV true,
					// 120 numbers from the start (81..200) plus 60 from the end. With blnV false,
					// 20 from the start plus 160 from the end (201..360).
					intC = new int[]{80,180};
					strErwartetC = new String[]{"<09 B 1/81 - 1/100><09 B 4/1 - 4/60>","<09 B 1/81 - 2/100><09 B 4/1 - 4/60>"};
					strErwartetD = new String[]{"<09 B 1/81 - 1/100><09 B 4/1 - 4/60>","<09 B 1/81 - 1/100><09 B 3 - 4/60>"};

					// Sizes for which the test expects sintTestGetIntervalle to return a negative
					// value when blnB is false. 500 is larger than the 280 numbers of the
					// interval.
					intD = new int[]{-1,500,1};
				}
				else if(d==1)
				{
					// Interval from 11 to 360 (350 numbers). The cuts follow the same pattern as
					// the first pass: 90 numbers from the start reach 1/100, and 350 is the whole
					// interval.
					z = new ZaIntervall(9,1,11,360);

					intA = new int[]{0};
					intB = new int[]{90,190,290,	60,160,260,		100,200,350};

					strErwartetA = new String[]{"<09 B 1/11 - 1/100>","<09 B 1/11 - 2/100>","<09 B 1/11 - 3/100>",
												"<09 B 4/1 - 4/60>","<09 B 3 - 4/60>","<09 B 2 - 4/60>",
												"<09 B 2 - 2>","<09 B 2 - 3>",
												"<09 B 1/11 - 4/60>"};

					strErwartetB = new String[]{"<09 B 1/11 - 1/100>","<09 B 1/11 - 2/100>","<09 B 1/11 - 3/100>",
												"<09 B 4/1 - 4/60>","<09 B 3 - 4/60>","<09 B 2 - 4/60>",
												"<09 B 3 - 3>","<09 B 2 - 3>",
												"<09 B 1/11 - 4/60>"};

					intC = new int[]{150,250};
					strErwartetC = new String[]{"<09 B 1/11 - 1/100><09 B 4/1 - 4/60>","<09 B 1/11 - 2/100><09 B 4/1 - 4/60>"};
					strErwartetD = new String[]{"<09 B 1/11 - 1/100><09 B 4/1 - 4/60>","<09 B 1/11 - 1/100><09 B 3 - 4/60>"};

					// Besides the values of the first pass, sizes 50 and 140 are also expected to
					// fail here when blnB is false.
					intD = new int[]{-1,500,1,50,140};
				}
				else if(d==2)
				{
					// Interval from 47 to 306 (260 numbers). Its end block 4 holds only 6 numbers,
					// so cutting 6 from the end gives "4/1 - 4/6".
					z = new ZaIntervall(9,1,47,306);

					intA = new int[]{0};
					intB = new int[]{54,154,254,	6,106,206,		100,200,260};

					strErwartetA = new String[]{"<09 B 1/47 - 1/100>","<09 B 1/47 - 2/100>","<09 B 1/47 - 3/100>",
												"<09 B 4/1 - 4/6>","<09 B 3 - 4/6>","<09 B 2 - 4/6>",
												"<09 B 2 - 2>","<09 B 2 - 3>",
												"<09 B 1/47 - 4/6>"};

					strErwartetB = new String[]{"<09 B 1/47 - 1/100>","<09 B 1/47 - 2/100>","<09 B 1/47 - 3/100>",
												"<09 B 4/1 - 4/6>","<09 B 3 - 4/6>","<09 B 2 - 4/6>",
												"<09 B 3 - 3>","<09 B 2 - 3>",
												"<09 B 1/47 - 4/6>"};


					intC = new int[]{60,160};
					strErwartetC = new String[]{"<09 B 1/47 - 1/100><09 B 4/1 - 4/6>","<09 B 1/47 - 2/100><09 B 4/1 - 4/6>"};
					strErwartetD = new String[]{"<09 B 1/47 - 1/100><09 B 4/1 - 4/6>","<09 B 1/47 - 1/100><09 B 3 - 4/6>"};

					intD = new int[]{-1,500,1};
				}
				else if(d==3)
				{
					z = new ZaIntervall(9,1,11,360);

					intA = new int[0];
					intB = new int[0];
					intC = new int[0];
					intD = new int[]{50};
				}


				// Tries every combination of the two flags passed to sobjGetIntervalle and
				// sintTestGetIntervalle. Index 0 means true for both.
				for(int v=0;v <= 1;v++)
				{
					for(int b=0;b <= 1;b++)
					{
						boolean blnV = (v == 0);
						boolean blnB = (b == 0);

						// Index a picks the size list. For a from 0 to 2, a is also the number of
						// pieces each size must give. a == 3 picks the sizes expected to fail.
						for(int a=0;a <= 3;a++)
						{
							int intU[] = null;

							switch(a)
							{
								case 0:	
										intU = intA;
										break;

								case 1:
										intU = intB;
										break;

								case 2:
										intU = intC;
										break;

								case 3:
								default:
										intU = intD;
										break;
							}


							// Stays null for a == 0 and a == 3, so for those lists only the piece
							// count or return sign is checked.
							String strErwartet[] = null;

							if(a == 1)
								strErwartet = (blnV?strErwartetA:strErwartetB);
							else if(a == 2)
								strErwartet = (blnV?strErwartetC:strErwartetD);

							for(int u=0;u<intU.length;u++)
							{
								int iUmfang = intU[u];

								// Returns the cut pieces as a Vector of ZaIntervall, or null. The
								// code below treats null as zero pieces.
								Vector vZbHitListe = ZaIntervall.sobjGetIntervalle(z,iUmfang,blnB,blnV);
							    StringBuffer sb = new StringBuffer();
								// Second call with the same arguments, whose int result and text
								// written into sb are checked separately from the Vector.
								int iRC_Umfang = ZaIntervall.sintTestGetIntervalle(z,iUmfang,blnB,blnV,sb);


								log("D:"+d+";v:"+v+";b:"+b+";A:"+a+";U:"+iUmfang+";");

								//Verifizieren
								int iAnzahl = (vZbHitListe == null) ? 0 : vZbHitListe.size();
								// Adds up the sizes of the pieces. The sum goes only into the log
								// and is not asserted.
								int iUmfangSumme = 0;

								StringBuffer sbXpInternal = new StringBuffer();

								for(int i=0;vZbHitListe != null && i < iAnzahl;i++)
								{
									ZaIntervall zHit = (ZaIntervall)vZbHitListe.elementAt(i);
									iUmfangSumme += zHit.lngGetUmfangAr();

									sbXpInternal.append("<"+zHit.strToStringIntern()+">");
								}

								StringBuffer sbXpExternal = new StringBuffer();

								for(int i=0;vZbHitListe != null && i < iAnzahl;i++)
								{
									ZaIntervall zHit = (ZaIntervall)vZbHitListe.elementAt(i);
									sbXpExternal.append("<"+zHit.strToStringExtern()+">");
								}

								// One log line per case, with piece count, size sum, both text
								// forms, the return value and the text from sintTestGetIntervalle.
								log(""+iAnzahl+";"+iUmfangSumme+";"+sbXpInternal.toString()+";"+sbXpExternal.toString()+";"+iRC_Umfang+";"+sb+";");

								if(a < 3)
								{
									// Each size in list a must give exactly a pieces, whatever the
									// flags are.
									assertEquals(a,iAnzahl);

									// The return value's sign is only asserted when blnB is false.
									if(!blnB)
										assertTrue(iRC_Umfang >= 0);

									if(strErwartet != null)
										assertEquals(strErwartet[u],sbXpExternal.toString());
								}
								else
								{
									// Sizes from the failure list must give a negative return
									// value when blnB is false. With blnB true, nothing is
									// asserted for them.
									if(!blnB)
										assertTrue(iRC_Umfang < 0);
								}
							}	
						} //for(a...)
					}
				} //for(v...)
			} //for(d...)
			
		}
		catch(Exception e)
		{
			log(e);
			
			fail("Unerwartete Exception:"+e.toString());
		}
	}

	/**
	 * Converts series numbers to letter codes and back, for ZbIntervall (code ends in "A") and for
	 * ZaIntervall (no suffix).
	 */
	public void testEinfacheUmsetzung()
	{
		
		try
		{
			//Zunaecht die Bereichs-Variante
			assertEquals("BA",ZbIntervall.sstrGetSerieExtern(1L));
			assertEquals("CA",ZbIntervall.sstrGetSerieExtern(2L));

			// The pairs fit base 20 with B as digit one and Z as digit zero: 20 is 1*20+0, giving
			// "BZ" plus the suffix, and 39 is 1*20+19, giving "BY" plus the suffix.
			assertEquals("YA",ZbIntervall.sstrGetSerieExtern(19));
			assertEquals("BZA",ZbIntervall.sstrGetSerieExtern(20L));
			assertEquals("BBA",ZbIntervall.sstrGetSerieExtern(21));
			assertEquals("BYA",ZbIntervall.sstrGetSerieExtern(39L));
			assertEquals("CZA",ZbIntervall.sstrGetSerieExtern(40));

			// 1600*100 = 160000 = 20^4, so the code is B followed by four Z digits, plus the "A"
			// suffix.
			assertEquals("BZZZZA",ZbIntervall.sstrGetSerieExtern(1600*100));
			assertEquals("TPLYYYYA",ZbIntervall.sstrGetSerieExtern(999999999L));
			
			assertEquals(1L,ZbIntervall.slngGetSerieIntern("BA"));
			assertEquals(2,ZbIntervall.slngGetSerieIntern("CA"));

			assertEquals(19L,ZbIntervall.slngGetSerieIntern("YA"));
			assertEquals(20,ZbIntervall.slngGetSerieIntern("BZA"));
			assertEquals(21L,ZbIntervall.slngGetSerieIntern("BBA"));
			// Spaces inside or around the code are ignored when parsing.
			assertEquals(39,ZbIntervall.slngGetSerieIntern("B YA"));
			assertEquals(40L,ZbIntervall.slngGetSerieIntern(" CZ A"));

			assertEquals(1600L*100L,ZbIntervall.slngGetSerieIntern(" B ZZ ZZA"));
			assertEquals(999999999L,ZbIntervall.slngGetSerieIntern("TPLYYYYA"));
			
			// Leading Z digits count as zero, so "ZZZZZZYA" parses to the same 19 as "YA".
			assertEquals(19L,ZbIntervall.slngGetSerieIntern("ZZZZZZYA"));


			//Jetzt die Reihen-Variante
			assertEquals("B",ZaIntervall.sstrGetSerieExtern(1L));
			assertEquals("C",ZaIntervall.sstrGetSerieExtern(2L));
			assertEquals("Y",ZaIntervall.sstrGetSerieExtern(19L));
			assertEquals("BZ",ZaIntervall.sstrGetSerieExtern(20L));
			assertEquals("BB",ZaIntervall.sstrGetSerieExtern(21L));
			assertEquals("BY",ZaIntervall.sstrGetSerieExtern(39L));
			assertEquals("CZ",ZaIntervall.sstrGetSerieExtern(40L));
			assertEquals("BZZZZ",ZaIntervall.sstrGetSerieExtern(1600*100));
			assertEquals("TPLYYYY",ZaIntervall.sstrGetSerieExtern(999999999L));
			

			assertEquals(1L,ZaIntervall.slngGetSerieIntern("B"));
			assertEquals(2L,ZaIntervall.slngGetSerieIntern("C"));
			assertEquals(19L,ZaIntervall.slngGetSerieIntern("Y"));
			assertEquals(20L,ZaIntervall.slngGetSerieIntern("BZ"));
			assertEquals(21L,ZaIntervall.slngGetSerieIntern("BB"));
			assertEquals(39L,ZaIntervall.slngGetSerieIntern("B Y"));
			assertEquals(40L,ZaIntervall.slngGetSerieIntern(" CZ "));
			assertEquals(1600*100L,ZaIntervall.slngGetSerieIntern(" B ZZ ZZ"));
			assertEquals(999999999L,ZaIntervall.slngGetSerieIntern("TPLYYYY"));
			
			// As with the suffixed form, leading Z digits are ignored.
			assertEquals(19L,ZaIntervall.slngGetSerieIntern("ZZZZZZY"));
		}
		catch(Exception e)
		{
			log(e);
			
			fail("Unerwartete Exception:"+e.toString());
		}
	}	
	
	
	
	/**
	 * Feeds text to intParseString and checks the return code, the size and both text forms. Codes
	 * from 11 to 14 mean success. Codes of 100 and above mean an error, which leaves size -1,
	 * internal text "0.0.0-0" and empty external text.
	 */
	public void testKomplexeUmsetzung()
	{
		try
		{
			// 	Testet das Parsen mit 'intParseString'

				voidTestZaIv
								("  1 B 1",                          // 00: <Zeichen-Azubi-NR>
								 11,                                // 01: <RC>
								 100L,                              // 02: <Umfang-Ar>
								 "1.1.1-100",                		// 03: <Zahlen-intern>
								 "01 B 1 - 1"  					// 04: <Zeichen-extern>
								);

				// A bare block number covers that whole block: block 2 is numbers 101..200, so the
				// size is 100 and the return code is 11.
				voidTestZaIv
								(" 09 B 2",                         // 00: <Zeichen-Azubi-NR>
								 11,                                // 01: <RC>
								 100L,                              // 02: <Umfang-Ar>
								 "9.1.101-200",             		// 03: <Zahlen-intern>
								 "09 B 2 - 2"                       // 04: <Zeichen-extern>
								);

				// A single block/position value gives return code 12 and a one-number interval.
				// Series C becomes 2 in the internal text.
				voidTestZaIv
								(" 09 C 2 / 1",                     // 00: <Zeichen-Azubi-NR>
								 12,                                // 01: <RC>
								 1L,                              // 02: <Umfang-Ar>
								 "9.2.101-101",             		// 03: <Zahlen-intern>
								 "09 C 2/1 - 2/1"                   // 04: <Zeichen-extern>
								);
								
				// A range whose end has no "/position" gives return code 13, whether or not the
				// start has one.
				voidTestZaIv
								(" 09 C 2 - 2",                     // 00: <Zeichen-Azubi-NR>
								 13,                                // 01: <RC>
								 100L,                              // 02: <Umfang-Ar>
								 "9.2.101-200",             		// 03: <Zahlen-intern>
								 "09 C 2 - 2"                       // 04: <Zeichen-extern>
								);

				// "2 / 1" is the first number of block 2, so the external text shortens it to "2".
				// Series BB becomes 21 (1*20+1).
				voidTestZaIv
								(" 09 BB 2 / 1 - 3",                // 00: <Zeichen-Azubi-NR>
								 13,                                // 01: <RC>
								 200L,                              // 02: <Umfang-Ar>
								 "9.21.101-300",                    // 03: <Zahlen-intern>
								 "09 BB 2 - 3"                       // 04: <Zeichen-extern>
								);

				voidTestZaIv
								(" 09 BC 2     - 3",             // 00: <Zeichen-Azubi-NR>
								 13,                                // 01: <RC>
								 200L,                              // 02: <Umfang-Ar>
								 "9.22.101-300",                    // 03: <Zahlen-intern>
								 "09 BC 2 - 3"                       // 04: <Zeichen-extern>
								);

				// An end with "/position" gives return code 14. "3 / 100" is the last number of
				// block 3, so it prints as "3".
				voidTestZaIv
								(" 09 BC 2     - 3 / 100",       // 00: <Zeichen-Azubi-NR>
								 14,                                // 01: <RC>
								 200L,                              // 02: <Umfang-Ar>
								 "9.22.101-300",                    // 03: <Zahlen-intern>
								 "09 BC 2 - 3"                       // 04: <Zeichen-extern>
								);

				// Numbers 101..299 give size 199. Series CB is 2*20+1 = 41.
				voidTestZaIv
								(" 11 CB 2 / 1 - 3 / 99",       // 00: <Zeichen-Azubi-NR>
								 14,                                // 01: <RC>
								 199L,                              // 02: <Umfang-Ar>
								 "11.41.101-299",                   // 03: <Zahlen-intern>
								 "11 CB 2 - 3/99"                       // 04: <Zeichen-extern>
								);												

				voidTestZaIv
								(" 12 CC 2     - 3 / 99",        // 00: <Zeichen-Azubi-NR>
								 14,                                // 01: <RC>
								 199L,                              // 02: <Umfang-Ar>
								 "12.42.101-299",                   // 03: <Zahlen-intern>
								 "12 CC 2 - 3/99"                       // 04: <Zeichen-extern>
								);

				// Starting at position 2 leaves 198 numbers (102..299), and the start keeps its
				// "/2" in the external text.
				voidTestZaIv
								(" 15 CB 2 / 2 - 3 / 99",        // 00: <Zeichen-Azubi-NR>
								 14,                                // 01: <RC>
								 198L,                              // 02: <Umfang-Ar>
								 "15.41.102-299",                   // 03: <Zahlen-intern>
								 "15 CB 2/2 - 3/99"                       // 04: <Zeichen-extern>
								);

				// Position 100 of block 2 is number 200, so 200..299 gives size 100.
				voidTestZaIv
								(" 16 CB 2 / 100 - 3 / 99",        // 00: <Zeichen-Azubi-NR>
								 14,                                // 01: <RC>
								 100L,                              // 02: <Umfang-Ar>
								 "16.41.200-299",                   // 03: <Zahlen-intern>
								 "16 CB 2/100 - 3/99"                       // 04: <Zeichen-extern>
								);

				//Diese Tests sind Identisch zu den obigen, fuer Bereiche
				voidTestZbIv
								("  1 BA 1",                          // 00: <Zeichen-Azubi-NR>
								 11,                                // 01: <RC>
								 100L,                              // 02: <Umfang-Ar>
								 "1.1.1-100",                		// 03: <Zahlen-intern>
								 "01 BA 1 - 1"  					// 04: <Zeichen-extern>
								);

				voidTestZbIv
								(" 09 BA 2",                         // 00: <Zeichen-Azubi-NR>
								 11,                                // 01: <RC>
								 100L,                              // 02: <Umfang-Ar>
								 "9.1.101-200",             		// 03: <Zahlen-intern>
								 "09 BA 2 - 2"                       // 04: <Zeichen-extern>
								);

				voidTestZbIv
								(" 09 CA 2 / 1",                     // 00: <Zeichen-Azubi-NR>
								 12,                                // 01: <RC>
								 1L,                              // 02: <Umfang-Ar>
								 "9.2.101-101",             		// 03: <Zahlen-intern>
								 "09 CA 2/1 - 2/1"                   // 04: <Zeichen-extern>
								);
								
				voidTestZbIv
								(" 09 CA 2 - 2",                     // 00: <Zeichen-Azubi-NR>
								 13,                                // 01: <RC>
								 100L,                              // 02: <Umfang-Ar>
								 "9.2.101-200",             		// 03: <Zahlen-intern>
								 "09 CA 2 - 2"                       // 04: <Zeichen-extern>
								);

				voidTestZbIv
								(" 09 BBA 2 / 1 - 3",                // 00: <Zeichen-Azubi-NR>
								 13,                                // 01: <RC>
								 200L,                              // 02: <Umfang-Ar>
								 "9.21.101-300",                    // 03: <Zahlen-intern>
								 "09 BBA 2 - 3"                       // 04: <Zeichen-extern>
								);

				voidTestZbIv
								(" 09 BCA 2     - 3",             // 00: <Zeichen-Azubi-NR>
								 13,                                // 01: <RC>
								 200L,                              // 02: <Umfang-Ar>
								 "9.22.101-300",                    // 03: <Zahlen-intern>
								 "09 BCA 2 - 3"                       // 04: <Zeichen-extern>
								);

				voidTestZbIv
								(" 09 BCA 2     - 3 / 100",       // 00: <Zeichen-Azubi-NR>
								 14,                                // 01: <RC>
								 200L,                              // 02: <Umfang-Ar>
								 "9.22.101-300",                    // 03: <Zahlen-intern>
								 "09 BCA 2 - 3"                       // 04: <Zeichen-extern>
								);

				voidTestZbIv
								(" 11 CBA 2 / 1 - 3 / 99",       // 00: <Zeichen-Azubi-NR>
								 14,                                // 01: <RC>
								 199L,                              // 02: <Umfang-Ar>
								 "11.41.101-299",                   // 03: <Zahlen-intern>
								 "11 CBA 2 - 3/99"                       // 04: <Zeichen-extern>
								);

				voidTestZbIv
								(" 12 CCA 2     - 3 / 99",        // 00: <Zeichen-Azubi-NR>
								 14,                                // 01: <RC>
								 199L,                              // 02: <Umfang-Ar>
								 "12.42.101-299",                   // 03: <Zahlen-intern>
								 "12 CCA 2 - 3/99"                       // 04: <Zeichen-extern>
								);

				voidTestZbIv
								(" 15 CBA 2 / 2 - 3 / 99",        // 00: <Zeichen-Azubi-NR>
								 14,                                // 01: <RC>
								 198L,                              // 02: <Umfang-Ar>
								 "15.41.102-299",                   // 03: <Zahlen-intern>
								 "15 CBA 2/2 - 3/99"                       // 04: <Zeichen-extern>
								);

				voidTestZbIv
								(" 16 CBA 2 / 100 - 3 / 99",        // 00: <Zeichen-Azubi-NR>
								 14,                                // 01: <RC>
								 100L,                              // 02: <Umfang-Ar>
								 "16.41.200-299",                   // 03: <Zahlen-intern>
								 "16 CBA 2/100 - 3/99"                       // 04: <Zeichen-extern>
								);
				//=====================================

				//Fehler: Leerstring
				voidTestZaIv
								("          ",
								 100,
								 -1L,								//String zeigt auf 0-Objekt,
								 "0.0.0-0", 						//   es uebernimmt daher den Defaultwert
								 ""									//   zu Beginn
								);

				//Fehler: Sonstiges unerwuenschtes Zeichen
				voidTestZaIv
								("+",
								 101,
								 -1L,
								 "0.0.0-0",
								 ""
								);

				//Fehler: Nach 2 Leerzeichen alles weg
				voidTestZaIv
								("09 BB 1B",
								 103,
								 -1L,
								 "0.0.0-0",
								 ""
								);
								
				//Fehler: Endet vorzeitig
				voidTestZaIv
								("09/",
								 104,
								 -1L,
								 "0.0.0-0",
								 ""
								);

				//Fehler: Endet vorzeitig
				voidTestZaIv
								("09B/",
								 104,
								 -1L,
								 "0.0.0-0",
								 ""
								);

				//Fehler: Endet vorzeitig
				voidTestZaIv
								("09B-",
								 105,
								 -1L,
								 "0.0.0-0",
								 ""
								);
												
				//Fehler: Endet vorzeitig
				voidTestZaIv
								("09B",
								 106,
								 -1L,
								 "0.0.0-0",
								 ""
								);

				//Fehler: Endet vorzeitig
				voidTestZaIv
								("09B1/",
								 106,
								 -1L,
								 "0.0.0-0",
								 ""
								);

				//Fehler: Nur Azubi-NR
				voidTestZaIv
								("17",
								 106,
								 -1L,
								 "0.0.0-0",
								 ""
								);

				//Fehler: Kein Bereichsfuehrungszeichen
				voidTestZaIv
								("17B1",
								 107,
								 -1L,
								 "0.0.0-0",
								 ""
								);

				//Fehler: Azubi-Art oder Serie zu lang
				voidTestZaIv
								("9 TPMZZZZ 1",
								 108,
								 -1L,
								 "0.0.0-0",
								 ""
								);

				//Fehler: Azubi-Art oder Serie zu lang
				voidTestZaIv
								("9 ZZZ 1",
								 108,
								 -1L,
								 "0.0.0-0",
								 ""
								);

				// Block 0 is rejected with code 109.
				voidTestZaIv
								("9B0",
								 109,
								 -1L,
								 "0.0.0-0",
								 ""
								);

				// A position outside 1..100 is rejected with code 110. The inputs here are 0, 101
				// and one far too large for int.
				voidTestZaIv
								("9B1/0",
								 110,
								 -1L,
								 "0.0.0-0",
								 ""
								);

				voidTestZaIv
								("9B1/101",
								 110,
								 -1L,
								 "0.0.0-0",
								 ""
								);

				voidTestZaIv
								("9B1/99999999999999",
								 110,
								 -1L,
								 "0.0.0-0",
								 ""
								);


				// An end block of 0 is rejected with code 111.
				voidTestZaIv
								("9B1-0",
								 111,
								 -1L,
								 "0.0.0-0",
								 ""
								);

				// An end position of 0 is rejected with code 112.
				voidTestZaIv
								("9B1-2/0",
								 112,
								 -1L,
								 "0.0.0-0",
								 ""
								);

				// An end lower than the start is rejected with code 113.
				voidTestZaIv
								("9B2-1",
								 113,
								 -1L,
								 "0.0.0-0",
								 ""
								);
				//=====================================
								
				//Diese Tests sind bis auf Buchstabe 'A' beim Bereichsmodus identisch
				voidTestZbIv
								("09 BBA1B",
								 103,
								 -1L,
								 "0.0.0-0",
								 ""
								);
								
				//Fehler: Endet vorzeitig
				voidTestZbIv
								("09/",
								 104,
								 -1L,
								 "0.0.0-0",
								 ""
								);

				//Fehler: Endet vorzeitig
				voidTestZbIv
								("09BA/",
								 104,
								 -1L,
								 "0.0.0-0",
								 ""
								);

				//Fehler: Endet vorzeitig
				voidTestZbIv
								("09BA-",
								 105,
								 -1L,
								 "0.0.0-0",
								 ""
								);
												
				//Fehler: Endet vorzeitig
				voidTestZbIv
								("09BA",
								 106,
								 -1L,
								 "0.0.0-0",
								 ""
								);

				//Fehler: Endet vorzeitig
				voidTestZbIv
								("09BA1/",
								 106,
								 -1L,
								 "0.0.0-0",
								 ""
								);

				//Fehler: Nur Azubi-NR
				voidTestZbIv
								("17",
								 106,
								 -1L,
								 "0.0.0-0",
								 ""
								);

				//Fehler: Kein Bereichsfuehrungszeichen
				voidTestZbIv
								("17BA1",
								 107,
								 -1L,
								 "0.0.0-0",
								 ""
								);

				//Fehler: Azubi-Art oder Serie zu lang
				voidTestZbIv
								("9 TPMZZZZA 1",
								 108,
								 -1L,
								 "0.0.0-0",
								 ""
								);

				//Fehler: Azubi-Art oder Serie zu lang
				voidTestZbIv
								("9 ZZZA 1",
								 108,
								 -1L,
								 "0.0.0-0",
								 ""
								);

				voidTestZbIv
								("9BA0",
								 109,
								 -1L,
								 "0.0.0-0",
								 ""
								);

				voidTestZbIv
								("9BA1/0",
								 110,
								 -1L,
								 "0.0.0-0",
								 ""
								);

				voidTestZbIv
								("9BA1/101",
								 110,
								 -1L,
								 "0.0.0-0",
								 ""
								);

				voidTestZbIv
								("9BA1/99999999999999",
								 110,
								 -1L,
								 "0.0.0-0",
								 ""
								);


				voidTestZbIv
								("9BA1-0",
								 111,
								 -1L,
								 "0.0.0-0",
								 ""
								);

				voidTestZbIv
								("9BA1-2/0",
								 112,
								 -1L,
								 "0.0.0-0",
								 ""
								);

				voidTestZbIv
								("9BA2-1",
								 113,
								 -1L,
								 "0.0.0-0",
								 ""
								);
								
				// Codes from 114 to 116 occur only in the range form. Here the "A" is missing
				// after the series.
				voidTestZbIv
								("9B2-1",
								 114,
								 -1L,
								 "0.0.0-0",
								 ""
								);
								
				// An "A" in the wrong place, or doubled, gives code 115.
				voidTestZbIv
								("9BA2A-1",
								 115,
								 -1L,
								 "0.0.0-0",
								 ""
								);

				voidTestZbIv
								("9BAA2-1",
								 115,
								 -1L,
								 "0.0.0-0",
								 ""
								);

				// A lone "A" with no series letters before it gives code 116.
				voidTestZbIv
								("9A2-1",
								 116,
								 -1L,
								 "0.0.0-0",
								 ""
								);
		}
		catch(Exception e)
		{
			// Any exception, including one thrown inside the helpers, is logged and then turned
			// into a failure.
			log(e);
			
			fail("Unerwartete Exception:"+e.toString());
		}
	}
	
	
	/**
	 * Builds series numbers one after another while skipping blocked codes, then builds intervals
	 * in a row, each starting after the previous one's end.
	 */
	public void testFortlaufendeBildung()
	{
		//Diese Test zeigen die richtige Bildung der Serien und Nummernkreise.
		//Die Buchstaben C und G werden uebersprungen.

		Hashtable htSperre = new Hashtable();
		// The table is used only for whether a key exists, so any non-null value marker will do.
		Object objTot = new Object();

		htSperre.put("C",objTot);
		htSperre.put("G",objTot);


		long lngSerieNR = 0;

		// Finds the next four series numbers whose letter code is not blocked.
		for(int i=1;i <= 4;i++)
		{
			// Counts up until sstrGetSerieExtern gives a code not in htSperre. continue jumps to
			// the always-true loop condition, so the loop only ends through break.
			do
			{
				lngSerieNR++;

				String strSerie = ZaIntervall.sstrGetSerieExtern(lngSerieNR);

				if(htSperre.get(strSerie) != null)
					continue;

				break;
			}
			while(true);

			// Expected sequence: 1 is "B", 2 is "C" (blocked), 3 is "D", 4 is "F", 5 is "G"
			// (blocked), 6 is "H".
			switch(i)
			{
				case 1: assertEquals(1L,lngSerieNR);
						assertEquals("B",ZaIntervall.sstrGetSerieExtern(lngSerieNR));
						break;

				case 2: assertEquals(3L,lngSerieNR);
						assertEquals("D",ZaIntervall.sstrGetSerieExtern(lngSerieNR));
						break;

				case 3: assertEquals(4L,lngSerieNR);
						assertEquals("F",ZaIntervall.sstrGetSerieExtern(lngSerieNR));
						break;

				case 4: assertEquals(6L,lngSerieNR);
						assertEquals("H",ZaIntervall.sstrGetSerieExtern(lngSerieNR));
						break;

				default: break;
			}
		}

		int iAzubiArtNRAktuell = 1;
		long lngAnzeigeAktZiffer = 1;
		byte bytAktAnzeige[] = null;

		// The last argument is the previous interval's end. 0 starts at number 1, and 200 numbers
		// then give 1..200.
		ZaIntervall z1 = new ZaIntervall(iAzubiArtNRAktuell,lngAnzeigeAktZiffer,true,200L,0L);

		log(z1.strToStringIntern()+" - "+z1.strToStringExtern());
		assertEquals("1.1.1-200",z1.strToStringIntern());
		
		// Continuing after end 200 with the flag true gives 201..400, because 200 already closes a
		// block.
		ZaIntervall z2 = new ZaIntervall(iAzubiArtNRAktuell,lngAnzeigeAktZiffer,true,200L,z1.lngThisZA_NR_BIS);

		log(z2.strToStringIntern()+" - "+z2.strToStringExtern());
		assertEquals("1.1.201-400",z2.strToStringIntern());
		
		ZaIntervall z3 = new ZaIntervall(iAzubiArtNRAktuell,lngAnzeigeAktZiffer,true,150L,z2.lngThisZA_NR_BIS);
		log(z3.strToStringIntern()+" - "+z3.strToStringExtern());
		assertEquals("1.1.401-550",z3.strToStringIntern());

		// With the flag false, the results for these sizes and previous ends match the true case,
		// because every end so far falls on a block edge.
		ZaIntervall z4 = new ZaIntervall(iAzubiArtNRAktuell,lngAnzeigeAktZiffer,false,200L,0L);
		log(z4.strToStringIntern()+" - "+z4.strToStringExtern());
		assertEquals("1.1.1-200",z4.strToStringIntern());

		ZaIntervall z5 = new ZaIntervall(iAzubiArtNRAktuell,lngAnzeigeAktZiffer,false,200L,z4.lngThisZA_NR_BIS);
		log(z5.strToStringIntern()+" - "+z5.strToStringExtern());
		assertEquals("1.1.201-400",z5.strToStringIntern());

		ZaIntervall z6 = new ZaIntervall(iAzubiArtNRAktuell,lngAnzeigeAktZiffer,false,150L,z5.lngThisZA_NR_BIS);
		log(z6.strToStringIntern()+" - "+z6.strToStringExtern());
		assertEquals("1.1.401-550",z6.strToStringIntern());									
		

		ZaIntervall z7 = new ZaIntervall(iAzubiArtNRAktuell,lngAnzeigeAktZiffer,false,120L,0L);
		log(z7.strToStringIntern()+" - "+z7.strToStringExtern());
		assertEquals("1.1.1-120",z7.strToStringIntern());									

		// With the flag false, the next interval starts right after the previous end: after 120 it
		// starts at 121 and runs to 270.
		ZaIntervall z8 = new ZaIntervall(iAzubiArtNRAktuell,lngAnzeigeAktZiffer,false,150L,z7.lngThisZA_NR_BIS);
		log(z8.strToStringIntern()+" - "+z8.strToStringExtern());
		assertEquals("1.1.121-270",z8.strToStringIntern());									

		// With the flag true, the start moves on to the next block: after 270 the interval begins
		// at 301, and 150 numbers reach 450.
		ZaIntervall z9 = new ZaIntervall(iAzubiArtNRAktuell,lngAnzeigeAktZiffer,true,150L,z8.lngThisZA_NR_BIS);
		log(z9.strToStringIntern()+" - "+z9.strToStringExtern());
		assertEquals("1.1.301-450",z9.strToStringIntern());									
		
	} //public void testFortlaufendeBildung()

	/**
	 * Parses one string with a fresh ZaIntervall and asserts all four results against the expected
	 * values.
	 */
	private void voidTestZaIv(  String strIn,
								int iErwartetRC,
								long lngErwartetUmfang,
								String strErwartetIntern,
								String strErwartetExtern )
	{
		StringBuffer sb = new StringBuffer();
		// A new object per call, so what an earlier parse left behind cannot affect the default
		// values checked after a failed parse.
		ZaIntervall z = new ZaIntervall();

		sb.append("");

		sb.append("IN:<"+strIn+"> ");

		// Size and both text forms are read after parsing, whatever the return code was.
		int iRC = z.intParseString(strIn);
		long lngUmfang = z.lngGetUmfangAr();

		String strIntern = z.strToStringIntern();
		String strExtern = z.strToStringExtern();

		sb.append(", RC:"+iRC);

		// The expected value is added to the log line only when it differs, so the log shows the
		// mismatch.
		if(iRC != iErwartetRC)
			sb.append(", statt:"+iErwartetRC);

		sb.append(", Umf:"+lngUmfang);

		if(lngUmfang != lngErwartetUmfang)
			sb.append(", statt:"+lngErwartetUmfang);

		sb.append(", OUT:<"+strExtern+">");

		sb.append(", KRZ:<"+strIntern+">");

		// The log is written before any assert, so all four results are recorded even if the first
		// comparison fails.
		log(sb.toString());

		assertEquals(iErwartetRC,iRC);
		assertEquals(lngErwartetUmfang,lngUmfang);

		assertEquals(strErwartetIntern,strIntern);
		assertEquals(strErwartetExtern,strExtern);
	}	



	/**
	 * Same check as voidTestZaIv, but with ZbIntervall, whose series codes carry the trailing "A".
	 */
	private void voidTestZbIv(  String strIn,
								int iErwartetRC,
								long lngErwartetUmfang,
								String strErwartetIntern,
								String strErwartetExtern )
	{
		StringBuffer sb = new StringBuffer();
		ZbIntervall z = new ZbIntervall();

		sb.append("");

		sb.append("IN:<"+strIn+"> ");

		int iRC = z.intParseString(strIn);
		long lngUmfang = z.lngGetUmfangAr();

		String strIntern = z.strToStringIntern();
		String strExtern = z.strToStringExtern();

		sb.append(", RC:"+iRC);

		if(iRC != iErwartetRC)
			sb.append(", statt:"+iErwartetRC);

		sb.append(", Umf:"+lngUmfang);

		if(lngUmfang != lngErwartetUmfang)
			sb.append(", statt:"+lngErwartetUmfang);

		sb.append(", OUT:<"+strExtern+">");

		sb.append(", KRZ:<"+strIntern+">");

		log(sb.toString());

		assertEquals(iErwartetRC,iRC);
		assertEquals(lngErwartetUmfang,lngUmfang);

		assertEquals(strErwartetIntern,strIntern);
		assertEquals(strErwartetExtern,strExtern);
	}	
} //public class ZaIntervallTest extends ServerTestCase
