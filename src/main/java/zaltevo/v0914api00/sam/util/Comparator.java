package zaltevo.v0914api00.sam.util;

/**
 * Implementations may return any sign-valued int. RLSCompare returns only -1, 0 or 1.
 */
interface Comparator {
		
	/**
	 * Compares its two arguments for order.  Returns a negative integer,
	 * zero, or a positive integer as the first object is less than, 
	 * equal to or greater than the second.
	 * @param i1,i2 Item 1 and 2.
	 * @return comparison_value of < 0, = 0, or > 0.
	 */
	public int compare(Object i1, Object i2);
}
