package zaltevo.rvmutility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Drains one output stream of a command-line tool process, so the process never blocks on a full
 * pipe. Each line goes to the log, or to standard out when the config file names no log.
 */
public class RVMUtilCommandStream extends Thread {

  private InputStream m_Stream;

  private RVMUtilLog m_Log;

  public RVMUtilCommandStream(InputStream stream, RVMUtilLog log) {
    m_Stream = stream;
    m_Log = log;
  }

  public void run() {
    try {
      BufferedReader reader = new BufferedReader(new InputStreamReader(m_Stream));
      String line;
      while ((line = reader.readLine()) != null) {
        if (m_Log != null)
          m_Log.write(line, false);
        else
          System.out.println(line);
      }
      reader.close();
    }
    catch (IOException ex) {
      // The process has ended and closed its end.
    }
    catch (Exception ex) {
      System.err.println(RVMUtilResource.getString("LOGFILE_WRITE_FAILURE"));
    }
  }
}
