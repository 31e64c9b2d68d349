/*
 * Holds the incoming and outgoing edges of one node and keeps each list free of duplicates under
 * Edge.equals. When an equal edge is added again, the stored edge is updated through updateStates
 * instead of a second copy being stored. When an out edge is added, or removed with others still
 * left, the node at the edge's from end is told through edgeChanged if its type is 2 or 7. The
 * getters return new arrays, so callers cannot change the lists through them.
 */
package zaltevo.dmv.internal;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class Connectivity implements Serializable 
{
 
  /**
   * Both lists hold Edge objects and are searched under their own monitor in the add and remove
   * methods.
   */
  private Vector m_OutEdges            = new Vector();
  private Vector m_InEdges             = new Vector();
  
  
  //static final variables
  private static final long serialVersionUID = -4151566662229525143L;
   
  public Connectivity(){}
  
  /**
   * Either array may be null and is then skipped. Unlike the add methods, entries are copied as
   * given, without merging equal edges.
   */
  public Connectivity(Edge[] in, Edge[] out){
    if(null != in){
      for(int i = 0; i < in.length; i++){
        m_InEdges.addElement(in[i]);  
      }
    }
    
    if(null != out){
      for(int j = 0; j < out.length; j++){
        m_OutEdges.addElement(out[j]);       
      }
    }    
  }
  /**
   * When an equal edge is already stored, that edge takes the new edge's states through
   * updateStates(inEdge, true) and the argument itself is dropped. Otherwise the argument is
   * appended.
   */
  void addInEdge(Edge inEdge)
  {
     Edge currentEdge = null;
     Edge temp = null;
     Enumeration enum_ = null;
     synchronized(m_InEdges){
            enum_ = m_InEdges.elements();
            while( enum_.hasMoreElements() ){
                temp = (Edge)enum_.nextElement();
                if(true == temp.equals(inEdge)){
                   currentEdge = temp;//already exists
                   break;
                }
            }
            
            if(null != currentEdge){
                currentEdge.updateStates(inEdge, true);
                return;
            }
        }
     m_InEdges.addElement(inEdge);
  }
  
  /**
   * Duplicates are merged as in addInEdge. The edgeChanged(true) notification is sent only when a
   * new edge is really appended, because the merge path returns first.
   */
  void addOutEdge(Edge outEdge)
  {
    Edge currentEdge = null;
    Edge temp = null;
    Enumeration enum_ = null;    
    synchronized(m_OutEdges){
            enum_ = m_OutEdges.elements();
            while( enum_.hasMoreElements() ){
                temp = (Edge)enum_.nextElement();
                if(true == temp.equals(outEdge)){
                   currentEdge = temp; //already exists
                   break;
                }
            }
            
            if(null != currentEdge){
                currentEdge.updateStates(outEdge, true);
                return;
            }
        }
    m_OutEdges.addElement(outEdge);
    //check to see if change will force new Device Coupler
    //only notice this for Device Nodes
    DomainNode domainNode = outEdge.getFromNode();
    // The from node is cast to SADeviceNode only for types 2 and 7.
    int nodeType = domainNode.getNodeType();
    if( nodeType  == 2 ||
        nodeType  == 7){
      //need to let the DeviceNode know that its edges have changed so it can deal with modification of it device coupler
      ((SADeviceNode)domainNode).edgeChanged(true);
    }
  }
 
  /**
   * trimToSize only shrinks the backing capacity. The returned array is new, so edits to it do not
   * reach the list.
   */
  public Edge[] getInEdges()
    {
      m_InEdges.trimToSize();
      Edge edgeArray[] = new Edge[m_InEdges.size()];
      m_InEdges.copyInto(edgeArray);
      return edgeArray;
    } 
  public Edge[] getOutEdges()
    {
      m_OutEdges.trimToSize();
      Edge edgeArray[] = new Edge[m_OutEdges.size()];
      m_OutEdges.copyInto(edgeArray);
      return edgeArray;
    }  
  /**
   * Finds the stored element equal to the argument and removes it. Returns false when no equal
   * edge is present.
   */
  boolean removeInEdge(Edge edge)
    {
        Enumeration enum_ = null;
        Edge currentEdge  = null;
        Edge temp = null;
        boolean removed        = false;
        synchronized(m_InEdges){
            enum_ = m_InEdges.elements();
            while( enum_.hasMoreElements()){
                temp = (Edge) enum_.nextElement();
                if(true == temp.equals(edge)){
                    currentEdge = temp;
                    break;
                }
                
            }
        }
        
        if(null != currentEdge)
            removed = m_InEdges.removeElement(currentEdge);
        
        return removed;      
    }
    /**
     * Removes an equal stored edge and then notifies the from node with edgeChanged(false). That
     * happens only for types 2 and 7 and only while other out edges remain, so removing the last
     * out edge sends no notification.
     */
    boolean removeOutEdge(Edge edge)
    {
        Enumeration enum_ = null;
        Edge currentEdge  = null;
        Edge temp = null;
        boolean removed        = false;
        synchronized(m_OutEdges){
            enum_ = m_OutEdges.elements();
            while( enum_.hasMoreElements()){
                temp = (Edge) enum_.nextElement();
                if(true == temp.equals(edge)){
                    currentEdge = temp;
                    break;
                }
                
            }
        }
        
        if(null != currentEdge)
            removed = m_OutEdges.removeElement(currentEdge);
        //check to see if removing this edge will affect the node
        if(removed && null != currentEdge){
           //only notice this for Device Nodes
            DomainNode domainNode = currentEdge.getFromNode();
            int nodeType = domainNode.getNodeType();
            if( (nodeType  == 2 ||
                nodeType  == 7) && !m_OutEdges.isEmpty())//there are still devices attached
              {
              //need to let the DeviceNode know that its edges have changed
              //so it can deal with modification of it device coupler
              ((SADeviceNode)domainNode).edgeChanged(false);
              }
        }
        return removed;          
    }
  /**
   * Both checks use Edge.equals, the same matching as the add and remove methods.
   */
  boolean isInOutEdges(Edge edge){ return m_OutEdges.contains(edge); }
  boolean isInInEdges( Edge edge){ return m_InEdges.contains(edge);  }
  
  /**
   * Lists the in edges, then the out edges, each numbered from 0. An empty list prints " NULL ".
   */
  public String toString(){
    StringBuffer string = new StringBuffer();
    int size = 0;
    
    string.append("Connectivity Object: ");{
    string.append("In Edge List:" );
    string.append("\n");
    if(m_InEdges != null){
	    size =  m_InEdges.size();
	    for(int i=0;i< size;i++){
	        string.append("Edge "+i);string.append(": "); 
	        string.append( ((Edge)m_InEdges.elementAt(i)).toString() );
	        string.append("\n");
	    }
	    if(size == 0){
	    	string.append("\t");string.append(" NULL ");
	    	string.append("\n");
	    }
    }else{
    	string.append("\t");string.append(" NULL ");
    }
    
    string.append("Out Edge List:");
    string.append("\n");;
    if(m_OutEdges != null){
	    size =  m_OutEdges.size();
	    for(int j=0;j< size;j++){
	      string.append("Edge "+j);string.append("   : ");
	      string.append( ((Edge)m_OutEdges.elementAt(j)).toString());
	      string.append("\n" );
	    }
	    if(size == 0){
	    	string.append("\t");string.append(" NULL ");
	    	string.append("\n");
	    }
    }else{
        string.append("\t");string.append(" NULL ");
    }

    
    
    }
    
    return string.toString();
    
  }
}
