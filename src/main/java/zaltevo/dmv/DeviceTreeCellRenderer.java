/*
 * Draws every row of the device tree with one shared panel. The panel has a left label for the
 * node's type or status icon and a center label for the display name, and that center label also
 * carries the alert decoration. Icons are loaded once in the constructor, and the tallest of them
 * plus a small gap gives the row height that DeviceTree reads through getMaxRowHeight. On each
 * paint, getTreeCellRendererComponent sets the border, colors, type icon, name and a combined
 * alert, firmware and alarm icon from the DeviceNode and its DomainNode. A static helper builds
 * the host address tool tip text for array nodes.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.AlertSetting;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.dmv.internal.SANicAndLocationInfo;
import zaltevo.v0914api00.shared.DoubleIcons;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.tree.TreeCellRenderer;

class DeviceTreeCellRenderer extends JPanel implements TreeCellRenderer {

    // Separator space
    private static final int ROW_SEPARATOR_SPACE = 4;
    /**
     * Slots in m_NodeLabels. The alert and description indexes are both 1, so the alert icon and
     * the node name are set on the same label.
     */
    private static final int NODE_DECORATOR_INDEX = 0;
    private static final int ALERT_DECORATOR_INDEX = 1;
    private static final int NODE_DESCRIPTION_INDEX = 1;

    // Space separating alert icon and the node text.
    private static final int LAYOUT_HGAP = 2;
    /**
     * Gaps in pixels that BorderLayout leaves between the icon label and the name label.
     */
    private static final int LAYOUT_VGAP = 2;

    // Variables holding references to the node images.
    private Icon m_SysImage;
    private Icon m_OptimalImage;
    private Icon m_RootImage;
    private Icon m_UnidentifiedDevImage;
    private Icon m_UnresponsiveImage;
    private Icon m_NeedsAttnImage;
    private Icon m_FixingImage;
    private Icon m_InitializingImage;
    private Icon m_UnsupportedArrayImage;
    private Icon m_AlertSetImage;
    private Icon m_AlertOnUnsupportedArrayImage;
    private Icon m_FirmwareReadyImage;
    /**
     * This field and the next three are not loaded from resources. The constructor builds each one
     * by pairing two icons that are already loaded in a DoubleIcons.
     */
    private Icon m_AlertSetFirmwareReadyImage;
    private Icon m_AlertSetAlarmImage;
    private Icon m_AlertSetFirmwareReadyAlarmImage;
    private Icon m_FirmwareReadyAlarmImage;

    /**
     * Organizer icons, chosen in the renderer switch for node types 5, 6 and 4 respectively.
     */
    private Icon m_ArrayDirectAttachedOrganizerImage;
    private Icon m_ArrayHostAttachedOrganizerImage;
    private Icon m_ArrayAggregatedOrganizerImage;

    private Icon m_AlarmSoundingImage;

    /**
     * The focus border is a one-pixel line in the look-and-feel's tree selection border color. The
     * no-focus border is an empty one-pixel border, so a cell keeps the same size whether or not
     * it has focus.
     */
    private Border m_FocusBorder = BorderFactory.createLineBorder(UIManager.getColor("Tree.selectionBorderColor"));
    private Border m_NoFocusBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);

    // Max height of renderer component; used by tree to adjust row height display
    private int m_MaxRowHeight;

    /**
     * The two labels are reused on every paint. Slot 0 holds the type or status icon; slot 1 holds
     * the name text and the alert icon.
     */
    private JLabel[] m_NodeLabels = new JLabel[2];

    /**
     * When true, selected rows are painted with the normal window and text colors.
     */
    private boolean m_SelectionHidden = false;


    /** Constructs a new DeviceTreeCellRenderer instance. */
    DeviceTreeCellRenderer() {

        // The labels must exist before the layout calls below add them to the panel.
        for (int index = 0; index < m_NodeLabels.length; index++) {
            m_NodeLabels[index] = new JLabel();
        }

        this.setAlignmentY(0.5f);
        this.setLayout(new BorderLayout(LAYOUT_HGAP, LAYOUT_VGAP));
        this.add("West", m_NodeLabels[NODE_DECORATOR_INDEX]); // Status icon
        this.add("Center", m_NodeLabels[NODE_DESCRIPTION_INDEX]); // Node name

        // Load static images.
        m_SysImage = SalsaResource.getIcon(getClass(), "ICON_SERVER");
        m_OptimalImage = SalsaResource.getIcon(getClass(), "ICON_STORAGE_ARRAY_OPTIMAL");
        m_RootImage = SalsaResource.getIcon(getClass(), "ICON_DMV_CLIENT");
        m_UnidentifiedDevImage = SalsaResource.getIcon(getClass(), "ICON_UNIDENTIFIED_DEVICE");
        m_UnresponsiveImage = SalsaResource.getIcon(getClass(), "ICON_STORAGE_ARRAY_NO_RESPONSE");
        m_NeedsAttnImage = SalsaResource.getIcon(getClass(), "ICON_STORAGE_ARRAY_NEEDS_ATTENTION");
        m_FixingImage = SalsaResource.getIcon(getClass(), "ICON_STORAGE_ARRAY_FIXING");
        m_InitializingImage = SalsaResource.getIcon(getClass(), "ICON_INITIALIZATION");
        m_UnsupportedArrayImage = SalsaResource.getIcon(getClass(), "ICON_UNSUPPORTED_ARRAY");
        m_AlertSetImage = SalsaResource.getIcon(getClass(), "ICON_ALERT_SET");
        m_AlertOnUnsupportedArrayImage = SalsaResource.getIcon(getClass(), "ICON_ALERT_SET_ON_UNSUPPORTED_ARRAY");
        m_FirmwareReadyImage = SalsaResource.getIcon(getClass(), "ICON_STORAGE_ARRAY_FIRMWARE_READY");
        m_AlarmSoundingImage = SalsaResource.getIcon(getClass(), "ICON_ALARM");

        // The composed icons are built only after their parts have been loaded. The alert,
        // firmware and alarm combination nests m_AlertSetFirmwareReadyImage, so that icon has to
        // be created before it.
        m_AlertSetFirmwareReadyImage =
                new DoubleIcons(m_AlertSetImage, m_FirmwareReadyImage, 1);
        m_AlertSetAlarmImage =
                new DoubleIcons(m_AlertSetImage, m_AlarmSoundingImage, 1);
        m_AlertSetFirmwareReadyAlarmImage =
                new DoubleIcons(m_AlertSetFirmwareReadyImage, m_AlarmSoundingImage, 1);
        m_FirmwareReadyAlarmImage =
                new DoubleIcons(m_FirmwareReadyImage, m_AlarmSoundingImage, 1);

        m_ArrayDirectAttachedOrganizerImage
                = SalsaResource.getIcon(getClass(), "ICON_DIRECT_MANAGED_STORAGE_ARRAY_ORGANIZER");
        m_ArrayHostAttachedOrganizerImage
                = SalsaResource.getIcon(getClass(), "ICON_HOST_MANAGED_STORAGE_ARRAY_ORGANIZER");
        m_ArrayAggregatedOrganizerImage
                = SalsaResource.getIcon(getClass(), "ICON_AGGREGATED_STORAGE_ARRAY_ORGANIZER");

        // Adjust the row height to the size of the icon.
        m_MaxRowHeight = Math.max(m_SysImage.getIconHeight(), m_OptimalImage.getIconHeight());
        m_MaxRowHeight = Math.max(m_MaxRowHeight, m_RootImage.getIconHeight());
        m_MaxRowHeight = Math.max(m_MaxRowHeight, m_UnidentifiedDevImage.getIconHeight());
        m_MaxRowHeight = Math.max(m_MaxRowHeight, m_UnresponsiveImage.getIconHeight());
        m_MaxRowHeight = Math.max(m_MaxRowHeight, m_NeedsAttnImage.getIconHeight());
        m_MaxRowHeight = Math.max(m_MaxRowHeight, m_FixingImage.getIconHeight());
        m_MaxRowHeight = Math.max(m_MaxRowHeight, m_InitializingImage.getIconHeight());
        m_MaxRowHeight = Math.max(m_MaxRowHeight, m_AlertSetImage.getIconHeight());
        m_MaxRowHeight = Math.max(m_MaxRowHeight, m_FirmwareReadyImage.getIconHeight());
        m_MaxRowHeight = Math.max(m_MaxRowHeight, m_ArrayDirectAttachedOrganizerImage.getIconHeight());
        m_MaxRowHeight = Math.max(m_MaxRowHeight, m_ArrayHostAttachedOrganizerImage.getIconHeight());

        // Add some spacing between the rows.
        m_MaxRowHeight += ROW_SEPARATOR_SPACE;

        // Use UIManager to set background color to the OS default
        this.setBackground(UIManager.getColor("window"));

        m_SelectionHidden = false;
    }

    // Assist the tree in adjusting node spacing.
    public int getMaxRowHeight() {

        // DeviceTree passes this value to setRowHeight when it is constructed.
        return(m_MaxRowHeight);
    }

    public void hideSelection(boolean hideFlag) {

        // This only sets the flag. Each cell picks up the change the next time the tree repaints
        // it.
        m_SelectionHidden = hideFlag;
    }

    // This method is called every time a tree cell is drawn. It sets the
    // properties of the labels and returns a reference to this instance.
    public Component getTreeCellRendererComponent(
            JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {

        // These flags are local and start as false on every call. The panel is shared by all rows,
        // so state from one row must not carry over into the next.
        boolean hasFirmwareReady = false;
        boolean onUnsupportedArray = false;
        boolean hasAlarm = false;

        String description;
        // Every value in the tree must be a DeviceNode; any other value fails this cast.
        DeviceNode node = (DeviceNode) value;
        DomainNode domainNode = node.getDomainNode();

        if (hasFocus) {
            this.setBorder(m_FocusBorder);
        } else {
            this.setBorder(m_NoFocusBorder);
        }

        // Highlight any displayed selection.
        if (!selected || m_SelectionHidden) {
            this.setBackground(UIManager.getColor("window"));
            for (int index = 0; index < m_NodeLabels.length; index++) {
                m_NodeLabels[index].setForeground(UIManager.getColor("textText"));
            }
        } else {
            this.setBackground(UIManager.getColor("textHighlight"));
            for (int index = 0; index < m_NodeLabels.length; index++) {
                m_NodeLabels[index].setForeground(UIManager.getColor("textHighlightText"));
            }
        }

        // Choose the node icon by node type.
        switch (domainNode.getNodeType()) {
            case 0:
                m_NodeLabels[NODE_DECORATOR_INDEX].setIcon(m_RootImage);
                break;
            case 1:
            case 9:
                m_NodeLabels[NODE_DECORATOR_INDEX].setIcon(m_SysImage);
                break;
            case 2:
            case 7:
                // For types 2 and 7, a parent link status of 4 forces the unresponsive image
                // whatever the node's own status is. Otherwise getIcon maps the node's status to
                // an image.
                m_NodeLabels[NODE_DECORATOR_INDEX].setIcon(
                        node.getParentLinkStatus() == 4
                            ? m_UnresponsiveImage : getIcon(domainNode.getStatus()));
                break;
            case 3:
                m_NodeLabels[NODE_DECORATOR_INDEX].setIcon(m_UnidentifiedDevImage);
                break;
            case 4:
                m_NodeLabels[NODE_DECORATOR_INDEX].setIcon(m_ArrayAggregatedOrganizerImage);
                break;
            case 5:
                m_NodeLabels[NODE_DECORATOR_INDEX].setIcon(m_ArrayDirectAttachedOrganizerImage);
                break;
            case 6:
                m_NodeLabels[NODE_DECORATOR_INDEX].setIcon(m_ArrayHostAttachedOrganizerImage);
                break;
            case 8:
                m_NodeLabels[NODE_DECORATOR_INDEX].setIcon(m_UnidentifiedDevImage);
                break;
            // Unknown types use the node's named icon when it has one. That icon is looked up
            // through SalsaResource each time the row is drawn.
            default:
                if (domainNode.getOptimalIconName() != null) {
                    m_NodeLabels[NODE_DECORATOR_INDEX].setIcon(
                            SalsaResource.getIcon(getClass(), domainNode.getOptimalIconName()));
                } else {
                    m_NodeLabels[NODE_DECORATOR_INDEX].setIcon(m_UnidentifiedDevImage);
                }
                break;
        }

        description = node.getDisplayName();
        // An empty display name is replaced by a localized placeholder. The name must not be null,
        // because equals is called on it.
        if (description.equals("")) {
            description = SalsaResource.getString("NODE_UNNAMED_NAME");
        }
        // Add an extra space after the name.
        m_NodeLabels[NODE_DESCRIPTION_INDEX].setText(new StringBuffer().append(description).append(" ").toString());

        // Set the alert icon according to the alert settings, staged firmware and sounding alarm.

        if (domainNode instanceof SADeviceNode) {
            SADeviceNode saDeviceNode = (SADeviceNode) domainNode;
            // In the event that the status is unresponsive, don't show the firmware or alarm
            // indicators.
            if (saDeviceNode.isFirmwareStagedForDevice() && saDeviceNode.getStatus() != 4) {
                hasFirmwareReady = true;
            }
            // The alarm indicator is shown only when the status is none of 4, 3 or 5, which
            // getIcon draws as the unresponsive, optimal and unsupported-array images.
            if (saDeviceNode.isAlarmSounding() && (saDeviceNode.getStatus() != 4)
                    && (saDeviceNode.getStatus() != 3)
                    && (saDeviceNode.getStatus() != 5)) {
                hasAlarm = true;
            }
        }

        AlertSetting[] alerts = domainNode.getAlertSettings();
        // Without alert settings, the decoration depends only on the two flags: both flags,
        // firmware only, alarm only, or no icon at all.
        if (alerts == null || alerts.length == 0) {
            if (hasFirmwareReady) {
                if (hasAlarm) {
                    m_NodeLabels[ALERT_DECORATOR_INDEX].setIcon(m_FirmwareReadyAlarmImage);
                } else {
                    m_NodeLabels[ALERT_DECORATOR_INDEX].setIcon(m_FirmwareReadyImage);
                }
            } else {
                if (hasAlarm) {
                    m_NodeLabels[ALERT_DECORATOR_INDEX].setIcon(m_AlarmSoundingImage);
                } else {
                    m_NodeLabels[ALERT_DECORATOR_INDEX].setIcon(null); // no alert is set
                }
            }
        } else {
            // If the node has alert settings, we need to check whether it or its children are unsupported arrays.
            if (domainNode.isUnsupportedArray()) {
                onUnsupportedArray = true;
            } else {
                // Potential performance hit - Better cache the value for the icon types.
                DomainNode[] nodes = domainNode.getFromNodes();
                for (int i = 0; (i < nodes.length) && !onUnsupportedArray; i++) {
                    if (nodes[i].isUnsupportedArray()) {
                        onUnsupportedArray = true;
                    }
                }
            }

            // An unsupported array overrides both the firmware and alarm flags. Otherwise the
            // alert icon is combined with the flags. For example, a node with alerts, staged
            // firmware, status 2 and a sounding alarm gets m_AlertSetFirmwareReadyAlarmImage.
            if (onUnsupportedArray) {
                m_NodeLabels[ALERT_DECORATOR_INDEX].setIcon(m_AlertOnUnsupportedArrayImage);
            } else {
                if (hasFirmwareReady) {
                    if (hasAlarm) {
                        m_NodeLabels[ALERT_DECORATOR_INDEX].setIcon(m_AlertSetFirmwareReadyAlarmImage);
                    } else {
                        m_NodeLabels[ALERT_DECORATOR_INDEX].setIcon(m_AlertSetFirmwareReadyImage);
                    }
                } else {
                    if (hasAlarm) {
                        m_NodeLabels[ALERT_DECORATOR_INDEX].setIcon(m_AlertSetAlarmImage);
                    } else {
                        m_NodeLabels[ALERT_DECORATOR_INDEX].setIcon(m_AlertSetImage);
                    }
                }
            }
        }

        // The shared panel takes its accessible name and description from the name label, so
        // assistive tools report the current row's name.
        this.getAccessibleContext().setAccessibleName(
                m_NodeLabels[NODE_DESCRIPTION_INDEX].getAccessibleContext().getAccessibleName());
        this.getAccessibleContext().setAccessibleDescription(
                m_NodeLabels[NODE_DESCRIPTION_INDEX].getAccessibleContext().getAccessibleDescription());
        // The same panel is returned for every row. The tree paints it and then reconfigures it
        // for the next cell.
        return(this);
    }

    private Icon getIcon(int status) {

        // Maps a domain status to its image. Any status other than 0 to 5 falls back to the
        // optimal image, as status 3 does.
        switch (status) {
            case 0:
                return(m_InitializingImage);
            case 1:
                return(m_FixingImage);
            case 2:
                return(m_NeedsAttnImage);
            case 3:
                return(m_OptimalImage);
            case 4:
                return(m_UnresponsiveImage);
            case 5:
                return(m_UnsupportedArrayImage);
            default:
                return(m_OptimalImage);
        }
    }

    /**
     * Generates a host addresses tool tip string for a direct attached array
     */
    static String buildDirectAttachedArrayToolTipString(SADeviceNode node) {

        StringBuffer sb = new StringBuffer();
        // One two-element argument array is refilled for each entry and passed to MessageFormat as
        // the host name and the address.
        Object[] obj = new Object[2];

        // The node's info must be an SANicAndLocationInfo array. A null array gives no tool tip,
        // and DeviceTree then shows none.
        SANicAndLocationInfo[] nlInfo = (SANicAndLocationInfo[]) node.getNodeInfo();
        if (nlInfo == null) {
            return(null);
        }

        // Each entry is formatted with INET_ADDRESS_FORMAT, and a separator goes between entries
        // but not after the last. For example, two entries give entry, separator, entry.
        for (int i = 0; i < nlInfo.length; i++) {
            obj[0] = nlInfo[i].getHostName();
            obj[1] = nlInfo[i].getNicIp().getHostAddress();
            sb.append(MessageFormat.format(
                    SalsaResource.getString("INET_ADDRESS_FORMAT"), obj));
            if (i != nlInfo.length - 1) {
                sb.append(SalsaResource.getString("INET_ADDRESS_LIST_SEPARATOR"));
            }
        }

        // Append partially managed line of tool tip text
        if (node.hasIncompletePath()) {
            sb.append(SalsaResource.getString("TOOL_TIP_PARTIALLY_MANAGED"));
        }

        // Append "firmware ready" line of tool tip text
        if (node.isFirmwareStagedForDevice() && node.getStatus() != 4) {
            sb.append(SalsaResource.getString("TOOL_TIP_FIRMWARE_READY"));
        }

        return(sb.toString());
    }

}
