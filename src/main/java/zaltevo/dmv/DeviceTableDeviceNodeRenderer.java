/*
 * Draws a DeviceNode cell as an icon chosen by node type. Type 7 and type 2 each get their own
 * icon with no text and a type-specific accessible name. Every other type gets the unidentified
 * icon with the unknown-status text. Icons and text are loaded once in the constructor and shared
 * by every cell this renderer draws.
 */
package zaltevo.dmv;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a DeviceNode table cell as an icon for its device type.
 */
public class DeviceTableDeviceNodeRenderer
    extends DefaultTableCellRenderer
{
    private Icon m_ArrayImage = null;
    private Icon m_UnidentifiedImage = null;
    private String m_UnknownStatusMsg = null;
    private Icon m_AggregatedImage = null;




    public DeviceTableDeviceNodeRenderer()
    {
        super();

        m_ArrayImage = SalsaResource.getIcon( getClass(), "ICON_STORAGE_ARRAY_BASE" );
        m_UnknownStatusMsg = SalsaResource.getString( "STATUS_UNKNOWN" );
        m_UnidentifiedImage = SalsaResource.getIcon( getClass(), "ICON_UNIDENTIFIED_DEVICE" );
        m_AggregatedImage = SalsaResource.getIcon(getClass(), "ICON_AGGREGATED_STORAGE_ARRAY_BASE");

    }

    /**
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
     */
    public Component getTableCellRendererComponent( JTable table,
                                                    Object value,
                                                    boolean isSelected,
                                                    boolean hasFocus,
                                                    int row,
                                                    int column )
    {
       // The same component is reused for every cell, so the icon and accessible name are cleared
       // first. Otherwise a previous row's icon would carry over. A null value keeps the
       // superclass output with no icon.
       super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
       setIcon( null );
       getAccessibleContext().setAccessibleName( null );

       if( value != null )
       {
           DeviceNode deviceNode = ((DeviceNode)value);

          switch (deviceNode.getType()){
          case 7:
              setIcon(m_AggregatedImage);
              setText(null);// no text, its the image, only
              getAccessibleContext().setAccessibleName( SalsaResource.getString( "AGGREGATED_STORAGE_TYPE" ) );
              break;
          case 2:
              setIcon(m_ArrayImage);
              setText(null);// no text, its the image, only
              getAccessibleContext().setAccessibleName( SalsaResource.getString( "DEVICE_TYPE" ) );
              break;
          // This branch leaves the accessible name cleared, unlike types 7 and 2.
          default:
              // unidentified device icon with unknown status text
              setIcon(m_UnidentifiedImage);
              setText(m_UnknownStatusMsg);
              break;
          }

       }

       return this;
    }
}
