package zaltevo.v0914api00.symbol;

//*************************************************************************
/** What a tray component is; for an ESM (environmental services module
 *  of a drive tray) its label.
 *
 **************************************************************************/

public class ComponentData
{
   private final String esm;

   /** @param esm The ESM label, or null when the component is no ESM. */

   public ComponentData(String esm)
   {
      this.esm = esm;
   }

   /** @return The ESM label, or null when the component is no ESM. */

   public String getEsm()
   {
      return esm;
   }
}
