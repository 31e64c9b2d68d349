/*
 * Converts between byte arrays and strings of hexadecimal digits, two digits per byte, so that
 * getByteArray(getHexString(b)) gives back the same bytes.
 */
package zaltevo.dmv.internal;

public class BytesToHexString {
	/**
	 * Each byte is split into a high and a low nibble, each written as one lowercase digit, so
	 * 0x0A gives "0a" and -1 gives "ff"; an empty array gives "".
	 */
	public static String getHexString(byte[] bytes) {
		String retString = "";
		int temp = 0;
		int temp2 = 0;
		for(int i = 0; i < bytes.length; i++) {
			temp = (int)bytes[i] & 0xF0;
			temp = temp >> 4;
			retString = retString + Integer.toString(temp, 16);
			temp2 = (int) bytes[i] & 0x0F;		
			retString = retString + Integer.toString(temp2, 16);
		}
		return retString;
	}	
	
    /**
     * Reads the string two characters at a time, so the input is expected to be an even number of
     * hex digits; "0aff" gives {10, -1}.
     */
    public static byte[] getByteArray(String hexString) {
       String oneHexString = null;
       int retLength = hexString.length() / 2;
       byte[] retByteArray = new byte[retLength];
       int byteIndex = 0;
        
       for (int i = 0; i < hexString.length(); i += 2) {
    	   oneHexString = hexString.substring(i, i + 2);
    	   retByteArray[byteIndex++] = (byte) Integer.parseInt(oneHexString, 16);
       }
       
       return retByteArray;
    }  
}
