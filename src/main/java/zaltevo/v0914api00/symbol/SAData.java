package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** Summary of a storage array read through a bound controller: its
 *  identity, name, versions, the class that manages it and its health.
 *
 **************************************************************************/

public class SAData
   implements XDRType,
              SYMbolAPIConstants
{
   private SAIdentifier saId = new SAIdentifier();

   private UserLabel storageArrayLabel = new UserLabel();

   private String managementClassName = "";

   private byte[] fwVersion = new byte[0];

   private byte[] appVersion = new byte[0];

   private boolean fixing;

   private boolean needsAttention;

   private int[] arrayAttributes = new int[0];

   /** Default constructor. */

   public SAData()
   {
   }

   /** @return The array identifier. */

   public SAIdentifier getSaId()
   {
      return saId;
   }

   /** @param saId The array identifier. */

   public void setSaId(SAIdentifier saId)
   {
      this.saId = saId;
   }

   /** @return The array's name. */

   public UserLabel getStorageArrayLabel()
   {
      return storageArrayLabel;
   }

   /** @param storageArrayLabel The array's name. */

   public void setStorageArrayLabel(UserLabel storageArrayLabel)
   {
      this.storageArrayLabel = storageArrayLabel;
   }

   /** @return Full name of the device coupler class that manages the array. */

   public String getManagementClassName()
   {
      return managementClassName;
   }

   /** @param managementClassName Full name of the device coupler class. */

   public void setManagementClassName(String managementClassName)
   {
      this.managementClassName = managementClassName;
   }

   /** @return Controller firmware version, one byte per part. */

   public byte[] getFwVersion()
   {
      return fwVersion;
   }

   /** @param fwVersion Controller firmware version. */

   public void setFwVersion(byte[] fwVersion)
   {
      this.fwVersion = fwVersion;
   }

   /** @return Controller application version, one byte per part. */

   public byte[] getAppVersion()
   {
      return appVersion;
   }

   /** @param appVersion Controller application version. */

   public void setAppVersion(byte[] appVersion)
   {
      this.appVersion = appVersion;
   }

   /** @return True while the array is repairing itself. */

   public boolean getFixing()
   {
      return fixing;
   }

   /** @param fixing True while the array is repairing itself. */

   public void setFixing(boolean fixing)
   {
      this.fixing = fixing;
   }

   /** @return True when the array needs attention. */

   public boolean getNeedsAttention()
   {
      return needsAttention;
   }

   /** @param needsAttention True when the array needs attention. */

   public void setNeedsAttention(boolean needsAttention)
   {
      this.needsAttention = needsAttention;
   }

   /** @return Array attributes ([0] == 1 and [1] == 1 marks an OEM array). */

   public int[] getArrayAttributes()
   {
      return arrayAttributes;
   }

   /** @param arrayAttributes Array attributes. */

   public void setArrayAttributes(int[] arrayAttributes)
   {
      this.arrayAttributes = arrayAttributes;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      saId = new SAIdentifier();
      saId.xdrDecode(xdrInputStream);
      storageArrayLabel = new UserLabel();
      storageArrayLabel.xdrDecode(xdrInputStream);
      managementClassName = xdrInputStream.getString();
      fwVersion = xdrInputStream.getOpaque();
      appVersion = xdrInputStream.getOpaque();
      fixing = xdrInputStream.getBoolean();
      needsAttention = xdrInputStream.getBoolean();
      arrayAttributes = xdrInputStream.getIntArray();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      saId.xdrEncode(xdrOutputStream);
      storageArrayLabel.xdrEncode(xdrOutputStream);
      xdrOutputStream.putString(managementClassName);
      xdrOutputStream.putOpaque(fwVersion);
      xdrOutputStream.putOpaque(appVersion);
      xdrOutputStream.putBoolean(fixing);
      xdrOutputStream.putBoolean(needsAttention);
      xdrOutputStream.putIntArray(arrayAttributes);
   }
}
