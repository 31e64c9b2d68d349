/*
 * Sets capture_start_time to the current hour so the RLS collector captures as soon as it starts.
 * It also seeds an expired capture file and a long-expired backup. It then polls until Payroll's
 * CSV holds data and checks how the old files were handled. The class-wide 120 s timeout ends the
 * polling loop if no capture ever comes.
 */
package zaltevo.dmv.pm;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Calendar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import standin.array.StandInArray;
import zaltevo.dmv.internal.DmvDataStore;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.SYMbolDeviceFactory;

/**
 * At capture_start_time the monitor appends each array's link status to monitor/RLS.WWN.csv,
 * after renaming expired capture files to .bak and deleting backups two weeks past expiry.
 */
@Timeout(120)
class PMRlsCollectorTest
{
@TempDir
File dir;

@Test
void captureAtStartTime() throws Exception
{
    StandInArray array = MonitorFixture.startArrays(dir);
    // The current hour makes a capture due as soon as the collector starts.
    Files.writeString(new File(dir, "PMServer.properties").toPath(),
        "capture_start_time=" + Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + "\n");
    File monitorDir = new File(dir, "monitor");
    monitorDir.mkdir();
    // Its period ended three days ago, so the collector should rename it to .bak.
    File expired = capture(monitorDir, "RLS.EXPIRED.csv", -3);
    // Twenty days past its end, more than two weeks, so the collector should delete this backup.
    File oldBackup = capture(monitorDir, "RLS.OLD.csv.bak", -20);

    // A monitor-style provider on the data folder that startArrays filled, so Payroll is among its
    // arrays.
    NodeProvider provider = new NodeProvider(new DmvDataStore(false));
    provider.addDeviceFactory(new SYMbolDeviceFactory(provider));
    provider.fastStart();
    PMRlsCollector collector = new PMRlsCollector(provider);
    collector.start();
    try
    {
        // Named with the fixture's lower-case Payroll WWN.
        File csv = new File(monitorDir, "RLS." + MonitorFixture.PAYROLL_WWN + ".csv");
        // the three header lines, then the array's data
        while (!csv.exists() || Files.readAllLines(csv.toPath()).size() <= 3)
        {
            Thread.sleep(200);
        }
        String text = Files.readString(csv.toPath());
        assertTrue(text.contains("User Array Label: Payroll,"), text);
        // The array answered, so the no-information text must be absent.
        assertFalse(text.contains(PMResource.getString("PM_RLS_NO_INFO")), text);
        assertTrue(new File(monitorDir, "RLS.EXPIRED.csv.bak").exists());
        assertFalse(expired.exists());
        assertFalse(oldBackup.exists());
    }
    finally
    {
        // Stops everything in reverse order of starting, even when an assertion fails.
        collector.shutdown();
        provider.stop();
        array.stop();
    }
}

/** Writes a capture file whose period ended the given number of days from today. */
private static File capture(File monitorDir, String name, int days) throws Exception
{
    // Writes one header line whose through date is today moved by the given number of days. The
    // date uses the default locale's short style.
    Calendar end = Calendar.getInstance();
    end.add(Calendar.DAY_OF_MONTH, days);
    DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
    File file = new File(monitorDir, name);
    Files.writeString(file.toPath(), "Data collected from: 1/1/20 through: " + format.format(end.getTime()) + ",\n");
    return file;
}
}
