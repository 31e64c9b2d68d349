package zaltevo.rvmutility;

/**
 * Thrown by the rvmutil token manager for text that forms no token: a quoted string not closed on
 * its line, or a comment not closed before the end of the file.
 */
public class TokenMgrError extends Error {

  public TokenMgrError(String message) {
    super(message);
  }
}
