package zaltevo.v0914api00.sam.main;

import zaltevo.v0914api00.sam.jal.ComponentInfo;
import zaltevo.v0914api00.sam.jal.StorageArrayInfo;

import java.util.Vector;

/**
 * Properties of the array's components as the profile lists them.
 */
public class Profile
{
    private Profile() {}

    /**
     * Returns the properties of an ESM: its tray id, its slot and its label (element 2).
     */
    public static Vector getESMProperties(ComponentInfo component, StorageArrayInfo storageArrayInfo)
    {
        Vector properties = new Vector();
        properties.addElement(Integer.toString(component.getPhysicalLocation().getTrayId()));
        properties.addElement(Integer.toString(component.getPhysicalLocation().getSlot()));
        properties.addElement(component.getComponentData().getEsm());
        return properties;
    }
}
