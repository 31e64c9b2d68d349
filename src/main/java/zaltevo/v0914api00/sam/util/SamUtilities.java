package zaltevo.v0914api00.sam.util;

import zaltevo.v0914api00.sam.SamResource;

/**
 * Display helpers of the array management window.
 */
public class SamUtilities
{
    private SamUtilities() {}

    /**
     * @return the display name of a premium feature or capability code (e.g. 12 snapshot),
     *         or the code itself when the bundle names none
     */
    public static String getCapabilityDisplayString(int capability)
    {
        String name = SamResource.getGlobalString("CAPABILITY_" + capability);
        return name.length() > 0 ? name : Integer.toString(capability);
    }
}
