package zaltevo.v0914api00.sam.jal;

/**
 * Conversions of array values for display.
 */
public class Convert
{
    private Convert() {}

    /** @return the bytes as hex digits without separators, e.g. {0x60, 0x0a} to "600a" */
    public static String toHexNoSpaces(byte[] bytes)
    {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++)
        {
            buffer.append(Character.forDigit((bytes[i] >> 4) & 0xF, 16));
            buffer.append(Character.forDigit(bytes[i] & 0xF, 16));
        }
        return buffer.toString();
    }
}
