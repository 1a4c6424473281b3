/*
 * Turns one raw input value for a column into a RangePart by splitting it into operator tokens and
 * value tokens and handing each to the RangePart in order. sobjGetRangePart first asks
 * ExtendedInput which special number format applies and treats empty and null-like inputs apart.
 * It then runs one of two character-wise tokenizers: a quote-aware one for data types 0 and 10,
 * and a character-class one for the other types. Every finished token passes through
 * sobjRangePartProcessToken, which creates the RangePart on the first call, checks and converts
 * value tokens with the sstrCook helpers and the HitAlpha converters, and empties the shared token
 * buffer; svoidRangePartProcessFinal then closes the range. The public sstrCook methods return an
 * SQL-ready or normalized form of a value, or null when it does not fit.
 */
package de.syverex.hitupros;

import java.math.BigDecimal;

public class InputCooking {
/**
 * Returns a finished RangePart or throws HitException; a value that yields no token at all, such
 * as a non-empty value of a data type no tokenizer handles, ends in the syntax error at the end.
 * Both tokenizers keep one StringBuffer for the current token and rely on
 * sobjRangePartProcessToken clearing it after each flush, so every append after a flush starts the
 * next token. chInputQuoteChar is only tested for being zero, in the first tokenizer.
 */
public static final RangePart sobjGetRangePart
( int       intInputVnDataType
, String    strInputValue
, String    strInputColumnName
, String    strImportLabelName
, String    strCodesetName
, char      chInputQuoteChar
) throws HitException
	{
	// At most one of these flags is true: they mirror the results 1, 2 and 3 of
	// ExtendedInput.sintGetSpezielleBehandlung and steer how the second tokenizer classifies
	// blanks, letters and digits.
	boolean blnUsesBnrFormat;
	boolean blnUsesLomFormat;
	boolean blnUsesHtpFormat;

	// tokenizer state: -1 = start, 0 = inside an operator token, 1 = inside a value token
	int     intLastInputTranslateToken            = -1;
	// class of the current character: 1 = value character, 0 = operator/separator character
	int     intLastInputCharOpKurz                = -1;
	// 1 = append the current character to the token buffer
	int     intLastInputTranslateOp               =  1;
	
	// Tracks whether a leading sign may still appear: it starts at 0 and is set by
	// intVorzeichenChange for every digit or accepted sign, so after the first digit it is -2 and
	// no later sign qualifies. Example for type 1: in "-5" the minus is taken into the value, in
	// "3-5" the minus follows a digit and becomes an operator character.
	int     intVorzeichenState                    =  0;
	// Quote character that opened the current value token in the first tokenizer, zero for an
	// unquoted token; it is passed on so the display form can be quoted the same way. The second
	// tokenizer leaves it zero.
	char    chActuallyQuoteChar                   = (char)0x00; 
	// Set when the text after '#' gives a number from 900000000000000 to 999999999999999; the
	// second tokenizer then drops a '#' met while the token buffer is empty.
	boolean blnHashFollowedByBnr                  = false;
	
	// Stays null until the first token is flushed; sobjRangePartProcessToken creates it, and every
	// later call receives and returns the same object.
	RangePart  objGlobalRange                        = null;
	
	
	// True only for data type 0 or 1 with a codeset, when a special format applies and the text
	// after the first '#' of the trimmed value reads as a single digit from 0 to 9; for example
	// "276#3" gives 3 and sets it. It also keeps the LOM pre-normalization below from running and
	// is passed with every token to RangePart.voidProcessToken.
	boolean blnEnsuresBnrSpecialFormat;
	{
	int     intMoeglicheSondertreatment;

	intMoeglicheSondertreatment = 
	ExtendedInput.sintGetSpezielleBehandlung(  intInputVnDataType 
	                                                      , strCodesetName );
	blnUsesBnrFormat            = (intMoeglicheSondertreatment==1);
	blnUsesLomFormat            = (intMoeglicheSondertreatment==2);
	blnUsesHtpFormat            = (intMoeglicheSondertreatment==3);
	blnEnsuresBnrSpecialFormat = false;
	if(((intInputVnDataType==1) || (intInputVnDataType==0)) && (strCodesetName!=null) && (strInputValue!=null))
		{
		int     intPos;
		String  strVonZeile                           = strInputValue.trim();
		intPos = strVonZeile.indexOf("#");
		if(intPos>=0)
			{
			blnEnsuresBnrSpecialFormat = (intMoeglicheSondertreatment>0);
			if(blnEnsuresBnrSpecialFormat)
				{
				long slngPruefziffer;
				
				slngPruefziffer = 
				HitHelpers.slngGetInt
				( strVonZeile.substring(intPos + 1)
				, -1L                                  );
				// Any result outside 0 to 9 clears the flag; a result from 900000000000000 to
				// 999999999999999 sets blnHashFollowedByBnr instead.
				if((slngPruefziffer<0l) || (slngPruefziffer>9l))
					{
					blnEnsuresBnrSpecialFormat = false;
					if((slngPruefziffer>=900000000000000l) && (slngPruefziffer<=999999999999999l))
						{
						blnHashFollowedByBnr = true;
						}
					}
				}
			}
		}
	}
	// In LOM format, unless the '#' rule applies, the whole value is first normalized by
	// sstrCookLomNumber; when that returns null the original text is kept and tokenized as typed.
	if((blnUsesLomFormat) && (!blnEnsuresBnrSpecialFormat)) {
		String  strVomWarenwirtschaftSystemLomZeile;
		strVomWarenwirtschaftSystemLomZeile = sstrCookLomNumber(strInputValue);
		if(strVomWarenwirtschaftSystemLomZeile!=null) {
			strInputValue = strVomWarenwirtschaftSystemLomZeile;
		}
		}

	// -1 marks a null value so the branches below can test the length alone.
	int iInputLen = 0;
	if(strInputValue==null)
		{
		iInputLen = -1;
		}
	else
		{
		iInputLen = strInputValue.length();
		}
	// For data types 0 and 10 an empty value is a real empty string: an empty buffer is flushed as
	// an untrimmed value token with a null codeset, so it goes through the same checks as any
	// value, where sstrCookSqlString turns the empty text into ''.
	if( ((iInputLen==0   ) && (    (   (intInputVnDataType  ==0 )
	                                    || (intInputVnDataType==10))
	                            )
	    ) )
		{
		objGlobalRange = 
		sobjRangePartProcessToken
		( new StringBuffer(0)
		, intInputVnDataType
		, strInputValue
		, strInputColumnName
		, strImportLabelName
		, null
		, objGlobalRange
		, 1
		, false
		, (char)0x00
		, blnEnsuresBnrSpecialFormat
		);
		}
	else if( (iInputLen==-1)
	      || (strInputValue==null)
	      || (((iInputLen==1) && (strInputValue.charAt(0)==(char)0x00)))
	      || (iInputLen==0)
	      || (   (iInputLen==4)
	          && (    (strInputValue.equalsIgnoreCase("LEER"))
	               || (strInputValue.equalsIgnoreCase("NULL"))
	             )
	         )
	      || (   (iInputLen==3)
	          && (strInputValue.equalsIgnoreCase("%--"))
	         )
	       )
		{
		// Null, a single NUL character, an empty value of another type, and LEER, NULL or %-- in
		// any letter case are passed with a null buffer, so the RangePart receives null as search
		// and display value with intVormals 1.
		objGlobalRange = 
		sobjRangePartProcessToken
		( null
		, intInputVnDataType
		, strInputValue
		, strInputColumnName
		, strImportLabelName
		, null
		, objGlobalRange
		, 1
		, false
		, (char)0x00
		, blnEnsuresBnrSpecialFormat
		);
		}
	else
		{
		int  intInputPos;
		// Holds the characters of the token being built; it is shared by both tokenizers and by
		// every flush, and sobjRangePartProcessToken empties it after use.
		StringBuffer sbfStringSoFarBuffer = new StringBuffer(iInputLen);
		char chInputChar;
		// Cleared after the quote-aware tokenizer has run, and for data types no case names, which
		// then get no token.
		boolean blnCharacterwiseTokenizer = true;
		switch(intInputVnDataType)
			{
			case 0:
			case 10:
				{
				// A non-blank, non-operator character only opens an unquoted value when no quote
				// of either kind follows it anywhere in the input; text before the last quote
				// collects in state 0 until a quote opens a quoted value.
				int intLastSingleQuotePos = strInputValue.lastIndexOf('\'');
				int intLastDoubleQuotePos = strInputValue.lastIndexOf('"');
				for(intInputPos=0;intInputPos<iInputLen;intInputPos++)
					{
					chInputChar = strInputValue.charAt(intInputPos);
					int intCharOpKurz = RangeOperatorLookup.sintGetOpKurz(chInputChar, false);
					// operator 8 only counts when it stands between two blanks
					if((intCharOpKurz==8) && (intInputPos-1>=0) && (intInputPos+1<iInputLen))
						{
						// At the first or last position this test is skipped and the code stays 8;
						// elsewhere a non-blank neighbour on either side turns the character into
						// a value character.
						if((strInputValue.charAt(intInputPos-1)!=' ') || (strInputValue.charAt(intInputPos+1)!=' '))
							{
							intCharOpKurz = 0;
							}
						}
					// Before any range exists, the first operator character that follows buffered
					// non-operator text closes that text as a trimmed value token; this path needs
					// chInputQuoteChar to be zero and, because objGlobalRange is set afterwards,
					// runs at most once.
					if((intCharOpKurz>0) && (objGlobalRange==null) && (sbfStringSoFarBuffer.length()>0)
					&& (RangeOperatorLookup.sintGetOpKurz(sbfStringSoFarBuffer.toString(), false)==0)
					&& (chInputQuoteChar==(char)0x00))
						{
						if(sbfStringSoFarBuffer.length()>0)
							{
							objGlobalRange = 
							sobjRangePartProcessToken
							( sbfStringSoFarBuffer
							, intInputVnDataType
							, strInputValue
							, strInputColumnName
							, strImportLabelName
							, strCodesetName
							, objGlobalRange
							, 1
							, true
							, chActuallyQuoteChar
							, blnEnsuresBnrSpecialFormat
							);
							}
						// The operator character starts the next token in the emptied buffer.
						intLastInputTranslateToken = 0;
						sbfStringSoFarBuffer.append(chInputChar);
						}
					else
						{
						switch(intLastInputTranslateToken)
							{
							case -1:
							case 0:
							if((chInputChar!='\'') && (chInputChar!='"'))
								{
								// A value character after a buffer that already reads as an
								// operator ends the operator token: a blank is dropped without
								// changing state, and any other character flushes the operator
								// text with intVormals 0 and opens an unquoted value.
								if((intCharOpKurz==0)
								&& (RangeOperatorLookup.sintGetOpKurz(sbfStringSoFarBuffer.toString(), false)>0))
									{
									if(chInputChar!=' ')
										{
										if(sbfStringSoFarBuffer.length()>0)
											{
											objGlobalRange = 
											sobjRangePartProcessToken
											( sbfStringSoFarBuffer
											, intInputVnDataType
											, strInputValue
											, strInputColumnName
											, strImportLabelName
											, strCodesetName
											, objGlobalRange
											, 0
											, true
											, chActuallyQuoteChar
											, blnEnsuresBnrSpecialFormat
											);
											}
										chActuallyQuoteChar = (char)0x00;
										intLastInputTranslateToken = 1;
										sbfStringSoFarBuffer.append(chInputChar);
										}
									break;
									}
								// Otherwise the character joins the current text, which becomes an
								// unquoted value only for a non-blank, non-operator character with
								// no quote after it; blanks, operator characters and text before a
								// later quote keep state 0.
								if((chInputChar!=' ') && (intCharOpKurz<=0)
								&& (intLastSingleQuotePos<intInputPos) && (intLastDoubleQuotePos<intInputPos))
									{
									chActuallyQuoteChar = (char)0x00;
									intLastInputTranslateToken = 1;
									}
								else
									{
									intLastInputTranslateToken = 0;
									}
								sbfStringSoFarBuffer.append(chInputChar);
								break;
								}
							// A quote in state -1 or 0 flushes any pending operator text and opens
							// a quoted value; the quote itself is not stored, only remembered in
							// chActuallyQuoteChar.
							if(sbfStringSoFarBuffer.length()>0)
								{
								objGlobalRange = 
								sobjRangePartProcessToken
								( sbfStringSoFarBuffer
								, intInputVnDataType
								, strInputValue
								, strInputColumnName
								, strImportLabelName
								, strCodesetName
								, objGlobalRange
								, 0
								, true
								, chActuallyQuoteChar
								, blnEnsuresBnrSpecialFormat
								);
								}
							chActuallyQuoteChar = chInputChar;
							intLastInputTranslateToken = 1;
							break;

							case 1:
							if(chInputChar==chActuallyQuoteChar)
								{
								// a doubled quote character stands for the quote character itself
								if((intInputPos+1<iInputLen) && (strInputValue.charAt(intInputPos+1)==chActuallyQuoteChar))
									{
									// Example: 'O''Neil' collects O'Neil; the second quote of the
									// pair is skipped by advancing intInputPos.
									sbfStringSoFarBuffer.append(chInputChar);
									intInputPos++;
									break;
									}
								// The closing quote ends the value, which is flushed untrimmed so
								// blanks inside the quotes survive; the quote character stays
								// remembered until the next value starts.
								if(sbfStringSoFarBuffer!=null)
									{
									objGlobalRange = 
									sobjRangePartProcessToken
									( sbfStringSoFarBuffer
									, intInputVnDataType
									, strInputValue
									, strInputColumnName
									, strImportLabelName
									, strCodesetName
									, objGlobalRange
									, 1
									, false
									, chActuallyQuoteChar
									, blnEnsuresBnrSpecialFormat
									);
									}
								intLastInputTranslateToken = 0;
								break;
								}
							// Only an unquoted value is ended by an operator character: the value
							// is flushed trimmed and the operator starts new operator text. Inside
							// quotes, operator characters are kept as text.
							if((chActuallyQuoteChar==(char)0x00) && (intCharOpKurz>0))
								{
								if(sbfStringSoFarBuffer.length()>0)
									{
									objGlobalRange = 
									sobjRangePartProcessToken
									( sbfStringSoFarBuffer
									, intInputVnDataType
									, strInputValue
									, strInputColumnName
									, strImportLabelName
									, strCodesetName
									, objGlobalRange
									, 1
									, true
									, chActuallyQuoteChar
									, blnEnsuresBnrSpecialFormat
									);
									}
								sbfStringSoFarBuffer.append(chInputChar);
								intLastInputTranslateToken = 0;
								break;
								}
							sbfStringSoFarBuffer.append(chInputChar);
							break;

							default:
							throw (new HitException("sobjGetVectRangePart"
						    +": wrong state"
						));
							}
						}
					}
				// The last token is flushed with the current state as intVormals, so a value still
				// open at the end, even an unclosed quoted one such as 'abc, is treated as a value
				// and trimmed.
				if(sbfStringSoFarBuffer.length()>0)
					{
					objGlobalRange = 
					sobjRangePartProcessToken
					( sbfStringSoFarBuffer
					, intInputVnDataType
					, strInputValue
					, strInputColumnName
					, strImportLabelName
					, strCodesetName
					, objGlobalRange
					, intLastInputTranslateToken
					, true
					, chActuallyQuoteChar
					, blnEnsuresBnrSpecialFormat
					);
					}
				// Keeps the character-class tokenizer below from running a second time over the
				// same input.
				blnCharacterwiseTokenizer = false;
				break;
				}

			case 1:
			case 2:
			case 3:
			case 4:
			case 7:
			// Only type 4 gets its constants replaced here; control then falls into the case for 5
			// and 6, whose test fails for 4, so no second rewrite happens. Types 1, 2, 3 and 7
			// pass through unchanged.
			if(intInputVnDataType==4)
				{
				strInputValue = HitReplaceMakros.sstrReplaceConstants(strInputValue, intInputVnDataType);
				iInputLen     = strInputValue.length();
				}
			case 5:
			case 6:
			// Types 5 and 6 get constants and then the year replaced; iInputLen is refreshed
			// because the loop below walks the rewritten text.
			if((intInputVnDataType==5) || (intInputVnDataType==6))
				{
				strInputValue = HitReplaceMakros.sstrReplaceConstants(strInputValue, intInputVnDataType);
				strInputValue = HitReplaceMakros.sstrReplaceJahr(strInputValue, intInputVnDataType);
				iInputLen     = strInputValue.length();
				}
			break;

			// Types 8 and 9 are tokenized as given.
			case 8:
			case 9:
			break;

			// Any other data type skips tokenizing, so a non-empty value ends in the syntax error
			// below.
			default:
			blnCharacterwiseTokenizer = false;
			break;
			}

		// Each character first gets a class in intLastInputCharOpKurz, 1 for value and 0 for
		// operator, while intLastInputTranslateOp says whether to store it; the state switch that
		// follows then cuts a token whenever the class changes. A case that sets no class keeps
		// the class of the previous character.
		if(blnCharacterwiseTokenizer)
			{
			for(intInputPos=0;intInputPos<iInputLen;intInputPos++)
				{
				chInputChar = strInputValue.charAt(intInputPos);
				// Zero at the last position, so a trailing sign is never followed by a digit.
				char chNextChar = (intInputPos<iInputLen-1)
				                ? strInputValue.charAt(intInputPos+1)
				                : (char)0x00;
				switch(chInputChar)
					{
					case ' ' :
					case '*' :
					// Without a special format, blanks and '*' are operator characters, except '*'
					// for type 6, which counts as a value character. In LOM, BNR or HTP format
					// they keep the previous class and are stored only after operator text, so
					// they vanish inside a value: "276 123" stays one value token 276123.
					if((!blnUsesLomFormat) && (!blnUsesBnrFormat) && (!blnUsesHtpFormat))
						{
						if((intInputVnDataType==6) && (chInputChar=='*'))
							{
							intLastInputCharOpKurz = 1;
							break;
							}
						intLastInputCharOpKurz = 0;
						intLastInputTranslateOp = 1;
						break;
						}
					intLastInputTranslateOp = (intLastInputCharOpKurz==0 ? 1 : 0);
					break;

					case ',' :
					case '.' :
					// Comma and point are operator characters for types 2, 3 and 7 and value
					// characters otherwise: for type 3 "1,5" splits into 1, the comma and 5, while
					// for type 1 "1.5" stays one value.
					switch(intInputVnDataType)
						{
						case 2:
						case 3:
						case 7:
						intLastInputCharOpKurz = 0;
						break;
						default:
						intLastInputCharOpKurz = 1;
						break;
						}
					intLastInputTranslateOp = 1;
					break;

					case '/' :
					case ':' :
					// Slash and colon stay inside values for types 4, 5 and 6, so "12:30" is one
					// token there; for other types they are operator characters.
					switch(intInputVnDataType)
						{
						case 4:
						case 5:
						case 6:
						intLastInputCharOpKurz = 1;
						break;
						default:
						intLastInputCharOpKurz = 0;
						break;
						}
					intLastInputTranslateOp = 1;
					break;

					case '<' :
					case '=' :
					case '>' :
					case '[' :
					case ']' :
					case '\u00c4' :
					case '\u00d6' :
					case '\u00dc' :
					case '\u00df' :
					case '\u00e4' :
					case '\u00f6' :
					case '\u00fc' :
					// Comparison signs, brackets and the listed umlaut letters and sharp s are
					// always operator characters.
					intLastInputCharOpKurz = 0;
					intLastInputTranslateOp = 1;
					break;

					default:
					// Characters that HitAlpha.sblnIsChar26 accepts count as operator characters
					// unless one of the two format rules below turns them into value characters.
					if(HitAlpha.sblnIsChar26(chInputChar))
						{
						intLastInputCharOpKurz = 0;
						intLastInputTranslateOp = 1;
						// a country code at the start of a LOM belongs to the value
						if(blnUsesLomFormat && (intInputPos<iInputLen-5)
						&& (   (   (intLastInputTranslateToken!=1)
						        && ((intInputPos==0) || (!HitAlpha.sblnIsChar30(strInputValue.charAt(intInputPos-1))))
						        && (HitAlpha.sstrLomStaatAlpha2Num(chInputChar, strInputValue.charAt(intInputPos+1))!=null)
						        && (!HitAlpha.sblnIsChar30(strInputValue.charAt(intInputPos+2)))
						       )
						    || (   (intLastInputTranslateToken==1)
						        && (sbfStringSoFarBuffer.length()>0)
						        && (intInputPos>0)
						        && (sbfStringSoFarBuffer.charAt(sbfStringSoFarBuffer.length()-1)==strInputValue.charAt(intInputPos-1))
						        && (HitAlpha.sstrLomStaatAlpha2Num(strInputValue.charAt(intInputPos-1), chInputChar)!=null)
						        && (!HitAlpha.sblnIsChar30(strInputValue.charAt(intInputPos+1)))
						       )
						   ))
							{
							// The first letter qualifies when no value is open, no sblnIsChar30
							// character stands before it or two places after it, and the pair maps
							// through sstrLomStaatAlpha2Num; the second qualifies when the value
							// has just taken the first letter. More than five characters must
							// follow the letter.
							intLastInputCharOpKurz = 1;
							intLastInputTranslateOp = 1;
							}
						// "DE" prefix and trailing "N" of a HTP number belong to the value
						if(blnUsesHtpFormat && (intInputPos<iInputLen-1)
						&& (   (   (intLastInputTranslateToken!=1)
						        && ((intInputPos==0) || (!HitAlpha.sblnIsChar30(strInputValue.charAt(intInputPos-1))))
						        && istBuchstD(chInputChar)
						        && istBuchstE(strInputValue.charAt(intInputPos+1))
						        && (!HitAlpha.sblnIsChar30(strInputValue.charAt(intInputPos+2)))
						       )
						    || (   (intLastInputTranslateToken==1)
						        && (sbfStringSoFarBuffer.length()>0)
						        && (intInputPos>0)
						        && (   (   (sbfStringSoFarBuffer.length()==1)
						                && istBuchstD(sbfStringSoFarBuffer.charAt(0))
						                && istBuchstE(chInputChar)
						               )
						            || (   (sbfStringSoFarBuffer.length()>=3)
						                && istBuchstN(chInputChar)
						               )
						           )
						        && (!HitAlpha.sblnIsChar30(strInputValue.charAt(intInputPos+1)))
						       )
						   ))
							{
							// Three letters become value characters, in either case: a D that
							// opens a value with E next and no sblnIsChar30 character around the
							// pair, the E after a buffered lone D, and an N after at least three
							// buffered characters that is not followed by a sblnIsChar30
							// character.
							intLastInputCharOpKurz = 1;
							intLastInputTranslateOp = 1;
							}
						break;
						}
					// The class is left as it was; at the very start it is still -1, so the state
					// switch stores nothing and the '#' is lost.
					if((chInputChar=='#') && (sbfStringSoFarBuffer.length()==0) && blnHashFollowedByBnr)
						{
						break;
						}

					// Digits, and a sign accepted by blnVorzeichenUndMoeglich, are value
					// characters unless they belong to an alphanumeric word.
					if	(           
							((('0'<=chInputChar) && (chInputChar<='9'))
							 || ( blnVorzeichenUndMoeglich
									( chInputChar
									, chNextChar
									, intVorzeichenState
									, intInputVnDataType
									)
								)
							)
						)
						{
						boolean blnAlphaNumeric;
						
						intVorzeichenState = intVorzeichenChange(chInputChar);

						blnAlphaNumeric = false;

						// digits adjacent to letters are part of an alphanumeric word
						if((!blnUsesLomFormat) && (!blnUsesHtpFormat))
						{
							int     intBackPos;
							char    chNeighbourChar;
							// Outside LOM and HTP format the scan runs left and then right over
							// neighbouring digits; reaching a sblnIsChar30 character before any
							// other non-digit makes the digit part of a word and thus an operator
							// character.
							for(intBackPos=intInputPos-1;(intBackPos>=0)&&(!blnAlphaNumeric);intBackPos--)
								{
								chNeighbourChar = strInputValue.charAt(intBackPos);
								if(HitAlpha.sblnIsChar30(chNeighbourChar))
								{
								blnAlphaNumeric = true;
								}
								else
								{
								if(!((('0'<=chNeighbourChar)&&(chNeighbourChar<='9'))))
									{
									break;
									}
								}
								}
							for(intBackPos=intInputPos+1;(intBackPos<iInputLen)&&(!blnAlphaNumeric);intBackPos++)
								{
								chNeighbourChar = strInputValue.charAt(intBackPos);
								if(HitAlpha.sblnIsChar30(chNeighbourChar))
								{
								blnAlphaNumeric = true;
								}
								else
								{
								if(!((('0'<=chNeighbourChar)&&(chNeighbourChar<='9'))))
									{
									break;
									}
								}
								}
						}

						if(! blnAlphaNumeric)
							{
							intLastInputCharOpKurz = 1;
							}
						else
							{
							intLastInputCharOpKurz = 0;
							}
						intLastInputTranslateOp = 1;
						break;
						}
					// Every other character is an operator character.
					intLastInputCharOpKurz = 0;
					intLastInputTranslateOp = 1;
					break;
					}

				// The state is the class of the token in the buffer; a change of class flushes the
				// buffer, with intVormals 0 for operator text and 1 for a value.
				switch(intLastInputTranslateToken)
					{
					case -1:
					case 0:
					// A value character after operator text flushes that text and opens a value.
					// With the class still -1, as after a skipped leading '#' or a leading blank
					// in a special format, neither branch stores anything.
					if(intLastInputCharOpKurz==1)
						{
						if((sbfStringSoFarBuffer.length()>0))
							{
							objGlobalRange = 
							sobjRangePartProcessToken
							( sbfStringSoFarBuffer
							, intInputVnDataType
							, strInputValue
							, strInputColumnName
							, strImportLabelName
							, strCodesetName
							, objGlobalRange
							, 0
							, true
							, chActuallyQuoteChar
							, blnEnsuresBnrSpecialFormat
							);
							}
						intLastInputTranslateToken = 1;
						if(intLastInputTranslateOp!=0) 
							{
							sbfStringSoFarBuffer.append(chInputChar);
							}
						break;
						}
					if(intLastInputCharOpKurz==0)
						{
						intLastInputTranslateToken = 0;
						if(intLastInputTranslateOp!=0) 
							{
							sbfStringSoFarBuffer.append(chInputChar);
							}
						}
					break;

					case 1:
					// An operator character after a value flushes the value, trimmed, and starts
					// operator text.
					if(intLastInputCharOpKurz==0)
						{
						if((sbfStringSoFarBuffer.length()>0))
							{
							objGlobalRange = 
							sobjRangePartProcessToken
							( sbfStringSoFarBuffer
							, intInputVnDataType
							, strInputValue
							, strInputColumnName
							, strImportLabelName
							, strCodesetName
							, objGlobalRange
							, 1
							, true
							, chActuallyQuoteChar
							, blnEnsuresBnrSpecialFormat
							);
							}
						intLastInputTranslateToken = 0;
						if(intLastInputTranslateOp!=0) 
							{
							sbfStringSoFarBuffer.append(chInputChar);
							}
						break;
						}
					// A value character extends the value unless it was marked not to be stored,
					// as blanks inside a special-format value are.
					if((intLastInputCharOpKurz==1) && (intLastInputTranslateOp!=0))
						{
						sbfStringSoFarBuffer.append(chInputChar);
						}
					break;

					default:
					throw (new HitException("sobjGetVectRangePart"
				    +": wrong state"
				));
					}
				}
			// The last token is flushed with the current state, so trailing operator text goes out
			// with intVormals 0.
			if(sbfStringSoFarBuffer.length()>0)
				{
				objGlobalRange = 
				sobjRangePartProcessToken
				( sbfStringSoFarBuffer
				, intInputVnDataType
				, strInputValue
				, strInputColumnName
				, strImportLabelName
				, strCodesetName
				, objGlobalRange
				, intLastInputTranslateToken
				, true
				, chActuallyQuoteChar
				, blnEnsuresBnrSpecialFormat
				);
				}
			}
		}
	// Final processing runs only on an existing range; its HitException, already carrying the
	// label, is rethrown unchanged.
	if(objGlobalRange!=null)
		{
		try
			{
			svoidRangePartProcessFinal
			( intInputVnDataType
			, strInputValue
			, strInputColumnName
			, strImportLabelName
			, strCodesetName
			, objGlobalRange
			);
			}
		catch(HitException importEx)
			{
			throw importEx;
			}
		}
	// No token reached the RangePart, which is reported as a syntax error with the label and the
	// value as possibly rewritten above.
	if(objGlobalRange==null)
		{
		throw (new HitException	("Fehler bei "
			+strImportLabelName+", Syntaxfehler bei Wert=" 
			+strInputValue
		));
		}
	return(objGlobalRange);
	}

/**
 * Case-insensitive tests for the single letters D, E and N used by the HTP rule.
 */
private static boolean istBuchstD(char in) {
	if(in=='D') return (true);
	if(in=='d') return (true);
	return(false);
	}
private static boolean istBuchstE(char in) {
	if(in=='E') return (true);
	if(in=='e') return (true);
	return(false);
	}
private static boolean istBuchstN(char in) {
	if(in=='N') return (true);
	if(in=='n') return (true);
	return(false);
	}

/**
 * Maps '-' to -1, '+' to 1 and any other character to -2; since it is called for every digit too,
 * the state leaves 0 on the first digit or sign and never returns to it.
 */
private static final int intVorzeichenChange
( char chInputChar
)
	{
	int intVorzeichenState = -2;
	switch(chInputChar)
		{
		case '-'   :
		intVorzeichenState = -1;
		break;

		case '+'   :
		intVorzeichenState = 1;
		break;
		}
	return(intVorzeichenState);
	}

/**
 * True only for '+' or '-' directly followed by a digit, while no digit or sign has been taken
 * yet, and only for types 1, 2, 3, 8 and 9; for type 5 the minus stays an operator character.
 */
private static final boolean blnVorzeichenUndMoeglich
( char    chInputChar
, char    chNext
, int     intVorzeichenState
, int     intInputVnDataType
)
	{
	boolean blnVorzeichenUndMoeglich = false;
	if(((chInputChar=='-') || (chInputChar=='+')) && (chNext>='0')&&(chNext<='9') && (intVorzeichenState==0))
		{
		switch(intInputVnDataType)
			{
			case 1   :
			case 2   :
			case 3   :
			case 8   :
			case 9   :
			blnVorzeichenUndMoeglich = true;
			break;
			}
		}
	return(blnVorzeichenUndMoeglich);
	}

/**
 * Handles one finished token: intVormals 1 marks a value, which is cooked and converted, while any
 * other value passes the text unchanged. It creates the RangePart on first use, feeds it one part,
 * or three for an incomplete BNR prefix, through voidProcessToken, prefixes any HitException with
 * the label, and finally empties the caller's buffer. A null buffer yields a null token, and
 * blnSeparatorTokenOrEndOfInput decides whether the token is trimmed.
 */
private static RangePart sobjRangePartProcessToken
( StringBuffer sbfStringSoFar
, int          intInputVnDataType
, String       strInputValue
, String       strInputColumnName
, String       strImportLabelName
, String       strCodesetName
, RangePart       objGlobalRange
, int          intVormals
, boolean      blnSeparatorTokenOrEndOfInput
, char         chQuoteChar
, boolean      blnEnsuresBnrSpecialFormat
) throws HitException
	{

	String         strTokenSoFar        = null;
	String         strWarenwirtschaftTokenSoFar;
	String         strOneTokenRemainder;
	if(sbfStringSoFar!=null){
		strTokenSoFar = sbfStringSoFar.toString();
		if(blnSeparatorTokenOrEndOfInput) {
			strTokenSoFar = strTokenSoFar.trim();
			}
		strOneTokenRemainder = strInputValue.substring(sbfStringSoFar.length());
		}
	// Error messages name the label, falling back to the column name.
	if(strImportLabelName==null) {
		strImportLabelName = strInputColumnName;
		}
	int     intMoeglicheSondertreatment;
	// The range is built from the whole input, not from the token, on the first flush.
	if(objGlobalRange==null)
		{
		objGlobalRange = 
		new RangePart
		( intInputVnDataType
		, strInputValue
		, strInputColumnName
		, strImportLabelName
		, strCodesetName
		);
		}
	// Parallel arrays of intVormals, search value and display value; they hold one entry normally
	// and three when an incomplete BNR expands into a from-to range.
	int[] intVormalsVector		= new int[]{intVormals};
	String[] strSrchVector		= new String[] {null};
	String[] VectDbDisplay		= new String[] {null};
	
	if(strTokenSoFar==null)
	{
	strSrchVector[0]			= strTokenSoFar;
	VectDbDisplay[0]			= strTokenSoFar;
	}
	else if(intVormals==1)
		{
		// The cooked literal only serves as a validity check; a null result rejects the token with
		// a syntax error, and the values passed on are built separately below.
		strWarenwirtschaftTokenSoFar = 
		sstrCookSqlAlleNachCodesetUndName
		( intInputVnDataType
		, strTokenSoFar
		, strInputColumnName
		, strCodesetName
		);
		if(strWarenwirtschaftTokenSoFar==null)
			{
			throw (new HitException("Fehler bei "
				+strImportLabelName+", Syntaxfehler bei Wert=" 
				+strTokenSoFar
			));
			}

		// Unlike sobjGetRangePart, this also recognizes result 4.
		intMoeglicheSondertreatment = 
		ExtendedInput.sintGetSpezielleBehandlung
		( intInputVnDataType
		, strCodesetName
		);
		boolean blnUsesBnrFormat        = (intMoeglicheSondertreatment==1);
		boolean blnUsesLomFormat        = (intMoeglicheSondertreatment==2);
		boolean blnUsesHtpFormat        = (intMoeglicheSondertreatment==3);
		boolean blnUsesUelnFormat       = (intMoeglicheSondertreatment==4);


		// Conversion is skipped, and the raw token is used for both values, only when one of the
		// LOM, BNR or HTP formats applies and the range's intThisOpLeft is 16 or 17.
		if( (!(blnUsesLomFormat || blnUsesBnrFormat || blnUsesHtpFormat)) 
		|| ((objGlobalRange.intThisOpLeft!=16)
		&&	(objGlobalRange.intThisOpLeft!=17))
		)
		{
		// LOM values are searched in numeric form and shown converted back; any conversion failure
		// falls back to the raw token.
		if(blnUsesLomFormat)
			{
			try	{
			strSrchVector[0] = HitAlpha.strLomAlpha2Num(strTokenSoFar);
			VectDbDisplay[0] = HitAlpha.strLomNum2Alpha(strSrchVector[0]);
				}
			catch(Exception cvEx)
				{
				strSrchVector[0] = strTokenSoFar;
				VectDbDisplay[0] = strTokenSoFar;
				}
			}
		else if(blnUsesHtpFormat)
			{
			try	{
			strSrchVector[0] = HitAlpha.strHtpAlpha2Num(strTokenSoFar);
			VectDbDisplay[0] = HitAlpha.strHtpNum2Alpha(strSrchVector[0]);
			}
		catch(Exception cvEx)
			{
			strSrchVector[0] = strTokenSoFar;
			VectDbDisplay[0] = strTokenSoFar;
			}
		}
		else if(blnUsesUelnFormat)
			{
			try	{
			strSrchVector[0] = 
			HitAlpha.strUelnAlpha2Num(strTokenSoFar);
			// A token written with a leading '#' is shown as typed; otherwise it is shown via
			// strUelnNum2Alpha of the raw token, not of the numeric form.
			VectDbDisplay[0] = strTokenSoFar.startsWith("#") 
			? strTokenSoFar 
			: HitAlpha.strUelnNum2Alpha(strTokenSoFar);
			}
		catch(Exception cvEx)
			{
			strSrchVector[0] = strTokenSoFar;
			VectDbDisplay[0] = strTokenSoFar;
			}
		}
		else if(blnUsesBnrFormat)
		{
			// Only a HitException triggers the prefix expansion below; other exceptions propagate
			// to the caller.
			try	{
			strSrchVector[0] = HitAlpha.strBnrAlpha2Num(strTokenSoFar);
			VectDbDisplay[0] = HitAlpha.strBnrNum2Alpha(strSrchVector[0]);
			}
		catch(HitException cvEx)
			{
			// incomplete number: search the range of all numbers starting with it
			StringBuffer sbfBnrPattern = new StringBuffer(HitAlpha.strBnrAlpha2NumX(strTokenSoFar, true));
			int intPatternLen = sbfBnrPattern.length();
			// The prefix is padded to 15 digits with zeros for the lowest and with nines for the
			// highest matching number; for a prefix 12345 that gives 123450000000000 and
			// 123459999999999. A prefix of 15 or more digits gets no padding.
			for(int forz=intPatternLen;forz<15;forz++)
				{
				sbfBnrPattern.append('0');
				}
			String strBnrLowest = sbfBnrPattern.toString();
			sbfBnrPattern.setLength(intPatternLen);
			for(int forz=intPatternLen;forz<15;forz++)
				{
				sbfBnrPattern.append('9');
				}
			String strBnrHighest = sbfBnrPattern.toString();
			// The range kind from intGetUg1Og2Be3X4 picks the bound: 1 the lowest, 2 the highest,
			// 4 the highest with strThisValIntRight cleared, and 3 both with a '-' operator
			// between them; any other kind is a syntax error.
			int intUg1Og2Be3X4 = objGlobalRange.intGetUg1Og2Be3X4();
			if(intUg1Og2Be3X4==1)
				{
				strSrchVector[0] = strBnrLowest;
				VectDbDisplay[0] = HitAlpha.strBnrNum2Alpha(strBnrLowest);
				}
			else if(intUg1Og2Be3X4==2)
				{
				strSrchVector[0] = strBnrHighest;
				VectDbDisplay[0] = HitAlpha.strBnrNum2Alpha(strBnrHighest);
				}
			else if(intUg1Og2Be3X4==3)
				{
				intVormalsVector = new int[]{1, 0, 1};
				strSrchVector    = new String[]{strBnrLowest, "-", strBnrHighest};
				VectDbDisplay    = new String[]
					{ HitAlpha.strBnrNum2Alpha(strBnrLowest)
					, "-"
					, HitAlpha.strBnrNum2Alpha(strBnrHighest)
					};
				}
			else
				{
				if(intUg1Og2Be3X4!=4)
					{
					throw (new HitException("Fehler bei "
						+strImportLabelName+", Syntaxfehler bei Wert=" 
						+strTokenSoFar
					));
					}
				strSrchVector[0] = strBnrHighest;
				VectDbDisplay[0] = HitAlpha.strBnrNum2Alpha(strBnrHighest);
				objGlobalRange.strThisValIntRight = null;
				}
			}
			}
			else
			{
			// Other values are searched as given, and the display form depends on the type: types
			// 0 and 10 are quoted as needed with the token's quote character, and 4, 5 and 6 are
			// formatted as time, date or timestamp, where the formatter gives null for text it
			// cannot read.
			strSrchVector[0] = strTokenSoFar;
			switch(intInputVnDataType)
				{
				case 0:
				case 10:
				VectDbDisplay[0] = sstrEnquoteIfNecessary(strTokenSoFar, chQuoteChar);
				break;
				case 4:
				VectDbDisplay[0] = sstrCookExternTime(strTokenSoFar);
				break;
				case 5:
				VectDbDisplay[0] = sstrCookExternDate(strTokenSoFar);
				break;
				case 6:
				VectDbDisplay[0] = sstrCookExternTimestamp(strTokenSoFar);
				break;
				default:
				VectDbDisplay[0] = strTokenSoFar;
				break;
				}
			}
		}
		else
		{
		strSrchVector[0] = strTokenSoFar;
		VectDbDisplay[0] = strTokenSoFar;
		}
		}
	else
	{
		strSrchVector[0]           = strTokenSoFar;
		VectDbDisplay[0]           = strTokenSoFar;
	}
	// Each part is handed over in order, so in the three-part case the RangePart sees lower bound,
	// '-' operator and upper bound as if they had been typed.
	try
		{
		for(int forz=0;forz<intVormalsVector.length;forz++){
			objGlobalRange.voidProcessToken
			( strSrchVector[forz]
			, VectDbDisplay[forz]
			, intVormalsVector[forz]
			, blnEnsuresBnrSpecialFormat
			);
			}
		}
	catch(HitException importEx)
		{
		throw (new HitException("Fehler bei "
			+strImportLabelName+", "
			+importEx.toString()
		));
		}
	if(sbfStringSoFar!=null)
	{
	// Clearing the caller's buffer lets the tokenizers start the next token by appending; without
	// it tokens would run together.
	sbfStringSoFar.setLength(0);
	}
	return(objGlobalRange);
	}

/**
 * Closes the range through voidProcessFinal and prefixes any error with the label or, when the
 * label is null, the column name.
 */
private static void svoidRangePartProcessFinal
( int       intInputVnDataType
, String    strInputValue
, String    strInputColumnName
, String    strImportLabelName
, String    strCodesetName
, RangePart    objGlobalRange
) throws HitException
	{
	if(strImportLabelName==null) {
		strImportLabelName = strInputColumnName;
		}
	try
		{
		objGlobalRange.voidProcessFinal();
		return;
		}
	catch(HitException importEx)
		{
		throw (new HitException("Fehler bei "
			+strImportLabelName+", "
			+importEx.toString()
		));
		}
	}

/**
 * Returns the SQL-ready literal for one value, or null when the value does not fit; a null value
 * gives null. The data type picks the cooker, within a type the first matching column or codeset
 * name rule wins, and unlisted types give null.
 */
public static final String		sstrCookSqlAlleNachCodesetUndName
( int intInputVnDataType
, String    strInputValue
, String    strInputColumnName
, String    strCodesetName
)
	{
	if(strInputValue==null) return(null);
	String     strFormattedInputValue = null;
	switch(intInputVnDataType)
		{
		case 0   :
		case 10  :
		// Column rules for types 0 and 10: exact LOM_E3, S_LOM_KRS and SZ_LOM_KRS, and the
		// substrings SYS_NAME and ZA_IV_EXT. ZA_IV_EXT always yields null, which rejects any value
		// token for such a column, and other columns get quote doubling via sstrCookSqlString.
		if(strInputColumnName!=null && strInputColumnName.equalsIgnoreCase("LOM_E3"))
			{
			strFormattedInputValue = sstrCookLomE3(strInputValue);
			}
		else if(strInputColumnName!=null && strInputColumnName.indexOf("SYS_NAME")>-1)
			{
			strFormattedInputValue = sstrCookNormName(strInputValue);
			}
		else if(strInputColumnName!=null && strInputColumnName.equalsIgnoreCase("S_LOM_KRS"))
			{
			strFormattedInputValue = sstrCookLomBetriebSx(strInputValue, 1);
			}
		else if(strInputColumnName!=null && strInputColumnName.equalsIgnoreCase("SZ_LOM_KRS"))
			{
			strFormattedInputValue = sstrCookLomBetriebSx(strInputValue, 2);
			}
		else if(strInputColumnName!=null && strInputColumnName.indexOf("ZA_IV_EXT")>-1)
			{
			strFormattedInputValue = null;
			}
		else
			{
			strFormattedInputValue = 
			sstrCookSqlString
			( strInputValue
			, true
			);
			}
		break;

		case 1              :
		// Codeset names are tested before column names, and a cooker returning null still falls
		// back to numeric cooking below.
		if(strCodesetName!=null && strCodesetName.equalsIgnoreCase("<BNR>"))
			{
			strFormattedInputValue = sstrCookBnrNumber(strInputValue);
			}
		else if(strCodesetName!=null && strCodesetName.equalsIgnoreCase("<LOM>"))
			{
			strFormattedInputValue = sstrCookLomNumber(strInputValue);
			}
		else if(strCodesetName!=null && strCodesetName.equalsIgnoreCase("<HTP>"))
			{
			strFormattedInputValue = sstrCookHtpNumber(strInputValue);
			}
		else if(strInputColumnName==null)
			{
			}
		else if(strInputColumnName.indexOf("SZ_LOMS_")==0)
			{
			// The SZ_LOMS_ prefix is tested before the broader LOM substring, which would also
			// match it.
			strFormattedInputValue = sstrCookLomIndividualSz(strInputValue, true);
			}
		else if(strInputColumnName.indexOf("LOM")>-1)
			{
			strFormattedInputValue = sstrCookLomNumber(strInputValue);
			}
		else if(strInputColumnName.indexOf("BNR15")>-1)
			{
			strFormattedInputValue = sstrCookBnrNumber(strInputValue);
			}
		else if(strInputColumnName.indexOf("_BNR")>-1)
			{
			strFormattedInputValue = sstrCookBnrNumber(strInputValue);
			}
		else if(strInputColumnName.indexOf("HT_PASS")>-1)
			{
			strFormattedInputValue = sstrCookHtpNumber(strInputValue);
			}

		// A null column name, or one matching no rule, reaches numeric cooking here.
		if(strFormattedInputValue==null)
			{
			strFormattedInputValue = 
			sstrCookSqlNumber
			( intInputVnDataType
			, strInputValue
			);
			}

		break;

		case 2             :
		case 3             :
		case 7             :
		// For these types a ZA_SERIE column first tries the letter code check; then every value
		// tries numeric cooking and finally the code check of sstrCookSqlCode.
		if(strInputColumnName!=null && strInputColumnName.indexOf("ZA_SERIE")>-1)
			{
			strFormattedInputValue = sstrCookZaSerieNumber(strInputValue);
			}
		if(strFormattedInputValue==null)
			{
			strFormattedInputValue = 
			sstrCookSqlNumber
			( intInputVnDataType
			, strInputValue
			);
			}
		if(strFormattedInputValue==null)
			{
			strFormattedInputValue = 
			sstrCookSqlCode
			( strInputValue
			, strInputColumnName
			, strCodesetName
			);
			}
		break;

		case 4             :
		strFormattedInputValue = 
		sstrCookSqlTime
		( strInputValue
		);
		break;

		case 5             :
		strFormattedInputValue = 
		sstrCookSqlDate
		( strInputValue
		);
		break;

		case 6             :
		strFormattedInputValue = 
		sstrCookSqlTimestamp
		( strInputValue
		);
		break;

		case 8             :
		case 9             :
		strFormattedInputValue = 
		sstrCookSqlNumber
		( intInputVnDataType
		, strInputValue
		);
		break;
		}
	return(strFormattedInputValue);
	}

/**
 * Builds a single-quoted SQL literal. Empty text becomes ''. Text starting with a quote must end
 * with the same quote and be longer than one character, else null, and its inner part gets single
 * quotes doubled, so "O'Neil" in double quotes becomes 'O''Neil'. Unquoted text is wrapped, with
 * doubling only when blnTranslateQuoteChar is set. A null input makes length() throw
 * NullPointerException.
 */
public static final String sstrCookSqlString
( String     strInputString
, boolean    blnTranslateQuoteChar
)
	{
	String  strSqlString;
	int    iSrcLen = strInputString.length();
	if((iSrcLen==0))
		{
		strSqlString = "''";
		}
	else if((strInputString.charAt(0)=='\'')||(strInputString.charAt(0)=='\"'))
		{
		if((iSrcLen==1) || (strInputString.charAt(iSrcLen-1)!=strInputString.charAt(0)))
			{
			strSqlString = null;
			}
		else
			{
			strSqlString = 
			(new StringBuffer())
			.append("\'")
			.append
				( HitHelpers.sstrTranslate
				( strInputString.substring(1, iSrcLen - 1)
				, "\'"
				, "\'\'"
				))
			.append("\'")
			.toString()
			;
			}
		}
	else
		{
		strSqlString = 
		blnTranslateQuoteChar ?
		(new StringBuffer())
			.append("\'")
			.append
				( HitHelpers.sstrTranslate
				( strInputString
				, "\'"
				, "\'\'"
				))
			.append("\'")
			.toString()
		: (new StringBuffer())
			.append("\'")
			.append( strInputString)
			.append("\'")
			.toString()
		;
		}
	return(strSqlString);
	}

/**
 * Normalizes a value for the LOM_E3 column: empty or quoted text goes to sstrCookSqlString without
 * doubling. Other text is tried first with LomCoder2 at an error severity below 2, then with
 * LomE3.sstrNormiereLomE3, and each result is wrapped in single quotes. Null input, or failure of
 * both attempts, gives null.
 */
public static final String         sstrCookLomE3
( String      strInputValue
)
	{
	String  strNormalisierterLomInput;
	if(strInputValue!=null)
		{
		if((strInputValue.length()==0) || (strInputValue.charAt(0)=='"') || (strInputValue.charAt(0)=='\''))
			{
			strNormalisierterLomInput = sstrCookSqlString(strInputValue, false);
			}
		else
			{
			strNormalisierterLomInput = null;
			try
				{
				if(strInputValue.length()>0)
					{
					LomNumber lomTmpLomObj = new LomNumber();
					int intDecodeErrorBits = LomCoder2.sintEncodeLom
                  ( strInputValue
                  , lomTmpLomObj
                  , LomCoder2.scobjDateNoSerCheck
                  );
					int intDecodeErrorToleranzDegree = 
					LomCoderErrors.sintGetFehlerSchwere(intDecodeErrorBits);
					if(intDecodeErrorToleranzDegree<2)
						{
						strNormalisierterLomInput = 
						LomCoder2.sstrToString(lomTmpLomObj);
						strNormalisierterLomInput = "'" + strNormalisierterLomInput + "'";
						}
					}
				}
			catch(Exception decodeEx)
				{
				}
			if(strNormalisierterLomInput==null)
				{
				try
					{
					strNormalisierterLomInput = LomE3.sstrNormiereLomE3(strInputValue);
					strNormalisierterLomInput = "'" + strNormalisierterLomInput + "'";
					}
				catch(Exception cvEx)
					{
					strNormalisierterLomInput = null;
					}
				}
			}
		}
	else
		{
		strNormalisierterLomInput = null;
		}
	return(strNormalisierterLomInput);
	}

/**
 * Returns the result of getNormalizedBetrieb in single quotes when LomSchweine (intSx 1) or
 * LomSchafeZiegen (intSx 2) reports istBetriebsLom. Empty text gives '', and anything else,
 * including any other intSx, gives null.
 */
public static final String         sstrCookLomBetriebSx
( String      strInputValue
, int         intSx
)
	{
	String  strNormalisierterLomBetriebSx;
	
	int     iSrcLen = strInputValue.length();
	if(iSrcLen==0)
		{
		strNormalisierterLomBetriebSx = "''";
		}
	else
		{
		strNormalisierterLomBetriebSx = null;
		
		if(intSx==1)
			{
			LomSchweine LomS = LomSchweine.fuerBetrieb(strInputValue);
			if (LomS.istBetriebsLom())
				{
				strNormalisierterLomBetriebSx = 
				"'" + LomS.getNormalizedBetrieb() + "'";
				}
			}
		else if(intSx==2)
			{
			LomSchafeZiegen LomAZs = LomSchafeZiegen.fuerBetrieb(strInputValue);
			if (LomAZs.istBetriebsLom())
				{
				strNormalisierterLomBetriebSx = 
				"'" + LomAZs.getNormalizedBetrieb() + "'";
				}
			}
		}
	return(strNormalisierterLomBetriebSx);
	}

/**
 * Returns getNormalizedIndividual of LomSchafeZiegen, without quotes, when istIndividualLom holds;
 * empty text gives '' and anything else gives null. The value 2 passed to fuerEinzeltier is fixed.
 */
public static final String   sstrCookLomIndividualSz
( String      strInputValue
, boolean     blnWithValidation
)
	{
	String  strNormalisierterLomIndividualSz;
	int     iSrcLen = strInputValue.length();
	if(iSrcLen==0)
		{
		strNormalisierterLomIndividualSz = "''";
		}
	else
		{
		strNormalisierterLomIndividualSz = null;
		LomSchafeZiegen LomAZs = 
		LomSchafeZiegen.fuerEinzeltier(strInputValue, 2);
		if( LomAZs.istIndividualLom() )
			{
			strNormalisierterLomIndividualSz = 
			LomAZs.getNormalizedIndividual();
			}
		}
	return(strNormalisierterLomIndividualSz);
	}

/**
 * Wraps the result of NormName.sstrNamen2Norm, called with the value as its third argument and
 * empty strings elsewhere, in single quotes; empty input gives ''.
 */
public static final String   sstrCookNormName
( String     strNormString
)
	{
	if(strNormString.length()==0)
		{
		return("''");
		}
	String   strSqlString = 
			(new StringBuffer())
			.append("\'")
			.append
				( NormName.sstrNamen2Norm
				( "","",strNormString,""
				))
			.append("\'")
			.toString()
			;
	return(strSqlString);
	}

/**
 * Checks the value with HitHelpers.sstrTestNumberSyntax and BigDecimal and returns
 * BigDecimal.toString of it. It returns null when the value is null, empty, above
 * HitConsts.scobjDec999999999999999 or out of range for its type, or when any step throws.
 */
public static final String   sstrCookSqlNumber
( int        intRangeEleDistributedDataType
, String     strInputValue
)
	{
	try
		{
		if(strInputValue==null)
			{
			return(null);
			}
		if(strInputValue.length()==0)
			{
			return(null);
			}
		String strNumberSyntax =	
		HitHelpers.sstrTestNumberSyntax
		( strInputValue
		, true
		, 0
		, 15
		, null
		);
		BigDecimal dummy = new BigDecimal(strNumberSyntax);
		if(dummy.compareTo(HitConsts.scobjDec999999999999999)>0)
			{
			return(null);
			}
		String strComputableInputValue = dummy.toString();
		switch(intRangeEleDistributedDataType)
			{
			case 1	:
			case 8	:
				{
				dummy.doubleValue();
				break;
				}
			case 2	:
			case 3	:
			case 7	:
				{
				// Integral types must parse as long, so a fraction makes Long.valueOf throw and
				// the method return null. Type 2 must fit a short, 3 an int, and 7 allows only 0
				// or 1: for type 2, 40000 narrows to -25536 and is rejected.
				Long longTmp          = Long.valueOf(strComputableInputValue);
				long intCookedInteger = longTmp.longValue();
				switch (intRangeEleDistributedDataType)
					{
					case 2         :
					{
					if(intCookedInteger!=longTmp.shortValue())		
						return(null);
					break;
					}
					case 3         :
					{
					if(intCookedInteger!=longTmp.intValue())		
						return(null);
					break;
					}
					case 7         :
					{
					if(!((intCookedInteger>=0)&&(intCookedInteger<=1)))		
						return(null);
					break;
					}
					}
				}
			break;

			case 9	:
				{
				dummy.floatValue();
				break;
				}
			default:
				break;
			}
			return(strComputableInputValue);
		}
	catch(Exception cvEx)
		{
		}
	return(null);
	}

/**
 * Returns the trimmed value, unquoted, only when a codeset name is given and every character is an
 * ASCII letter, a digit, an underscore, or one of the listed umlauts or sharp s; otherwise it
 * returns null.
 */
public static final String   sstrCookSqlCode
( String     strInputValue
, String     strInputColumnName
, String     strCodesetName
)
	{
	final String strAlphaNumericValidChars = 
			"abcdefghijklmnopqrstuvwxyz"          
		+	"ABCDEFGHIJKLMNOPQRSTUVWXYZ"          
		+	"0123456789_"                    
		+	"\u00e4\u00f6\u00fc\u00df\u00c4\u00d6\u00dc"
		;
	try
		{
		if(strInputValue==null)
			{
			return(null);
			}
		if(strInputValue.length()==0)
			{
			return(null);
			}
		String  strSqlCodes = strInputValue.trim();
		if (       strCodesetName != null
			 	&& strCodesetName.length() > 0
			 	&& blnMatchesEveryChar(strSqlCodes, strAlphaNumericValidChars)
			)
		{
		}
		else
		{
		strSqlCodes = null;
		}
		return(strSqlCodes);
		}
	catch(Exception cvEx)
		{
		}
	return(null);
	}


/**
 * Encodes the value with LomCoder2 and returns its string form when LomCoderErrors rates the error
 * bits below severity 2; null, empty or rejected input and any exception give null.
 */
public static final String   sstrCookLomNumber
( String     strTokenSoFar
)
	{
	LomNumber lomTmpCorrectedObj;

	try
		{
		if(strTokenSoFar==null)
			{
			return(null);
			}
		if(strTokenSoFar.length()<=0)
			{
			return(null);
			}
		lomTmpCorrectedObj = new LomNumber();
		int intDecodeErrorBits = LomCoder2.sintEncodeLom
		( strTokenSoFar
		, lomTmpCorrectedObj
		, LomCoder2.scobjDateNoSerCheck
		);
		int intDecodeErrorToleranzDegree = 
		LomCoderErrors.sintGetFehlerSchwere(intDecodeErrorBits);
		if(intDecodeErrorToleranzDegree<2)
			{
			return(LomCoder2.sstrToString(lomTmpCorrectedObj));
			}
		}
	catch(Exception cvEx)
		{
		}
	return(null);
	}

/**
 * Returns what HitHelpers.sstrTestBnrSyntax makes of a non-empty value, and null for null or empty
 * input or any exception.
 */
public static final String   sstrCookBnrNumber
( String     strTokenSoFar
)
	{
	String sstrCookBnrNumber;
	try
		{
		if(strTokenSoFar==null)
			{
			return(null);
			}
		if(strTokenSoFar.length()<=0)
			{
			return(null);
			}
		sstrCookBnrNumber = 
		HitHelpers.sstrTestBnrSyntax
			( strTokenSoFar
			);
		}
	catch(Exception cvEx)
		{
		return(null);
		}
	return(sstrCookBnrNumber);
	}

/**
 * Follows the same pattern as sstrCookBnrNumber, using HitHtpHelpers.sstrTestHtpSyntax.
 */
private static final String   sstrCookHtpNumber
( String     strTokenSoFar
)
	{
	String sstrCookHtpNumber;
	try
		{
		if(strTokenSoFar==null)
			{
			return(null);
			}
		if(strTokenSoFar.length()<=0)
			{
			return(null);
			}
		sstrCookHtpNumber = 
		HitHtpHelpers.sstrTestHtpSyntax
			( strTokenSoFar
			, null
			);
		}
	catch(Exception cvEx)
		{
		return(null);
		}
	return(sstrCookHtpNumber);
	}

/**
 * Accepts the value unchanged only when it is non-empty and made solely of the listed consonant
 * letters, which exclude A, E, I, O, S and U; otherwise it returns null.
 */
public static final String   sstrCookZaSerieNumber
( String     strTokenSoFar
)
	{
	return(  blnMatchesEveryChar(strTokenSoFar, "BCDFGHJKLMNPQRTVWXYZbcdfghjklmnpqrtvwxyz")
	       ? strTokenSoFar
	       : null );
	}

/**
 * True when every character of strHaystack occurs in strNeedle; a null or empty haystack gives
 * false, and a null needle throws IllegalArgumentException.
 */
public static boolean blnMatchesEveryChar
( String     strHaystack
, String     strNeedle
)
	{
	if(strNeedle==null)
		{
		throw new IllegalArgumentException
		("Zeichenkette mit zul\u00e4ssigen Zeichen fehlt."
		);
		}
	if(strHaystack==null)
		{
		return(false);
		}
		if(strHaystack.length()==0)
		{
		return(false);
		}
	boolean blnMatches = true;
	for(int forz=0;forz<strHaystack.length();forz++)
		{
		if(strNeedle.indexOf(strHaystack.charAt(forz))<0)
			{
			blnMatches = false;
			break;
			}
		}
	return(blnMatches);
	}



/**
 * Parses the value with RangePart.sobjToDate and formats it for the database; null input or any
 * exception gives null. sstrCookExternDate below uses the display format instead, and the time
 * pair works the same way with sobjToTime.
 */
public static final String   sstrCookSqlDate
( String     strInputValue
)
	{
	try
		{
		return
		( strInputValue==null 
		? null
		: HitSimpleDTS._sstrToDb2String
		( RangePart.sobjToDate(strInputValue)
		) )   ;
		}
	catch(Exception tmpEx)
		{
		}
	return(null);
	}

public static final String   sstrCookExternDate
( String     strInputValue
)
	{
	try
		{
		return
		( strInputValue==null 
		? null
		: HitSimpleDTS.sstrToString
		( RangePart.sobjToDate(strInputValue)
		) )   ;
		}
	catch(Exception tmpEx)
		{
		}
	return(null);
	}

public static final String   sstrCookSqlTime
( String     strInputValue
)
	{
	try
		{
		return
		( strInputValue==null ? null
		: HitSimpleDTS._sstrToDb2String
		( RangePart.sobjToTime(strInputValue)
		)    );
		}
	catch(Exception tmpEx)
		{
		}
	return(null);
	}

public static final String   sstrCookExternTime
( String     strInputValue
)
	{
	try
		{
		return
		( strInputValue==null ? null
		: HitSimpleDTS.sstrToString
		( RangePart.sobjToTime(strInputValue)
		)    );
		}
	catch(Exception tmpEx)
		{
		}
	return(null);
	}

/**
 * Uses the same scheme for timestamps via RangePart.sobjToTimestamp2, but null input is passed to
 * the parser; a null parse result or any exception gives null. sstrCookExternTimestamp returns the
 * display form.
 */
public static final String   sstrCookSqlTimestamp
( String     strInputValue
)
	{
	try
		{
		Timestamp2 objCookedTimestamp 
		= RangePart.sobjToTimestamp2(strInputValue);
		return(objCookedTimestamp==null ? null
		: objCookedTimestamp.sstrToDb2String()
		);
		}
	catch(Exception tmpEx)
		{
		}
	return(null);
	}

public static final String   sstrCookExternTimestamp
( String     strInputValue
)
	{
	try
		{
		Timestamp2 objCookedTimestamp 
		= RangePart.sobjToTimestamp2(strInputValue);
		return(objCookedTimestamp==null ? null
		: objCookedTimestamp.sstrToString()
		);
		}
	catch(Exception tmpEx)
		{
		}
	return(null);
	}

/**
 * Gives the display form of a value token. A non-zero quote character wraps the value, with that
 * character doubled inside. Without one, a value holding only single quotes is wrapped in double
 * quotes (O'Neil becomes "O'Neil"), one holding only double quotes or starting or ending with a
 * blank is wrapped in single quotes, and one holding both kinds is returned as is. Null gives null
 * and empty gives ''.
 */
public static final String		sstrEnquoteIfNecessary
( String     strInputValue
, char chQuoteChar
)
	{
	if(strInputValue==null)
		{
		return(null);
		}
	int iSrcLen       = strInputValue.length();
	if(iSrcLen==0)
		{
		return("''");
		}
	if(chQuoteChar!=(char)0x00){
			if(strInputValue.indexOf(chQuoteChar)>=0) {
				String stmp =  HitHelpers.sstrTranslate(strInputValue, "" + chQuoteChar, "" + chQuoteChar + chQuoteChar);
				return(chQuoteChar + stmp + chQuoteChar);
				}
			else {
				return(chQuoteChar + strInputValue + chQuoteChar);
				}
			}
	int intSingleQuotePos 		= strInputValue.indexOf('\'');
	int intDoubleQuotePos 		= strInputValue.indexOf('"');
	if((intSingleQuotePos>=0) && (intDoubleQuotePos>=0))
			{
			return(strInputValue);
			}
	if(intSingleQuotePos>=0)
			{
			return ("\"" + strInputValue + "\"");
			}
	if(intDoubleQuotePos>=0)
			{
			return("'" + strInputValue + "'");
			}
	if((strInputValue.charAt(0  )==' ')
	|| (strInputValue.charAt(iSrcLen-1)==' ')
	) 
			{
			return("'" + strInputValue + "'");
			}
	return(strInputValue);
	}

}
