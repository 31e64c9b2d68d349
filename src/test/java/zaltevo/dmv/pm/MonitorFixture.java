package zaltevo.dmv.pm;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.array.StandInArray;
import zaltevo.dmv.internal.DmvDataStore;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.SYMbolDeviceFactory;

/**
 * Set-up shared by the monitor tests: a stand-in array serving Payroll (127.0.0.61, .62) and
 * Ledger (127.0.0.63), and a data folder to which Payroll was added the way the enterprise
 * window adds an array. The addresses are the tests' own, apart from the shipped data file's.
 */
public final class MonitorFixture
{
public static final String PAYROLL_WWN = "600a0b800011223300000000464c0061";

private MonitorFixture()
{
}

/** Starts the stand-in array and adds Payroll to the data folder dir (sets zaltevo.datadir). */
public static StandInArray startArrays(File dir) throws Exception
{
    File data = new File(dir, "arrays.properties");
    Files.writeString(data.toPath(), array(1, "Payroll", "61", "127.0.0.61,127.0.0.62")
        + array(2, "Ledger", "63", "127.0.0.63"));
    StandInArray standIn = StandInArray.start(data);
    System.setProperty("zaltevo.datadir", dir.getPath());
    addArray("127.0.0.61");
    return standIn;
}

/** Adds the array at address to the data folder, as the enterprise window does. */
public static void addArray(String address) throws Exception
{
    NodeProvider provider = new NodeProvider(new DmvDataStore(true));
    provider.addDeviceFactory(new SYMbolDeviceFactory(provider));
    provider.discoverDevices(InetAddress.getByName(address));
    provider.stop();
}

/** Starts a program in a new JVM on the data folder dir; options may precede the class name. */
public static Process launch(File dir, String... command) throws Exception
{
    List<String> line = new ArrayList<>(List.of(
        new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
        "-Djava.awt.headless=true", "-Dzaltevo.datadir=" + dir.getPath()));
    line.addAll(List.of(command));
    return new ProcessBuilder(line).redirectErrorStream(true).start();
}

private static String array(int n, String name, String wwnEnd, String controllers)
{
    String p = "array." + n + ".";
    return p + "name=" + name + "\n" + p + "wwn=600A0B800011223300000000464C00" + wwnEnd + "\n"
        + p + "managementClass=zaltevo.v0914api00.Manager\n" + p + "firmware=06.14.01.00\n"
        + p + "application=06.14.01.00\n" + p + "status=optimal\n" + p + "controllers=" + controllers + "\n";
}
}
