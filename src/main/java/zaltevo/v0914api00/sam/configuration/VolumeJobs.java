package zaltevo.v0914api00.sam.configuration;

import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.v0914api00.sam.jal.DriveInfo;
import zaltevo.v0914api00.sam.jal.StorageArrayInfo;
import zaltevo.v0914api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0914api00.sam.jal.VolumeInfo;
import zaltevo.v0914api00.sam.main.Resource;
import zaltevo.v0914api00.sam.util.SelectionEvent;
import zaltevo.v0914api00.shared.MessageBox;
import zaltevo.v0914api00.symbol.Location;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * The pieces the volume, volume group and mapping jobs share: the selected volume or volume
 * group, a Yes/No confirmation, a message, the unassigned drives to choose from, and a
 * capacity in GB.
 */
class VolumeJobs
{
    private VolumeJobs() {}

    /** The selection saved when the handler's item was chosen (null when there is none). */
    static SelectionEvent selection(AbstractActionMenuHandler handler)
    {
        Object event = handler.getSavedSelectionEvent() != null ? handler.getSavedSelectionEvent() : handler.getCurrentSelectionEvent();
        return event instanceof SelectionEvent ? (SelectionEvent) event : null;
    }

    /** The selected volume group, or the group of the selected volume, free capacity or drive. */
    static VolumeGroupInfo group(SelectionEvent event)
    {
        if (event == null)
            return null;
        if (event.getVolumeGroup() != null)
            return event.getVolumeGroup();
        if (event.getVolume() != null)
            return event.getVolume().getVolumeGroupInfo();
        if (event.getFreeExtent() != null)
            return event.getFreeExtent().getVolumeGroupInfo();
        return event.getDrives().length > 0 ? event.getDrives()[0].getVolumeGroupInfo() : null;
    }

    /** The selected volume (also a mapping's volume), or null. */
    static VolumeInfo volume(SelectionEvent event)
    {
        if (event == null)
            return null;
        if (event.getVolume() != null)
            return event.getVolume();
        return event.getMapping() != null ? event.getMapping().getVolumeInfo() : null;
    }

    /** Asks a Yes/No question (resource keys, text formatted with args); Yes runs yes. */
    static void confirm(Window parent, String titleKey, String textKey, Object[] args, final Runnable yes)
    {
        final MessageBox box = new MessageBox(parent, Resource.getString(titleKey),
            MessageFormat.format(Resource.getString(textKey), args), 3, 8, 11);
        box.setName("confirm");
        box.addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent e)
            {
                if (box.getResponse() == MessageBox.YES)
                    yes.run();
            }
        });
        box.setVisible(true);
    }

    /** Shows a message (resource keys, text formatted with args). */
    static void message(Window parent, String titleKey, String textKey, Object[] args)
    {
        MessageBox box = new MessageBox(parent, Resource.getString(titleKey),
            MessageFormat.format(Resource.getString(textKey), args), 1, 4, 10);
        box.setName("message");
        box.setVisible(true);
    }

    /** A list of the array's unassigned drives ("tray,slot"), several may be chosen. */
    static JList unassignedDrives(StorageArrayInfo info)
    {
        List drives = new ArrayList();
        DriveInfo[] all = info.getDriveInfos();
        for (int i = 0; i < all.length; i++)
            if (all[i].getAvailable())
                drives.add(all[i].getPhysicalLocation().getTrayId() + "," + all[i].getPhysicalLocation().getSlot());
        JList list = new JList(drives.toArray());
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        list.setVisibleRowCount(3);
        return list;
    }

    /** The drives chosen in a list of unassigned drives. */
    static Location[] chosen(JList list)
    {
        List values = list.getSelectedValuesList();
        Location[] drives = new Location[values.size()];
        for (int i = 0; i < drives.length; i++)
        {
            String[] f = ((String) values.get(i)).split(",");
            drives[i] = new Location();
            drives[i].setTrayId(Integer.parseInt(f[0]));
            drives[i].setSlot(Integer.parseInt(f[1]));
        }
        return drives;
    }

    /** A capacity in GB with one decimal. */
    static String gb(long bytes)
    {
        return String.valueOf(Math.round(bytes * 10.0 / (1L << 30)) / 10.0);
    }
}
