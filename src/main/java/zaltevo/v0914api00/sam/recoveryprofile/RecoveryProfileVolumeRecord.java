/*
 * Captures one volume's attributes as comma-separated text and fixes that text when the record is
 * built. The constructor copies fields from the volume info and looks up the WWN of the volume's
 * group through the array info. It then formats a short Missing line and a full attribute line
 * into the inherited m_StringBad and m_StringGood. equals first defers to the base class, then
 * compares the buildCSVString results of both objects.
 */
package zaltevo.v0914api00.sam.recoveryprofile;

import zaltevo.v0914api00.sam.jal.StorageArrayInfo;
import zaltevo.v0914api00.sam.jal.VolumeInfo;
import zaltevo.v0914api00.sam.util.SamUtilities;

class RecoveryProfileVolumeRecord extends RecoveryProfileRecordBase
{
   /**
    * This text is the first field of both lines built below and marks them as volume records.
    */
   private static final String VOL_INDICATOR = "Volume";

   private String m_WWN;
   private String m_UserLabel;
   private int    m_BlockSize;
   private long   m_Capacity;
   private long   m_SectorOffset;
   private int    m_SegmentSize;
   private int    m_Status;
   private int    m_Action;
   private String m_VolumeGroupWwn;

   /**********************************************************************
    *    The only constructor
    *
    *    @param      volumeInfo
    *
    **********************************************************************/
   RecoveryProfileVolumeRecord ( VolumeInfo volumeInfo, StorageArrayInfo saInfo )
   {
      super();
      m_WWN           = SamUtilities.byteToString( volumeInfo.getWorldWideName(), false );
      m_UserLabel     = volumeInfo.getLabel();
      m_BlockSize     = volumeInfo.getBlkSize();
      m_Capacity      = volumeInfo.getCapacity();
      m_SectorOffset  = volumeInfo.getSectorOffset();
      m_SegmentSize   = volumeInfo.getSegmentSize();
      // Status and action are kept as the int values from getValue, so the line prints numbers
      // rather than names.
      m_Status        = volumeInfo.getStatus().getValue();
      m_Action        = volumeInfo.getAction().getValue();
      // The group's WWN comes from looking up the volume's group reference in saInfo. It is
      // converted with the same byteToString call as m_WWN.
      m_VolumeGroupWwn = SamUtilities.byteToString( 
         saInfo.getVolumeGroupInfoFor( volumeInfo.getVolumeGroupRef() ).getWorldWideName(), false );
      // Holds only the indicator and WWN. For a WWN written W, the result is Volume,W,Missing
      // followed by EOL.
      m_StringBad = new StringBuffer()
         .append( VOL_INDICATOR )
         .append( "," )
         .append( m_WWN )
         .append( "," )
         .append( "Missing" )
         .append( EOL ).toString();

      // Fields follow the order below. With WWN W, label L, group G, block size 512, capacity
      // 2097152, offset 0, segment 128, status 0 and action 0, the line is
      // Volume,W,L,G,512,2097152,0,128,0,0 followed by EOL.
      m_StringGood = new StringBuffer()
         .append( VOL_INDICATOR )
         .append( "," )
         .append( m_WWN )
         .append( "," )
         .append( m_UserLabel )
         .append( "," )
         .append( m_VolumeGroupWwn )
         .append( "," )
         .append( m_BlockSize )
         .append( "," )
         .append( m_Capacity )
         .append( "," )
         .append( m_SectorOffset )
         .append( "," )
         .append( m_SegmentSize )
         .append( "," )
         .append( m_Status )
         .append( "," )
         .append( m_Action )
         .append( EOL ).toString();
   }

   /**********************************************************************
    *    WorldWideName accessor
    *
    *    @return     the WWN
    *
    **********************************************************************/
   String getWwn()
   {
      return m_WWN;
   }

   /**********************************************************************
    *    Compare two of these objects
    *
    *    @param      rhsObj object to compare
    *
    *    @return     whether we are equal
    *
    **********************************************************************/
   public boolean equals( Object rhsObj )
   {
      // The CSV forms are compared only after the base comparison succeeds, so a record is equal
      // only when both checks agree.
      boolean isEqual = super.equals( rhsObj );
      if( isEqual )
      {
         String lhsStr = this.buildCSVString();
         String rhsStr = ( (RecoveryProfileVolumeRecord) rhsObj ).buildCSVString();
         isEqual = lhsStr.equals( rhsStr );
      }
      return isEqual;
   }
}
