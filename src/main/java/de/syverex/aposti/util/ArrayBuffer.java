package de.syverex.aposti.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.NoSuchElementException;

/** The ordered and resizable array buffer.
 * An ArrayList that counts its accesses and offers CSV output and sorting
 * into a new ArrayBuffer.
 */
public class ArrayBuffer<E> extends ArrayList<E>
{
	/**
	 * Serialization id of this list subclass.
	 */
	private static final long serialVersionUID = 639254309669077658L;

	/**
	 * These access counters are static, so they count over all ArrayBuffer instances together.
	 */
	private static long longSetCounter = 0;
	private static long longGetCounter = 0;
	private static long longRemCounter = 0;
	private static long longObjCounter = 0;
	
	
	public static String getAccessStats() {
		return "ArrayBuffer[" + longObjCounter 
				+ " buffers with " + longSetCounter + " sets, " 
				+ longGetCounter + " gets and " 
				+ longRemCounter + " removes]";
	}
	
	
	
	/** Construct an empty ArrayBuffer */
	public ArrayBuffer()
	{
		super();
		longObjCounter ++;
	} // construct


	/** Construct a new ArrayBuffer with a specific capacity. */
	public ArrayBuffer(int intCapacity)
	{
		super(intCapacity);
		longObjCounter ++;
	}


	/** Construct a new ArrayBuffer initialized to the contents of Collection c. */
	public ArrayBuffer(Collection objCollection)
	{
		super(objCollection);
		longObjCounter ++;
	}

	
	/** Instead of using the deprecated insertElementAt() function, this calls add(). */
	public void add(int intIndex, E objValue)
	{
		super.add(intIndex, objValue);
		longSetCounter ++;
	}

	
	/** This also calls add(). */
	public boolean add(E objValue)
	{
		boolean boolResult = super.add(objValue);
		longSetCounter ++;
		
		return boolResult;
	} // add()
	
	
	/** This calls get(). */
	public E get(int intIndex)
	{
		E objResult = super.get(intIndex);
		longGetCounter ++;
		
		return objResult;
	} // get()


	/** This calls remove(). */
	public E remove(int intIndex)
	{
		E objResult = super.remove(intIndex);
		longRemCounter ++;
		
		return objResult;
	} // remove()

	
	/** This calls remove(). */
	public boolean remove(Object objValue)
	{
		boolean boolResult = super.remove(objValue);
		longRemCounter ++;
		
		return boolResult;
	} // remove()

	
	/** This also calls set(). */
	public E set(int intIndex, E objValue)
	{
		E objResult = super.set(intIndex, objValue);
		longSetCounter ++;
		
		return objResult;
	} // set


	/** @deprecated Use add() instead. */
	@Deprecated
	public final void insertElementAt(E objValue, int intIndex)
	{
		// this calls the real add
		add(intIndex, objValue);
	} 

	
	/** @deprecated Use ArrayBuffer.set() instead. This calls set(). */
	@Deprecated
	public final void setElementAt(E objValue, int intIndex)
	{
		set(intIndex, objValue);
	}

	
	/** @return The first element or NoSuchElementException */
	public E getFirst()
	{
		// Throws NoSuchElementException instead of IndexOutOfBoundsException when the buffer is
		// empty.
		if(size() < 1)
		{
			throw new java.util.NoSuchElementException("ArrayBuffer is empty.");
		}

		return get(0);
	} // getFirst()


	/** @deprecated Use ArrayBuffer.getFirst() instead. */
	@Deprecated
	public final E firstElement()
	{
		return getFirst();
	}

	
	/** @return The last element of the buffer or NoSuchElementException */
	public E getLast()
	{
		if(size() < 1)
		{
			throw new java.util.NoSuchElementException("ArrayBuffer is empty.");
		}

		return get(size()-1);
	} // getLast


	/** @deprecated Use ArrayBuffer.getLast() instead. */
	@Deprecated
	public final E lastElement()
	{
		return getLast();
	}

	
	/** @return Object a copy of the ArrayBuffer with a new array and the same objects. */
	public ArrayBuffer duplicate()
	{
		// Shallow copy: the new buffer shares its element objects with this one.
		return (ArrayBuffer)this.clone();
	}

	
	/** @return The elements of the ArrayBuffer separated by delimiter. */
	public String toCSV(String strDelimiter)
	{
		// A null element is written as the text "null". Nothing is escaped, so a delimiter inside
		// an element splits its field.
		StringBuffer strResult = new StringBuffer();
		int intCount = this.size();
		Object objValue = null;
		
		for(int n=0; n<intCount; n++)
		{
			objValue = this.get(n);
			if(n > 0) strResult.append(strDelimiter);
			if(objValue == null)
			{
				strResult.append("null");
			}
			else
			{
				strResult.append(objValue.toString());
			}
		}
		
		return strResult.toString();
	} // toCSV


	/** @return The elements of the ArrayBuffer separated by a semicolon (Excel friendly) */
	public String toCSV()
	{
		return toCSV(";");
	}


	/** Sort this ArrayBuffer. This calls sort(ascending=true, mode=SORT_EQUAL_CASE).
	 * @return ArrayBuffer with the same objects in sorted order. See sort(boolean, int) for details.*/
	public final ArrayBuffer sort() 
	{
		return sort(SORT_ASCENDING, SORT_EQUAL_CASE);
	}


	/** Sort this ArrayBuffer. Call this as ArrayBuffer arrbufSorted = ArrayBuffer.sort(false).
	 * @param	ascending	The sort result should be sorted ascending if TRUE or descending if FALSE.
	 * @return ArrayBuffer with the same objects in sorted order. See sort(boolean, int) for details.*/
	public final ArrayBuffer sort(boolean ascending) 
	{
		return sort(ascending, SORT_EQUAL_CASE);
	}


	/** Sort this ArrayBuffer.
	 * @param	mode	The sort comparison mode should be SORT_IGNORE_CASE, SORT_NUMERIC, SORT_HASHVALUE or SORT_EQUAL_CASE (default).
	 * @return ArrayBuffer with the same objects in sorted order. See sort(boolean, int) for details.*/
	public final ArrayBuffer sort(int mode) 
	{
		return sort(SORT_ASCENDING, mode);
	}


	/** sort() sorts the ArrayBuffer using toString() values (array of Objects).
	 * This does not change the array cells of the current instance.
	 * @return ArrayBuffer with the same objects in sorted order. */
	public final ArrayBuffer sort(boolean ascending, int mode) 
	{
		Object[] objArray = toArray();
		quickSort(objArray, ascending, mode);
		// At this point, the array 'objArray' is sorted by quickSort
		return new ArrayBuffer(Arrays.asList(objArray));
	}

	
	// Sort constants to be given to function sort()
	public static final boolean SORT_ASCENDING = true;
	public static final boolean SORT_DESCENDING = false;
	public static final int SORT_EQUAL_CASE = 0;
	public static final int SORT_IGNORE_CASE = 1;
	public static final int SORT_NUMERIC = 2; 
	public static final int SORT_HASHVALUE = 3;


	// sub-functions

	private void quickSort(Object[] objArray, boolean ascending, int mode) 
	{
		quickSort(objArray, 0, objArray.length - 1, ascending, mode);
	}


	/**
	 * In-place quicksort of the inclusive range lo0 to hi0, using the middle element as pivot. It
	 * is not stable, so equal elements may change their order.
	 */
	private void quickSort(Object[] objArray, int lo0, int hi0, boolean ascending, int mode) 
	{
		int lo = lo0;
		int hi = hi0;
		if (hi0 > lo0) 
		{
			// The pivot is copied by value, so swaps during partitioning do not change it.
			Object mid = objArray[(lo0 + hi0) / 2];
			while (lo <= hi) 
			{
				while ((lo < hi0) && (sortCompare(objArray[lo], mid, ascending, mode) < 0))
				{
					++lo;
				}

				while ((hi > lo0) && (sortCompare(objArray[hi], mid, ascending, mode) > 0))
				{
					--hi;
				}

				// After the swap both indices move inward. The loop ends when they cross, which
				// splits the range into lo0..hi and lo..hi0.
				if (lo <= hi) 
				{
					swap(objArray, lo, hi);
					++lo;
					--hi;
				}
			}
			if (lo0 < hi) quickSort(objArray, lo0, hi, ascending, mode);

			if (lo < hi0) quickSort(objArray, lo, hi0, ascending, mode);
		}
	} // quickSort


	private void swap(Object objArray[], int i, int j) 
	{
		Object temp = objArray[i];
		objArray[i] = objArray[j];
		objArray[j] = temp;
	}

	
	private int sortCompare(Object objArg1, Object objArg2, boolean ascending, int mode)
	{
		int intResult = 0;
		switch(mode)
		{
			case SORT_EQUAL_CASE:
				intResult = String.valueOf(objArg1).compareTo(String.valueOf(objArg2));
				break;
			case SORT_IGNORE_CASE:
				intResult = String.valueOf(objArg1).toLowerCase().compareTo(String.valueOf(objArg2).toLowerCase());
				break;
			// If either value does not parse as an int, the pair counts as equal, so non-numeric
			// entries keep no defined place.
			case SORT_NUMERIC:
				try
				{
					intResult = Integer.compare(Integer.parseInt(String.valueOf(objArg1)), Integer.parseInt(String.valueOf(objArg2)));
				}
				catch(java.lang.NumberFormatException e)
				{
					intResult = 0;
				}
				break;
			case SORT_HASHVALUE:
				intResult = Integer.compare(java.util.Objects.hashCode(objArg1), java.util.Objects.hashCode(objArg2));
				break;
			// An unknown mode compares everything as equal, and the order is then left to the
			// partitioning.
			default:	
				break;
		}
		// Descending order comes from negating the comparison.
		return (ascending ? intResult : (-intResult));
	} // sortCompare()
	
	
} // class ArrayBuffer
