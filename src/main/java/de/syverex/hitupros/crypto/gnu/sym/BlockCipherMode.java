package de.syverex.hitupros.crypto.gnu.sym;

// --------------------------------------------------------------------

/**
 * <p>All supported block cipher modes.</p>
 */
public enum BlockCipherMode
{
	/**
	 * Declaration order fixes ordinal values; inserting or reordering constants changes them.
	 */
	unknown,
	None,
	ECB,
	CBC;
};
