package de.syverex.hitbatch;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 
 * This implements the classic behaviour of the use of a file as a
 * semaphor for file-based operations, e.g. input. 
 *
 */
public class FileSemaphore {

	// path file to signal
	private File objThisSemFile;
	// globally for this object, is the file created exclusively?
	private boolean boolThisObtained;
	
	/**
	 * Initialize a semaphore for use with the specified semaphore file.
	 * 
	 * @param strSemFile Required name of file to use to signal the
	 * inuse state of the semaphor. Must not be a directory.
	 */
	public FileSemaphore(String strSemFile) {

		// Initialize:
		if (strSemFile == null) {
			// A null name is rejected up front so later File calls never see null.
			throw new IllegalArgumentException("Null filename?!");
		}
		objThisSemFile = new File(strSemFile);
		// Only checked once here; a directory created later at this path is not caught.
		if (objThisSemFile.isDirectory()) {
			throw new IllegalArgumentException("Semaphore file \""
					+ objThisSemFile.getAbsolutePath() 
					+ "\" is a directory?!");
		}
		// Obtained only through obtain, so release on a fresh instance never deletes another
		// process's file.
		boolThisObtained = false;
	}

	/**
	 * Obtain this semaphor. If the semaphor is not in use,
	 * it is obtained and a semaphor file is created. If the
	 * semaphor is already in use, false is returned. Optionally,
	 * information about this specific semaphor can be written 
	 * to the semaphor file.
	 * 
	 * @param strSemInfo Optional, additional information about
	 * this semaphor and its use. May be null. 
	 * 
	 * @return True iff this semaphor has not been in use before,
	 * i.e. it could be obtained and is now in use.
	 */
	public boolean obtain(String strSemInfo) {
		// createNewFile is atomic in the file system, so only one process can succeed in creating
		// the semaphore.
		try {
			// Try to create exclusively
			if (!objThisSemFile.createNewFile()) {
				// already existing, conclude: file in use
				return false;
			}
			// after the JVM terminates, remove semaphor file:
			objThisSemFile.deleteOnExit();
			// Writing the info reopens the already created file; the semaphore is held even before
			// this content is written.
			if (strSemInfo != null) {
				PrintWriter objSemPrintOut = new PrintWriter(new FileOutputStream(objThisSemFile));
				objSemPrintOut.println(strSemInfo);
				objSemPrintOut.close();
				objSemPrintOut = null;
			}
			// Set only after any info write succeeded; an IOException leaves this false, so
			// release inside the catch returns false without deleting.
			boolThisObtained = true;
			return true;
		} catch (IOException exIO) {
			// signal non-busy if any error occurred
			// (should be a problem during semaphor manipulation)
			release();
			return false;
		}
	}

	/**
	 * Release this semaphor. If the semaphor is in use by this
	 * instance, it is released, i.e. the semaphor file is
	 * deleted. If the semaphor is not in use by this instance,
	 * no operation is performed.
	 * 
	 * @return True if this instance holds this semaphor and
	 * it could be released. Otherwise false.
	 */
	public boolean release() {
		// If this instance holds this semaphor, release it:
		if (boolThisObtained) {
			// optimistically assume, that state is released:
			boolThisObtained = false;
			// try to delete and signal success
			return objThisSemFile.delete();
		} else {
			// I don't hold this sempaphor, so I cannot
			// release it, i.e. signal this by return false:
			return boolThisObtained;
		}
	}

	/**
	 * Query this file for busy this semaphor. It is investigated
	 * whether the semaphor file currently exists.   
	 * 
	 * @return True if this semaphor is currently busy,
	 * i.e. the semaphor file exists.
	 */
	public boolean isInUse() {
		// Reports any existing file, including one held by another instance or process, not just
		// this instance's own hold.
		return objThisSemFile.isFile();
	}

	/**
	 * Get contents of this semaphor file as a string.
	 * If there is no semaphor file, e.g. it does not exist
	 * or is not readable, then null is returned.
	 * Otherwise, the whole contents of the semaphor file
	 * is returned as a single string containing all lines,
	 * with line delimiters and without the trailing line separator. 
	 * 
	 * @return Possibly multi-line string with the contents 
	 * of the semaphor file. In case there is no file to read,
	 * then null is returned.
	 */
	public String getContents() {
		// A missing file yields null, the same result as an unreadable one.
		if (objThisSemFile.canRead()) {
			// Can read, now fetch contents:
			BufferedReader objRead = null;
			String strLine;
			StringBuffer objResultBuf;
			// Joins lines with "\n" only between them, so "a" and "b" become "a\nb" regardless of
			// the file's original separators.
			boolean blnPrevLineRead = false;
			try {
				objRead = new BufferedReader(new FileReader(objThisSemFile));
				objResultBuf = new StringBuffer();
				while ((strLine = objRead.readLine()) != null) {
					// Mulitiple line: add linebreak separator only before 2nd and all further lines:
					if (blnPrevLineRead) {
						objResultBuf.append("\n");
					} else {
						blnPrevLineRead = true;
					}
					objResultBuf.append(strLine);
				}
				objRead.close();
				// Nulled after a normal close so the finally block does not close it again.
				objRead = null;
			} catch (IOException e) {
				// I/O error while reading
				objResultBuf = null;
			} finally {
				if (objRead != null) {
					try {
						objRead.close();
					} catch (IOException e1) {
						// ignored, understood
					}
				}
				objRead = null;
			}
			return (objResultBuf == null) ? null : objResultBuf.toString();
		} else {
			// Apparently no read when semaphor file doesn't exist,
			// return null to indicate this:
			return null;
		}
	}
	
	/**
	 * Get path to semaphore file as given.
	 * This method converts any IO error to null.
	 * </br>
	 * This method is used for diagnostic output.
	 * 
	 * @return path to semaphore file,
	 * or null if not available
	 */
	public String getSemFile() {
		// Non-canonical getPath does not do I/O, so this catch is only reached via the overload's
		// signature.
		try {
			return this.getSemFile(false);
		} catch (IOException e) {
			// signal general issues by nulling this
			// diagnostic output:
			return null;
		}
	}
	
	/**
	 * Get some path to semaphore file.
	 * This method can throw IO Exceptions iff canonicalMode is true.
	 * 
	 * @return path to semaphore file
	 * @param canonicalMode: get canonical path, if true; otherwise the path as given
	 */
	public String getSemFile(boolean canonicalMode) throws IOException {
		// The canonical form resolves the path against the file system and can throw; the plain
		// form returns the path as constructed.
		return canonicalMode ? this.objThisSemFile.getCanonicalPath() : this.objThisSemFile.getPath();
	}

}
