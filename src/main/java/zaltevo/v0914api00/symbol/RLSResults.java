package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** Read link status of an array: the time it was read and the results
 *  of its controllers, drives and ESMs.
 *
 **************************************************************************/

public class RLSResults
   implements XDRType,
              SYMbolAPIConstants
{
   private long overallRLSTime;

   private RLSData[] controllers = new RLSData[0];

   private RLSData[] drives = new RLSData[0];

   private RLSData[] esms = new RLSData[0];

   /** Default constructor. */

   public RLSResults()
   {
   }

   /** @return Time the status was read, seconds since 1970. */

   public long getOverallRLSTime()
   {
      return overallRLSTime;
   }

   /** @param overallRLSTime Time the status was read, seconds since 1970. */

   public void setOverallRLSTime(long overallRLSTime)
   {
      this.overallRLSTime = overallRLSTime;
   }

   /** @return Results of the controllers. */

   public RLSData[] getControllers()
   {
      return controllers;
   }

   /** @param controllers Results of the controllers. */

   public void setControllers(RLSData[] controllers)
   {
      this.controllers = controllers;
   }

   /** @return Results of the drives. */

   public RLSData[] getDrives()
   {
      return drives;
   }

   /** @param drives Results of the drives. */

   public void setDrives(RLSData[] drives)
   {
      this.drives = drives;
   }

   /** @return Results of the esms. */

   public RLSData[] getEsms()
   {
      return esms;
   }

   /** @param esms Results of the esms. */

   public void setEsms(RLSData[] esms)
   {
      this.esms = esms;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      overallRLSTime = xdrInputStream.getHyper();
      controllers = xdrInputStream.getArray(RLSData.class, RLSData::new);
      drives = xdrInputStream.getArray(RLSData.class, RLSData::new);
      esms = xdrInputStream.getArray(RLSData.class, RLSData::new);
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putHyper(overallRLSTime);
      xdrOutputStream.putArray(controllers);
      xdrOutputStream.putArray(drives);
      xdrOutputStream.putArray(esms);
   }
}
