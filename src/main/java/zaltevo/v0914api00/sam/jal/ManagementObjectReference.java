package zaltevo.v0914api00.sam.jal;

import java.util.Arrays;

/**
 * Names one managed object (controller, drive, volume ...) of the array by its reference token;
 * two references are equal when their tokens are.
 */
public class ManagementObjectReference
{
    private final byte[] m_Token;

    public ManagementObjectReference(byte[] token)
    {
        m_Token = (token != null) ? token : new byte[0];
    }

    public byte[] getToken()
    {
        return m_Token;
    }

    public boolean equals(Object obj)
    {
        return obj instanceof ManagementObjectReference
            && Arrays.equals(m_Token, ((ManagementObjectReference) obj).m_Token);
    }

    public int hashCode()
    {
        return Arrays.hashCode(m_Token);
    }
}
