package standin;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * STAND-IN for an SMTP mail server: the host the alert e-mails of the program go to (TCP port 25).
 * It delivers nothing. It accepts the program's SMTP dialogue, which departs from the usual one:
 * lines end with a bare LF, "RCPT TO: addr" comes without angle brackets, commands are sent before
 * the greeting is read, the data ends with "." alone on a line (no dot-stuffing), and the client
 * may close before reading the reply to QUIT. Each message received is kept in memory for tests
 * (getMessages, waitForMessages), written to a file message-N.txt of a folder, and printed.
 * It listens on 127.0.0.1 only.
 *
 * Run: java -cp target/classes:target/test-classes:CP standin.SMTPSink [-port 25] [-dir smtp-sink]
 */
public class SMTPSink implements Closeable {

  public static final int DEFAULT_PORT = 25;

  /**
   * Lines of a message printed on standard out; the file has all of them.
   */
  private static final int PRINTED_LINES = 60;

  /**
   * One message as received: the envelope and the data (lines joined with "\n").
   */
  public static class Message {
    public final String sender;
    public final List<String> recipients;
    public final String data;

    Message(String sender, List<String> recipients, String data) {
      this.sender = sender;
      this.recipients = Collections.unmodifiableList(new ArrayList<String>(recipients));
      this.data = data;
    }

    /**
     * The value of a header line ("Name: value", name in any case) before the first blank line,
     * or null.
     */
    public String getHeader(String name) {
      for (String line : data.split("\n")) {
        if (line.isEmpty())
          break;
        if (line.regionMatches(true, 0, name + ":", 0, name.length() + 1))
          return line.substring(name.length() + 1).trim();
      }
      return null;
    }

    public String toString() {
      StringBuilder text = new StringBuilder();
      text.append("MAIL FROM: ").append(sender).append('\n');
      for (String recipient : recipients)
        text.append("RCPT TO: ").append(recipient).append('\n');
      return text.append("DATA\n").append(data).append("\n.\n").toString();
    }
  }

  private final ServerSocket m_Server;
  private final File m_Folder;
  private final List<Message> m_Messages = new ArrayList<Message>();

  /**
   * Starts listening on 127.0.0.1.
   * @param port the port, or 0 for any free one (see getPort)
   * @param folder where each message is written, or null for none
   */
  public SMTPSink(int port, File folder) throws IOException {
    m_Folder = folder;
    if (folder != null)
      folder.mkdirs();
    m_Server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    Thread acceptor = new Thread(this::accept, "SMTP sink");
    acceptor.setDaemon(true);
    acceptor.start();
  }

  public int getPort() {
    return m_Server.getLocalPort();
  }

  /**
   * The messages received so far, oldest first.
   */
  public synchronized List<Message> getMessages() {
    return new ArrayList<Message>(m_Messages);
  }

  /**
   * Waits until at least count messages have been received or the time is up, and returns
   * the messages received.
   */
  public synchronized List<Message> waitForMessages(int count, long timeoutMillis) throws InterruptedException {
    long end = System.currentTimeMillis() + timeoutMillis;
    while (m_Messages.size() < count && System.currentTimeMillis() < end)
      wait(Math.max(1, end - System.currentTimeMillis()));
    return getMessages();
  }

  public void close() throws IOException {
    m_Server.close();
  }

  private void accept() {
    while (!m_Server.isClosed()) {
      try {
        Socket socket = m_Server.accept();
        Thread session = new Thread(() -> session(socket), "SMTP sink session");
        session.setDaemon(true);
        session.start();
      }
      catch (IOException closed) {
        return;
      }
    }
  }

  /**
   * One connection: answers each command and records each message ended by ".".
   */
  private void session(Socket socket) {
    try (Socket s = socket) {
      BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
      Writer out = new OutputStreamWriter(s.getOutputStream(), "ISO-8859-1");
      reply(out, "220 127.0.0.1 SMTP sink ready");
      String sender = null;
      List<String> recipients = new ArrayList<String>();
      String line;
      while ((line = in.readLine()) != null) {
        String command = line.trim().toUpperCase();
        if (command.startsWith("HELO") || command.startsWith("EHLO")) {
          reply(out, "250 127.0.0.1");
        }
        else if (command.startsWith("MAIL FROM:")) {
          sender = address(line);
          recipients.clear();
          reply(out, "250 OK");
        }
        else if (command.startsWith("RCPT TO:")) {
          recipients.add(address(line));
          reply(out, "250 OK");
        }
        else if (command.equals("DATA")) {
          reply(out, "354 End data with . alone on a line");
          StringBuilder data = new StringBuilder();
          while ((line = in.readLine()) != null && !line.equals("."))
            data.append(line).append('\n');
          if (data.length() > 0)
            data.setLength(data.length() - 1);
          int number = record(new Message(sender, recipients, data.toString()));
          reply(out, "250 OK message " + number + " accepted");
          sender = null;
          recipients.clear();
        }
        else if (command.equals("RSET")) {
          sender = null;
          recipients.clear();
          reply(out, "250 OK");
        }
        else if (command.equals("NOOP")) {
          reply(out, "250 OK");
        }
        else if (command.equals("QUIT")) {
          reply(out, "221 127.0.0.1 closing");
          break;
        }
        else {
          reply(out, "500 command not recognized");
        }
      }
    }
    catch (IOException ex) {
      // The client closed the connection without waiting for the last reply.
    }
  }

  private static void reply(Writer out, String text) throws IOException {
    out.write(text + "\r\n");
    out.flush();
  }

  /**
   * The address after the colon, with or without angle brackets.
   */
  private static String address(String line) {
    String address = line.substring(line.indexOf(':') + 1).trim();
    if (address.startsWith("<") && address.indexOf('>') > 0)
      address = address.substring(1, address.indexOf('>'));
    return address.trim();
  }

  private int record(Message message) {
    int number;
    synchronized (this) {
      m_Messages.add(message);
      number = m_Messages.size();
      notifyAll();
    }
    String text = message.toString();
    if (m_Folder != null) {
      File file = new File(m_Folder, "message-" + number + ".txt");
      try (OutputStream out = new FileOutputStream(file)) {
        out.write(text.getBytes("ISO-8859-1"));
      }
      catch (IOException ex) {
        System.err.println("SMTP sink: cannot write " + file + ": " + ex);
      }
    }
    String[] lines = text.split("\n");
    StringBuilder printed = new StringBuilder("SMTP sink: message " + number + " received\n");
    for (int i = 0; i < lines.length && i < PRINTED_LINES; i++)
      printed.append("  ").append(lines[i]).append('\n');
    if (lines.length > PRINTED_LINES)
      printed.append("  ... ").append(lines.length - PRINTED_LINES).append(" more lines in the file\n");
    System.out.print(printed);
    return number;
  }

  /**
   * Runs the sink until the process is stopped.
   */
  public static void main(String[] args) throws Exception {
    int port = DEFAULT_PORT;
    File folder = new File("smtp-sink");
    for (int i = 0; i + 1 < args.length; i += 2) {
      if (args[i].equals("-port"))
        port = Integer.parseInt(args[i + 1]);
      else if (args[i].equals("-dir"))
        folder = new File(args[i + 1]);
    }
    SMTPSink sink = new SMTPSink(port, folder);
    System.out.println("SMTP sink listening on 127.0.0.1:" + sink.getPort() + ", messages go to " + folder.getAbsolutePath());
    Thread.currentThread().join();
  }
}
