package zaltevo.shared;

import zaltevo.trace.Trace;

import java.util.BitSet;

/**
 * Holds feature-availability and selection flags as bits; subclasses decide how to derive a BitSet
 * from an object.
 */
public abstract class AbstractEnableDisableLogic {
    protected BitSet m_BitSet;
    
    public AbstractEnableDisableLogic() {
        // 250 is only a starting size; BitSet grows when higher bits are set.
        m_BitSet = new BitSet(250);
    }
    
    public abstract BitSet getBitSet(Object object);
    
    /**
     * 
     * @param bitPosition
     * @return true if the bit is set in the bitset
     */
    public boolean getBit(int bitPosition) {
        boolean bitOn = false;
        
        try {
            // A negative position throws and is logged, reporting false; positions past the end
            // just read false.
            bitOn = m_BitSet.get(bitPosition);
        } catch(IndexOutOfBoundsException exc) {
            Trace.println(81, "AbstractEnableDisableLogic: " + "illegal bit position " + exc);
        }
        
        return bitOn;
    }
    
    /**
     * Clears all the bits in the BitSet
     */
    public void clear() {
        try {
            // size() is the allocated bit count, which may exceed 250 after growth, so every
            // allocated bit is covered.
            for(int i = 0; i < m_BitSet.size(); i++) {
                m_BitSet.clear(i);
            }
        } catch (Exception exc) {
            return;
        }
    }
    
    
    /**
     * set one of the bits that indicate feature availability
     * or set one of the bits that indicate selected object.
     * 
     * @param bitNumber
     * @param value
     */
    public void set(int bitNumber, boolean value) {
        // Invalid bit numbers, such as negative ones, are ignored silently.
        try {
            if(value == true) {
                m_BitSet.set(bitNumber);
            }
            else {
                m_BitSet.clear(bitNumber);
            }
        } 
        catch (Exception exc) {
            return;
        }
    }
    
    
    /**
     * Sets all bits in the BitSet
     */
    public void setAll() {
        try {
            for(int i = 0; i < m_BitSet.size(); i++) {
                m_BitSet.set(i);
            }
        } catch (Exception exc) {
            return;
        }
    }
}
