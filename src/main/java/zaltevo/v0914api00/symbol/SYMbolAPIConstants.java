package zaltevo.v0914api00.symbol;

//*************************************************************************
/** Constants of the SYMbol API: the RPC program the array controllers and
 *  host agents serve. Procedure numbers are in SYMbolAPIClientV1.
 *
 **************************************************************************/

public interface SYMbolAPIConstants
{
   /** RPC program number ("SYMB"). */

   int SYMBOL_PROGRAM = 0x53594D42;

   /** RPC program version. */

   int SYMBOL_VERSION = 1;

   /** TCP and UDP port of the program. */

   int SYMBOL_PORT    = 2463;
}
