/*
 * Represents the local host as a domain node. At construction it resolves the local host name into
 * all of its addresses, and the first address supplies both the node name and its textual IP,
 * which doubles as the world wide name. Status, node type and manageability are fixed values.
 * Start, stop and alert settings do nothing. invokeManagementApp always throws. updateStates
 * copies the addresses of another host node. equals treats any two DMVHostNode objects as the same
 * node.
 */
package zaltevo.dmv.internal;

import zaltevo.dmv.SalsaResource;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class DMVHostNode extends DomainNode{
    
    private String m_NodeName        = null;
    private InetAddress[] m_IpAddresses = null;
    private String m_NameinIP         = null;
    
    //Serialization constants
    private static final long serialVersionUID = 1966096998301618743L;
    
    /**
     * Throws UnknownHostException when the local host name cannot be resolved.
     */
    public DMVHostNode() throws UnknownHostException
    {
        InetAddress iAddr = null;
        
        iAddr         = InetAddress.getLocalHost();
        m_IpAddresses  = InetAddress.getAllByName(iAddr.getHostName());
        // The first resolved address supplies both the name and the textual IP.
        m_NodeName    = m_IpAddresses[0].getHostName();
        m_NameinIP    = m_IpAddresses[0].getHostAddress();
    }
    
    public AlertSetting[] getAllAlertSettings() { return null;}
        
    public String getName(){
        return m_NodeName;
    }
    
    public int getStatus(){ return 3; }
    
    public int getNodeType(){ return 0; }
    
    public boolean isManageable(){ return false; }
    
    public String getOptimalIconName() {
      return SalsaResource.getString("ICON_DMV_CLIENT");
    }
        
    public Object[] getNodeInfo(){
        return m_IpAddresses;
    }
    
    public void invokeManagementApp() throws NodeProviderException
    {
      // A host node has no management application, so this always fails with code 6.
      throw new NodeProviderException(6);
    }
        
    public String getWorldWideName() {
      // The textual IP of the first address serves as this node's world wide name.
      return m_NameinIP; }
    
    public void start(boolean doneAutoRefresh){}//NOP
    
    public void stop(){}//NOP
    
    /**
     * Other node types are ignored. The cast relies on getNodeInfo returning the InetAddress
     * array, as this class does.
     */
    public void updateStates(DomainNode node){
    
        if(node instanceof DMVHostNode){
            m_IpAddresses   = (InetAddress[])node.getNodeInfo();
            m_NodeName    = m_IpAddresses[0].getHostName();
            m_NameinIP    = m_IpAddresses[0].getHostAddress();
        }
        
    }

    /**
     * Any DMVHostNode equals any other, whatever its addresses, so list searches by equals find a
     * single host node.
     */
    public boolean equals(Object obj){
       boolean same = false;
       
       if(obj instanceof DMVHostNode){
            same = true;                    
       }
       
       return same;
    }
    
    public String toString(){
       StringBuffer strBuf = new StringBuffer("DHMHostNode -- Node name: ");
       AlertSetting[] allAlertSettings = null;
       
       strBuf.append(getName()); strBuf.append("\n");
       strBuf.append("Server Ip addresses: ");
       for(int i = 0; i < m_IpAddresses.length; i++)
           strBuf.append("\t"+ m_IpAddresses[i].getHostAddress() +"\n");
       strBuf.append("\n");
       
       if(m_Description == null)
          strBuf.append("My Description: Null\n");
       else
          strBuf.append("My Description: "+m_Description+"\n");
                     
       strBuf.append("My AlertSettings: "); 
          // Reads getAlertSettings, not getAllAlertSettings, which always returns null here.
          allAlertSettings = getAlertSettings();
          if(allAlertSettings != null){
	          for(int j=0; j<allAlertSettings.length;j++)
	               strBuf.append("\t "+ j + allAlertSettings[j]+"\n");
          }else
            strBuf.append(" Null\n");              
              
      strBuf.append("My Connectivity: ");               
      if(m_Connectivity != null)
             strBuf.append(m_Connectivity.toString());
       
       return strBuf.toString();
    }
  
}
