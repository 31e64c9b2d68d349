package zaltevo.dmv;

import zaltevo.dmv.internal.DomainNode;

import javax.swing.tree.DefaultMutableTreeNode;

class DeviceNode
    extends DefaultMutableTreeNode
{
    private DomainNode m_DomainNode;
    private int m_NodeLinkStatus = 0;

    /**
    * Constructor for DeviceNode.
    * @param domainNode the domain node wrapped by this tree node
    */
    DeviceNode( DomainNode domainNode )
    {
        // The domain node becomes the tree user object and children are allowed, so container
        // types can gain child nodes later.
        super( domainNode, true );
        m_DomainNode = domainNode;
        userObject = domainNode;
    }


    /**
    *  Gets the Domain Node
    *  @return DomainNode
    */
    DomainNode getDomainNode()
    {
        return m_DomainNode;
    }


    /**
    *  Is this Node currently of any use in sense of content
    *  @return boolean
    */
    boolean isDisplayable(){
        // A node counts as displayable by default; only the four container types below depend on
        // having children.
        boolean isDisplayable = true;
        int deviceType = getDomainNode().getNodeType();
        // container-like node types are only displayable when they have children
        if (deviceType == 5
         || deviceType == 6
         || deviceType == 8
         || deviceType == 4){
            if (getChildCount() == 0){
                isDisplayable = false;
            }
        }
        return isDisplayable;
    }


    /**
    * Method getType returns the node_type
    * @return int
    */
    int getType()
    {
        return m_DomainNode.getNodeType();
    }


    /**
    * Method getName returns the name of this node
    * @return String
    */
    String getName()
    {
        return m_DomainNode.getName();
    }


    /**
    *  Gets the link status of the parent node
    *  @return int
    */
    int getParentLinkStatus()
    {
        // This is a plain stored value, starting at 0 until setParentLinkStatus is called; it is
        // never derived from the parent.
        return m_NodeLinkStatus;
    }


    /**
    *  Sets the link status of the parent node
    *  @param linkStatus the link status
    */
    void setParentLinkStatus( int linkStatus )
    {
        m_NodeLinkStatus = linkStatus;
    }


    /**
    * Method getDisplayName returns the name usable for display, with a type prefix
    * @return String
    */
    String getDisplayName()
    {
        String devName = null;
        String displayString = m_DomainNode.getName();

        // With a null name, the resource text for a null name stands in, so the prefix is still
        // followed by text.
        if( displayString == null )
        {
            displayString = SalsaResource.getString( "NODE_NULL_NAME" );
        }

        // Types 2 and 7 share the storage array prefix, and types 1 and 9 share the server prefix;
        // any other type except 3 shows the bare name.
        if( (m_DomainNode.getNodeType() == 2)
        || (m_DomainNode.getNodeType() == 7))
        {
            devName
            = SalsaResource.getString( "TREE_PREFIX_STORAGE_ARRAY" )
                + displayString;
        }
        else
        if( (m_DomainNode.getNodeType() == 1)
        || (m_DomainNode.getNodeType() == 9))
        {
            devName
            = SalsaResource.getString( "TREE_PREFIX_SERVER" )
                + displayString;
        }
        else if (m_DomainNode.getNodeType() == 3)
        {
            devName
            = SalsaResource.getString( "TREE_PREFIX_UNIDENTIFIED" )
                + displayString;
        }

        else{
            devName = displayString;
        }

        return devName;
    }


}
