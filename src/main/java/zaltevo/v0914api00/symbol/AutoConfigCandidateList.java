package zaltevo.v0914api00.symbol;

import zaltevo.v0914api00.jrpc.RPCError;
import zaltevo.v0914api00.jrpc.XDRInputStream;
import zaltevo.v0914api00.jrpc.XDROutputStream;
import zaltevo.v0914api00.jrpc.XDRType;

//*************************************************************************
/** A list of automatic configurations: the ones the array proposes for
 *  its unassigned drives, or the ones it is asked to apply.
 *
 **************************************************************************/

public class AutoConfigCandidateList
   implements XDRType,
              SYMbolAPIConstants
{
   private AutoConfigCandidate[] candidates = new AutoConfigCandidate[0];

   /** Default constructor. */

   public AutoConfigCandidateList()
   {
   }

   /**
    * Constructor.
    *
    * @param candidates The configurations.
    */

   public AutoConfigCandidateList(AutoConfigCandidate[] candidates)
   {
      this.candidates = candidates;
   }

   /** @return The configurations. */

   public AutoConfigCandidate[] getCandidates()
   {
      return candidates;
   }

   /** Read this object through the XDR input stream. */

   public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError
   {
      candidates = xdrInputStream.getArray(AutoConfigCandidate.class, AutoConfigCandidate::new);
   }

   /** Write this object through the XDR output stream. */

   public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError
   {
      xdrOutputStream.putArray(candidates);
   }
}
