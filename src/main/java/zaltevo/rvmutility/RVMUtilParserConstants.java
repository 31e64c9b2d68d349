package zaltevo.rvmutility;

/**
 * Token kinds of the rvmutil config file, numbered as RVMUtilParser uses them. Keywords are
 * matched ignoring case; a string is a double-quoted text on one line or a bare word.
 */
public interface RVMUtilParserConstants {

  int EOF = 0;
  int SINGLE_LINE_COMMENT = 6;
  int FORMAL_COMMENT = 7;
  int MULTI_LINE_COMMENT = 8;
  int LOG = 9;
  int FILE = 10;
  int VOLUMESET = 11;
  int TIMEOUT = 12;
  int MIRROR = 13;
  int PRIMARY = 14;
  int SECONDARY = 15;
  int COPY = 16;
  int LBRACE = 17;
  int RBRACE = 18;
  int COLON = 19;
  int EQUALS = 20;
  int INTEGER_LITERAL = 21;
  int STRING_LITERAL = 22;

  /**
   * The only lexical state.
   */
  int DEFAULT = 0;

  /**
   * Printable form of every token kind, indexed by kind (0 to 22).
   */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\t\"",
    "\"\\r\"",
    "\"\\n\"",
    "\"\\f\"",
    "<SINGLE_LINE_COMMENT>",
    "<FORMAL_COMMENT>",
    "<MULTI_LINE_COMMENT>",
    "\"Log\"",
    "\"File\"",
    "\"VolumeSet\"",
    "\"Timeout\"",
    "\"Mirror\"",
    "\"Primary\"",
    "\"Secondary\"",
    "\"Copy\"",
    "\"{\"",
    "\"}\"",
    "\":\"",
    "\"=\"",
    "<INTEGER_LITERAL>",
    "<STRING_LITERAL>",
  };
}
