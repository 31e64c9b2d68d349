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

    /**
     * Returns bytes (e.g. a world wide name) as upper-case hex digits, with a ':' between the
     * bytes when separated is true.
     */
    public static String byteToString(byte[] bytes, boolean separated)
    {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < bytes.length; i++)
        {
            if (separated && i > 0)
                text.append(':');
            text.append(Character.toUpperCase(Character.forDigit((bytes[i] >> 4) & 0xf, 16)))
                .append(Character.toUpperCase(Character.forDigit(bytes[i] & 0xf, 16)));
        }
        return text.toString();
    }
}
