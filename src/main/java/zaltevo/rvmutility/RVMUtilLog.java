package zaltevo.rvmutility;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The log file named in the config file. Each run appends to it: the commands run (with a time
 * stamp) and the output of the command-line tool. The manager and the threads that drain the
 * tool's output write to it at the same time, so every write is one synchronized, flushed line.
 */
public class RVMUtilLog {

  private PrintWriter m_Writer;

  private SimpleDateFormat m_DateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

  /**
   * Opens the log file for appending, creating it if needed.
   */
  public RVMUtilLog(String fileName) throws Exception {
    m_Writer = new PrintWriter(new FileWriter(fileName, true));
  }

  /**
   * Writes one line.
   * @param line the text
   * @param timeStamp whether to put the date and time in front of the text
   */
  public synchronized void write(String line, boolean timeStamp) throws Exception {
    if (timeStamp)
      m_Writer.print(m_DateFormat.format(new Date()) + "  ");
    m_Writer.println(line);
    m_Writer.flush();
    if (m_Writer.checkError())
      throw new IOException("cannot write the log file");
  }
}
