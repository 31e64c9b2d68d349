package zaltevo.rvmutility;

import java.io.IOException;

/**
 * Splits the rvmutil config file into tokens for RVMUtilParser. Blanks (kinds 1-5) are skipped;
 * comments (kinds 6-8) are kept as special tokens of the token that follows them. A word is a
 * run of characters other than blanks and { } : = "; it is a keyword (kinds 9-16, any case),
 * an integer (kind 21, digits only) or a string (kind 22). A double-quoted text on one line is a
 * string too, quotes included. After a token the stream is left on its last character, so
 * getEndLine() gives the line of the token just read.
 */
public class RVMUtilParserTokenManager implements RVMUtilParserConstants {

  /**
   * Keyword spellings for kinds 9 to 16.
   */
  private static final String[] KEYWORDS = {
    "Log", "File", "VolumeSet", "Timeout", "Mirror", "Primary", "Secondary", "Copy"
  };

  private CharStream input_stream;

  public RVMUtilParserTokenManager(CharStream stream) {
    input_stream = stream;
  }

  public void ReInit(CharStream stream) {
    input_stream = stream;
  }

  /**
   * Returns the next token; at the end of the input a token of kind 0, each time it is asked.
   */
  public Token getNextToken() {
    Token specialToken = null;
    while (true) {
      char c;
      try {
        c = input_stream.BeginToken();
      }
      catch (IOException end) {
        Token t = newToken(EOF, "");
        t.specialToken = specialToken;
        return t;
      }
      if (c == ' ' || c == '\t' || c == '\r' || c == '\n' || c == '\f')
        continue;
      int kind;
      if (c == '/' && (kind = comment()) != -1) {
        Token t = newToken(kind, input_stream.GetImage());
        t.specialToken = specialToken;
        if (specialToken != null)
          specialToken.next = t;
        specialToken = t;
        continue;
      }
      switch (c) {
      case '{':
        kind = LBRACE;
        break;
      case '}':
        kind = RBRACE;
        break;
      case ':':
        kind = COLON;
        break;
      case '=':
        kind = EQUALS;
        break;
      case '"':
        quoted();
        kind = STRING_LITERAL;
        break;
      default:
        kind = word();
      }
      Token t = newToken(kind, input_stream.GetImage());
      t.specialToken = specialToken;
      return t;
    }
  }

  /**
   * After a '/', reads the rest of a comment and returns its kind, or steps back and returns -1
   * when the '/' starts no comment.
   */
  private int comment() {
    try {
      char c = input_stream.readChar();
      if (c == '/') {
        while (true) {
          c = input_stream.readChar();
          if (c == '\n')
            return SINGLE_LINE_COMMENT;
          if (c == '\r') {
            if (input_stream.readChar() != '\n')
              input_stream.backup(1);
            return SINGLE_LINE_COMMENT;
          }
        }
      }
      if (c != '*') {
        input_stream.backup(1);
        return -1;
      }
    }
    catch (IOException end) {
      // "//" up to the end of the file, or a lone '/' at the end: "/" alone is a word.
      return input_stream.GetImage().startsWith("//") ? SINGLE_LINE_COMMENT : -1;
    }
    try {
      char previous = 0;
      while (true) {
        char c = input_stream.readChar();
        if (previous == '*' && c == '/') {
          String image = input_stream.GetImage();
          return image.startsWith("/**") && image.length() > 4 ? FORMAL_COMMENT : MULTI_LINE_COMMENT;
        }
        previous = c;
      }
    }
    catch (IOException end) {
      throw new TokenMgrError("Lexical error at line " + input_stream.getBeginLine() + ", column "
          + input_stream.getBeginColumn() + ": the comment is not closed.");
    }
  }

  /**
   * After a '"', reads up to the closing '"' on the same line.
   */
  private void quoted() {
    try {
      while (true) {
        char c = input_stream.readChar();
        if (c == '"')
          return;
        if (c == '\n' || c == '\r')
          break;
      }
    }
    catch (IOException end) {
    }
    throw new TokenMgrError("Lexical error at line " + input_stream.getBeginLine() + ", column "
        + input_stream.getBeginColumn() + ": the quoted string is not closed on its line.");
  }

  /**
   * Reads the rest of a word and returns its kind.
   */
  private int word() {
    try {
      while (true) {
        char c = input_stream.readChar();
        if (c == ' ' || c == '\t' || c == '\r' || c == '\n' || c == '\f'
            || c == '{' || c == '}' || c == ':' || c == '=' || c == '"') {
          input_stream.backup(1);
          break;
        }
      }
    }
    catch (IOException end) {
    }
    String image = input_stream.GetImage();
    for (int i = 0; i < KEYWORDS.length; i++) {
      if (KEYWORDS[i].equalsIgnoreCase(image))
        return LOG + i;
    }
    for (int i = 0; i < image.length(); i++) {
      if (image.charAt(i) < '0' || image.charAt(i) > '9')
        return STRING_LITERAL;
    }
    return INTEGER_LITERAL;
  }

  private Token newToken(int kind, String image) {
    Token t = new Token();
    t.kind = kind;
    t.image = image;
    t.beginLine = input_stream.getBeginLine();
    t.beginColumn = input_stream.getBeginColumn();
    t.endLine = input_stream.getEndLine();
    t.endColumn = input_stream.getEndColumn();
    return t;
  }
}
