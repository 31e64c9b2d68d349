package zaltevo.rvmutility;

import java.io.IOException;
import java.io.Reader;

/**
 * The char stream RVMUtilManager gives the parser: reads the config file from a Reader and keeps
 * the line and column of every character, so that errors can name the line. "\r\n", "\r" and "\n"
 * each end a line.
 */
public class RVMUtilCharStream implements CharStream {

  private Reader m_Reader;

  /**
   * Every character read so far, with its line and column; config files are small.
   */
  private char[] m_Buffer = new char[1024];
  private int[]  m_Lines = new int[1024];
  private int[]  m_Columns = new int[1024];
  private int    m_Count = 0;

  /**
   * Index of the last character handed out, and of the first one of the current token.
   */
  private int    m_Position = -1;
  private int    m_TokenBegin = 0;

  private int    m_Line;
  private int    m_Column;
  private boolean m_PrevCharIsCR = false;
  private boolean m_PrevCharIsLF = false;
  private boolean m_End = false;

  /**
   * @param reader the config file
   * @param startLine line number of the first character
   * @param startColumn column number of the first character
   */
  public RVMUtilCharStream(Reader reader, int startLine, int startColumn) {
    m_Reader = reader;
    m_Line = startLine;
    m_Column = startColumn - 1;
  }

  public char readChar() throws IOException {
    if (m_Position + 1 < m_Count)
      return m_Buffer[++m_Position];
    int c = m_End ? -1 : m_Reader.read();
    if (c == -1) {
      if (!m_End)
        m_Reader.close();
      m_End = true;
      throw new IOException("end of the config file");
    }
    if (m_Count == m_Buffer.length) {
      char[] buffer = new char[m_Count * 2];
      int[] lines = new int[m_Count * 2];
      int[] columns = new int[m_Count * 2];
      System.arraycopy(m_Buffer, 0, buffer, 0, m_Count);
      System.arraycopy(m_Lines, 0, lines, 0, m_Count);
      System.arraycopy(m_Columns, 0, columns, 0, m_Count);
      m_Buffer = buffer;
      m_Lines = lines;
      m_Columns = columns;
    }
    m_Column++;
    if (m_PrevCharIsLF) {
      m_PrevCharIsLF = false;
      m_Line++;
      m_Column = 1;
    }
    else if (m_PrevCharIsCR) {
      m_PrevCharIsCR = false;
      if (c == '\n') {
        m_PrevCharIsLF = true;
      }
      else {
        m_Line++;
        m_Column = 1;
      }
    }
    if (c == '\r')
      m_PrevCharIsCR = true;
    else if (c == '\n')
      m_PrevCharIsLF = true;
    m_Buffer[m_Count] = (char) c;
    m_Lines[m_Count] = m_Line;
    m_Columns[m_Count] = m_Column;
    m_Count++;
    return m_Buffer[++m_Position];
  }

  public char BeginToken() throws IOException {
    m_TokenBegin = m_Position + 1;
    return readChar();
  }

  public void backup(int amount) {
    m_Position -= amount;
  }

  public String GetImage() {
    return new String(m_Buffer, m_TokenBegin, m_Position - m_TokenBegin + 1);
  }

  /**
   * At the end of the input the begin position is that of the last character.
   */
  public int getBeginLine() {
    return m_TokenBegin <= m_Position ? m_Lines[m_TokenBegin] : getEndLine();
  }

  public int getBeginColumn() {
    return m_TokenBegin <= m_Position ? m_Columns[m_TokenBegin] : getEndColumn();
  }

  /**
   * Line of the last character read (the start line before any is read).
   */
  public int getEndLine() {
    return m_Position >= 0 ? m_Lines[m_Position] : m_Line;
  }

  public int getEndColumn() {
    return m_Position >= 0 ? m_Columns[m_Position] : m_Column;
  }
}
