package zaltevo.v0914api00.sam.configuration;

import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.trace.Trace;
import zaltevo.v0914api00.sam.jal.ControllerInfo;
import zaltevo.v0914api00.sam.jal.DriveInfo;
import zaltevo.v0914api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.jal.StorageArrayInfo;
import zaltevo.v0914api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0914api00.sam.jal.VolumeInfo;
import zaltevo.v0914api00.sam.main.MainFrame;
import zaltevo.v0914api00.sam.main.Resource;
import zaltevo.v0914api00.sam.mapping.MappingView;
import zaltevo.v0914api00.sam.util.SelectionEvent;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Handler of the View menu jobs: switching between the logical/physical and the mappings view,
 * the associated components of the selected object, and finding objects by name. Menu items
 * reach its public no-argument job methods by name (ButtonAction).
 */
public class ViewMenuHandler extends AbstractActionMenuHandler
{
    protected MainFrame m_Parent;
    protected StorageArrayFacade m_Facade;
    protected HelpBroker m_HelpBroker;

    public ViewMenuHandler(MainFrame parent, StorageArrayFacade facade, HelpBroker helpBroker)
    {
        m_Parent = parent;
        m_Facade = facade;
        m_HelpBroker = helpBroker;
    }

    /** View > Logical/Physical. */
    public void showLogicalPhysicalView()
    {
        m_Parent.showConfigurationView();
    }

    /** View > Mappings. */
    public void showMappingsView()
    {
        m_Parent.showMappingView();
    }

    /**
     * View > Find: asks for a name (or part of one) and selects the next object of the current
     * view whose name contains it; Find Next repeats the search.
     */
    public void startFindDialog()
    {
        final Object view = currentView();
        final JDialog dialog = new JDialog(m_Parent, Resource.getString("FIND_DIALOG_TITLE"), false);
        dialog.setName("findDialog");
        final JTextField text = new JTextField(20);
        text.setName("findText");
        final JLabel result = new JLabel(" ");
        JButton find = new JButton(Resource.getString("FIND_BUTTON"));
        find.setName("findButton");
        JButton close = new JButton(Resource.getString("CLOSE"));
        ActionListener doFind = new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                boolean found;
                if (view instanceof MappingView)
                {
                    ((MappingView) view).setFindCriteria(text.getText());
                    found = ((MappingView) view).find();
                }
                else
                {
                    ((ConfigurationView) view).setFindCriteria(text.getText());
                    found = ((ConfigurationView) view).find();
                }
                result.setText(found ? " " : Resource.getString("FIND_NOT_FOUND"));
            }
        };
        find.addActionListener(doFind);
        text.addActionListener(doFind);
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                dialog.dispose();
            }
        });
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
        row.add(new JLabel(Resource.getString("FIND_LABEL")));
        row.add(text);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(find);
        buttons.add(close);
        dialog.getContentPane().add(row, BorderLayout.NORTH);
        dialog.getContentPane().add(result, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.getRootPane().setDefaultButton(find);
        dialog.pack();
        dialog.setLocationRelativeTo(m_Parent);
        dialog.setVisible(true);
    }

    /** View > Find Next: repeats the last search in the current view. */
    public void findNext()
    {
        m_Parent.findNext();
    }

    /** @return true when the current view has a search to repeat (enables Find Next) */
    public boolean getFindExercised()
    {
        Object view = currentView();
        if (view instanceof MappingView)
            return ((MappingView) view).getFindCriteria() != null;
        return view instanceof ConfigurationView && ((ConfigurationView) view).getFindCriteria() != null;
    }

    /**
     * View > Associated Components: lists the objects that belong to the selected volume, drive,
     * controller or snapshot (its volume group, drives, owner, volumes ...).
     */
    public void showAssociatedComponentsDialog()
    {
        SelectionEvent event = (SelectionEvent) getSavedSelectionEvent();
        if (event == null)
            return;
        StorageArrayInfo info = m_Facade.getStorageArrayInfo();
        List lines = new ArrayList();
        String title = "";
        switch (event.getSelectionType())
        {
            case 1:
            case 10:
            {
                VolumeInfo volume = event.getVolume();
                title = volume.getLabel();
                addGroup(lines, info, volume.getVolumeGroupInfo());
                if (volume.getCurrentManagerInfo() != null)
                    lines.add(format("ASSOC_OWNER", volume.getCurrentManagerInfo().getLabel(), ""));
                SnapshotVolumeInfo[] snapshots = info.getSnapshotVolumeInfosInVolume(volume.getVolumeRef());
                for (int i = 0; i < snapshots.length; i++)
                    lines.add(format("ASSOC_SNAPSHOT", snapshots[i].getLabel(), ""));
                break;
            }
            case 9:
            case 27:
            {
                SnapshotVolumeInfo snapshot = event.getSnapshot();
                title = snapshot.getLabel();
                if (snapshot.getBaseVolumeInfo() != null)
                    lines.add(format("ASSOC_VOLUME", snapshot.getBaseVolumeInfo().getLabel(), ""));
                lines.add(format("ASSOC_VOLUME", snapshot.getRepositoryVolumeInfo().getLabel(), ""));
                break;
            }
            case 3:
            {
                DriveInfo drive = event.getDrives()[0];
                title = format("ASSOC_DRIVE", String.valueOf(drive.getPhysicalLocation().getTrayId()),
                               String.valueOf(drive.getPhysicalLocation().getSlot()));
                if (drive.getVolumeGroupInfo() != null)
                {
                    lines.add(format("ASSOC_VOLUME_GROUP", drive.getVolumeGroupInfo().getLabel(), ""));
                    VolumeInfo[] volumes = info.getVolumeInfosInVolGroup(drive.getVolumeGroupInfo().getVolumeGroupRef());
                    for (int i = 0; i < volumes.length; i++)
                        lines.add(format("ASSOC_VOLUME", volumes[i].getLabel(), ""));
                }
                break;
            }
            case 4:
            {
                ControllerInfo controller = event.getController();
                title = format("ASSOC_CONTROLLER", controller.getLabel(), "");
                VolumeInfo[] volumes = info.getVolumeInfos();
                for (int i = 0; i < volumes.length; i++)
                    if (controller.equals(volumes[i].getCurrentManagerInfo()))
                        lines.add(format("ASSOC_VOLUME", volumes[i].getLabel(), ""));
                for (int i = 0; i < controller.getDriveInterfaces().length; i++)
                    lines.add(format("ASSOC_DRIVE_CHANNEL", String.valueOf(controller.getDriveInterfaces()[i].getChannel()), ""));
                break;
            }
            default:
                Trace.println(8, "ViewMenuHandler - no associated components for selection " + event.getSelectionType());
                return;
        }
        JDialog dialog = new JDialog(m_Parent,
            MessageFormat.format(Resource.getString("ASSOC_DIALOG_TITLE"), new Object[] { title }), false);
        dialog.setName("associatedComponentsDialog");
        JList list = new JList(lines.toArray());
        list.setName("associatedComponents");
        dialog.getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        dialog.pack();
        dialog.setLocationRelativeTo(m_Parent);
        dialog.setVisible(true);
    }

    private static void addGroup(List lines, StorageArrayInfo info, VolumeGroupInfo group)
    {
        if (group == null)
            return;
        lines.add(format("ASSOC_VOLUME_GROUP", group.getLabel(), ""));
        DriveInfo[] drives = info.getDriveInfos();
        for (int i = 0; i < drives.length; i++)
            if (group.equals(drives[i].getVolumeGroupInfo()))
                lines.add(format("ASSOC_DRIVE", String.valueOf(drives[i].getPhysicalLocation().getTrayId()),
                                 String.valueOf(drives[i].getPhysicalLocation().getSlot())));
    }

    private static String format(String key, String a, String b)
    {
        return MessageFormat.format(Resource.getString(key), new Object[] { a, b });
    }

    // The view the current selection came from; the logical/physical view before any selection.
    private Object currentView()
    {
        SelectionEvent event = (SelectionEvent) getCurrentSelectionEvent();
        if (event != null && event.getViewType() == SelectionEvent.MAPPING_VIEW)
            return m_Parent.m_MappingView;
        if (event != null && event.getSource() instanceof ConfigurationView)
            return event.getSource();
        return m_Parent.getConfigurationView();
    }
}
