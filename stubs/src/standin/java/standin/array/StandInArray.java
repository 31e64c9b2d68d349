package standin.array;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TreeSet;

import zaltevo.v0914api00.jrpc.RPCClientBroadcast;
import zaltevo.v0914api00.symbol.SAStatusInfo;
import zaltevo.v0914api00.symbol.SYMbolAPIConstants;

/**
 * Stand-in for the storage array controllers (and host agents) that the program
 * manages over the SYMbol ONC-RPC API. These machines have no arrays, so this
 * program simulates the arrays described in a data file: each controller listens on
 * its own loopback address 127.0.0.x, port 2463 (TCP and UDP); a host agent listens
 * on its own loopback address and reaches the arrays it manages in-band. Discovery
 * broadcasts to the loopback broadcast address 127.255.255.255 are answered from every
 * address. Every reply is computed from the simulated state, which operations change
 * for as long as the program runs. The encoding is the program's own
 * zaltevo.v0914api00.jrpc / symbol code. No premium feature is enabled and every
 * feature key is refused.
 * <p>
 * Usage (after {@code mvn -q test-compile}, from the project folder):
 * <pre>
 *   java -cp target/classes:target/test-classes standin.array.StandInArray [stubs/standin-arrays.properties]
 * </pre>
 * Then type commands on the console ({@code help} lists them), e.g.
 * {@code status Accounts needsAttention}, {@code alert Accounts Drive failed}, {@code alert Accounts 1,4 Drive failed},
 * {@code alert Accounts B Controller failed}, {@code fail Accounts},
 * {@code recover Accounts}, {@code alarm Accounts muted}, {@code passive Accounts B}, {@code list}, {@code quit}. A busy address means
 * another stand-in runs; tests of other areas may start it with their own data file and addresses.
 * Programs reach it with {@code -Dzaltevo.jrpc.broadcastAddress=127.255.255.255} for discovery.
 * Tests start it in-process: {@code StandInArray.start(new File(...))}, {@code command(...)}, {@code stop()}.
 */
public final class StandInArray implements SYMbolAPIConstants
{
    /** The data file shipped with the stand-in. */
    public static final String DEFAULT_DATA_FILE = "stubs/standin-arrays.properties";

    /** Loopback broadcast address listened on when the broadcast property names no loopback address. */
    public static final String LOOPBACK_BROADCAST = "127.255.255.255";

    private final List<SimulatedArray> arrays = new ArrayList<>();

    private final List<Endpoint> endpoints = new ArrayList<>();

    private final Procedures procedures = new Procedures();

    private DatagramSocket broadcastSocket;

    private StandInArray()
    {
    }

    // ---------------------------------------------------------------- start / stop

    /**
     * Start the arrays of a data file.
     *
     * @throws IOException when the file cannot be read or an address is in use
     */
    public static StandInArray start(File dataFile) throws IOException
    {
        StandInArray standIn = new StandInArray();
        try (Reader reader = new FileReader(dataFile))
        {
            Properties data = new Properties();
            data.load(reader);
            standIn.load(data);
        }
        // A stand-in that has just stopped may hold its addresses a moment longer.
        for (int attempt = 1; ; attempt++)
        {
            try
            {
                standIn.listen();
                return standIn;
            }
            catch (IOException e)
            {
                standIn.stop();
                if (!(e instanceof java.net.BindException) || attempt == 10)
                    throw e;
            }
            try
            {
                Thread.sleep(500);
            }
            catch (InterruptedException e)
            {
                throw new java.io.InterruptedIOException();
            }
        }
    }

    /** Stop answering; closes every socket. */
    public void stop()
    {
        for (Endpoint endpoint : endpoints)
            endpoint.stop();
        if (broadcastSocket != null)
            broadcastSocket.close();
    }

    private void load(Properties data) throws IOException
    {
        for (String n : numbers(data, "array"))
        {
            String p = "array." + n + ".";
            SimulatedArray array = new SimulatedArray(
                data.getProperty(p + "name"),
                fromHex(data.getProperty(p + "wwn")),
                data.getProperty(p + "managementClass"),
                version(data.getProperty(p + "firmware")),
                version(data.getProperty(p + "application")),
                Integer.parseInt(data.getProperty(p + "tray", "0")),
                status(data.getProperty(p + "status", "optimal")));
            String addresses = data.getProperty(p + "controllers", "").trim();
            if (!addresses.isEmpty())
            {
                for (String address : addresses.split("\\s*,\\s*"))
                {
                    SimulatedController controller = new SimulatedController(
                        array, array.getControllers().size() + 1, loopback(address));
                    array.addController(controller);
                    endpoints.add(new Endpoint(controller.getAddress(), null, List.of(controller), procedures));
                }
            }
            else
            {
                int count = Integer.parseInt(data.getProperty(p + "controllerCount", "1"));
                for (int slot = 1; slot <= count; slot++)
                    array.addController(new SimulatedController(array, slot, null));
            }
            array.setConfiguration(SimulatedConfiguration.load(data, p, array.getTrayId()));
            array.getMaintenance().load(data, p);
            arrays.add(array);
        }
        for (String n : numbers(data, "agent"))
        {
            String p = "agent." + n + ".";
            List<SimulatedController> reachable = new ArrayList<>();
            for (String a : data.getProperty(p + "arrays", "").trim().split("\\s*,\\s*"))
                if (!a.isEmpty())
                    reachable.addAll(arrayNumbered(data, a).getControllers());
            endpoints.add(new Endpoint(loopback(data.getProperty(p + "address")),
                                       fromHex(data.getProperty(p + "id")), reachable, procedures));
        }
    }

    private SimulatedArray arrayNumbered(Properties data, String n)
    {
        String name = data.getProperty("array." + n + ".name");
        for (SimulatedArray array : arrays)
            if (array.getLabel().equals(name))
                return array;
        throw new IllegalArgumentException("no array." + n);
    }

    private void listen() throws IOException
    {
        for (Endpoint endpoint : endpoints)
            endpoint.start();
        String configured = System.getProperty(RPCClientBroadcast.BROADCAST_ADDRESS_PROPERTY, LOOPBACK_BROADCAST);
        InetAddress broadcast = InetAddress.getByName(configured);
        if (!broadcast.isLoopbackAddress())
            broadcast = InetAddress.getByName(LOOPBACK_BROADCAST);
        broadcastSocket = new DatagramSocket(null);
        broadcastSocket.setReuseAddress(true);
        broadcastSocket.bind(new InetSocketAddress(broadcast, SYMBOL_PORT));
        daemon("broadcast", this::broadcastLoop);
    }

    /** Every address answers a discovery broadcast from its own socket. */
    private void broadcastLoop()
    {
        byte[] buffer = new byte[65535];
        while (!broadcastSocket.isClosed())
        {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try
            {
                broadcastSocket.receive(packet);
            }
            catch (IOException e)
            {
                continue;
            }
            for (Endpoint endpoint : endpoints)
                endpoint.answerDatagram(packet);
        }
    }

    // ---------------------------------------------------------------- control commands

    /**
     * Run one control command (the console's commands; tests call this directly).
     *
     * @param line e.g. "status Accounts needsAttention"
     * @return the answer text
     */
    public synchronized String command(String line)
    {
        String[] words = line.trim().split("\\s+", 3);
        try
        {
            switch (words[0].toLowerCase(Locale.ROOT))
            {
                case "list":
                    StringBuilder list = new StringBuilder();
                    for (SimulatedArray array : arrays)
                        list.append(array).append('\n');
                    for (Endpoint endpoint : endpoints)
                        list.append(endpoint).append('\n');
                    return list.toString();
                case "status":
                    array(words).setStatus(status(words[2]));
                    return "ok";
                case "fail":
                    array(words).setOffline(true);
                    return "ok";
                case "recover":
                    array(words).setOffline(false);
                    return "ok";
                case "alert":
                    // alert <array> [tray,slot | A | B] [description]
                    String[] alert = (words.length > 2 ? words[2] : "").split("\\s+", 2);
                    String component = alert[0].matches("\\d+,\\d+|[AB]") ? alert[0] : "";
                    String text = component.isEmpty() ? (words.length > 2 ? words[2] : "") : alert.length > 1 ? alert[1] : "";
                    boolean controller = component.length() == 1;
                    array(words).raiseAlert(!text.isEmpty() ? text : controller ? "Controller failed" : "Drive failed",
                                            controller ? "Controller" : "Drive", location(array(words), component));
                    return "ok";
                case "alarm":
                    array(words).setAlarmStatus(alarm(words[2]));
                    return "ok";
                case "passive":
                    // passive <array> A|B: the controller runs passive (as a replaced one starts) until Change > Mode > Active
                    SimulatedArray passive = array(words);
                    synchronized (passive.getConfiguration())
                    {
                        passive.getControllers().get(words[2].charAt(0) - 'A').active = false;
                        passive.getConfiguration().generation++;
                    }
                    return "ok";
                case "help":
                case "":
                    return "commands: list | status <array> optimal|needsAttention|fixing | fail <array>"
                        + " | recover <array> | alert <array> [tray,slot|A|B] [description] (default: the drive in slot 3"
                        + " of the controller tray) | alarm <array> off|muted|sounding | passive <array> A|B"
                        + " | quit";
                default:
                    return "unknown command; type help";
            }
        }
        catch (RuntimeException e)
        {
            return "error: " + e.getMessage();
        }
    }

    /** The array a command names (words[1]) by label or WWN. */
    private SimulatedArray array(String[] words)
    {
        if (words.length < 2)
            throw new IllegalArgumentException("array name missing");
        for (SimulatedArray array : arrays)
            if (array.getLabel().equalsIgnoreCase(words[1]) || toHex(array.getWwn()).equalsIgnoreCase(words[1]))
                return array;
        throw new IllegalArgumentException("no array " + words[1]);
    }

    /** Where an alert's component is: a drive "tray,slot" or a controller "A"/"B"; none names slot 3 of the controller tray. */
    private static String location(SimulatedArray array, String component)
    {
        String[] f = (component.isEmpty() ? "3" : component).split(",");
        return "Tray " + (f.length > 1 ? f[0] : Integer.toString(array.getTrayId())) + ", slot " + f[f.length - 1];
    }

    // ---------------------------------------------------------------- main

    public static void main(String[] args) throws IOException
    {
        File dataFile = new File(args.length > 0 ? args[0] : DEFAULT_DATA_FILE);
        StandInArray standIn = start(dataFile);
        System.out.println("Stand-in array serving " + dataFile + ":");
        System.out.print(standIn.command("list"));
        System.out.println("Type help for the commands.");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = console.readLine()) != null && !line.trim().equalsIgnoreCase("quit"))
            System.out.println(standIn.command(line));
        standIn.stop();
    }

    // ---------------------------------------------------------------- helpers

    static void log(String message)
    {
        System.err.println("[stand-in] " + message);
    }

    static void daemon(String name, Runnable body)
    {
        Thread thread = new Thread(body, "stand-in " + name);
        thread.setDaemon(true);
        thread.start();
    }

    static String toHex(byte[] bytes)
    {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes)
            hex.append(String.format("%02X", b));
        return hex.toString();
    }

    static byte[] fromHex(String hex)
    {
        hex = hex.trim();
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte)Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }

    /** "06.14.01.00" to {6, 14, 1, 0}. */
    private static byte[] version(String dotted)
    {
        String[] parts = dotted.trim().split("\\.");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++)
            bytes[i] = (byte)Integer.parseInt(parts[i]);
        return bytes;
    }

    private static SimulatedArray.Status status(String word)
    {
        switch (word.toLowerCase(Locale.ROOT))
        {
            case "optimal": return SimulatedArray.Status.OPTIMAL;
            case "needsattention": return SimulatedArray.Status.NEEDS_ATTENTION;
            case "fixing": return SimulatedArray.Status.FIXING;
            default: throw new IllegalArgumentException("status is optimal, needsAttention or fixing");
        }
    }

    private static int alarm(String word)
    {
        switch (word.toLowerCase(Locale.ROOT))
        {
            case "off": return SAStatusInfo.ALARM_STATUS_OFF;
            case "muted": return SAStatusInfo.ALARM_STATUS_MUTED;
            case "sounding": return SAStatusInfo.ALARM_STATUS_SOUNDING;
            default: throw new IllegalArgumentException("alarm is off, muted or sounding");
        }
    }

    /** An address of the data file; only loopback addresses are served. */
    private static InetAddress loopback(String address) throws IOException
    {
        InetAddress inet = InetAddress.getByName(address.trim());
        if (!inet.isLoopbackAddress())
            throw new IOException(address + " is not a loopback address");
        return inet;
    }

    /** The numbers n of the keys prefix.n.* in ascending order. */
    private static List<String> numbers(Properties data, String prefix)
    {
        TreeSet<Integer> numbers = new TreeSet<>();
        for (String key : data.stringPropertyNames())
            if (key.startsWith(prefix + "."))
                numbers.add(Integer.valueOf(key.split("\\.")[1]));
        List<String> result = new ArrayList<>();
        for (Integer n : numbers)
            result.add(n.toString());
        return result;
    }
}
