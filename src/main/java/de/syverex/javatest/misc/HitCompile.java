/*
 * Lists files under one or more base directories whose paths, relative to each base, match
 * patterns in which "**" spans any number of directory levels, '*' any run of characters and '?'
 * one character. main passes the arguments to parseCLI, which fills the shared static Params with
 * an action and a flat command list, expanding "@file" arguments line by line. getDirlist then
 * walks that list, feeding patterns to a DirScanner bound to the current base and flushing its
 * results whenever "-d" switches the base. matchPath splits paths into segments and hands each
 * segment to matchEntry; print and error re-encode their text through Cp850.
 */
package de.syverex.javatest.misc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

public class HitCompile
{
	/**
	 * Action names compared with the lower-cased first argument; main dispatches only the two
	 * directory-listing actions, while the other two appear only in the usage text.
	 */
	public static final String ACTION_DIRLIST_ABSOLUTE = "absdir";
	public static final String ACTION_DIRLIST_RELATIVE = "reldir";
	public static final String ACTION_BUILD_JAR = "jar";
	public static final String ACTION_BUILD_ZIP = "zip";


	private static boolean boolThisVerbose = false;



	public static void main( String[] args )
	{
		error( "Does not work yet" );
		System.exit( 9 );

		// parseCLI leaves objThisParams null when fewer than two arguments are given, which
		// selects the usage branch below.
		parseCLI( args );

		if( objThisParams == null )
		{
			System.err.println( "Usage: " + HitCompile.class.getName() + " <action> <command|@file> ...\n"
				+ "\n"
				+ "\tMögliche Aktionen:\n"
				+ "\t" + ACTION_DIRLIST_RELATIVE + "\tGibt eine Liste relativer Pfade von Dateien aus\n"
				+ "\t" + ACTION_DIRLIST_ABSOLUTE + "\tGibt eine Liste absoluter Pfade von Dateien aus\n"
				+ "\t" + ACTION_BUILD_JAR + "\tErzeugt JAR\n"
				+ "\t" + ACTION_BUILD_ZIP + "\tErzeugt ZIP\n"
			);

			// The self-test also runs on the usage path, so matcher regressions are reported
			// before exiting with status 2.
			selftest();
			System.exit( 2 );
		}

		// strThisError holds the first parse failure (an option without value, or an unreadable or
		// repeated include file) and leads to exit status 1.
		if( objThisParams.strThisError != null )
		{
			System.err.println( objThisParams.strThisError );
			System.exit( 1 );
		}

		try
		{
			// selftest catches its own failure and only prints it, so a failed self-test does not
			// stop the listing below.
			selftest();

			if( objThisParams.strThisAction.equals( ACTION_DIRLIST_ABSOLUTE ) )
			{
				doDirlist( true );
			}
			else if( objThisParams.strThisAction.equals( ACTION_DIRLIST_RELATIVE )  )
			{
				doDirlist( false );
			}
		}
		catch( Exception e )
		{
	        e.printStackTrace( System.err );
		}
	}


	/**
	 * Diagnostic helper that prints the path forms of the working directory and of the given path.
	 */
	private static void testFiles( String strFile )
	{
		try
		{
			File objTest = new File( "." );
			dumpFile( objTest );

			File objTest2 = new File( strFile );
			dumpFile( objTest2 );
		}
		catch( Exception e )
		{
			error( e.toString() );
		}
	}

	/**
	 * Prints the absolute, as-given and canonical path plus a type, e.g. an absent relative "x"
	 * prints "does not exist"; if canonicalisation throws, the exception message is printed in
	 * place of the path.
	 */
	private static void dumpFile( File objFile )
	{
		System.out.println( "----------" );
		System.out.println( "absolute : " + objFile.getAbsolutePath() );
		System.out.println( "\"normal\" : " + objFile.getPath() );
		String strCanonicalPath = "";
		try
		{
			strCanonicalPath = objFile.getCanonicalPath();
		}
		catch( IOException e )
		{
			strCanonicalPath = "EXCEPTION: " + e.getMessage();
		}
		System.out.println( "canonical: " + strCanonicalPath );
		System.out.println( "file type: "
				+ ( objFile.isFile() ? "File" : objFile.isDirectory() ? "Directory"
						: objFile.exists() ? "??? (but exists)" : "does not exist" ) );
		System.out.println( "----------" );
	}

	/**
	 * A null list means getDirlist has already reported an error, so nothing is printed; otherwise
	 * each path goes to stdout, one per line, while progress messages go to stderr.
	 */
	private static void doDirlist( boolean boolAbsolute )
			throws IOException
	{
		ArrayList objList = getDirlist( boolAbsolute );
		if( objList == null )
		{
			return;
		}

		for( String strPath : ( ArrayList<String> ) objList )
		{
			print( strPath );
		}
	}

	private static ArrayList getDirlist( boolean boolAbsolute )
			throws IOException
	{
		File objBaseDirectory = new File( "." );
		// 1 means the current directory is valid and 2 means a previous "-d" failed. The flag is
		// reset after a successful switch.
		int intCurrentDirectoryStatus = 1;
		DirScanner objScanner = null;
		ArrayList objResult = new ArrayList();

		for( String strCommand : ( ArrayList<String> ) objThisParams.objThisCommands )
		{
			// Commands are trimmed first; options other than "-d", matched case-insensitively, are
			// skipped.
			strCommand = strCommand.trim();
			if( strCommand.startsWith( "-" ) )
			{
				// Splits into option and value at the first whitespace run; command-line options
				// arrive here as "option value", joined by parseCommands.
				String[] arrValue = strCommand.split( "\\s+", 2 );
				arrValue[ 0 ] = arrValue[ 0 ].toLowerCase();
				if( arrValue[ 0 ].equals( "-d" ) )
				{
					// Relative mode keeps "." as the only base because relative results carry no
					// base prefix, so paths from different bases could not be told apart.
					if( !boolAbsolute )
					{
						error( "Verzeichniswechsel sind im Modus 'reldir' nicht"
								+ " zulässig!" );
						return null;
					}

					File objNewDirectory = new File( arrValue[ 1 ] );
					if( !objNewDirectory.isAbsolute() )
					{
						objNewDirectory = new File( objBaseDirectory,
								arrValue[ 1 ] );
					}
					// A missing directory is reported, but the old base and any pending scanner
					// stay active, so later patterns still apply to the previous directory.
					if( !objNewDirectory.isDirectory() )
					{
						error( "Verzeichnis '"
								+ objNewDirectory.getCanonicalPath()
								+ "' existiert nicht [Parameter "
								+ arrValue[ 0 ] + " " + arrValue[ 1 ] + "]." );
						intCurrentDirectoryStatus = 2;
						continue;
					}

					// Patterns collected so far belong to the old base, so they are scanned and
					// their results prefixed before the switch; objBaseDirectory still equals the
					// scanner's base here.
					if( objScanner != null )
					{
						ArrayList objPartResult = objScanner.scan();
						error( "Scanned in '"
								+ objScanner.getBaseDir()
										.getCanonicalPath() + "' -> "
								+ objPartResult.size() + " file(s)" );
						objScanner.reset();
						objScanner = null;
						for( Iterator objIter = objPartResult.iterator(); objIter
								.hasNext(); )
						{
							objResult
									.add( ( boolAbsolute ? objBaseDirectory
											.getCanonicalPath()
											+ File.separator : "" )
											+ ( String ) objIter.next() );
						}
					}

					objBaseDirectory = objNewDirectory;
					intCurrentDirectoryStatus = 1;
					continue;
				}
				continue;
			}

			// The scanner is created lazily on the first pattern after each base switch, so "-d"
			// commands with no following patterns cause no scan.
			if( objScanner == null )
			{
				objScanner = new DirScanner( objBaseDirectory );
			}
			objScanner.addPattern( strCommand );
			error( "Pattern '" + strCommand + "' in directory "
					+ objBaseDirectory.getCanonicalPath() );
		}

		// Flushes the patterns gathered after the last base switch, with the same prefixing as the
		// "-d" branch.
		if( objScanner != null )
		{
			ArrayList objPartResult = objScanner.scan();
			error( "Scanned in '"
					+ objScanner.getBaseDir().getCanonicalPath()
					+ "' -> " + objPartResult.size() + " file(s)" );
			objScanner.reset();
			objScanner = null;
			for( Iterator objIter = objPartResult.iterator(); objIter
					.hasNext(); )
			{
				objResult
						.add( ( boolAbsolute ? objBaseDirectory
								.getCanonicalPath()
								+ File.separator : "" )
								+ ( String ) objIter.next() );
			}
		}

		return objResult;
	}



	/**
	 * Shared parse result: the lower-cased action, the commands in order (patterns and "option
	 * value" strings), and the first error message, null on success.
	 */
	static class Params
	{
		public String strThisAction;
		public ArrayList objThisCommands;
		public String strThisError;
	}
	private static Params objThisParams = null;



	private static void parseCLI( String[] args )
	{
		if( args == null )
		{
			return;
		}

		if( args.length < 2 )
		{
			return;
		}

		// Params is created only here, and parseCommands throws if objThisParams is null, so it
		// must run after this point.
		objThisParams = new Params();

		objThisParams.strThisAction = args[ 0 ].toLowerCase();
		objThisParams.objThisCommands = new ArrayList();

		ArrayList objArgs = new ArrayList();
		for( int i = 1; i < args.length; i++ )
		{
			objArgs.add( args[ i ] );
		}
		HashMap objIncludedFiles = new HashMap();
		// One include map is shared by the whole parse, so every "@file" is tracked across nesting
		// levels.
		parseCommands( objArgs, null, objIncludedFiles );
	}



	private static void parseCommands( ArrayList objArgs, String strFileName, HashMap objIncludedFiles )
	{
		if( objThisParams == null )
		{
			throw new RuntimeException( "Falscher Aufruf?!" );
		}

		if( objIncludedFiles == null )
		{
			objIncludedFiles = new HashMap();
		}

		String strArg;
		int intNum = 0;
		BufferedReader objReader = null;
		StringBuffer objError;
		Iterator objIter = objArgs.iterator();
		while( objIter.hasNext() )
		{
			strArg = ( String) objIter.next();
			intNum++;
			objError = new StringBuffer();
			// intNum counts items at this level, so inside an include file it equals the line
			// number.
			objError.append( strFileName == null ?
				"CLI command #" + intNum : strFileName + ":" + intNum );

			if( strArg.startsWith( "@" ) )
			{
				String strIncludeFile = strArg.substring( 1 );
				File objFile = new File( strIncludeFile );
				String strKey = objFile.getAbsolutePath();
				// Keys are absolute paths and are never removed, so a file included twice is
				// rejected even without a cycle, e.g. when two different include files both name
				// the same third file.
				if( objIncludedFiles.containsKey( strKey ) )
				{
					objThisParams.strThisError =
						objError + ": Fehler beim Einlesen aus Datei '" +
						strIncludeFile + "': Rekursion erkannt, Datei wurde bereits eingelesen!";
					return;
				}

				objIncludedFiles.put( strKey, strKey );

				objReader = null;
				ArrayList objList = new ArrayList();
				try
				{
					// FileReader uses the platform default charset; each line, blank ones
					// included, becomes one argument.
					objReader = new BufferedReader( new FileReader( strIncludeFile ) );
					String strLine;
					while( ( strLine = objReader.readLine() ) != null )
					{
						objList.add( strLine );
					}
				}
				catch( Exception e )
				{
					objThisParams.strThisError =
						objError + ": Fehler beim Einlesen aus Datei '" +
						strIncludeFile + "': " + e.getMessage() + " [" +
						e.getClass().getName() + "]";
					return;
				}
				finally
				{
					try
					{
						if( objReader != null )
						{
							objReader.close();
						}
					}
					catch( Exception e )
					{
					}
				}

				if( objThisParams.strThisError != null )
				{
					return;
				}

				parseCommands( objList, strIncludeFile, objIncludedFiles );
			}
			else if( strArg.startsWith( "-" ) && strFileName == null )
			{
				// Only command-line options consume the following argument as their value: "-d"
				// and "src" as two arguments become the single command "-d src". A following
				// argument starting with "-", or none at all, is an error.
				boolean boolWithValue = false;
				if( objIter.hasNext() )
				{
					String strValue = ( String ) objIter.next();
					if( !strValue.trim().startsWith( "-" ) )
					{
						objThisParams.objThisCommands.add( strArg + " " + strValue );
						boolWithValue = true;
					}
				}

				if( !boolWithValue )
				{
					objThisParams.strThisError =
						objError + ": Fehler beim Verarbeiten der Option: '" + strArg +
						"': nachfolgender Parameter fehlt?!";
					return;
				}
			}
			else
			{
				// Command-line patterns, and every non-"@" line of an include file including
				// option lines, are stored unchanged.
				objThisParams.objThisCommands.add( strArg );
			}
		}
	}




	/**
	 * Tests a path against a pattern segment by segment; "**" matches zero or more segments and
	 * other segments go to matchEntry. Both slash kinds are unified first, and a rooted pattern
	 * matches only a rooted path and vice versa.
	 */
	public static boolean matchPath( String strPattern, String strPath, boolean boolCaseSensitive )
	{
		return matchPath0( strPattern, strPath, boolCaseSensitive );
	}



	public static boolean matchPath0( String strPattern, String strPath, boolean boolCaseSensitive )
	{
		strPattern = fixPath( strPattern );
		strPath = fixPath( strPath );

		// splitPath drops empty tokens and with them a leading separator, so rootedness must be
		// compared before splitting.
		if( strPath.startsWith( File.separator ) != strPattern.startsWith( File.separator ) )
		{
			return false;
		}

		String[] arrPatternParts = splitPath( strPattern );
		String[] arrPathParts = splitPath( strPath );

		int intPatternFirst = 0;
		int intPatternLast = arrPatternParts.length - 1;
		int intPathFirst = 0;
		int intPathLast = arrPathParts.length - 1;


		// Phase one matches leading segments pairwise until the pattern reaches "**".
		boolean boolMatch = true;
		while( intPathFirst <= intPathLast
			&& intPatternFirst <= intPatternLast
			&& boolMatch )
		{
			if( arrPatternParts[ intPatternFirst ].equals( "**" ) )
			{
				break;
			}

			boolMatch = matchEntry( arrPatternParts[ intPatternFirst ],
								arrPathParts[ intPathFirst ],
							boolCaseSensitive );
			intPatternFirst++;
			intPathFirst++;
		}

		if( !boolMatch )
		{
			return false;
		}

		if( intPathFirst > intPathLast )
		{
			for( int i = intPatternFirst; i <= intPatternLast; i++ )
			{
				if( !arrPatternParts[ i ].equals( "**" ) )
				{
					return false;
				}
			}

			return true;
		}

		// Pattern used up while path segments remain, e.g. "a" against "a/b", fails.
		if( intPatternFirst > intPatternLast )
		{
			return false;
		}


		// Phase two does the same from the end, stopping at the last "**". Afterwards, when path
		// segments remain, both intPatternFirst and intPatternLast point at a "**", so the search
		// below always finds one.
		while( intPathFirst <= intPathLast
			&& intPatternFirst <= intPatternLast
			&& boolMatch )
		{
			if( arrPatternParts[ intPatternLast ].equals( "**" ) )
			{
				break;
			}

			boolMatch = matchEntry( arrPatternParts[ intPatternLast ],
								arrPathParts[ intPathLast ],
							boolCaseSensitive );
			intPatternLast--;
			intPathLast--;
		}

		if( !boolMatch )
		{
			return false;
		}

		if( intPathFirst > intPathLast )
		{
			for( int i = intPatternFirst; i <= intPatternLast; i++ )
			{
				if( !arrPatternParts[ i ].equals( "**" ) )
				{
					return false;
				}
			}

			return true;
		}


		while( intPathFirst <= intPathLast && intPatternFirst != intPatternLast )
		{
			int intPatternNextStar = -1;
			for( int i = intPatternFirst + 1; i <= intPatternLast; i++ )
			{
				if( arrPatternParts[ i ].equals( "**" ) )
				{
					intPatternNextStar = i;
					break;
				}
			}

			// Adjacent "**" segments are redundant; the first one is skipped.
			if( intPatternNextStar == intPatternFirst + 1 )
			{
				intPatternFirst++;
				continue;
			}

			int intPatternCount = intPatternNextStar - intPatternFirst - 1;
			int intPossibleRange = intPathLast - intPathFirst + 1;
			int intPathFound = -1;
			// Start offsets run while the block still fits: with 5 path segments left and a
			// 2-segment block, offsets 0 to 3 are tried.
			for( int intStartAt = 0;
					intPathFound == -1 && intStartAt <= ( intPossibleRange - intPatternCount );
					intStartAt++ )
			{
				boolean boolSlideMatch = true;
				for( int i = 0; boolSlideMatch && i < intPatternCount; i++ )
				{
					boolSlideMatch = matchEntry( arrPatternParts[ intPatternFirst + 1 + i ],
										arrPathParts[ intPathFirst + intStartAt + i ],
										boolCaseSensitive );
				}
				if( boolSlideMatch )
				{
					intPathFound = intPathFirst + intStartAt;
				}
			}

			if( intPathFound == -1 )
			{
				return false;
			}

			intPatternFirst = intPatternNextStar;
			intPathFirst = intPathFound + intPatternCount;
		}



		// Only "**" entries remain if every block was placed; a leftover block means the path ran
		// out first.
		for( int i = intPatternFirst; i <= intPatternLast; i++ )
		{
			if( !arrPatternParts[ i ].equals( "**" ) )
			{
				return false;
			}
		}

		return true;
	}



	/**
	 * Matches one name against a pattern with '*' (any run, including empty) and '?' (exactly one
	 * character), ignoring case through Character.toUpperCase when asked.
	 */
	public static boolean matchEntry( String strPattern, String strEntry, boolean boolCaseSensitive )
	{
		return matchEntry0( strPattern, strEntry, boolCaseSensitive );
	}



	public static boolean matchEntry0( String strPattern, String strEntry, boolean boolCaseSensitive )
	{
		char[] arrPattern = strPattern.toCharArray();
		char[] arrEntry = strEntry.toCharArray();

		int intPatternFirst = 0;
		int intPatternLast = arrPattern.length - 1;
		int intEntryFirst = 0;
		int intEntryLast = arrEntry.length - 1;

		boolean boolPatternHasStar = false;
		for( int i = 0; i < arrPattern.length; i++ )
		{
			if( arrPattern[ i ] == '*' )
			{
				boolPatternHasStar = true;
				break;
			}
		}

		// Without '*', lengths must be equal and each character must match or be '?' in the
		// pattern.
		if( !boolPatternHasStar )
		{
			if( intPatternLast != intEntryLast )
			{
				return false;
			}

			for( int i = 0; i <= intPatternLast; i++ )
			{
				if( arrPattern[ i ] == '?' )
				{
					continue;
				}

				if( boolCaseSensitive
					&& arrPattern[ i ] != arrEntry[ i ] )
				{
					return false;
				}
				if( !boolCaseSensitive
					&& Character.toUpperCase( arrPattern[ i ] ) != Character.toUpperCase( arrEntry[ i ] ) )
				{
					return false;
				}
			}

			return true;
		}


		// A one-character pattern containing '*' is "*" itself, which matches any name, the empty
		// one included.
		if( intPatternLast == 0 )
		{
			return true;
		}

		// Same three phases as matchPath0 at character level. Example "*.java" against
		// "StringBuffer.java": the front loop stops at once on '*', the back loop consumes ".java"
		// from both ends, leaving "*" against "StringBuffer", which the final loop accepts. The
		// front loop stays in bounds because a '*' is known to exist.
		boolean boolMatch = true;
		while( arrPattern[ intPatternFirst ] != '*'
			&& intEntryFirst <= intEntryLast )
		{
			if( arrPattern[ intPatternFirst ] == '?' )
			{
			}
			else
			{
				if( boolCaseSensitive && arrPattern[ intPatternFirst ] != arrEntry[ intEntryFirst ] )
				{
					return false;
				}
				if( !boolCaseSensitive &&
					Character.toUpperCase( arrPattern[ intPatternFirst ] ) !=
					Character.toUpperCase( arrEntry[ intEntryFirst ] ) )
				{
					return false;
				}
			}

			intPatternFirst++;
			intEntryFirst++;
		}

		// Name used up by the prefix: "ab*" matches "ab", but "abc*" does not.
		if( intEntryFirst > intEntryLast )
		{
			for( int i = intPatternFirst; i <= intPatternLast; i++ )
			{
				if( arrPattern[ i ] != '*' )
				{
					return false;
				}
			}

			return true;
		}

		// The back loop likewise stops at the last '*', so from here both ends of the remaining
		// pattern are '*'.
		while( arrPattern[ intPatternLast ] != '*'
			&& intEntryFirst <= intEntryLast )
		{
			if( arrPattern[ intPatternLast ] == '?' )
			{
			}
			else
			{
				if( boolCaseSensitive && arrPattern[ intPatternLast ] != arrEntry[ intEntryLast ] )
				{
					return false;
				}
				if( !boolCaseSensitive &&
					Character.toUpperCase( arrPattern[ intPatternLast ] ) !=
					Character.toUpperCase( arrEntry[ intEntryLast ] ) )
				{
					return false;
				}
			}

			intPatternLast--;
			intEntryLast--;
		}

		if( intEntryFirst > intEntryLast )
		{
			for( int i = intPatternFirst; i <= intPatternLast; i++ )
			{
				if( arrPattern[ i ] != '*' )
				{
					return false;
				}
			}

			return true;
		}


		// Each run of characters between two '*' takes its leftmost fitting position in the rest
		// of the name; consecutive '*' are skipped one at a time.
		while( intEntryFirst <= intEntryLast && intPatternFirst != intPatternLast )
		{
			int intPatternNextStar = -1;
			for( int i = intPatternFirst + 1; i <= intPatternLast; i++ )
			{
				if( arrPattern[ i ] == '*' )
				{
					intPatternNextStar = i;
					break;
				}
			}

			if( intPatternNextStar == intPatternFirst + 1 )
			{
				intPatternFirst++;
				continue;
			}

			int intPatternCount = intPatternNextStar - intPatternFirst - 1;
			int intPossibleRange = intEntryLast - intEntryFirst + 1;
			int intPathFound = -1;
			for( int intStartAt = 0;
					intPathFound == -1 && intStartAt <= ( intPossibleRange - intPatternCount );
					intStartAt++ )
			{
				boolMatch = true;
				for( int i = 0; boolMatch && i < intPatternCount; i++ )
				{
					char cWanted = arrPattern[ intPatternFirst + 1 + i ];

					if( cWanted == '?' )
					{
						boolMatch = true;
					}
					else
					{
						if( boolCaseSensitive )
						{
							boolMatch = cWanted == arrEntry[ intEntryFirst + intStartAt + i ];
						}
						else
						{
							boolMatch =
								Character.toUpperCase( cWanted ) ==
								Character.toUpperCase( arrEntry[ intEntryFirst + intStartAt + i ] );
						}
					}
				}
				if( boolMatch )
				{
					intPathFound = intEntryFirst + intStartAt;
				}
			}

			if( intPathFound == -1 )
			{
				return false;
			}

			intPatternFirst = intPatternNextStar;
			intEntryFirst = intPathFound + intPatternCount;
		}



		for( int i = intPatternFirst; i <= intPatternLast; i++ )
		{
			if( arrPattern[ i ] != '*' )
			{
				return false;
			}
		}

		return true;
	}



	/**
	 * Replaces the foreign separator with the platform's: on '/' systems "a\\b" becomes "a/b", on
	 * '\\' systems "a/b" becomes "a\\b"; any other separator leaves the string unchanged.
	 */
	public static String fixPath( String str )
	{
		switch( File.separatorChar )
		{
			case '/': return str.replace( '\\', File.separatorChar );
			case '\\': return str.replace( '/', File.separatorChar );
			default : return str;
		}
	}



	/**
	 * Splits on the platform separator; empty segments vanish, so "/a//b" and "a/b" both yield
	 * ["a", "b"].
	 */
	public static String[] splitPath( String str )
	{
		StringTokenizer objTokenizer = new StringTokenizer( str, File.separator );
		ArrayList objEntries = new ArrayList();
		while( objTokenizer.hasMoreTokens() )
		{
			objEntries.add( objTokenizer.nextToken() );
		}
		String[] arrResult = new String[ objEntries.size() ];
		objEntries.toArray( arrResult );
		return arrResult;
	}


	/**
	 * Checks matchPath case-insensitively against fixed expectations; a mismatch prints its stack
	 * trace but is not passed on.
	 */
	private static void selftest()
	{
		try
		{
			testMatch( "", "", true );
			testMatch( "StringBuffer.java", "*.java", true );
			testMatch( "StringBuffer.class", "*.java", false );
			testMatch( "java/util/StringBuffer.class", "*.class", false );
			testMatch( "java/util/StringBuffer.class", "java/**/*.class", true );
			testMatch( "Lorem/ipsum/dolor/sit\\amet/consectetur\\adipisici\\elit\\sed/eiusmod/tempor\\incidunt\\ut/labore/et/dolore\\magna/aliqua", "**/con*/**/??it/**", true );
			testMatch( "Lorem/ipsum/dolor/sit\\amet/consectetur\\adipisici\\elit\\sed/eiusmod/tempor\\incidunt\\ut/labore/et/dolore\\magna/aliqua", "**/con*/**/*um/**", false );
			testMatch( "Lorem/ipsum/dolor/sit\\amet/consectetur\\adipisici\\elit\\sed/eiusmod/tempor\\incidunt\\ut/labore/et/dolore\\magna/aliqua", "L?*/**/con**?*/**?/**", true );
		}
		catch( Exception e )
		{
	        e.printStackTrace( System.err );
		}
	}
	/**
	 * Takes the path first and the pattern second, the reverse of matchPath's order.
	 */
	private static void testMatch( String strPath, String strPattern, boolean boolShouldMatch )
	{
		boolean boolMatch = matchPath( strPattern, strPath, false );
		if( boolMatch != boolShouldMatch )
		{
			error( "matchPath(" + strPattern + "," + strPath + ") -> " + boolMatch
					 + "\tFALSCH! Sollte: " + boolShouldMatch );
			throw new RuntimeException( "Selftest failed!" );
		}
	}


	private static void error()
	{
		internalPrint( "", true, true );
	}
	public static void error( String strMessage )
	{
		internalPrint( strMessage, true, true );
	}
	private static void error( Object objMessage )
	{
		internalPrint( "" + objMessage, true, true );
	}
	private static void error( Exception e )
	{
		if( e == null )
		{
			return;
		}

		StringWriter objStringWriter = new StringWriter();
		e.printStackTrace( new PrintWriter( objStringWriter ) );
		error( objStringWriter.toString() );
	}


	private static void print()
	{
		internalPrint( "", true, false );
	}
	private static void print( String strMessage )
	{
		internalPrint( strMessage, true, false );
	}
	private static void print( Object objMessage )
	{
		internalPrint( "" + objMessage, true, false );
	}
	/**
	 * Each message is re-encoded through Cp850 first; boolPrintTrace selects println over print,
	 * and boolError selects stderr over stdout.
	 */
	private static void internalPrint( String strMessage, boolean boolPrintTrace, boolean boolError )
	{
		strMessage = convertCp850( strMessage );

		if( boolPrintTrace )
		{
			( boolError ? System.err : System.out )
					.println( strMessage );
		}
		else
		{
			( boolError ? System.err : System.out )
					.print( strMessage );
		}
	}


	/**
	 * Encodes to Cp850 bytes and decodes them with the platform default charset, so characters
	 * Cp850 lacks come back replaced. An unavailable charset exits with status 3; any other
	 * failure, such as a null input, returns the input unchanged.
	 */
	public static String convertCp850( String strInput )
	{
		return convertText( strInput, "Cp850" );
	}
	private static String convertText( String strInput, String strTargetCharset )
	{
		try
		{
			return new String( strInput.getBytes( strTargetCharset ) );
		}
		catch( UnsupportedEncodingException e )
		{
			System.err.println( "Could not convert to charset '" + strTargetCharset + "'.\n" +
				"You possibly have to add charsets.jar to your CLASSPATH!!!" );
			System.exit( 3 );
		}
		catch( Exception e )
		{
		}

		return strInput;
	}


	/**
	 * Collects files under one base directory whose base-relative paths match any added pattern,
	 * ignoring case; with no patterns every file matches. scan computes the list once and caches
	 * it until reset, which also clears the patterns.
	 */
	static class DirScanner
	{
		private File objBaseDir;
		private ArrayList objPatterns;
		private boolean boolRescan;
		private ArrayList objResult;
		private int intScannedFiles;
		private boolean boolDeepScan;


		public DirScanner( File objBaseDir )
		{
			if( objBaseDir == null )
			{
				throw new IllegalStateException( "Verzeichnis == null." );
			}
			if( !objBaseDir.exists() )
			{
				throw new IllegalStateException(
						objBaseDir + " existiert nicht." );
			}
			if( !objBaseDir.isDirectory() )
			{
				throw new IllegalStateException(
						objBaseDir + " ist kein Verzeichnis." );
			}

			this.objBaseDir = objBaseDir;

			reset();
		}


		public void addPattern( String strPattern )
		{
			if( strPattern == null )
			{
				return;
			}

			// Patterns are stored with the platform separator, the same form getRel2Base produces.
			strPattern = fixPath( strPattern );
			objPatterns.add( strPattern );
			String[] arrParts = splitPath( strPattern );
			// Deep scanning is switched on once any added pattern has several segments or "**".
			boolDeepScan = boolDeepScan || arrParts.length > 1;
			if( !boolDeepScan )
			{
				for( int i = 0; i < arrParts.length; i++ )
				{
					if( arrParts[ i ].equals( "**" ) )
					{
						boolDeepScan = true;
						break;
					}
				}
			}
		}


		/**
		 * Replaces the pattern list, so calling it after addPattern discards those patterns; the
		 * getters return -1 or null until the next scan.
		 */
		public void reset()
		{
			objPatterns = new ArrayList();
			boolDeepScan = false;

			boolRescan = true;
			objResult = null;
			intScannedFiles = -1;
		}


		/**
		 * Returns the cached list once scanned; addPattern does not clear the cache, so later
		 * patterns take effect only after reset and re-adding.
		 */
		public ArrayList scan()
		{
			if( !boolRescan )
			{
				return objResult;
			}

			objResult = new ArrayList();
			intScannedFiles = scanFiles( objBaseDir, objResult );
			boolRescan = false;
			return objResult;
		}


		public boolean alreadyScanned()
		{
			return !boolRescan;
		}


		public int getScannedFiles()
		{
			if( boolRescan )
			{
				return -1;
			}

			return intScannedFiles;
		}


		public int getMatchingFiles()
		{
			if( boolRescan )
			{
				return -1;
			}

			return objResult.size();
		}


		public ArrayList getResult()
		{
			if( boolRescan )
			{
				return null;
			}

			return objResult;
		}


		public File getBaseDir()
		{
			return objBaseDir;
		}


		/**
		 * Returns the number of directory entries visited, directories included: a base with two
		 * files and one subdirectory holding three files yields 3 + 3 = 6 in deep mode. A null
		 * from listFiles counts as 0.
		 */
		private int scanFiles( File objDir, ArrayList objResult )
		{
			File[] arrFoundFiles = objDir.listFiles();
			if( arrFoundFiles == null )
			{
				return 0;
			}
			int intResult = arrFoundFiles.length;
			for( int i = 0; i < arrFoundFiles.length; i++ )
			{
				if( arrFoundFiles[ i ].isDirectory() )
				{
					continue;
				}

				String strFile = getRel2Base( arrFoundFiles[ i ].getAbsolutePath() );

				boolean boolMatch = false;
				if( objPatterns.size() != 0 )
				{
					for( Iterator objIter = objPatterns.iterator(); !boolMatch && objIter.hasNext(); )
					{
						String strPattern = ( String ) objIter.next();
						boolMatch = matchPath( strPattern, strFile, false );
					}
				}
				else
				{
					boolMatch = true;
				}

				if( boolMatch )
				{
					objResult.add( strFile );
				}
			}

			// Without deep scanning only the base's own files are considered; otherwise each
			// directory's files are listed before those of its subdirectories, and every entry
			// that is not a plain file is recursed into.
			if( boolDeepScan )
			{
				for( int i = 0; i < arrFoundFiles.length; i++ )
				{
					if( !arrFoundFiles[ i ].isFile() )
					{
						intResult += scanFiles( arrFoundFiles[ i ], objResult );
					}
				}
			}

			return intResult;
		}


		/**
		 * Strips the base's absolute path plus a separator: base "/w" and "/w/a/B.java" give
		 * "a/B.java"; paths outside the base raise IllegalArgumentException.
		 */
		public String getRel2Base( String strAbs )
		{
			if( strAbs == null )
			{
				return null;
			}

			String strBase = objBaseDir.getAbsolutePath() + File.separator;
			if( strAbs.startsWith( strBase ) )
			{
				return strAbs.substring( strBase.length() );
			}
			else
			{
				throw new IllegalArgumentException( "Different base directory for '" + strAbs + "' (base: '" +
					objBaseDir.getAbsolutePath() + "')!" );
			}
		}


		public String toString()
		{
			if( boolRescan )
			{
				return "Scanned \"" + objBaseDir + "\" (" + objPatterns.size() + " pattern(s)): No files scanned yet or re-scan is needed.";
			}
			else
			{
				return "Scanned \"" + objBaseDir + "\" (" + objPatterns.size() + " pattern(s)): " +
						getScannedFiles() + " files scanned, " +
						getMatchingFiles() + " found.";
			}
		}


		/**
		 * Writes each result and a summary to stderr, or a notice if no scan is current.
		 */
		public void dumpResult()
		{
			if( boolRescan )
			{
				error( "No files scanned yet or re-scan is needed." );
				return;
			}

			for( Iterator objIter = getResult().iterator(); objIter.hasNext(); )
			{
				error( "> " + ( String ) objIter.next() );
			}
			error( "Scanned \"" + objBaseDir + "\" (" + objPatterns.size() + " pattern(s)): " +
						getScannedFiles() + " files scanned, " +
						getMatchingFiles() + " found." );
		}
	}
}
