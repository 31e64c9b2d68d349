package zaltevo.v0842api02.sam.jal;

//*************************************************************************
/** Told how far a firmware download has got.
 *
 **************************************************************************/

public interface DownloadEventListener
{
   /**
    * @param percent Share of the file sent so far, 0 to 100.
    */

   void downloadProgressed(int percent);
}
