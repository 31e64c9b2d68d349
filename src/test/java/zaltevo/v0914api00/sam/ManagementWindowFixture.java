package zaltevo.v0914api00.sam;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.InetAddress;
import java.util.Hashtable;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import standin.array.StandInArray;
import zaltevo.shared.ManagementApp;
import zaltevo.shared.ManagementAppV2;
import zaltevo.shared.SALinkPath;
import zaltevo.v0914api00.Manager;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.main.MainFrame;
import zaltevo.v0914api00.shared.MessageBox;
import zaltevo.v0914api00.shared.PMJFileChooser;
import zaltevo.v0914api00.symbol.AccessibleController;
import zaltevo.v0914api00.symbol.SYMbolAPIClientV1;

/**
 * What the array management window tests share: the stand-in array "Accounts" with a coupler
 * (Manager) on its controller at 127.0.0.11, the window opened as the enterprise window's Manage
 * does, and the waits and look-ups on its windows.
 */
public class ManagementWindowFixture
{
    public final StandInArray standIn;
    public final Manager coupler;
    public final StorageArrayFacade facade;

    /** Starts the stand-in and initializes a coupler with the link path of its first controller. */
    public ManagementWindowFixture() throws Exception
    {
        standIn = StandInArray.start(new File(StandInArray.DEFAULT_DATA_FILE));
        InetAddress address = InetAddress.getByName("127.0.0.11");
        SYMbolAPIClientV1 client = new SYMbolAPIClientV1(address, 2463, true);
        AccessibleController controller = client.discoverControllers().getControllers()[0];
        client.close();
        coupler = new Manager();
        coupler.initialization(new SALinkPath[] { new SALinkPath()
        {
            public int getLinkPathStatus() { return LINKPATH_UP; }
            public void setLinkPathStatus(int status) { }
            public InetAddress getIPAddress() { return address; }
            public byte[] getControllerRef() { return controller.getThisController().getRefToken(); }
            public byte[] getSAId() { return controller.getSaId().getWorldWideName(); }
        } });
        facade = coupler.getStorageArrayFacade();
    }

    /** Manage on the event thread: the running window or a new one, started with the preferences. */
    public MainFrame open(Hashtable prefs) throws Exception
    {
        ManagementApp[] app = new ManagementApp[1];
        SwingUtilities.invokeAndWait(() -> {
            app[0] = coupler.createManagementApp();
            ((ManagementAppV2) app[0]).start(prefs);
        });
        return (MainFrame) app[0];
    }

    public void close()
    {
        coupler.shutdown();
        standIn.stop();
    }

    public static void edt(Runnable r) throws Exception
    {
        SwingUtilities.invokeAndWait(r);
    }

    /** Waits up to 10 s for the condition, then asserts it. */
    public static void waitFor(BooleanSupplier condition) throws Exception
    {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
            Thread.sleep(100);
        assertTrue(condition.getAsBoolean());
    }

    /** The showing window of the name (a message box: of the title), waited for. */
    public static Window window(String name) throws Exception
    {
        Window[] found = new Window[1];
        waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && (name.equals(w.getName()) || w instanceof MessageBox && name.equals(((MessageBox) w).getTitle())))
                    found[0] = w;
            return found[0] != null;
        });
        return found[0];
    }

    public static <T extends Component> T find(Container c, String name)
    {
        for (Component k : c.getComponents())
        {
            if (name.equals(k.getName()))
                return (T) k;
            if (k instanceof Container && find((Container) k, name) != null)
                return find((Container) k, name);
        }
        return null;
    }

    /** The first button (Yes, OK) of a box. */
    public static AbstractButton firstButton(Container c)
    {
        for (Component k : c.getComponents())
        {
            if (k instanceof AbstractButton)
                return (AbstractButton) k;
            if (k instanceof Container && firstButton((Container) k) != null)
                return firstButton((Container) k);
        }
        return null;
    }

    /** Picks the file in the named file chooser. */
    public static void chooseFile(String chooserName, File file) throws Exception
    {
        PMJFileChooser chooser = (PMJFileChooser) window(chooserName);
        SwingUtilities.invokeAndWait(() -> {
            chooser.getPMJFileChooser().setSelectedFile(file);
            chooser.getPMJFileChooser().approveSelection();
        });
    }
}
