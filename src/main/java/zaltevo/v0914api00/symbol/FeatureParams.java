package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** Limits of the array's configuration.
 *
 **************************************************************************/

public class FeatureParams
   implements XDRType,
              SYMbolAPIConstants
{
   private int maxHotSpares;

   private int maxVolumesPerGroup;

   private int maxPartitionCount;
   private int[] supportedSegSizes = new int[0];
   private int numStandardSegSizes;
   private SegmentSizeTransition[] segTransitions = new SegmentSizeTransition[0];
   private int currentMaxMirrors;
   private int maxMirrors;

   /** Default constructor. */

   public FeatureParams()
   {
   }

   /** @return Most hot spares the array allows. */

   public int getMaxHotSpares()
   {
      return maxHotSpares;
   }

   /** @param maxHotSpares Most hot spares the array allows. */

   public void setMaxHotSpares(int maxHotSpares)
   {
      this.maxHotSpares = maxHotSpares;
   }

   /** @return Most volumes in one volume group. */

   public int getMaxVolumesPerGroup()
   {
      return maxVolumesPerGroup;
   }

   /** @param maxVolumesPerGroup Most volumes in one volume group. */

   public void setMaxVolumesPerGroup(int maxVolumesPerGroup)
   {
      this.maxVolumesPerGroup = maxVolumesPerGroup;
   }

   /** @return The number of storage partitions allowed. */

   public int getMaxPartitionCount()
   {
      return maxPartitionCount;
   }

   /** @param maxPartitionCount The number of storage partitions allowed. */

   public void setMaxPartitionCount(int maxPartitionCount)
   {
      this.maxPartitionCount = maxPartitionCount;
   }

   /** @return The segment sizes in bytes. */

   public int[] getSupportedSegSizes()
   {
      return supportedSegSizes;
   }

   /** @param supportedSegSizes The segment sizes in bytes. */

   public void setSupportedSegSizes(int[] supportedSegSizes)
   {
      this.supportedSegSizes = supportedSegSizes;
   }

   /** @return How many of the sizes are standard. */

   public int getNumStandardSegSizes()
   {
      return numStandardSegSizes;
   }

   /** @param numStandardSegSizes How many of the sizes are standard. */

   public void setNumStandardSegSizes(int numStandardSegSizes)
   {
      this.numStandardSegSizes = numStandardSegSizes;
   }

   /** @return For each size, which changes are allowed. */

   public SegmentSizeTransition[] getSegTransitions()
   {
      return segTransitions;
   }

   /** @param segTransitions For each size, which changes are allowed. */

   public void setSegTransitions(SegmentSizeTransition[] segTransitions)
   {
      this.segTransitions = segTransitions;
   }

   /** @return The mirrors the repository allows now. */

   public int getCurrentMaxMirrors()
   {
      return currentMaxMirrors;
   }

   /** @param currentMaxMirrors The mirrors the repository allows now. */

   public void setCurrentMaxMirrors(int currentMaxMirrors)
   {
      this.currentMaxMirrors = currentMaxMirrors;
   }

   /** @return The most mirrors. */

   public int getMaxMirrors()
   {
      return maxMirrors;
   }

   /** @param maxMirrors The most mirrors. */

   public void setMaxMirrors(int maxMirrors)
   {
      this.maxMirrors = maxMirrors;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      maxHotSpares = xdrInputStream.getInt();
      maxVolumesPerGroup = xdrInputStream.getInt();
      maxPartitionCount = xdrInputStream.getInt();
      supportedSegSizes = xdrInputStream.getIntArray();
      numStandardSegSizes = xdrInputStream.getInt();
      segTransitions = xdrInputStream.getArray(SegmentSizeTransition.class, SegmentSizeTransition::new);
      currentMaxMirrors = xdrInputStream.getInt();
      maxMirrors = xdrInputStream.getInt();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putInt(maxHotSpares);
      xdrOutputStream.putInt(maxVolumesPerGroup);
      xdrOutputStream.putInt(maxPartitionCount);
      xdrOutputStream.putIntArray(supportedSegSizes);
      xdrOutputStream.putInt(numStandardSegSizes);
      xdrOutputStream.putArray(segTransitions);
      xdrOutputStream.putInt(currentMaxMirrors);
      xdrOutputStream.putInt(maxMirrors);
   }
}
