package standin;

import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv1;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * STAND-IN for an SNMP management station: the trap host the alert traps of the program go to
 * (SNMP v1 traps, UDP port 162). It decodes each trap with SNMP4J and keeps its fields in memory
 * for tests (getTraps, waitForTraps), prints them, and appends them to a file if one is given.
 * It listens on 127.0.0.1 only and never answers.
 *
 * Run: java -cp target/classes:target/test-classes:CP standin.TrapReceiver [-port 162] [-file traps.txt]
 */
public class TrapReceiver implements CommandResponder, Closeable {

  public static final int DEFAULT_PORT = 162;

  /**
   * The fields of one SNMP v1 trap.
   */
  public static class Trap {
    public final String community;
    public final String enterprise;
    public final String agentAddress;
    public final int genericTrap;
    public final int specificTrap;
    public final long timestamp;
    /**
     * Variable bindings in the order received: dotted OID to value (octet strings as text,
     * padding kept).
     */
    public final Map<String, String> variables;

    Trap(String community, PDUv1 pdu) {
      this.community = community;
      enterprise = pdu.getEnterprise().toDottedString();
      agentAddress = pdu.getAgentAddress().toString();
      genericTrap = pdu.getGenericTrap();
      specificTrap = pdu.getSpecificTrap();
      timestamp = pdu.getTimestamp();
      Map<String, String> values = new LinkedHashMap<String, String>();
      for (VariableBinding binding : pdu.getVariableBindings()) {
        values.put(binding.getOid().toDottedString(), binding.getVariable() instanceof OctetString
            ? new String(((OctetString) binding.getVariable()).getValue(), StandardCharsets.ISO_8859_1) : binding.getVariable().toString());
      }
      variables = Collections.unmodifiableMap(values);
    }

    public String toString() {
      StringBuilder text = new StringBuilder();
      text.append("community: ").append(community).append('\n');
      text.append("enterprise: ").append(enterprise).append('\n');
      text.append("agent address: ").append(agentAddress).append('\n');
      text.append("generic trap: ").append(genericTrap).append(", specific trap: ").append(specificTrap);
      text.append(", time stamp: ").append(timestamp).append('\n');
      for (Map.Entry<String, String> variable : variables.entrySet())
        text.append(variable.getKey()).append(" = \"").append(variable.getValue()).append("\"\n");
      return text.toString();
    }
  }

  private final DefaultUdpTransportMapping m_Transport;
  private final Snmp m_Snmp;
  private final File m_File;
  private final List<Trap> m_Traps = new ArrayList<Trap>();

  /**
   * Starts listening on 127.0.0.1.
   * @param port the UDP port, or 0 for any free one (see getPort)
   * @param file where each trap is appended, or null for none
   */
  public TrapReceiver(int port, File file) throws IOException {
    m_File = file;
    m_Transport = new DefaultUdpTransportMapping(new UdpAddress(InetAddress.getByName("127.0.0.1"), port));
    MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
    dispatcher.addMessageProcessingModel(new MPv1());
    m_Snmp = new Snmp(dispatcher, m_Transport);
    m_Snmp.addCommandResponder(this);
    m_Snmp.listen();
  }

  public int getPort() {
    return m_Transport.getListenAddress().getPort();
  }

  /**
   * The traps received so far, oldest first.
   */
  public synchronized List<Trap> getTraps() {
    return new ArrayList<Trap>(m_Traps);
  }

  /**
   * Waits until at least count traps have been received or the time is up, and returns the
   * traps received.
   */
  public synchronized List<Trap> waitForTraps(int count, long timeoutMillis) throws InterruptedException {
    long end = System.currentTimeMillis() + timeoutMillis;
    while (m_Traps.size() < count && System.currentTimeMillis() < end)
      wait(Math.max(1, end - System.currentTimeMillis()));
    return getTraps();
  }

  public void close() throws IOException {
    m_Snmp.close();
  }

  public <A extends Address> void processPdu(CommandResponderEvent<A> event) {
    PDU pdu = event.getPDU();
    if (!(pdu instanceof PDUv1) || pdu.getType() != PDU.V1TRAP)
      return;
    event.setProcessed(true);
    Trap trap = new Trap(new String(event.getSecurityName(), StandardCharsets.ISO_8859_1), (PDUv1) pdu);
    int number;
    synchronized (this) {
      m_Traps.add(trap);
      number = m_Traps.size();
      notifyAll();
    }
    String text = "Trap " + number + " from " + event.getPeerAddress() + "\n" + trap;
    System.out.print(text);
    if (m_File != null) {
      try (Writer out = new FileWriter(m_File, true)) {
        out.write(text);
      }
      catch (IOException ex) {
        System.err.println("Trap receiver: cannot write " + m_File + ": " + ex);
      }
    }
  }

  /**
   * Runs the receiver until the process is stopped.
   */
  public static void main(String[] args) throws Exception {
    int port = DEFAULT_PORT;
    File file = null;
    for (int i = 0; i + 1 < args.length; i += 2) {
      if (args[i].equals("-port"))
        port = Integer.parseInt(args[i + 1]);
      else if (args[i].equals("-file"))
        file = new File(args[i + 1]);
    }
    TrapReceiver receiver = new TrapReceiver(port, file);
    System.out.println("Trap receiver listening on 127.0.0.1:" + receiver.getPort() + "/udp"
        + (file != null ? ", traps go to " + file.getAbsolutePath() : ""));
    Thread.currentThread().join();
  }
}
