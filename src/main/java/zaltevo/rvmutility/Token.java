package zaltevo.rvmutility;

/**
 * One token of the rvmutil config file, as handed from the token manager to the parser.
 */
public class Token {

  /**
   * Token kind, one of the numbers of RVMUtilParserConstants (0 is the end of input).
   */
  public int kind;

  /**
   * Position of the first and last character of the token.
   */
  public int beginLine, beginColumn, endLine, endColumn;

  /**
   * The characters of the token as they appear in the file.
   */
  public String image;

  /**
   * The following token, once the parser has read it.
   */
  public Token next;

  /**
   * The comment just before this token, if any; earlier comments are chained through their own
   * specialToken field.
   */
  public Token specialToken;

  public String toString() {
    return image;
  }
}
