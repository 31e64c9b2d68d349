package zaltevo.dmv;

import zaltevo.v0914api00.shared.DoubleIcons;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders an Integer status as an icon with a status message appended
 */
public class DeviceTableStatusRenderer extends DefaultTableCellRenderer
{
	// Table status icons
	private Icon m_ArrayImage = null;
	private Icon m_ArrayWithFWReadyImage = null;
	private Icon m_NeedsAttentionImage = null;
	private Icon m_NeedsAttentionWithFWReadyImage = null;
	private Icon m_NeedsAttentionAlarmImage = null;
	private Icon m_NeedsAttentionWithFWReadyAlarmImage = null;
	private Icon m_FixingImage = null;
	private Icon m_FixingWithFWReadyImage = null;
	private Icon m_FixingAlarmImage = null;
	private Icon m_FixingWithFWReadyAlarmImage = null;
	private Icon m_StagedReadyImage = null;
	private Icon m_AlarmSoundingImage = null;
	private Icon m_UnidentifiedImage = null;
	private Icon m_UnsupportedArrayImage = null;
	private Icon m_UnresponsiveImage = null;
	private Icon m_InitializingImage = null;
	private Icon m_InitializingWithFWReadyImage = null;
	private Icon m_InitializingAlarmImage = null;
	private Icon m_InitializingWithFWReadyAlarmImage = null;
	
	// status message strings
	private String m_OptimalMsg = null;
	private String m_NeedsAttentionMsg = null;
	private String m_FixingMsg = null;
	private String m_UnresponsiveMsg = null;
	private String m_UnknownStatusMsg = null;
	private String m_UnsupportedArrayMsg = null;
	private String m_InitializingMsg = null;

	
	/**
	 *  Setup the cell renderer icons and strings
	 */
	public DeviceTableStatusRenderer()
	{
		// Load status icon array
		m_StagedReadyImage = SalsaResource.getIcon(this.getClass(), "ICON_STORAGE_ARRAY_FIRMWARE_READY");
		m_AlarmSoundingImage = SalsaResource.getIcon(this.getClass(), "ICON_ALARM");
		
		m_ArrayImage = SalsaResource.getIcon(this.getClass(), "ICON_STORAGE_ARRAY_OPTIMAL");
		// Composite icons draw the staged-firmware or alarm icon together with the base status
		// icon. The icons are built once here and shared by every cell this renderer paints.
		m_ArrayWithFWReadyImage = new DoubleIcons(m_ArrayImage, m_StagedReadyImage, 1);
		
		m_NeedsAttentionImage = SalsaResource.getIcon(this.getClass(), "ICON_STORAGE_ARRAY_NEEDS_ATTENTION");
		m_NeedsAttentionWithFWReadyImage = new DoubleIcons(m_NeedsAttentionImage, m_StagedReadyImage, 1);
		m_NeedsAttentionAlarmImage = new DoubleIcons(m_NeedsAttentionImage, m_AlarmSoundingImage, 1);
		// The combined icon layers the alarm onto the firmware composite, so the firmware icon
		// must be built before this line.
		m_NeedsAttentionWithFWReadyAlarmImage = new DoubleIcons(m_NeedsAttentionWithFWReadyImage, m_AlarmSoundingImage, 1);
		
		m_FixingImage = SalsaResource.getIcon(this.getClass(), "ICON_STORAGE_ARRAY_FIXING");
		m_FixingWithFWReadyImage = new DoubleIcons(m_FixingImage, m_StagedReadyImage, 1);
		m_FixingAlarmImage = new DoubleIcons(m_FixingImage, m_AlarmSoundingImage, 1);
		m_FixingWithFWReadyAlarmImage = new DoubleIcons(m_FixingWithFWReadyImage, m_AlarmSoundingImage, 1);
		
		m_UnidentifiedImage = SalsaResource.getIcon(this.getClass(), "ICON_UNIDENTIFIED_DEVICE");
		m_UnresponsiveImage = SalsaResource.getIcon(this.getClass(), "ICON_STORAGE_ARRAY_NO_RESPONSE");
		m_UnsupportedArrayImage = SalsaResource.getIcon(this.getClass(), "ICON_UNSUPPORTED_ARRAY");
		
		m_InitializingImage = SalsaResource.getIcon(this.getClass(), "ICON_INITIALIZATION");
		m_InitializingWithFWReadyImage = new DoubleIcons(m_InitializingImage, m_StagedReadyImage, 1);
		m_InitializingAlarmImage = new DoubleIcons(m_InitializingImage, m_AlarmSoundingImage, 1);
		m_InitializingWithFWReadyAlarmImage = new DoubleIcons(m_InitializingWithFWReadyImage, m_AlarmSoundingImage, 1);
		
		// Load message strings
		m_OptimalMsg = SalsaResource.getString("STATUS_OPTIMAL");
		m_NeedsAttentionMsg = SalsaResource.getString("STATUS_NEEDS_ATTENTION");
		m_FixingMsg = SalsaResource.getString("STATUS_FIXING");
		m_UnresponsiveMsg = SalsaResource.getString("STATUS_UNRESPONSIVE");
		m_UnknownStatusMsg = SalsaResource.getString("STATUS_UNKNOWN");
		m_UnsupportedArrayMsg = SalsaResource.getString("STATUS_UNSUPPORTED_ARRAY");
		m_InitializingMsg = SalsaResource.getString("STATUS_INITIALIZING");
	}

	/** 
	 * Return the array icons and status strings
	 * The value is the Integer status from DeviceTableModel, which is mapped
	 * to its icon and string representation
	 *
	 * @param table     <tt>JTable</tt> containing the cell
	 * @param value	 java.lang.Object containing the cell value
	 * @param isSelected <tt>boolean</tt> indicating if the cell is selected
	 * @param hasFocus   <tt>boolean</tt> indicating if the cell has focus
	 * @param row	<tt>int</tt> containing the cell row
	 * @param column	 <tt>int</tt> containing the cell column
	 * 
	 * @returns java.awt.Component The array type icon and array status string
	 */
	public Component getTableCellRendererComponent(
		JTable table, Object value, boolean isSelected, 
		boolean hasFocus, int row, int column)
	{
		// Status codes here must match the constants in DeviceTableModel. A new code there needs
		// its own case, or it falls into the default case.
		int status;
		
		// The superclass call sets the selection colors, focus border and font first. The icon and
		// text set below replace its plain text rendering of the value.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		// A null cell value is treated as unknown. Any other value must be an Integer produced by
		// DeviceTableModel.getStatus, or the cast throws.
		status =  (value != null) ? ((Integer) value).intValue(): DeviceTableModel.NODE_STATUS_UNKNOWN;
	
		// Match operating status with appropriate string and icon
		switch (status)
		{
			case DeviceTableModel.NODE_STATUS_OPTIMAL:
			    setIcon(m_ArrayImage);
			    setText(m_OptimalMsg);
			    break;
			    
		    case DeviceTableModel.NODE_STATUS_OPTIMAL_WITH_FW_READY:
			    setIcon(m_ArrayWithFWReadyImage);
			    setText(m_OptimalMsg);
			    break;
			    
		    case DeviceTableModel.NODE_STATUS_INITIALIZING:
			    setIcon(m_InitializingImage);
			    setText(m_InitializingMsg);
			    break;
		    case DeviceTableModel.NODE_STATUS_INITIALIZING_WITH_FW_READY:
		 	    setIcon(m_InitializingWithFWReadyImage);
			    setText(m_InitializingMsg);
			    break;
		    // The message text stays the base status. Only the icon shows the alarm and firmware
		    // modifiers.
		    case DeviceTableModel.NODE_STATUS_INITIALIZING_ALARM_SOUNDING:
			    // Alarm sounding is NOT silently handled ...
			    setIcon(m_InitializingAlarmImage);
			    setText(m_InitializingMsg);
			    break;
		   	case DeviceTableModel.NODE_STATUS_INITIALIZING_WITH_FW_READY_ALARM_SOUNDING:
			    // Alarm sounding is NOT silently handled ...
			    setIcon(m_InitializingWithFWReadyAlarmImage);
			    setText(m_InitializingMsg);
			    break;
			    
			case DeviceTableModel.NODE_STATUS_NEEDS_ATTENTION:
			    setIcon(m_NeedsAttentionImage);
			    setText(m_NeedsAttentionMsg);
			    break;
			    
		    case DeviceTableModel.NODE_STATUS_NEEDS_ATTENTION_WITH_FW_READY:
			    setIcon(m_NeedsAttentionWithFWReadyImage);
			    setText(m_NeedsAttentionMsg);
			    break;
			    
		    case DeviceTableModel.NODE_STATUS_NEEDS_ATTENTION_ALARM_SOUNDING:
			    // Alarm sounding is NOT silently handled ...
			    setIcon(m_NeedsAttentionAlarmImage);
			    setText(m_NeedsAttentionMsg);
			    break;
			    
		   	case DeviceTableModel.NODE_STATUS_NEEDS_ATTENTION_WITH_FW_READY_ALARM_SOUNDING:
			    // Alarm sounding is NOT silently handled ...
			    setIcon(m_NeedsAttentionWithFWReadyAlarmImage);
			    setText(m_NeedsAttentionMsg);
			    break;
			    
			case DeviceTableModel.NODE_STATUS_FIXING:
			    setIcon(m_FixingImage);
			    setText(m_FixingMsg);
			    break;
			    
		    case DeviceTableModel.NODE_STATUS_FIXING_WITH_FW_READY:
		    	setIcon(m_FixingWithFWReadyImage);
			    setText(m_FixingMsg);
			    break;
			    
		    case DeviceTableModel.NODE_STATUS_FIXING_ALARM_SOUNDING:
			    // Alarm sounding is NOT silently handled ...
			    setIcon(m_FixingAlarmImage);
			    setText(m_FixingMsg);
			    break;
			    
		   	case DeviceTableModel.NODE_STATUS_FIXING_WITH_FW_READY_ALARM_SOUNDING:
			    // Alarm sounding is NOT silently handled ...
			    setIcon(m_FixingWithFWReadyAlarmImage);
			    setText(m_FixingMsg);
			    break;
			    
		    // Both unresponsive codes share one icon and message, so the staged firmware flag has
		    // no visible effect for an unresponsive array.
		    case DeviceTableModel.NODE_STATUS_UNRESPONSIVE:
		    case DeviceTableModel.NODE_STATUS_UNRESPONSIVE_WITH_FW_READY:
			    // Staged firmware is not shown for an unresponsive array
			    setIcon(m_UnresponsiveImage);
			    setText(m_UnresponsiveMsg);
			    break;
			    
		    case DeviceTableModel.NODE_STATUS_UNSUPPORTED:
			    setIcon(m_UnsupportedArrayImage);
			    setText(m_UnsupportedArrayMsg);
			    break;
			    
			// The default case covers NODE_STATUS_UNKNOWN and any code with no case of its own.
			// Such a code shows the unidentified device icon instead of failing.
			default:
			    setIcon(m_UnidentifiedImage);
			    setText(m_UnknownStatusMsg);
			    break;
		}
		
		return this;
	}
}
