/*
 * Static helpers that compare byte arrays, format a byte array as a dotted version string, and
 * find and read a user data text file. getUserDataText depends on getUserDataTextFile, which
 * prefers the copy in the user's home directory and otherwise falls back to the directory named by
 * the zaltevo.datadir system property.
 */
package zaltevo.dmv.internal;

import zaltevo.trace.Trace;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class InternalUtilities
{
	public final static String USERDATA_FILENAME="userdata.txt";
	public final static String USERHOME_DIRECTORY=System.getProperty("user.home");
	public final static String DATA_DIRECTORY=System.getProperty("zaltevo.datadir"); //zaltevo dir
	
	public final static String CRLF="\r\n";
		
	public static boolean areByteArraysEqual(byte[] a, byte[] b)
	{
		boolean arraysMatch = true;
		
		// Arrays of different lengths fail here, so the loop never reads past the shorter array.
		if (a.length != b.length)
			return(false);
		else
		{
			for (int resultIdx = 0; resultIdx < a.length; resultIdx++)
			{
				if (a[resultIdx] != b[resultIdx])
				{
					arraysMatch = false;
					break;
				}
			}
		}
		
		return(arraysMatch);
	}

	public static String toVersionString(byte[] byteArray)
	{
		StringBuffer version = new StringBuffer();
		
		for (int i=0; i<byteArray.length; i++)
		{
			// Each byte is widened as a signed value, and each part under 10 gets a leading zero;
			// for {1, 2, 10} the result is "01.02.10".
			long fwVal = byteArray[i];
			
			if (fwVal < 10)
				version.append("0"); // enforce front zero padding
				
			version.append(fwVal);
			
			if (i < byteArray.length - 1)
				version.append("."); // delimitator
		}
				
		return version.toString();
	}
	
	public static File getUserDataTextFile()
	{
		//fist to user's properties, if didn't exists, back to ${zaltevo.datadir}
		File userProperties=new File(USERHOME_DIRECTORY, USERDATA_FILENAME);
		if (userProperties.exists()) return userProperties;
		//then check the system one
		userProperties=new File(DATA_DIRECTORY, USERDATA_FILENAME);
		return userProperties;
	}
	
	
	public static String getUserDataText()
	{
		StringBuffer userDataTxt=new StringBuffer();
		//if the file exists, read it to memory
		File userData=getUserDataTextFile();
		if (userData.exists())
		{
			if (userData.canRead())
			{
				// Each line is stored with a CRLF ending whatever the file used; a missing or
				// unreadable file gives an empty string, and so does any read error, which
				// discards text already read.
				try (BufferedReader theReader=new BufferedReader(new FileReader(userData)))
				{
					String theLine=theReader.readLine();
					while (theLine !=null)
					{
						userDataTxt.append(theLine);
						userDataTxt.append(CRLF);
						theLine=theReader.readLine();
					}	//while
				theReader.close();
				}
				catch (Exception e)
				{
					Trace.println(79,
						"Exception trying to read user supplied data from "+userData.getAbsolutePath());
					Trace.printStackTrace(79,e);
					return new String();
				}	//catch
			}	//canread
		} //file exists
		return userDataTxt.toString();
	}
}
