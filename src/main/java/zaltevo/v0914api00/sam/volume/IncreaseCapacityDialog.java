package zaltevo.v0914api00.sam.volume;

import zaltevo.v0914api00.sam.jal.DriveInfo;
import zaltevo.v0914api00.sam.jal.FreeExtentInfo;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.jal.StorageArrayInfo;
import zaltevo.v0914api00.sam.jal.VolumeInfo;
import zaltevo.v0914api00.sam.util.BackgroundTaskAdapter;
import zaltevo.v0914api00.shared.MessageBox;
import zaltevo.v0914api00.symbol.Location;
import zaltevo.v0914api00.symbol.VolumeRequest;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Base of the dialogs that increase the capacity of a volume: the capacity to add (in the unit
 * chosen), taken from the free capacity of the volume's group and of the unassigned drives
 * chosen to join the group. OK checks the capacity against what is free, asks for confirmation
 * (the subclass's message) and makes the array add it; then done(). The subclass supplies the
 * title, the attribute panel and the confirmation text.
 */
public abstract class IncreaseCapacityDialog extends JDialog
{
    protected StorageArrayFacade m_Facade;
    protected VolumeInfo m_SelectedVolume;
    /** The drives chosen to join the group (null: none). */
    protected DriveInfo[] m_DriveInfos;
    /** The capacity after the increase, and that of the volume with all free capacity of its group. */
    protected long m_FinalCapInBytes, m_OrigFinalCapInBytes;
    protected long m_CurrentCapInBytes, m_FreeCapInBytes;
    /** A note added to the confirmation (null: none). */
    protected String m_MessageString;
    protected JLabel m_CurrentCapValueLabel, m_FreeCapValueLabel;
    protected CapacityUnitsComboBox m_CapacityUnitsComboBox = new CapacityUnitsComboBox();

    private final JTextField m_IncreaseField = new JTextField(8);
    private final List m_Drives = new ArrayList();
    private final JList m_DriveList;
    private final JButton m_OkButton = new JButton(Resource.getString("OK"));
    /** The free capacity of the group left after the increase asked for. */
    private long m_FreeCapAfterInBytes;

    protected IncreaseCapacityDialog(JFrame frame, StorageArrayFacade facade, VolumeInfo volume, HelpBroker helpBroker)
    {
        super(frame, false);
        m_Facade = facade;
        m_SelectedVolume = volume;
        StorageArrayInfo info = facade.getStorageArrayInfo();
        m_CurrentCapInBytes = volume.getCapacity();
        FreeExtentInfo[] free = info.getFreeExtentInfosInVolGroup(volume.getVolumeGroupInfo().getVolumeGroupRef());
        for (int i = 0; i < free.length; i++)
            m_FreeCapInBytes += free[i].getRawCapacity();
        m_OrigFinalCapInBytes = m_CurrentCapInBytes + m_FreeCapInBytes;
        m_FinalCapInBytes = m_OrigFinalCapInBytes;
        List names = new ArrayList();
        DriveInfo[] drives = info.getDriveInfos();
        for (int i = 0; i < drives.length; i++)
            if (drives[i].getAvailable())
            {
                m_Drives.add(drives[i]);
                names.add(location(drives[i]));
            }
        m_DriveList = new JList(names.toArray());
        m_DriveList.setName("drives");
        m_DriveList.setVisibleRowCount(4);
        m_IncreaseField.setName("increase");
        m_OkButton.setName("okButton");

        JPanel entry = new JPanel(new GridLayout(0, 2, 8, 6));
        entry.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        entry.add(new JLabel(Resource.getString("INCREASE_CAP_INCREASE_BY")));
        JPanel field = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        field.add(m_IncreaseField);
        field.add(m_CapacityUnitsComboBox);
        entry.add(field);
        entry.add(new JLabel(Resource.getString("INCREASE_CAP_DRIVES")));
        entry.add(new JScrollPane(m_DriveList));
        JButton cancel = new JButton(Resource.getString("CANCEL"));
        cancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                closeWindow();
            }
        });
        m_OkButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                ok();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER, 12, 8));
        buttons.add(m_OkButton);
        buttons.add(cancel);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(createAttributePanel(), BorderLayout.NORTH);
        getContentPane().add(entry, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        m_CapacityUnitsComboBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                updateLabels();
            }
        });
        pack();
        setLocationRelativeTo(frame);
    }

    /** The confirmation text of the increase. */
    protected abstract String buildConfirmMsg();

    /** The panel that names the object and shows its capacities. */
    public abstract JPanel createAttributePanel();

    /** The title of the dialog. */
    protected abstract String getSubClassTitle();

    /** Updates the labels the subclass adds when the unit changes. */
    protected abstract void updateVolumeTypeSpecificLabels();

    /** The chosen drives' locations: " [tray,slot] [tray,slot]". */
    protected String buildDriveLocationString()
    {
        StringBuffer s = new StringBuffer();
        for (int i = 0; m_DriveInfos != null && i < m_DriveInfos.length; i++)
            s.append(" [").append(location(m_DriveInfos[i])).append(']');
        return s.toString();
    }

    private static String location(DriveInfo drive)
    {
        return drive.getPhysicalLocation().getTrayId() + "," + drive.getPhysicalLocation().getSlot();
    }

    private void updateLabels()
    {
        int unit = m_CapacityUnitsComboBox.getUnit();
        if (m_CurrentCapValueLabel != null)
            m_CurrentCapValueLabel.setText(CapacityConverter.convertToString(m_CurrentCapInBytes, unit)
                + " " + m_CapacityUnitsComboBox.getCapacityUnitsAsString());
        if (m_FreeCapValueLabel != null)
            m_FreeCapValueLabel.setText(CapacityConverter.convertToString(m_FreeCapInBytes, unit)
                + " " + m_CapacityUnitsComboBox.getCapacityUnitsAsString());
        updateVolumeTypeSpecificLabels();
    }

    /**
     * OK: the capacity to add must fit in the group's free capacity plus the chosen drives' (a
     * message says so otherwise); after a Yes the array adds it.
     */
    private void ok()
    {
        long increase = CapacityConverter.convertToBytes(m_IncreaseField.getText(), m_CapacityUnitsComboBox.getUnit());
        int[] chosen = m_DriveList.getSelectedIndices();
        m_DriveInfos = chosen.length == 0 ? null : new DriveInfo[chosen.length];
        long added = 0;
        for (int i = 0; i < chosen.length; i++)
        {
            m_DriveInfos[i] = (DriveInfo) m_Drives.get(chosen[i]);
            added += m_DriveInfos[i].getRawCapacity();
        }
        if (m_SelectedVolume.getVolumeGroupInfo().getRaidLevel().getValue() == 1)
            added /= 2;
        if (increase <= 0 || increase > m_FreeCapInBytes + added)
        {
            new MessageBox(this, getSubClassTitle(), MessageFormat.format(Resource.getString("INCREASE_CAP_TOO_LARGE"),
                new Object[] { CapacityConverter.convertToString(m_FreeCapInBytes + added, m_CapacityUnitsComboBox.getUnit())
                    + " " + m_CapacityUnitsComboBox.getCapacityUnitsAsString() }), 18, 4, 10).setVisible(true);
            return;
        }
        m_FinalCapInBytes = m_CurrentCapInBytes + increase;
        m_FreeCapAfterInBytes = m_FreeCapInBytes + added - increase;
        final long value = increase;
        final MessageBox confirm = new MessageBox(this, getSubClassTitle(), buildConfirmMsg(), 3, 8, 11);
        confirm.setName("confirm");
        confirm.addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent e)
            {
                if (confirm.getResponse() == MessageBox.YES)
                    increase(value);
            }
        });
        confirm.setVisible(true);
    }

    private void increase(long value)
    {
        final VolumeRequest request = new VolumeRequest(VolumeRequest.OP_INCREASE_CAPACITY, m_SelectedVolume.getVolumeRef(), null, value);
        Location[] drives = new Location[m_DriveInfos == null ? 0 : m_DriveInfos.length];
        for (int i = 0; i < drives.length; i++)
            drives[i] = m_DriveInfos[i].getPhysicalLocation();
        request.setDrives(drives);
        new BackgroundTaskAdapter(this)
        {
            public void performOp() throws Exception
            {
                m_Facade.volumeOperation(request);
                m_Facade.reloadObjectGraph();
            }

            public void success()
            {
                done();
            }

            public void passwordCancel()
            {
            }
        }.start();
    }

    /** The array added the capacity: the dialog shows the new capacity, and only closing is left. */
    public void done()
    {
        m_CurrentCapInBytes = m_FinalCapInBytes;
        m_FreeCapInBytes = m_FreeCapAfterInBytes;
        updateLabels();
        m_OkButton.setEnabled(false);
    }

    /** Closes the dialog. */
    protected void closeWindow()
    {
        dispose();
    }

    /**
     * @return true when some drive of the array is unassigned (available)
     */
    public static boolean isAnyDriveFree(StorageArrayInfo info)
    {
        DriveInfo[] drives = info.getDriveInfos();
        for (int i = 0; i < drives.length; i++)
        {
            if (drives[i].getAvailable())
                return true;
        }
        return false;
    }
}
