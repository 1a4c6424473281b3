package de.syverex.hitupros.crypto.gnu.pad;

/**
 * Exception fuer Padding-Fehler.
 */
class WrongPaddingException extends RuntimeException {}
