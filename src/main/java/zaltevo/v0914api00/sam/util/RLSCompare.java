/*
 * Orders RLS rows by channel, then by loop map index, and returns exactly -1, 0 or 1. RLSInfo's
 * sort swaps neighbours only when the result equals 1, so other positive values would leave rows
 * unsorted.
 */
package zaltevo.v0914api00.sam.util;

class RLSCompare implements Comparator {
	
	// Order by channel first and then by loop map.
	public int compare(Object i1, Object i2)
	{
		int channel1 = ((RLSRowData) i1).getChannel();
		int channel2 = ((RLSRowData) i2).getChannel();
		int loopMap1 = ((RLSRowData) i1).getLoopMapIndex();
		int loopMap2 = ((RLSRowData) i2).getLoopMapIndex();
		
		if (channel1 != channel2)
		{
			if (channel1 < channel2)
				return -1;
			else
				return 1;
		}
		else
		{
			if (loopMap1 != loopMap2)
			{
				if (loopMap1 < loopMap2)
					return -1;
				else
					return 1;
			}
			else
				return 0;
		}
	}
	
	public boolean equals(Object o)
	{
		return true;
	}
}
