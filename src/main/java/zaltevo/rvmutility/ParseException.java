package zaltevo.rvmutility;

/**
 * Thrown by the rvmutil parser for a config file it cannot accept: either a token the grammar
 * does not allow at that place, or a rule of the file broken (the message then names the line).
 */
public class ParseException extends Exception {

  /**
   * The last token read correctly; its next token is the one that was not expected. Null when
   * the exception was built from a message.
   */
  public Token currentToken;

  /**
   * The token kinds that would have been accepted, one sequence per alternative.
   */
  public int[][] expectedTokenSequences;

  /**
   * The printable token images, indexed by kind.
   */
  public String[] tokenImage;

  public ParseException() {
    super();
  }

  public ParseException(String message) {
    super(message);
  }

  /**
   * Builds the message "Encountered ... at line L, column C. Was expecting one of: ...".
   */
  public ParseException(Token currentTokenVal, int[][] expectedTokenSequencesVal, String[] tokenImageVal) {
    super(message(currentTokenVal, expectedTokenSequencesVal, tokenImageVal));
    currentToken = currentTokenVal;
    expectedTokenSequences = expectedTokenSequencesVal;
    tokenImage = tokenImageVal;
  }

  private static String message(Token current, int[][] expected, String[] images) {
    Token tok = current.next;
    StringBuffer text = new StringBuffer("Encountered ");
    text.append(tok.kind == 0 ? images[0] : "\"" + tok.image + "\"");
    text.append(" at line " + tok.beginLine + ", column " + tok.beginColumn + ".");
    if (expected.length > 0) {
      text.append(expected.length == 1 ? " Was expecting:" : " Was expecting one of:");
      for (int i = 0; i < expected.length; i++) {
        text.append(i == 0 ? " " : ", ");
        for (int j = 0; j < expected[i].length; j++) {
          text.append(j == 0 ? "" : " ").append(images[expected[i][j]]);
        }
      }
    }
    return text.toString();
  }
}
