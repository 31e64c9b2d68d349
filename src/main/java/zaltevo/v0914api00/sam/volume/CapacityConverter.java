package zaltevo.v0914api00.sam.volume;

/**
 * Converts capacities between bytes and the units of the capacity dialogs (0 MB, 1 GB, 2 TB).
 */
public class CapacityConverter
{
    private CapacityConverter() {}

    /** @return the bytes of one unit */
    static long unitBytes(int unit)
    {
        return 1L << (20 + 10 * unit);
    }

    /** @return the capacity in the unit, with two decimals */
    public static String convertToString(long bytes, int unit)
    {
        return String.format("%.2f", bytes / (double) unitBytes(unit));
    }

    /** @return the bytes of a number of units (a decimal number), or -1 when it is not one */
    public static long convertToBytes(String value, int unit)
    {
        try
        {
            double units = Double.parseDouble(value.trim());
            return units < 0 ? -1 : Math.round(units * unitBytes(unit));
        }
        catch (NumberFormatException e)
        {
            return -1;
        }
    }
}
