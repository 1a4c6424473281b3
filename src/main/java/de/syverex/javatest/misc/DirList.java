/*
 * Lists the files below one or more working directories whose paths, relative to that directory,
 * match wildcard patterns from the command line, and prints them to the console or to a file. main
 * passes the arguments to run, which reads them in order: options set fields, and patterns are
 * stacked until the next -wd or the end of the arguments. At that point scanPatterns scans the
 * stacked batch with the recursive scanFiles. Matches from all batches collect in one list, which
 * is printed once after every argument has succeeded.
 */
package de.syverex.javatest.misc;

import de.syverex.hitupros.HitHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

/**
 * Unterstützt die Angabe von Wildcards.<br>
 * Benutzung: <code>&quot;java de.syverex.javatest.misc.DirList&quot; -rel "**&#47;Abc?ss.java" !"**&#47;?rimple.java"</code>
 */
public class DirList extends EchoHelper {

	/**
	 * Exit codes returned by run; main calls System.exit only for a nonzero code.
	 */
	public static final int EXIT_OK = 0;
	public static final int EXIT_BAD_HELP_USAGE = 1;
	public static final int EXIT_WRONG_WORKDIR = 2;
	public static final int EXIT_WORKDIR_FAILED = 3;
	public static final int EXIT_OUTPUT_NOT_FIRST = 4;
	public static final int EXIT_BAD_OUTPUT = 5;
	public static final int EXIT_UNHANDLED_EXCEPTION = 9;
	
	
	/**
	 * These modes are read when a batch is scanned, not when the option appears. The value in
	 * effect at the next -wd or at the end applies to the whole batch, including patterns written
	 * before the option.
	 */
	private boolean printAbsolute;
	private boolean compareSensitive;
	private File currentWorkdir;
	/**
	 * Collects matches from every batch and every working directory, and is printed only at the
	 * end of run.
	 */
	private ArrayList<File> foundFiles;
	private PrintStream resultOutput;
	
	
	/**
	 * Starte DirList aus einem Java-Hauptprogramm heraus.
	 *
	 * @param args CLI arguments
	 */
	public static void main (String[] args) {
		// A sole DEMO argument replaces the arguments with a fixed working directory, output file
		// and pattern list.
		if ((args.length == 1) && ("DEMO".equals(args[0]))) {
			ArrayList<String> testParms = new ArrayList<String>();
			testParms.add("-wd=E:\\GitRepos\\JavaHIT\\src");
			testParms.add("-o=C:\\Users\\jdoe\\AppData\\Local\\Temp\\test.output.txt");
			testParms.add("de/syverex/hitupros/**/*.java");
			testParms.add("de/syverex/hitcom/**/*.java");
			testParms.add("de/syverex/intern/**/*.java");
			testParms.add("de/syverex/aposti/**/*.java");
			testParms.add("de/syverex/javatest/**/*.java");
			testParms.add("de/syverex/hitbatch/**/*.java");
			testParms.add("de/syverex/hitserver/**/*.java");
			args = testParms.toArray(new String[0]);
		}
		int exitCode = EXIT_OK;
		try {
			DirList thisScanner = new DirList();
			exitCode = thisScanner.run(args);
		}
		catch (Throwable e) {
			error(e);
			exitCode = EXIT_UNHANDLED_EXCEPTION;
		}
		if (exitCode != EXIT_OK)
			System.exit(exitCode);
	}

	
	private int run (final String[] _CLIparms) {
		int exitcode = EXIT_OK;

		printAbsolute = true;
		compareSensitive = false;
		currentWorkdir = new File(".").getAbsoluteFile();
		foundFiles = new ArrayList<File>();
		
		resultOutput = System.out;
		File thisOutputTarget = null;
		
		ArrayList<PathPattern> stackedPatterns = new ArrayList<PathPattern>();
		
		boolean hadWildcardPattern = false;
		for (int i = 0; i < _CLIparms.length; i++) {

			// Only option matching uses the lower-cased token; the working directory, the output
			// path and the patterns all use the argument as written.
			String token = _CLIparms[i].toLowerCase();
			
			if (token.equals("-h") || token.equals ("-help") || token.equals("/h") || token.equals ("/help") || token.equals("-?") || token.equals("?")) {
				// Help is accepted only as the single argument; the run then ends with no patterns
				// and no listing.
				if (_CLIparms.length != 1) {
					error("Hilfe ist nur bei einem Parameter in CLI zul\u00e4ssig");
					exitcode = EXIT_BAD_HELP_USAGE;
					break;
				}
				
				print("Usage: "+DirList.class.getName()+" <option|pattern> ...");
				print("");
				print("Optionen:");
				print("   -rel      nachfolgende Dateilisten nur relativ zum <cwd> ausgeben");
				print("   -abs      nachfolgende Dateilisten absolut ausgeben");
				print("   -case     Dateinamen und -muster case-sensitive vergleichen");
				print("   -nocase   Dateinamen und -muster case-insensitive vergleichen");
				print("   -wd=<cwd> nachfolgende Dateilisten relativ zum gegebenen Verzeichnis");
				print("   -o=< file> schreibe in gegebene Datei (muss erster Parameter sein)");
				print("");
				print("Wildcards in Pattern:");
				print("   ?    einzelnes Zeichen in Verzeichnisnamen");
				print("   *    0..n Zeichen in Verzeichnisnamen");
				print("   **   1..n Verzeichnisnamen als Ganzes");
				print("   !    beginnt Muster mit !, wird es negiert und Eintr\u00e4ge aus bisher");
				print("        gefundenen Eintr\u00e4gen gel\u00f6scht");
				print("");
			}
			else if (token.equals("-rel")) {
				printAbsolute = false;
			}
			else if (token.equals("-abs")) {
				printAbsolute = true;
			}
			else if (token.equals("-case")) {
				compareSensitive = true;
			}
			else if (token.equals("-nocase")) {
				compareSensitive = false;
			}
			else if (token.startsWith("-wd=")) {
				String sWorkdir = _CLIparms[i].substring(4);
				File newWorkdir;
				try {
					newWorkdir = new File(sWorkdir).getAbsoluteFile();
					if (!newWorkdir.isDirectory()) {
						error("Ist kein Verzeichnis: "+newWorkdir);
						exitcode = EXIT_WRONG_WORKDIR;
						break;
					}
					newWorkdir = newWorkdir.getCanonicalFile();
				}
				catch (Throwable _e) {
					error(_e);
					exitcode = EXIT_WORKDIR_FAILED;
					break;
				}
				scanPatterns(stackedPatterns);
				currentWorkdir = newWorkdir;
			}
			else if (token.startsWith("-o=")) {
				if (hadWildcardPattern) {
					error("Fehler: Ausgabe mit -o muss vor dem ersten Muster angegeben werden!");
					exitcode = EXIT_OUTPUT_NOT_FIRST;
					break;
				}
				try {
					File newOutputTarget = new File(_CLIparms[i].substring(3)).getAbsoluteFile();
					resultOutput = new PrintStream(new FileOutputStream(newOutputTarget));
					// print writes to the console, not to the new file, which receives only the
					// final list.
					print("Ausgabe umgeleitet nach " + newOutputTarget);
					thisOutputTarget = newOutputTarget;
				}
				catch (Throwable _e) {
					error(_e);
					exitcode = EXIT_BAD_OUTPUT;
					break;
				}
			}
			else {
				PathPattern newPattern;
				if (_CLIparms[i].startsWith("!"))
					newPattern = new PathPattern(_CLIparms[i].substring(1), true);
				else
					newPattern = new PathPattern(_CLIparms[i], false);
				stackedPatterns.add(newPattern);
				hadWildcardPattern = true;
			}
		}
		// After an error nothing is scanned or listed, but an opened output file is still closed
		// below.
		if (exitcode == EXIT_OK) {
			scanPatterns(stackedPatterns);
			for (File f : foundFiles)
				resultOutput.println(f.getPath());
		}
		
		// Only a file stream is closed, so System.out stays open. The length read after closing
		// reports the bytes actually written.
		if (thisOutputTarget != null) {
			try {
				resultOutput.flush();
				resultOutput.close();
			}
			catch (Throwable _e) {
				error(_e);
			}
			resultOutput = null;
			print("-> Ausgabe "+thisOutputTarget.length()+" bytes");
			thisOutputTarget = null;
		}
		
		return exitcode;
	}

	
	
	private void scanPatterns (ArrayList<PathPattern> stackedPatterns) {
		// Clearing the batch after its scan keeps a pattern from being applied again in a later
		// working directory.
		if (stackedPatterns.size() > 0) {
			// n counts directory entries, subdirectories included, not matches.
			int n = scanFiles(currentWorkdir, stackedPatterns);
			print("Scanned "+HitHelpers.getForNum(n, "one file", "# files", "#")+" in "+currentWorkdir);
			print("\t(total: "+HitHelpers.getForNum(foundFiles.size(), "one file", "# files", "#")+")");
			stackedPatterns.clear();
		}
	}
	
	
	private int scanFiles (File _dir, ArrayList<PathPattern> appliedPatterns) {

		if (appliedPatterns == null)
			appliedPatterns = new ArrayList<PathPattern>();
		
		File[] acrossDir = _dir.listFiles();
		// kein Verzeichnis oder nicht lesbar
		if (acrossDir == null)
			return 0;
		// Every entry is counted: a folder with 3 files and one subfolder holding 2 files gives 4
		// + 2 = 6.
		int acrossCount = acrossDir.length;
		
		for (int i = 0; i < acrossDir.length; i++) {
			if (!acrossDir[i].isDirectory()) {					// .isFile() würde nur eigentliche Dateien zählen, nicht auch "Pipes", "Devices" etc.
				String sAbsFile = acrossDir[i].getAbsolutePath();
				String sRelFile = getRel2Base(sAbsFile);
				
				// Patterns are always matched against the relative path; only the stored File
				// follows printAbsolute.
				File objMatchingFile = new File(printAbsolute ? sAbsFile : sRelFile);
		    
				if (appliedPatterns.size() != 0) {
					// The last pattern that names the file decides: a plain one adds it, a negated
					// one removes it from what the patterns before it found. A leading negated
					// pattern removes from all files; with no patterns every file is added.
					boolean found = appliedPatterns.get(0).isNegative();
					for (PathPattern one : appliedPatterns) {
						if (one.match(sRelFile, compareSensitive) != one.isNegative())
							found = !one.isNegative();
					}
					if (found)
						foundFiles.add(objMatchingFile);
				}
				else {
					foundFiles.add(objMatchingFile);
				}
			}
		}
		
		// Recursion starts after this directory's files are handled, so a directory's own files
		// are listed before those of its subdirectories. An entry that is not a directory adds 0,
		// because its listFiles is null.
		for (int i = 0; i < acrossDir.length; i++) {
			if (!acrossDir[i].isFile()) {						// .isFile() ist negiert von .isDirectory() in einer Richtung, in der anderen (rekursiv) nicht!
				acrossCount += scanFiles (acrossDir[i], appliedPatterns);
			}
		}
		
		return acrossCount;
	}
	
	
	private String getRel2Base (String _absoluteFile) {
		if (_absoluteFile == null)
			return null;
		
		// The added separator stops a sibling such as 'srcx' from counting as inside 'src'. A path
		// outside the base throws rather than being returned unchanged.
		String sBase = currentWorkdir.getAbsolutePath() + File.separator;
		if (_absoluteFile.startsWith(sBase))
			return _absoluteFile.substring(sBase.length());
		throw new IllegalArgumentException("Different base directory for '"+_absoluteFile+"' (base: '"+currentWorkdir.getAbsolutePath()+"')!");
		}
	
}
