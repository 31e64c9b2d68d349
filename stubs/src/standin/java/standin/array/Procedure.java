package standin.array;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDRType;

/**
 * One SYMbol procedure of the stand-in array: decodes its arguments from args and
 * returns its result, computed from the simulated state.
 * An RPCError while decoding becomes GARBAGE_ARGS, any other exception SYSTEM_ERR.
 */
interface Procedure
{
    XDRType call(Session session, XDRInputStream args) throws RPCError;
}
