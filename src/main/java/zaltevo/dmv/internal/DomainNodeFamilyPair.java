/*
 * Pairs a node with the node passed as its parent; both are fixed by the constructor and are only
 * read afterwards.
 */
package zaltevo.dmv.internal;

public class DomainNodeFamilyPair {

    private DomainNode m_TheNode;
    private DomainNode m_TheParent;

    public DomainNodeFamilyPair(DomainNode node, DomainNode parent){
        m_TheNode = node;
        m_TheParent = parent;
    }

    public DomainNode getTheNode() {
        return m_TheNode;
    }

    public DomainNode getParentNode() {
        return m_TheParent;
    }
}
