/*
 * Identifies one controller by its tray, slot and reference token, and is Serializable. The
 * ControllerRef and the reachable flag are transient, so the token bytes are also kept in
 * m_ControllerRefByte. Whenever m_MyRef is null, as after deserialization, it is rebuilt from
 * those bytes. The reachable flag comes back as false. Both equals methods compare only the token
 * bytes and ignore tray, slot and reachability.
 */
package zaltevo.dmv.internal;

import zaltevo.v0914api00.symbol.ControllerRef;

import java.io.Serializable;

public class ControllerInfo implements Serializable{
    private int m_TrayId                    = -1;
    private int m_Slot                      = -1;
    private transient ControllerRef m_MyRef = null;
    /**
     * Serialized copy of the reference token, used to rebuild m_MyRef after deserialization.
     */
    private byte[] m_ControllerRefByte      = null;
    private transient boolean m_Reachable   =false;
    
    //Serialization constants
    private final static long serialVersionUID = -708441444950017614L;
    
    /**
     * controllerRef must not be null, because its token is read here to fill m_ControllerRefByte.
     */
    public ControllerInfo(int trayId, int slot, ControllerRef controllerRef, boolean reachable){
        this.m_TrayId               = trayId;
        this.m_Slot                 = slot;
        this.m_MyRef                = controllerRef;
        this.m_Reachable            = reachable;
        this.m_ControllerRefByte    = m_MyRef.getRefToken();
    }
    
    public int getTrayId() {
        return m_TrayId;
    }

    
    public int getSlot() {
        return m_Slot;
    }

    
    /**
     * Rebuilds the reference from the stored token bytes on first use after deserialization.
     */
    public ControllerRef getControllerRef(){
        if(m_MyRef == null){
            m_MyRef = new ControllerRef();
            m_MyRef.setRefToken(m_ControllerRefByte);  
        }
        
        return m_MyRef;    
    }
    
    public boolean isReachable(){
        return m_Reachable;
    }
    
    /**
     * Two ControllerInfo objects are equal when their reference tokens hold the same bytes, even
     * if tray, slot or reachability differ.
     */
    public boolean equals(Object obj)
    {
      boolean equal = false;
      
      if(null != obj && obj instanceof ControllerInfo){
        if(m_MyRef == null){
            m_MyRef = new ControllerRef();
            m_MyRef.setRefToken(m_ControllerRefByte);
        }  
        equal = InternalUtilities.areByteArraysEqual(m_MyRef.getRefToken(), ((ControllerInfo)obj).getControllerRef().getRefToken());
      }
      
      return equal;
    }
    
     /**
      * This overload is chosen only when the static argument type is ControllerRef. It compares
      * this token with that reference's token and gives false for null.
      */
     public boolean equals(ControllerRef controllerRef)
    {
       boolean equal = false;
      
       if(null != controllerRef)
       {
        if(m_MyRef == null){
            m_MyRef = new ControllerRef();
            m_MyRef.setRefToken(m_ControllerRefByte);
        }
        equal = InternalUtilities.areByteArraysEqual(m_MyRef.getRefToken(),controllerRef.getRefToken());
       }
      
       return equal;
    }
  
  public String toString(){
    StringBuffer strBuf = new StringBuffer("My controller Ref: ");
    
    if(m_MyRef == null){
        m_MyRef = new ControllerRef();
        m_MyRef.setRefToken(m_ControllerRefByte);
    }
    // The token is printed as lowercase hex, two digits per byte.
    strBuf.append("\t "+BytesToHexString.getHexString(m_MyRef.getRefToken()));
    strBuf.append("\n\t My tray ID: "+m_TrayId);
    strBuf.append("\n\t My slot ID: "+m_Slot);
    strBuf.append("\n\t Am I reachable: "+m_Reachable);
    
        
    return strBuf.toString();
  }

}
