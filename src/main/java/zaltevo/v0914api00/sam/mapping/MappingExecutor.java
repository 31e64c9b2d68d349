package zaltevo.v0914api00.sam.mapping;

import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.v0914api00.sam.jal.MappingInfo;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.jal.StorageArrayInfo;
import zaltevo.v0914api00.sam.jal.VolumeInfo;
import zaltevo.v0914api00.sam.main.Resource;
import zaltevo.v0914api00.sam.util.BackgroundTaskAdapter;
import zaltevo.v0914api00.sam.util.SelectionEvent;
import zaltevo.v0914api00.shared.MessageBox;
import zaltevo.v0914api00.shared.ParentModalDialog;
import zaltevo.v0914api00.symbol.Host;
import zaltevo.v0914api00.symbol.HostGroup;
import zaltevo.v0914api00.symbol.HostPort;
import zaltevo.v0914api00.symbol.MappingRequest;
import zaltevo.v0914api00.symbol.StorageArraySettings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Runs the topology and mapping operations of the mappings view against the array: the
 * Mappings menu and the mapping root popup reach its public no-argument jobs by name. Each job
 * asks what it needs in a small form or confirmation, makes the facade call in a background task
 * (busy window, the array's refusal in a message box) and the window reloads from the array.
 * A mapping to a host or host group is a storage partition, a premium feature: the array refuses
 * it unless the feature is enabled; the default group's mappings need none.
 */
public class MappingExecutor extends AbstractActionMenuHandler
{
    /** True while the Undefined Mappings node is the selected node of the mappings view. */
    public static boolean m_UndefinedMappingsSelected = false;

    private final JFrame m_Frame;
    private final StorageArrayFacade m_Facade;
    private final HelpBroker m_HelpBroker;

    public MappingExecutor(JFrame frame, StorageArrayFacade facade, HelpBroker helpBroker)
    {
        m_Frame = frame;
        m_Facade = facade;
        m_HelpBroker = helpBroker;
    }

    public JFrame getFrame()
    {
        return m_Frame;
    }

    public StorageArrayFacade getFacade()
    {
        return m_Facade;
    }

    public HelpBroker getHelpBroker()
    {
        return m_HelpBroker;
    }

    // ------------------------------------------------------------------ jobs

    /** Mappings > Define > Host Group (root popup: Define Host Group). */
    public void defineHostGroup()
    {
        final JTextField name = new JTextField(20);
        form("MAP_DEFINE_HOST_GROUP_TITLE", "defineHostGroupDialog", new String[] { "MAP_NAME" }, new JComponent[] { name },
            new Runnable()
            {
                public void run()
                {
                    change(MappingRequest.OP_DEFINE_HOST_GROUP, name.getText().trim(), "", 0);
                }
            });
    }

    /** Mappings > Define > Host (root popup: Define Host): its name, host group and host type. */
    public void defineHost()
    {
        final JTextField name = new JTextField(20);
        final JComboBox group = groups(selectedGroup());
        hostTypes(-1, new java.util.function.Consumer<JComboBox>()
        {
            public void accept(final JComboBox types)
            {
                form("MAP_DEFINE_HOST_TITLE", "defineHostDialog", new String[] { "MAP_NAME", "MAP_HOST_GROUP", "MAP_HOST_TYPE" },
                    new JComponent[] { name, group, types },
                    new Runnable()
                    {
                        public void run()
                        {
                            change(MappingRequest.OP_DEFINE_HOST, name.getText().trim(), value(group), types.getSelectedIndex());
                        }
                    });
            }
        });
    }

    /** Mappings > Define > Host Port: its identifier (16 hexadecimal digits) and host. */
    public void defineHostPort()
    {
        final JTextField id = new JTextField(20);
        final JComboBox host = hosts(selectedHost());
        form("MAP_DEFINE_HOST_PORT_TITLE", "defineHostPortDialog", new String[] { "MAP_PORT_ID", "MAP_HOST" }, new JComponent[] { id, host },
            new Runnable()
            {
                public void run()
                {
                    change(MappingRequest.OP_DEFINE_HOST_PORT, id.getText().trim(), String.valueOf(host.getSelectedItem()), 0);
                }
            });
    }

    /** Mappings > Define > Additional Mapping: an unmapped volume to the default group, a host group or a host at a LUN. */
    public void defineAdditionalMapping()
    {
        List unmapped = new ArrayList();
        VolumeInfo[] volumes = info().getVolumeInfos();
        MappingInfo[] mappings = info().getMappingInfos();
        for (int v = 0; v < volumes.length; v++)
        {
            boolean mapped = false;
            for (int m = 0; m < mappings.length; m++)
                mapped |= volumes[v].equals(mappings[m].getVolumeInfo());
            if (!mapped)
                unmapped.add(volumes[v].getLabel());
        }
        final JComboBox volume = new JComboBox(unmapped.toArray());
        final JComboBox target = targets(selectedHost() != null ? selectedHost() : selectedGroup());
        final JTextField lun = new JTextField(4);
        form("MAP_ADDITIONAL_TITLE", "additionalMappingDialog", new String[] { "MAP_VOLUME", "MAP_TARGET", "MAP_LUN" },
            new JComponent[] { volume, target, lun },
            new Runnable()
            {
                public void run()
                {
                    change(MappingRequest.OP_MAP, String.valueOf(volume.getSelectedItem()), value(target), lun(lun));
                }
            });
    }

    /** Mappings > Define > Storage Partition (storage partitions premium feature): a volume mapped to a host. */
    public void defineSANPartition()
    {
        defineAdditionalMapping();
    }

    /** Mappings > Change > Mapping: the selected mapping's host or group and LUN. */
    public void changeMapping()
    {
        final MappingInfo mapping = selection() != null ? selection().getMapping() : null;
        if (mapping == null)
            return;
        final JComboBox target = targets(owner(mapping.getMapping().getMapRef()));
        final JTextField lun = new JTextField(String.valueOf(mapping.getLun()), 4);
        form("MAP_CHANGE_TITLE", "changeMappingDialog", new String[] { "MAP_TARGET", "MAP_LUN" }, new JComponent[] { target, lun },
            new Runnable()
            {
                public void run()
                {
                    change(MappingRequest.OP_CHANGE_MAPPING, mapping.getVolumeInfo().getLabel(), value(target), lun(lun));
                }
            });
    }

    /** Mappings > Change > Host Type: of the selected host (or the host chosen), its own type chosen. */
    public void changeHostType()
    {
        final JComboBox host = hosts(selectedHost());
        hostTypes(host.getSelectedIndex() < 0 ? -1 : info().getHosts()[host.getSelectedIndex()].getHostTypeIndex(), new java.util.function.Consumer<JComboBox>()
        {
            public void accept(final JComboBox types)
            {
                host.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        types.setSelectedIndex(info().getHosts()[host.getSelectedIndex()].getHostTypeIndex());
                    }
                });
                form("MAP_HOST_TYPE_TITLE", "changeHostTypeDialog", new String[] { "MAP_HOST", "MAP_HOST_TYPE" },
                    new JComponent[] { host, types },
                    new Runnable()
                    {
                        public void run()
                        {
                            change(MappingRequest.OP_HOST_TYPE, String.valueOf(host.getSelectedItem()), "", types.getSelectedIndex());
                        }
                    });
            }
        });
    }

    /** Mappings > Move: the selected host to another host group, or the selected host port to another host. */
    public void move()
    {
        final String port = selectedPort(), host = selectedHost();
        if (port != null)
        {
            final JComboBox to = hosts(host);
            form("MAP_MOVE_TITLE", "moveDialog", new String[] { "MAP_HOST" }, new JComponent[] { to },
                new Runnable()
                {
                    public void run()
                    {
                        change(MappingRequest.OP_MOVE, port, String.valueOf(to.getSelectedItem()), MappingRequest.KIND_HOST_PORT);
                    }
                });
        }
        else if (host != null)
        {
            final JComboBox to = groups(null);
            form("MAP_MOVE_TITLE", "moveDialog", new String[] { "MAP_HOST_GROUP" }, new JComponent[] { to },
                new Runnable()
                {
                    public void run()
                    {
                        change(MappingRequest.OP_MOVE, host, value(to), MappingRequest.KIND_HOST);
                    }
                });
        }
    }

    /** Mappings > Replace Host Port: the selected host port gets a new identifier. */
    public void replaceHostPort()
    {
        final String port = selectedPort();
        if (port == null)
            return;
        final JTextField id = new JTextField(20);
        form("MAP_REPLACE_PORT_TITLE", "replaceHostPortDialog", new String[] { "MAP_PORT_ID" }, new JComponent[] { id },
            new Runnable()
            {
                public void run()
                {
                    change(MappingRequest.OP_REPLACE_HOST_PORT, port, id.getText().trim(), 0);
                }
            });
    }

    /** Mappings > Show Host Port Identifiers (root popup: Show Host Ports): each port's identifier, name and host. */
    public void showHostPortIdentifiers()
    {
        StringBuffer text = new StringBuffer();
        HostPort[] ports = info().getHostPorts();
        for (int p = 0; p < ports.length; p++)
            text.append(MessageFormat.format(Resource.getString("MAP_PORT_LINE"), new Object[] {
                hex(ports[p].getPortName()), ports[p].getLabel(), name(ports[p].getHostRef().getRefToken()) })).append('\n');
        JDialog dialog = new JDialog(m_Frame, Resource.getString("MAP_SHOW_PORTS_TITLE"));
        dialog.setName("hostPortsDialog");
        JTextArea area = new JTextArea(text.toString(), 12, 60);
        area.setName("text");
        area.setEditable(false);
        dialog.getContentPane().add(new JScrollPane(area));
        dialog.pack();
        dialog.setLocationRelativeTo(m_Frame);
        dialog.setVisible(true);
    }

    /** Mappings > Remove: the selected host group, host, host port or mapping (after confirmation). */
    public void delete()
    {
        final Object[] target = selectedObject();
        if (target == null)
            return;
        MessageBox box = new MessageBox(m_Frame, Resource.getString("MAP_DELETE_TITLE"),
            MessageFormat.format(Resource.getString("MAP_DELETE_TEXT"), new Object[] { target[0] }), 3, 8, 11);
        box.setName("confirm");
        box.addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent e)
            {
                if (((MessageBox) e.getSource()).getResponse() == MessageBox.YES)
                    change(MappingRequest.OP_DELETE, (String) target[0], "", ((Integer) target[1]).intValue());
            }
        });
        box.setVisible(true);
    }

    /** Mappings > Rename: the selected host group, host or host port. */
    public void rename()
    {
        final Object[] target = selectedObject();
        if (target == null || ((Integer) target[1]).intValue() == MappingRequest.KIND_MAPPING)
            return;
        final JTextField name = new JTextField((String) target[0], 20);
        form("MAP_RENAME_TITLE", "renameMappingDialog", new String[] { "MAP_NAME" }, new JComponent[] { name },
            new Runnable()
            {
                public void run()
                {
                    change(MappingRequest.OP_RENAME, (String) target[0], name.getText().trim(), ((Integer) target[1]).intValue());
                }
            });
    }

    // ------------------------------------------------------------------ helpers

    private StorageArrayInfo info()
    {
        return m_Facade.getStorageArrayInfo();
    }

    private SelectionEvent selection()
    {
        Object event = getSavedSelectionEvent() != null ? getSavedSelectionEvent() : getCurrentSelectionEvent();
        return event instanceof SelectionEvent ? (SelectionEvent) event : null;
    }

    /** The selected topology node, or null. */
    private MappingView.Node node()
    {
        SelectionEvent event = selection();
        return event != null && event.getSelected() instanceof MappingView.Node ? (MappingView.Node) event.getSelected() : null;
    }

    /** The name of a host group or host by its token ("" for the default group). */
    private String name(byte[] token)
    {
        HostGroup[] groups = info().getHostGroups();
        for (int g = 0; g < groups.length; g++)
            if (Arrays.equals(groups[g].getHostGroupRef().getRefToken(), token))
                return groups[g].getLabel();
        Host[] hosts = info().getHosts();
        for (int h = 0; h < hosts.length; h++)
            if (Arrays.equals(hosts[h].getHostRef().getRefToken(), token))
                return hosts[h].getLabel();
        return "";
    }

    /** The host group or host a mapping belongs to, as the target lists show it (null: default group). */
    private String owner(byte[] token)
    {
        String name = name(token);
        return name.length() == 0 ? null : name;
    }

    private String selectedGroup()
    {
        MappingView.Node node = node();
        return node != null && node.m_SelectionType == 11 ? name((byte[]) node.m_Object) : null;
    }

    /** The selected host, or the host of the selected host port(s). */
    private String selectedHost()
    {
        MappingView.Node node = node();
        return node != null && (node.m_SelectionType == 12 || node.m_SelectionType == 14 || node.m_SelectionType == 24)
            ? name((byte[]) node.m_Object) : null;
    }

    /** The label of the selected host port, or null. */
    private String selectedPort()
    {
        MappingView.Node node = node();
        if (node == null || node.m_SelectionType != 14)
            return null;
        HostPort[] ports = info().getHostPorts();
        for (int p = 0; p < ports.length; p++)
            if (node.m_Label.equals(MessageFormat.format(Resource.getString("TREE_HOST_PORT"), new Object[] { ports[p].getLabel() })))
                return ports[p].getLabel();
        return null;
    }

    /** The selected object: {label, kind} of a host group, host, host port or mapping (its volume); or null. */
    private Object[] selectedObject()
    {
        SelectionEvent event = selection();
        if (event != null && event.getMapping() != null)
            return new Object[] { event.getMapping().getVolumeInfo().getLabel(), Integer.valueOf(MappingRequest.KIND_MAPPING) };
        if (selectedPort() != null)
            return new Object[] { selectedPort(), Integer.valueOf(MappingRequest.KIND_HOST_PORT) };
        MappingView.Node node = node();
        if (node != null && node.m_SelectionType == 12)
            return new Object[] { selectedHost(), Integer.valueOf(MappingRequest.KIND_HOST) };
        if (selectedGroup() != null)
            return new Object[] { selectedGroup(), Integer.valueOf(MappingRequest.KIND_HOST_GROUP) };
        return null;
    }

    /** The default group (first) and the host groups; the selected one chosen. */
    private JComboBox groups(String selected)
    {
        JComboBox box = new JComboBox();
        box.addItem(Resource.getString("TREE_DEFAULT_GROUP"));
        HostGroup[] groups = info().getHostGroups();
        for (int g = 0; g < groups.length; g++)
            box.addItem(groups[g].getLabel());
        if (selected != null)
            box.setSelectedItem(selected);
        return box;
    }

    /** The default group, host groups and hosts a volume can be mapped to; the selected one chosen. */
    private JComboBox targets(String selected)
    {
        JComboBox box = groups(selected);
        Host[] hosts = info().getHosts();
        for (int h = 0; h < hosts.length; h++)
            box.addItem(hosts[h].getLabel());
        if (selected != null)
            box.setSelectedItem(selected);
        return box;
    }

    private JComboBox hosts(String selected)
    {
        JComboBox box = new JComboBox();
        Host[] hosts = info().getHosts();
        for (int h = 0; h < hosts.length; h++)
            box.addItem(hosts[h].getLabel());
        if (selected != null)
            box.setSelectedItem(selected);
        return box;
    }

    /** The chosen group or host of a list that starts with the default group ("" for it). */
    private static String value(JComboBox box)
    {
        return box.getSelectedIndex() <= 0 ? "" : String.valueOf(box.getSelectedItem());
    }

    /** The LUN typed, or -1 (which the array refuses). */
    private static int lun(JTextField field)
    {
        try
        {
            return Integer.parseInt(field.getText().trim());
        }
        catch (NumberFormatException e)
        {
            return -1;
        }
    }

    private static String hex(byte[] bytes)
    {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < bytes.length; i++)
            s.append(String.format("%02X", bytes[i] & 0xff));
        return s.toString();
    }

    /** Reads the array's host types, then gives them in a list (type chosen, or the default one when type is -1). */
    private void hostTypes(final int type, final java.util.function.Consumer<JComboBox> show)
    {
        final StorageArraySettings[] settings = new StorageArraySettings[1];
        new BackgroundTaskAdapter(m_Frame)
        {
            public void performOp() throws Exception
            {
                settings[0] = m_Facade.getSASettings();
            }

            public void success()
            {
                JComboBox types = new JComboBox(settings[0].getHostTypes());
                types.setSelectedIndex(type >= 0 ? type : settings[0].getDefaultHostType());
                show.accept(types);
            }

            public void passwordCancel()
            {
            }
        }.start();
    }

    /** Makes the change on the array, then reloads the window's copy of it. */
    private void change(final int operation, final String label, final String target, final int value)
    {
        new BackgroundTaskAdapter(m_Frame)
        {
            public void performOp() throws Exception
            {
                m_Facade.mappingOperation(operation, label, target, value);
                m_Facade.reloadObjectGraph();
            }

            public void passwordCancel()
            {
            }
        }.start();
    }

    /** A form of labelled fields with OK (named "okButton", runs ok) and Cancel. */
    private void form(String titleKey, String name, String[] labelKeys, JComponent[] fields, final Runnable ok)
    {
        final ParentModalDialog dialog = new ParentModalDialog(m_Frame);
        dialog.setTitle(Resource.getString(titleKey));
        dialog.setName(name);
        JPanel rows = new JPanel(new GridLayout(0, 2, 8, 6));
        rows.setBorder(BorderFactory.createEmptyBorder(12, 12, 4, 12));
        for (int i = 0; i < fields.length; i++)
        {
            fields[i].setName(labelKeys[i]);
            rows.add(new JLabel(Resource.getString(labelKeys[i])));
            rows.add(fields[i]);
        }
        JButton okButton = new JButton(Resource.getString("OK"));
        okButton.setName("okButton");
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dialog.dispose();
                ok.run();
            }
        });
        JButton cancel = new JButton(Resource.getString("CANCEL"));
        cancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dialog.dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER, 12, 8));
        buttons.add(okButton);
        buttons.add(cancel);
        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(rows, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.getRootPane().setDefaultButton(okButton);
        dialog.pack();
        dialog.setLocationRelativeTo(m_Frame);
        dialog.setVisible(true);
    }
}
