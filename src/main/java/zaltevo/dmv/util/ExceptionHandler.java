/*
 * Reports one exception either by saving it to a file or by showing a details dialog, which can
 * take a window listener or a help ID and broker. Each static entry point builds its own handler,
 * records a single exception with the function name and source file, then hands it to the
 * inherited save or dialog method. The overloads that take a device node use the second
 * constructor. That constructor copies the node's name, firmware version and management class name
 * into the report fields before initializeReport runs.
 */
package zaltevo.dmv.util;

import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.v0914api00.shared.AbstractExceptionHandler;

import java.awt.Window;
import java.awt.event.WindowListener;
import java.io.File;

import javax.help.HelpBroker;

public class ExceptionHandler extends AbstractExceptionHandler
{
	/**
	 * Set only by the second constructor; it stays null after the no-argument constructor or when
	 * a null node is passed.
	 */
	private SADeviceNode m_SADeviceNode;

	public ExceptionHandler()
	{
		super();
		initializeReport();
	}

	public ExceptionHandler(SADeviceNode sadeviceNode)
	{
		super();
		// The node must be stored before populateSADeviceNodeFields runs, because that method
		// reads it from this field rather than taking a parameter.
		m_SADeviceNode = sadeviceNode;
		populateSADeviceNodeFields();
		// Report initialization comes last, after any device fields have been set.
		initializeReport();
	}

	public static void saveReport(File reportFile, Exception generatedException, String functionName, String sourceFile)
	{
		// A new handler per call, holding exactly one recorded exception, which is then written to
		// reportFile.
		ExceptionHandler exceptionHandler = new ExceptionHandler();
		exceptionHandler.addException(generatedException, functionName, sourceFile);
		exceptionHandler.saveReport(reportFile);
  	return;
	}

	public static void saveReport(File reportFile, Exception generatedException, String functionName, String sourceFile, SADeviceNode sadeviceNode)
	{
		ExceptionHandler exceptionHandler = new ExceptionHandler(sadeviceNode);
		exceptionHandler.addException(generatedException, functionName, sourceFile);
		exceptionHandler.saveReport(reportFile);
    	return;
	}

	public static void showDialog(Window parentWindow, Exception generatedException, String functionName, String sourceFile)
	{
		ExceptionHandler exceptionHandler = new ExceptionHandler();
		exceptionHandler.addException(generatedException, functionName, sourceFile);
		exceptionHandler.showDetailsDialog(parentWindow);
    	return;
	}

	/**
	 * The listener is passed through to showDetailsDialog unchanged.
	 */
	public static void showDialog(Window parentWindow, Exception generatedException, String functionName, String sourceFile, WindowListener windowListener)
  {
    ExceptionHandler exceptionHandler = new ExceptionHandler();
    exceptionHandler.addException(generatedException, functionName, sourceFile);
    exceptionHandler.showDetailsDialog(parentWindow, windowListener);
    return;
  }


	public static void showDialog(Window parentWindow, Exception generatedException, String functionName, String sourceFile, SADeviceNode sadeviceNode)
	{
		ExceptionHandler exceptionHandler = new ExceptionHandler(sadeviceNode);
		exceptionHandler.addException(generatedException, functionName, sourceFile);
		exceptionHandler.showDetailsDialog(parentWindow);
    	return;
	}

	/**
	 * The help ID and broker are passed through to showDetailsDialog unchanged; no device fields
	 * are set here.
	 */
	public static void showDialog(Window parentWindow, Exception generatedException, String functionName, String sourceFile, String helpID, HelpBroker helpBroker)
	{
		ExceptionHandler exceptionHandler = new ExceptionHandler();
		exceptionHandler.addException(generatedException, functionName, sourceFile);
		exceptionHandler.showDetailsDialog(parentWindow, helpID, helpBroker);
    	return;
	}

	/**
	 * Same as the help overload above, with the device node's fields filled in first.
	 */
	public static void showDialog(Window parentWindow, Exception generatedException, String functionName, String sourceFile, String helpID, HelpBroker helpBroker, SADeviceNode sadeviceNode)
	{
		ExceptionHandler exceptionHandler = new ExceptionHandler(sadeviceNode);
		exceptionHandler.addException(generatedException, functionName, sourceFile);
		exceptionHandler.showDetailsDialog(parentWindow, helpID, helpBroker);
    	return;
	}

	private void populateSADeviceNodeFields()
	{
		// With a null node, the three setters are skipped and those report fields keep whatever
		// the base class holds.
		if(m_SADeviceNode != null)
		{
			setStorageArrayName(m_SADeviceNode.getName());
			setFirmwareVersion(m_SADeviceNode.getFWVersion());
			setManagementClass(m_SADeviceNode.getManagementClassName());
		}

    	return;
	}
}
