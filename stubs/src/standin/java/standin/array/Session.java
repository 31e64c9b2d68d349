package standin.array;

/**
 * One client connection to an endpoint of the stand-in array, and the controller
 * it is bound to (bindToController).
 */
class Session
{
    private final Endpoint endpoint;

    private SimulatedController bound;

    Session(Endpoint endpoint)
    {
        this.endpoint = endpoint;
    }

    Endpoint getEndpoint()
    {
        return endpoint;
    }

    void bind(SimulatedController controller)
    {
        bound = controller;
    }

    /** @return the bound controller, or null */
    SimulatedController getBound()
    {
        return bound;
    }

    /**
     * @return the array of the bound controller
     * @throws IllegalStateException (a SYSTEM_ERR reply) when not bound or the array failed
     */
    SimulatedArray array()
    {
        if (bound == null)
            throw new IllegalStateException("not bound to a controller");
        if (bound.getArray().isOffline())
            throw new IllegalStateException("array does not answer");
        return bound.getArray();
    }
}
