package zaltevo.rvmutility;

/**
 * The character source the rvmutil token manager reads from (the parser was generated with a
 * user-supplied char stream). Positions are 1-based lines and columns of the characters read.
 */
public interface CharStream {

  /**
   * Returns the next character, or throws an IOException at the end of the input.
   */
  char readChar() throws java.io.IOException;

  /**
   * Marks the next character as the first one of a new token and returns it.
   */
  char BeginToken() throws java.io.IOException;

  /**
   * Steps back over the last amount characters read, so they are read again.
   */
  void backup(int amount);

  /**
   * Returns the characters from the start of the current token up to the last one read.
   */
  String GetImage();

  int getBeginLine();

  int getBeginColumn();

  /**
   * Line of the last character read.
   */
  int getEndLine();

  int getEndColumn();
}
