package zaltevo.v0914api00.sam.coupler;

import zaltevo.shared.AlertInfo;
import zaltevo.shared.IndicationEvent;

//*************************************************************************
/** An indication of the array monitor: a status, alert, name, management
 *  class, staged firmware or alarm change.
 *
 **************************************************************************/

public class SAIndicationEvent extends IndicationEvent
{
   private final int type;

   private final int status;

   private final AlertInfo alertInfo;

   private final String name;

   private final String newManagementClassName;

   //***********************************************************************
   /**
    * Constructor.
    *
    * @param source                 The monitor.
    * @param type                   One of the INDICATIONEVENT constants.
    * @param status                 The array's DEVICE_STATUS.
    * @param alertInfo              The alert (alert events), else null.
    * @param name                   The array's name.
    * @param newManagementClassName The array's management class.
    */

   public SAIndicationEvent(Object source, int type, int status, AlertInfo alertInfo, String name,
                            String newManagementClassName)
   {
      super(source);
      this.type = type;
      this.status = status;
      this.alertInfo = alertInfo;
      this.name = name;
      this.newManagementClassName = newManagementClassName;
   }

   public AlertInfo getAlertInfo()
   {
      return alertInfo;
   }

   public int getIndicationEventType()
   {
      return type;
   }

   public int getStatus()
   {
      return status;
   }

   public String getNewManagementClassName()
   {
      return newManagementClassName;
   }

   /** @return The array's name (the new one for a name change). */

   public String getName()
   {
      return name;
   }

   public String toString()
   {
      return "SAIndicationEvent[type=" + type + ", status=" + status + ", name=" + name + "]";
   }
}
