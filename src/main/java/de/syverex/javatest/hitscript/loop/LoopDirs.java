/*
 * Walks files selected from one or more absolute directories as a script loop. init turns the
 * parameter list into DirSpec entries, each a root directory with its own wildcard patterns,
 * recursion flag and ignored subdirectories, plus one-pattern entries for single absolute files.
 * next drives an outer iterator over those entries and an inner iterator that is the current
 * DirSpec itself, which lists its matching files lazily. For each file, next sets local variables
 * describing its path, name, extension and size.
 */
package de.syverex.javatest.hitscript.loop;

import de.syverex.hitupros.http.HttpHelpers;
import de.syverex.javatest.hitscript.HitScript;
import de.syverex.javatest.hitscript.Util;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Iterator;

public class LoopDirs extends Loops
{
	private String strThisVarName;
	private ArrayList objThisEntries;
	private DirSpec objThisEntry;

	public LoopDirs(Loops objDataSource, HitScript objScript)
	{
		super(objDataSource, objScript);
	}

	public void init(String[] astrParms)
	{
		if (astrParms.length < 2)
		{
			getScript().failCmd("#FORALL_DIRS benötigt eine Indexvariable und mindestens eine Verzeichnisangabe.");
		}
		strThisVarName = astrParms[0];
		objThisEntries = new ArrayList();
		objThisEntry = null;
		for (int i = 1; i < astrParms.length; ++i)
		{
			String strTemp = astrParms[i];
			// Each parameter is read in order as one of four things: an option (/R or --recursive,
			// /I or --ignoredir), an absolute existing directory, an absolute existing file, or
			// otherwise a pattern for the most recent directory. Options and patterns before any
			// directory are rejected.
			boolean boolCmdRecursive = strTemp.equalsIgnoreCase("/R") || strTemp.equalsIgnoreCase("--recursive");
			boolean boolCmdIgnoreDir = strTemp.equalsIgnoreCase("/I") || strTemp.equalsIgnoreCase("--ignoredir");
			File objThisFile = new File(strTemp);
			boolean boolIsDir = objThisFile.isDirectory() && objThisFile.isAbsolute();
			boolean boolIsFile = objThisFile.isFile() && objThisFile.isAbsolute();
			if (objThisEntry != null)
			{
				if (boolCmdRecursive)
				{
					objThisEntry.boolThisDoRecursive = true;
				}
				else if (boolCmdIgnoreDir)
				{
					if (i + 1 < astrParms.length)
					{
						// /I consumes the following parameter as an ignore pattern for
						// subdirectory names, which is why i is advanced here.
						objThisEntry.addIgnoreDir(astrParms[++i]);
					}
					else
					{
						getScript().failCmd("#FORALL_DIRS: '" + strTemp + "' ohne folgende Verzeichnisangabe nicht möglich!");
					}
				}
				else if (boolIsDir)
				{
					if (objThisEntry != null)
					{
						// A new directory closes the current entry: the current entry is stored,
						// and later options and patterns attach to the new one.
						objThisEntries.add(objThisEntry);
					}
					objThisEntry = new DirSpec(strTemp);
				}
				else if (boolIsFile)
				{
					// A single file is stored at once as its own entry, while the open directory
					// entry is stored only later, so the file comes before that directory in the
					// walk.
					addSingleFile(objThisFile);
				}
				else
				{
					objThisEntry.addPattern(strTemp);
				}
			}
			else
			{
				if (boolIsFile)
				{
					addSingleFile(objThisFile);
				}
				else
				{
					if (!boolIsDir)
					{
						getScript().failCmd("#FORALL_DIRS: '" + strTemp + "' ohne vorherige Verzeichnisangabe nicht möglich!");
					}
					objThisEntry = new DirSpec(strTemp);
				}
			}
		}
		if (objThisEntry != null)
		{
			objThisEntries.add(objThisEntry);
		}
		getScript().log("#FORALL_DIRS: Schleife über " + objThisEntries.size() + " Verzeichnis" + (objThisEntries.size() == 1 ? "" : "se") + ".");
		intThisLoopMode = 15;
	}

	private void addSingleFile(File objFile)
	{
		if (objFile.isFile() && objFile.isAbsolute())
		{
			// The file becomes a non-recursive DirSpec on its parent with its own name as the only
			// pattern; /data/a.txt gives root /data and pattern a.txt.
			DirSpec objTemp = new DirSpec(objFile.getParent());
			objTemp.addPattern(objFile.getName());
			objTemp.boolThisDoRecursive = false;
			objThisEntries.add(objTemp);
		}
		else
		{
			throw new IllegalArgumentException();
		}
	}

	private Iterator objThisOutter = null;
	private Iterator objThisInner = null;

	protected Object next()
	{
		int intRowNo = 1 + nextIndex();
		File objFile = null;

		// On the first call the outer iterator is created and its first DirSpec becomes the inner
		// iterator; with no entries the loop stops at once.
		if (objThisOutter == null)
		{
			objThisOutter = objThisEntries.iterator();
			DirSpec objTemp = objThisOutter.hasNext() ? (DirSpec)objThisOutter.next() : null;
			if (objTemp == null)
			{
				stopLoop();
				getScript().log("#FORALL_DIRS hat keine Dateien verarbeitet (kein DirSpec angegeben?)!");
				return null;
			}
			objThisInner = objTemp;
		}

		// Nächste Datei suchen, ggf. im nächsten DirSpec weiter
		while (true)
		{
			// Since a DirSpec is itself an Iterator over its files, DirSpecs with no remaining
			// files are skipped here. When the outer iterator runs out, the inner one is cleared
			// and objFile stays null.
			if ((objThisInner != null) && objThisInner.hasNext())
			{
				objFile = (File)objThisInner.next();
				break;
			}
			if (!objThisOutter.hasNext())
			{
				objThisInner = null;
				break;
			}
			objThisInner = (Iterator)objThisOutter.next();
		}

		if (objFile == null)
		{
			intRowNo--;
			stopLoop();
			getScript().log("#FORALL_DIRS: " + intRowNo + " Dateien verarbeitet.");
		}
		else
		{
			File objFileAbs = objFile.getAbsoluteFile();
			File objRootAbs = ((DirSpec)objThisInner).objThisRootDir.getAbsoluteFile();
			String strRootAbs_withTrailingBackslash = objRootAbs.getPath() + File.separator;
			// The relative path is what follows the root plus a separator. With root /data and
			// file /data/sub/a.txt, relfile is sub/a.txt and reldir is sub. A file directly in the
			// root gives reldir '.', because its relative parent is null.
			String strRelFile = objFileAbs.getPath().substring(strRootAbs_withTrailingBackslash.length());
			File objRelFile = new File(strRelFile);

			setLocalVar(strThisVarName + "[fullpath]", objFileAbs.getPath());
			setLocalVar(strThisVarName + "[basedir]", objRootAbs.getPath());
			setLocalVar(strThisVarName + "[relfile]", strRelFile);
			setLocalVar(strThisVarName + "[urlrelfile]", HttpHelpers.urlencode(strRelFile.replace(File.separatorChar, '/')));
			{
				String strTemp = objRelFile.getParent();
				if (strTemp == null)
				{
					strTemp = ".";
				}
				setLocalVar(strThisVarName + "[reldir]", strTemp);
			}
			setLocalVar(strThisVarName + "[name]", objFileAbs.getName());
			setLocalVar(strThisVarName + "[urlname]", HttpHelpers.urlencode(objFileAbs.getName().replace(File.separatorChar, '/')));
			{
				// The extension follows the last dot: a.tar.gz gives gz, and a name without a dot
				// gives an empty string.
				int intPunktPos = objFileAbs.getName().lastIndexOf(".");
				String strExt = (intPunktPos >= 0) ? objFileAbs.getName().substring(intPunktPos + 1) : "";
				setLocalVar(strThisVarName + "[ext]", strExt);
			}
			setLocalVar(strThisVarName + "[size]", "" + objFileAbs.length());
			setLocalVar(strThisVarName + "[num]", intRowNo + "");
		}
		return objFile;
	}

	/**
	 * Serves as a file iterator. hasNext fills objThisFileList from the root on first use, and
	 * intThisIndexList points at the next file to hand out; currentFile reads that position
	 * without advancing.
	 */
	class DirSpec implements Iterator
	{
		File objThisRootDir;
		ArrayList objThisFilePatterns;
		public boolean boolThisDoRecursive;
		private ArrayList objThisIgnoreDirs;

		private ArrayList objThisFileList;
		private int intThisIndexList;

		class Pattern
		{
			public String strThisOriginal;
			public String strThisRegex;
			public boolean boolThisNegate;
		}

		public DirSpec(String strDir)
		{
			this.objThisRootDir = new File(strDir);
			if (this.objThisRootDir.isAbsolute() && this.objThisRootDir.isDirectory())
			{
				this.objThisFilePatterns = new ArrayList();
				this.boolThisDoRecursive = false;
				this.objThisIgnoreDirs = new ArrayList();

				this.objThisFileList = null;
				this.intThisIndexList = 0; // Zeiger auf das nächste Element
			}
			else
			{
				throw new IllegalArgumentException("Is no absolute directory path!");
			}
		}

		public void addPattern(String strPattern)
		{
			boolean boolNotPattern = (strPattern.startsWith("^"));
			String strRegexPattern = unix2regexPattern(strPattern.substring(boolNotPattern ? 1 : 0));
			Pattern objP = new Pattern();
			objP.strThisOriginal = strPattern;
			objP.strThisRegex = strRegexPattern;
			objP.boolThisNegate = boolNotPattern;
			objThisFilePatterns.add(objP);
		}

		public void addIgnoreDir(String strPattern)
		{
			String strRegexPattern = unix2regexPattern(strPattern);
			Pattern objP = new Pattern();
			objP.strThisOriginal = strPattern;
			objP.strThisRegex = strRegexPattern;
			objP.boolThisNegate = false;
			objThisIgnoreDirs.add(objP);
		}

		private String unix2regexPattern(String strPattern)
		{
			// HIT/UNIX kennt an Wildcards nur * und ?
			strPattern = Util.str_replace(strPattern, "*?", "*");
			strPattern = Util.str_replace(strPattern, "?*", "*");
			strPattern = Util.str_replace(strPattern, "**", "*");
			strPattern = Util.quoteRegex(strPattern);
			strPattern = Util.str_replace(strPattern, "\\?", ".");
			strPattern = Util.str_replace(strPattern, "\\*", ".*?");
			strPattern = "/^" + strPattern + "$/is";
			return strPattern;
		}

		private void readFileList()
		{
			readFileList(this.objThisRootDir);
		}

		private void readFileList(File objThisDir)
		{
			if (objThisFileList == null)
			{
				objThisFileList = new ArrayList();
			}
			// listFiles applies objThisFilter, so the entries are already reduced to matching
			// files plus, when recursive, subdirectories. A directory that cannot be listed adds
			// nothing.
			File[] astrEntries = objThisDir.listFiles(objThisFilter);
			if (astrEntries == null)
			{
				return;
			}
			for (int i = 0; i < astrEntries.length; ++i)
			{
				File objEntry = astrEntries[i];
				if (!objEntry.isDirectory())
				{
					objThisFileList.add(objEntry);
				}
			}
			if (boolThisDoRecursive)
			{
				for (int i = 0; i < astrEntries.length; ++i)
				{
					File objEntry = astrEntries[i];
					if (objEntry.isDirectory())
					{
						boolean boolIgnore = false;
						Pattern objTemp = null;
						// A subdirectory is skipped when its name, not its path, matches any /I
						// pattern, and this holds at every depth.
						for (Iterator iterIgnore = objThisIgnoreDirs.iterator(); iterIgnore.hasNext(); )
						{
							objTemp = (Pattern)iterIgnore.next();
							boolIgnore = Util.doesRegexMatch(objEntry.getName(), objTemp.strThisRegex);
							if (boolIgnore)
							{
								break;
							}
						}
						if (!boolIgnore)
						{
							readFileList(objEntry);
						}
					}
				}
			}
		}

		private final FileFilter objThisFilter = new FileFilter()
			{
				public boolean accept(File objFile)
				{
					if (objFile.isDirectory())
					{
						// Directories pass only in recursive mode, so that readFileList can
						// descend into them; they are never added to the file list.
						return boolThisDoRecursive;
					}
					else
					{
						String strFilename = objFile.getName();
						Pattern objPattern = null;

						// Negatives pattern-Matching zuerst
						boolean boolIsCatched = false;
						// Exclusion patterns are checked first, and any match rejects the file.
						// Otherwise a file is accepted only if some plain pattern matches, so a
						// DirSpec without plain patterns yields no files.
						for (Iterator iterPattern = objThisFilePatterns.iterator(); iterPattern.hasNext(); )
						{
							objPattern = (Pattern)iterPattern.next();
							if (objPattern.boolThisNegate)
							{
								boolIsCatched = Util.doesRegexMatch(strFilename, objPattern.strThisRegex);
								if (boolIsCatched)
								{
									break;
								}
							}
						}
						if (boolIsCatched) return false; // darum "ruhen" alle normalen Pattern
						// Normales pattern-Matching jetzt
						for (Iterator iterPattern = objThisFilePatterns.iterator(); iterPattern.hasNext(); )
						{
							objPattern = (Pattern)iterPattern.next();
							if (!objPattern.boolThisNegate)
							{
								boolIsCatched = Util.doesRegexMatch(strFilename, objPattern.strThisRegex);
								if (boolIsCatched)
								{
									break;
								}
							}
						}
						return boolIsCatched;
					}
				}
			};

		public boolean hasNext()
		{
			if (objThisFileList == null)
			{
				readFileList();
			}
			return (intThisIndexList < objThisFileList.size());
		}

		public Object next()
		{
			if (!hasNext())
				return null;
			return objThisFileList.get(intThisIndexList++);
		}

		public void remove()
		{
			throw new IllegalAccessError();
		}

		public File currentFile()
		{
			if (!hasNext())
				return null;
			return (File)objThisFileList.get(intThisIndexList);
		}
	}

}
