/*
 * An event whose source is the SADeviceNode that owns the coupler being shut down. It carries that
 * old coupler and a flag, false until setManagementClassAvailable is called, telling whether a new
 * management class is available.
 */
package zaltevo.dmv.internal;

import zaltevo.shared.DeviceCoupler;

import java.util.EventObject;

public class DeviceCouplerShutdownEvent extends EventObject 
{
    DeviceCoupler m_TheOldCoupler  = null;
    private boolean m_HasNewManagementClass;
    
	/**
	 * Only code in this package can create the event.
	 */
	DeviceCouplerShutdownEvent(SADeviceNode source, DeviceCoupler theOldCoupler)
	{
		super(source);
		m_TheOldCoupler = theOldCoupler;
	}
	
	public DeviceCoupler getDeviceCoupler() 
	{
		return m_TheOldCoupler;
	}
	
	public boolean isNewManagementClassAvailable()
	{
		return m_HasNewManagementClass;
	}
	
	public void setManagementClassAvailable(boolean b) 
	{
		m_HasNewManagementClass = b;
	}
	
	public String toString()
	{
		StringBuffer buffer = new StringBuffer(this.getClass().getName());
		
		buffer.append(" \nThe event is for the SADeviceNode:\n" +
				(SADeviceNode) this.getSource());
		
		buffer.append("The old device coupler is:" + m_TheOldCoupler);
		
		return buffer.toString();
	} 

}
