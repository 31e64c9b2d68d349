package zaltevo.dmv.internal;

/**
 * The graph operations the data store uses to merge what another program wrote to the shared
 * file. The initiator is the object that asks for the change (the DmvDataStore during a merge).
 */
public interface NodeManager {

    void addNode(DomainNode node, Object initiator);

    void removeNode(DomainNode node, Object initiator);

    void updateNode(DomainNode node, Object initiator);

    void addEdge(Edge edge, Object initiator);

    void removeEdge(Edge edge, Object initiator);

    void updateEdge(Edge edge, Object initiator);
}
