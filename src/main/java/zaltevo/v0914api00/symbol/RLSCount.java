package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** Read link status error counts of one device on a drive channel.
 *
 **************************************************************************/

public class RLSCount
   implements XDRType,
              SYMbolAPIConstants
{
   private int invalidXmitWord;

   private int linkFailureCount;

   private int lossOfSyncCount;

   private int lossOfSignalCount;

   private int primSeqProtocolErr;

   private int invalidCRCCount;

   /** Default constructor. */

   public RLSCount()
   {
   }

   /** @return Invalid transmission words. */

   public int getInvalidXmitWord()
   {
      return invalidXmitWord;
   }

   /** @param invalidXmitWord Invalid transmission words. */

   public void setInvalidXmitWord(int invalidXmitWord)
   {
      this.invalidXmitWord = invalidXmitWord;
   }

   /** @return Link failures. */

   public int getLinkFailureCount()
   {
      return linkFailureCount;
   }

   /** @param linkFailureCount Link failures. */

   public void setLinkFailureCount(int linkFailureCount)
   {
      this.linkFailureCount = linkFailureCount;
   }

   /** @return Losses of synchronization. */

   public int getLossOfSyncCount()
   {
      return lossOfSyncCount;
   }

   /** @param lossOfSyncCount Losses of synchronization. */

   public void setLossOfSyncCount(int lossOfSyncCount)
   {
      this.lossOfSyncCount = lossOfSyncCount;
   }

   /** @return Losses of signal. */

   public int getLossOfSignalCount()
   {
      return lossOfSignalCount;
   }

   /** @param lossOfSignalCount Losses of signal. */

   public void setLossOfSignalCount(int lossOfSignalCount)
   {
      this.lossOfSignalCount = lossOfSignalCount;
   }

   /** @return Primitive sequence protocol errors. */

   public int getPrimSeqProtocolErr()
   {
      return primSeqProtocolErr;
   }

   /** @param primSeqProtocolErr Primitive sequence protocol errors. */

   public void setPrimSeqProtocolErr(int primSeqProtocolErr)
   {
      this.primSeqProtocolErr = primSeqProtocolErr;
   }

   /** @return Invalid CRCs. */

   public int getInvalidCRCCount()
   {
      return invalidCRCCount;
   }

   /** @param invalidCRCCount Invalid CRCs. */

   public void setInvalidCRCCount(int invalidCRCCount)
   {
      this.invalidCRCCount = invalidCRCCount;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      invalidXmitWord = xdrInputStream.getInt();
      linkFailureCount = xdrInputStream.getInt();
      lossOfSyncCount = xdrInputStream.getInt();
      lossOfSignalCount = xdrInputStream.getInt();
      primSeqProtocolErr = xdrInputStream.getInt();
      invalidCRCCount = xdrInputStream.getInt();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putInt(invalidXmitWord);
      xdrOutputStream.putInt(linkFailureCount);
      xdrOutputStream.putInt(lossOfSyncCount);
      xdrOutputStream.putInt(lossOfSignalCount);
      xdrOutputStream.putInt(primSeqProtocolErr);
      xdrOutputStream.putInt(invalidCRCCount);
   }
}
