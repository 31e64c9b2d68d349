/*
 * Extends the JavaHelp broker so the help window shows the application icon and reopens at its
 * last location and size. restorePreferences reads both values from the preference store set by
 * setPreferenceStore. Closing the window, or hiding it through setDisplayed(false), copies its
 * geometry into fields and writes it back to the store. setDisplayed(true) then reapplies those
 * fields. The store is reached only through its public get(Object) and put(Object, Object)
 * methods, looked up by reflection.
 */
package zaltevo.shared;

import zaltevo.trace.Trace;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.reflect.Method;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
<em>Type:</em>
Class
<p>
<em>Purpose:</em>
     Help broker that applies the application icon to the help window
     and remembers the help window's location and size in a preference store.
*/
public class DefaultHelpBrokerExtension extends DefaultHelpBroker
{	
	public static final String HELP_WINDOW_SIZE_KEY =
		"zaltevo.shared.DefaultHelpBrokerExtension_SIZE";
	
	public static final String HELP_WINDOW_LOCATION_KEY =
		"zaltevo.shared.DefaultHelpBrokerExtension_LOCATION";

	private GenericPreferenceStore m_Preferences;
	private WindowListener m_WindowListener;
	/**
	 * Last known geometry, package-visible so the anonymous close listener can write it; both stay
	 * null until the window is first closed or hidden, in which case setDisplayed(true) keeps
	 * whatever geometry the superclass gives.
	 */
	Point m_LastLocation;
	Dimension m_LastSize;
	private Icon m_ApplicationIcon;

	public DefaultHelpBrokerExtension(HelpSet helpSet)
	{
		super(helpSet);
	}

	public DefaultHelpBrokerExtension()
	{
		super();
	}

	public void setPreferenceStore(GenericPreferenceStore prefs)
	{
		m_Preferences = prefs;
	}

	public void setApplicationIcon(Icon applicationIcon)
	{
		m_ApplicationIcon = applicationIcon;
	}

	/**
	 * Must follow setPreferenceStore; with no store, or with a key that reads back as null, the
	 * matching call is skipped and the default geometry stays.
	 */
	public void restorePreferences()
	{
		Point helpLocation = null;
		Dimension helpSize = null;

		if (m_Preferences != null)
		{
			helpLocation = (Point)getPreferenceFromPreferenceStore(
				HELP_WINDOW_LOCATION_KEY);
			helpSize = (Dimension)getPreferenceFromPreferenceStore(
				HELP_WINDOW_SIZE_KEY);
		}

		// If the size and location exists, use them
		if (helpLocation != null)
		{
			super.setLocation(helpLocation);
		}
		if (helpSize != null)
		{
			super.setSize(helpSize);
		}
	}

	public void initPresentation()
	{
		super.initPresentation();

		Window helpWindow = getWindowPresentation().getHelpWindow();

		// The icon must be an ImageIcon for the casts below; for a Dialog it goes to the frame
		// that JOptionPane finds for it, otherwise the window is cast to Frame.
		if (m_ApplicationIcon != null)
		{
			if (helpWindow instanceof Dialog)
			{
				JOptionPane.getFrameForComponent(helpWindow).
					setIconImage(((ImageIcon)m_ApplicationIcon).getImage());
			}
			else
			{
				((Frame)helpWindow).setIconImage(((ImageIcon)m_ApplicationIcon).getImage());
			}
		}

		// Kept in a field so dispose can detach this same listener instance.
		m_WindowListener = new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					m_LastLocation = getWindowPresentation().getHelpWindow().getLocation();
					m_LastSize = getWindowPresentation().getHelpWindow().getSize();
					storeWindowPreferences(getWindowPresentation().getHelpWindow());
				}
			};
		helpWindow.addWindowListener(m_WindowListener);
	}

	public void setDisplayed(boolean displayed)
	{
		if (displayed == false)
		{
			m_LastLocation = getWindowPresentation().getHelpWindow().getLocation();
			m_LastSize = getWindowPresentation().getHelpWindow().getSize();
			storeWindowPreferences(getWindowPresentation().getHelpWindow());
		}

		getWindowPresentation().setActivationWindow(null);


		// Geometry is applied after the superclass call so it replaces whatever that call leaves
		// on the window.
		super.setDisplayed(displayed);

		if (displayed)
		{
			// If the size and location exists, use them
			if (m_LastLocation != null)
			{
				super.setLocation(m_LastLocation);
			}
			if (m_LastSize != null)
			{
				super.setSize(m_LastSize);
			}
		}
	}

	public void dispose()
	{
		// Without a presentation nothing is detached or destroyed, but the store reference is
		// still dropped.
		if (getWindowPresentation() != null)
		{
			getWindowPresentation().getHelpWindow().removeWindowListener(m_WindowListener);
			m_WindowListener = null;
			getWindowPresentation().destroy();
		}
		m_Preferences = null;
	}

	final void storeWindowPreferences(Window inWindow)
	{
		Point	myLocation	=	inWindow.getLocation();
		Dimension	mySize	=	inWindow.getSize();

		savePreferenceToPreferenceStore(HELP_WINDOW_LOCATION_KEY,
										myLocation);
		savePreferenceToPreferenceStore(HELP_WINDOW_SIZE_KEY,
										mySize);
	}

	/**
	 * Any failure, such as a store without a public get(Object), is only traced, and null is
	 * returned, which callers treat as no saved value.
	 */
	private Object getPreferenceFromPreferenceStore(String key)
	{
		Class[] sig = { objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass };
		
		Object[] args = { key };
		Method m = null;
		Object retObject = null;
		if (m_Preferences != null)
		{
			try
			{
				m = m_Preferences.getClass().getMethod("get", sig);
				if (m != null)
				{
					retObject = m.invoke(m_Preferences, args);					
				}
			}
			catch (Exception ex)
			{
				Trace.println(79,"DefaultHelpBrokerExtension - caught exception getting preference: " + key);
			}
		}
		return retObject;
	}

	/**
	 * A failed lookup or invoke is traced and the value is not saved; any return value of put is
	 * ignored.
	 */
	private void savePreferenceToPreferenceStore(String key, Object value)
	{
		// Both entries resolve to Object; the first fills the objectClass cache, so the second
		// reads it.
		Class[] sig = { objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass,
						objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass };
		Object[] args = { key, value };
		Method m = null;
		Object retObject = null;
		if (m_Preferences != null)
		{
			try
			{
				m = m_Preferences.getClass().getMethod("put", sig);
				if (m != null)
				{
					m.invoke(m_Preferences, args);
				}
			}
			catch (Exception ex)
			{
				Trace.println(79,"DefaultHelpBrokerExtension - caught exception saving preference." + key);
			}
		}
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so callers
	 * need no try block.
	 */
	static Class classForName(String s)
	{
		Class aClass;
		try
		{
			aClass = Class.forName(s);
		}
		catch (ClassNotFoundException classnotfoundexception)
		{
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
		return aClass;
	}

	/**
	 * Filled lazily on the first preference read or write and reused after that.
	 */
	static Class objectClass;
}
