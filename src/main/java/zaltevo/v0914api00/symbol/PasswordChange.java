package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** A request to change the array password: the current and the new password.
 *
 **************************************************************************/

public class PasswordChange
   implements XDRType,
              SYMbolAPIConstants
{
   private String currentPassword = "";
   private String newPassword = "";

   /** Default constructor. */

   public PasswordChange()
   {
   }

   /** @return The current password (empty when none is set). */

   public String getCurrentPassword()
   {
      return currentPassword;
   }

   /** @param currentPassword The current password (empty when none is set). */

   public void setCurrentPassword(String currentPassword)
   {
      this.currentPassword = currentPassword;
   }

   /** @return The new password (empty removes it). */

   public String getNewPassword()
   {
      return newPassword;
   }

   /** @param newPassword The new password (empty removes it). */

   public void setNewPassword(String newPassword)
   {
      this.newPassword = newPassword;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      currentPassword = xdrInputStream.getString();
      newPassword = xdrInputStream.getString();
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putString(currentPassword);
      xdrOutputStream.putString(newPassword);
   }
}
