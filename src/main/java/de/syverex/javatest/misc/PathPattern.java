/*
 * Matches file paths against wildcard patterns in which "**" spans any number of directory names
 * and '*' or '?' match inside one name. The constructor normalizes the pattern with fixPath and
 * splits it into names with splitPath. match normalizes the path the same way and requires both to
 * agree on starting with the separator. matchSegments then aligns names from the front, from the
 * back, and finally block by block between "**" markers, calling matchNameChars, which applies the
 * same three phases to characters. A negative pattern inverts the result, and main runs a self
 * test that stops at the first wrong answer.
 */
package de.syverex.javatest.misc;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

public class PathPattern extends EchoHelper {

	/**
	 * When true, match returns the opposite of what matchSegments found, including for paths
	 * rejected only because their rootedness differs.
	 */
	private boolean negative;

	/**
	 * True when the normalized pattern starts with the separator; splitPath drops that leading
	 * separator, so this flag is the only record of it.
	 */
	private boolean rootPattern;

	/**
	 * Pattern names in order, as Strings, with empty names already removed by splitPath; a name
	 * may be "**", which matchSegments treats specially.
	 */
	private ArrayList patternNames;

	public PathPattern (String pattern) {
		this(pattern, false);
	}

	public PathPattern(String pattern, boolean negative) {
		setPattern(pattern);
		this.negative = negative;
	}

	/**
	 * Null is rejected here, and fixPath additionally throws IllegalArgumentException for doubled
	 * separators, so a bad pattern fails at construction rather than at match time.
	 */
	private void setPattern(String pattern) {
		if (pattern == null)
			throw new IllegalArgumentException("Null path pattern");
		String fixed = fixPath(pattern);
		patternNames = splitPath(fixed);
		rootPattern = fixed.startsWith(File.separator);
	}

	/**
	 * Rebuilt from the stored names, so the result is the normalized form: on a '/' system
	 * "java/./util" comes back as "java/util".
	 */
	public String getPattern() {
		final StringBuilder sbfPattern = new StringBuilder();

		if (rootPattern)
			sbfPattern.append(File.separator);

		boolean first = true;
		Iterator iterator = patternNames.iterator();
		while (iterator.hasNext()) {
			if (first)
				first = false;
			else
				sbfPattern.append(File.separator);
			sbfPattern.append(iterator.next());
		}

		return (sbfPattern.toString());
	}

	public boolean isNegative() {
		return (negative);
	}

	public boolean match(String path, boolean caseSensitive) {
		boolean result = matchSegments(path, caseSensitive);
		if (negative)
			result = !result;
		return (result);
	}

	private boolean matchSegments(String path, boolean caseSensitive) {

		String fixedPath = fixPath(path);
		ArrayList pathSegments = splitPath(fixedPath);

		if (fixedPath.startsWith(File.separator) != rootPattern)
			return false;

		int patternIdx = 0;
		int patternLengthMinusOne = patternNames.size() - 1;

		int idx = 0;
		int lengthMinusOne = pathSegments.size() - 1;

		// match leading segments up to the first "**"
		while (idx <= lengthMinusOne && patternIdx <= patternLengthMinusOne) {
			String currentPattern = (String) patternNames.get(patternIdx);
			if (currentPattern.equals("**"))
				break;
			if (!matchName(currentPattern, (String) pathSegments.get(idx), caseSensitive))
				return (false);
			patternIdx++;
			idx++;
		}
		if (idx > lengthMinusOne) {
			while (patternIdx <= patternLengthMinusOne) {
				if (!patternNames.get(patternIdx++).equals("**"))
					return (false);
			}
			return (true);
		}
		// Pattern used up while path names remain, and the front loop cannot have stopped at "**",
		// so nothing can absorb the rest.
		if (patternIdx > patternLengthMinusOne)
			return (false);

		// match trailing segments back to the last "**"
		while (idx <= lengthMinusOne && patternIdx <= patternLengthMinusOne) {
			String currentPattern = (String) patternNames.get(patternLengthMinusOne);
			if (currentPattern.equals("**"))
				break;
			if (!matchName(currentPattern, (String) pathSegments.get(lengthMinusOne), caseSensitive))
				return (false);
			patternLengthMinusOne--;
			lengthMinusOne--;
		}
		// After trimming both ends, the front and back positions of the pattern each sit on a
		// "**".
		if (idx > lengthMinusOne) {
			while (patternIdx <= patternLengthMinusOne) {
				if (!(patternNames.get(patternIdx++).equals("**")))
					return (false);
			}
			return (true);
		}

		// match each block between two "**" at the first fitting position
		while (idx <= lengthMinusOne && patternIdx != patternLengthMinusOne) {

			int xptrFound = -1;

			// A marker is always found, since the name at patternLengthMinusOne is "**".
			for (int xptr = patternIdx + 1; xptr <= patternLengthMinusOne; xptr++) {
				if (patternNames.get(xptr).equals("**")) {
					xptrFound = xptr;
					break;
				}
			}

			if (xptrFound == patternIdx + 1) {
				patternIdx++;
				continue;
			}

			// Example: markers at 0 and 2 give segmentCount 1; remaining counts the path names
			// still unmatched.
			int segmentCount = xptrFound - patternIdx - 1;
			int remaining = lengthMinusOne - idx + 1;
			int foundIdx = -1;
			int offset = 0;

			// The leftmost fit is taken; this is enough because the following "**" can absorb
			// anything the block skips.
			offsetLoop: while (offset <= remaining - segmentCount) {
				for (int i = 0; i < segmentCount; i++) {
					if (!matchName((String) patternNames.get(patternIdx + i + 1), (String) pathSegments.get(idx + offset + i),
						caseSensitive)) {
						offset++;
						continue offsetLoop;
					}
				}
				foundIdx = idx + offset;
				break;
			}

			if (foundIdx == -1)
				return (false);

			patternIdx = xptrFound;
			idx = foundIdx + segmentCount;
		}

		// Only "**" markers may be left over once the path is consumed.
		while (patternIdx <= patternLengthMinusOne) {
			if (!patternNames.get(patternIdx).equals("**"))
				return (false);
			patternIdx++;
		}

		return (true);
	}
	
	private boolean matchName(final String pattern, final String testee, boolean caseSensitive) {

		return (matchNameChars(pattern, testee, caseSensitive));
	}
	
	
	/**
	 * No star means lengths must be equal and each character must match, with '?' matching any one
	 * character; with stars, the same front, back and middle phases as matchSegments run on
	 * characters.
	 */
	private boolean matchNameChars(String pattern, String checkString, final boolean caseSensitive) {

		final char[] patternChars = pattern.toCharArray();
		final char[] checkChars = checkString.toCharArray();

		int patternIdx = 0;
		int patternIdxMinusOne = patternChars.length - 1;

		int checkIdx = 0;
		int checkIdxMinusOne = checkChars.length - 1;

		boolean magic = false;

		for (int i = 0; i < patternChars.length; i++) {
			if (patternChars[i] == '*') {
				magic = true;
				break;
			}
		}

		if (!magic) {

			if (patternIdxMinusOne != checkIdxMinusOne)
				return (false);

			for (int i = 0; i <= patternIdxMinusOne; i++) {
				final char testChar = patternChars[i];
				if (testChar != '?') {
					if (caseSensitive)
						if (testChar != checkChars[i])
							return (false);
					// Case-insensitive comparison uses the upper-case form of both characters.
					if (!caseSensitive)
						if (Character.toUpperCase(testChar) != Character.toUpperCase(checkChars[i]))
							return (false);
				}
			}

			return (true);
		}

		// a pattern consisting of a single '*' matches everything
		if (patternIdxMinusOne == 0)
			return (true);

		char patternChar;
		// A '*' is known to exist, so this loop stops on it before patternIdx can run past the
		// array.
		while ((patternChar = patternChars[patternIdx]) != '*' && checkIdx <= checkIdxMinusOne) {
			if (patternChar != '?') {
				if (caseSensitive) {
					if (patternChar != checkChars[checkIdx])
						return (false);
				}
				if (!caseSensitive) {
					if (Character.toUpperCase(patternChar) != Character.toUpperCase(checkChars[checkIdx]))
						return (false);
				}
			}
			patternIdx++;
			checkIdx++;
		}
		// Name used up: the rest of the pattern must be stars only, e.g. "ab*" matches "ab".
		if (checkIdx > checkIdxMinusOne) {
			while (patternIdx <= patternIdxMinusOne) {
				if (patternChars[patternIdx++] != '*') {
					return (false);
				}
			}
			return (true);
		}

		while ((patternChar = patternChars[patternIdxMinusOne]) != '*' && checkIdx <= checkIdxMinusOne) {
			if (patternChar != '?') {
				if (caseSensitive) {
					if (patternChar != checkChars[checkIdxMinusOne])
						return (false);
				}
				if (!caseSensitive) {
					if (Character.toUpperCase(patternChar) != Character.toUpperCase(checkChars[checkIdxMinusOne]))
						return (false);
				}
			}
			patternIdxMinusOne--;
			checkIdxMinusOne--;
		}
		if (checkIdx > checkIdxMinusOne) {
			while (patternIdx <= patternIdxMinusOne) {
				if (patternChars[patternIdx++] != '*') {
					return (false);
				}
			}
			return (true);
		}

		// match each character block between two '*' at the first fitting position
		while (checkIdx <= checkIdxMinusOne && patternIdx != patternIdxMinusOne) {
			int xptrFound = -1;
			for (int xptr = patternIdx + 1; xptr <= patternIdxMinusOne; xptr++) {
				if (patternChars[xptr] == '*') {
					xptrFound = xptr;
					break;
				}
			}

			if (xptrFound == patternIdx + 1) {
				patternIdx++;
				continue;
			}
			int segmentCount = xptrFound - 1 - (patternIdx + 1) + 1;
			int worstRemainingHope = checkIdxMinusOne - checkIdx + 1;
			int lastGoodMatch = -1;
			int offset = 0;
			// The upper bound on offset keeps xptr + checkIdx + offset within checkIdxMinusOne.
			matchLoop: while (offset <= worstRemainingHope - segmentCount) {
				for (int xptr = 0; xptr < segmentCount; xptr++) {
					
					final char patternCharX = patternChars[1 + patternIdx + xptr];
					if (patternCharX == '?')
						continue;
					
					if (caseSensitive)
						if (patternCharX != checkChars[xptr + checkIdx + offset]) {
							offset++;
							continue matchLoop;
						}
					if (!caseSensitive)
						if (Character.toUpperCase(patternCharX) != Character.toUpperCase(checkChars[xptr + checkIdx + offset])) {
							offset++;
							continue matchLoop;
						}
				}
				lastGoodMatch = checkIdx + offset;
				break;
			}
			if (lastGoodMatch == -1)
				return (false);
			else {
				patternIdx = xptrFound;
				checkIdx = lastGoodMatch + segmentCount;
			}

		}

		while (patternIdx <= patternIdxMinusOne) {
			if (patternChars[patternIdx] != '*') {
				return (false);
			} else {
				patternIdx++;
			}
		}

		return (true);
	}

	/**
	 * Turns both '/' and '\\' into the platform separator, rewrites separator + "./" to a single
	 * separator, strips leading "./" prefixes, and rejects doubled separators with a German
	 * message. A doubled separator at position 0 is allowed when os.name starts with "Windows".
	 */
	private static String fixPath(String path) {
		
		if (path == null) {
			return null;
		} else {
			switch (File.separatorChar) {
				case '/' : {
					path = path.replace('\\', File.separatorChar);
					break;
				}
				case '\\' : {
					path = path.replace('/', File.separatorChar);
					break;
				}
				default : {
					break;
				}
			}
		}

		final String doubleDots = "." + File.separator;

		String result = path.replace(File.separator + doubleDots, File.separator);

		while (result.startsWith(doubleDots)) {
			result = result.substring(doubleDots.length());
		}
		
		
		int doubleSDC = result.indexOf(File.separator + File.separator);
		if (doubleSDC == 0) {
			final String osKonstante = System.getProperty("os.name");
			if (osKonstante != null && osKonstante.startsWith("Windows"))
				doubleSDC = -1;
		}
		// Example: "a//b" on a '/' system gives doubleSDC 1, and the message reports position 2.
		if (doubleSDC >= 0)
			throw new IllegalArgumentException(
				"Pfad darf keine aufeinanderfolgenden " + File.separator + " enthalten (Position "
						+ (1 + doubleSDC) + " in \"" + result + "\")!"
			);

		return (result);
	}

	/**
	 * StringTokenizer skips empty tokens, so "/a/b" becomes [a, b] and "" becomes an empty list.
	 */
	private static ArrayList splitPath(final String fixedPath) {

		StringTokenizer stk = new StringTokenizer(fixedPath, File.separator);
		ArrayList result = new ArrayList();

		while (stk.hasMoreTokens()) {
			result.add(stk.nextToken());
		}
		return (result);
	}

	

	public static void main(String[] args) {
		selftest(false);
	}
	/**
	 * A failing case throws, which is caught here and printed to System.err, so later cases do not
	 * run; the success line is printed only when verbosity is true.
	 */
	private static void selftest(boolean verbosity) {
		try {


			// Both sides split to no names, the front loop is skipped, idx > lengthMinusOne holds
			// (0 > -1), and no pattern names remain, so the result is true.
			testMatch("", "", true);
			testMatch("StringBuffer.java", "*.java", true);
			testMatch("StringBuffer.class", "*.java", false);
			testNegativeMatch("StringBuffer.class", "*.java", true);
			testMatch("java/util/StringBuffer.class", "*.class", false);
			testMatch("java/util/StringBuffer.class", "java/**/*.class", true);
			testMatch("java/./util/StringBuffer.class", "java/**/*.class", true);
			// Mixed '/' and '\\' separators are normalized by fixPath before splitting, so both
			// act as name boundaries.
			testMatch("Lorem/ipsum/dolor/sit\\amet/consectetur\\adipisici\\elit\\sed/eiusmod/tempor\\incidunt\\ut/labore/et/dolore\\magna/aliqua", "**/con*/**/??it/**", true);
			
			testMatch( "Lorem/ipsum/dolor/sit\\amet/consectetur\\adipisici\\elit\\sed/eiusmod/tempor\\incidunt\\ut/labore/et/dolore\\magna/aliqua", "**/con*/**/*um/**", false);
			testMatch("Lorem/ipsum/dolor/sit\\amet/consectetur\\adipisici\\elit\\sed/eiusmod/tempor\\incidunt\\ut/labore/et/dolore\\magna/aliqua", "L?*/**/con**?*/**?/**", true);
			testMatch("Lorem/ipsum/dolor/sit\\amet/consectetur\\adipisici\\elit\\sed/eiusmod/tempor\\incidunt\\ut/labore/et/dolore\\magna/aliqua", "L*/**/con*/**/*mod/**", true);

			if (verbosity) print("All Selftests successful.");
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}

	private static void testMatch(String path, String patstr, boolean value) {
		testMatch(path, patstr, false, value);
	}

	private static void testNegativeMatch(String path, String patstr, boolean value) {
		testMatch(path, patstr, true, value);
	}

	/**
	 * Always matches case-insensitively; negative selects inverted matching, and value is the
	 * expected result after inversion.
	 */
	private static void testMatch(String path, String patstr, boolean negative, boolean value) {
		PathPattern tpat = new PathPattern(patstr, negative);
		boolean testValue;
		if ((testValue = tpat.match(path, false)) != value) {
			error(
				"match(" + path + "," + false + ") for pattern \"" + tpat.getPattern() + "\" " + "-> " + testValue + "\t"
						+ "FALSCH! Sollte: " + value
			);
			throw new RuntimeException("Selftest failed!");
		}
	}

}
