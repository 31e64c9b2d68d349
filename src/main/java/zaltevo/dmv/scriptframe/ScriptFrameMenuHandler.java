package zaltevo.dmv.scriptframe;

import zaltevo.shared.AbstractActionMenuHandler;
import zaltevo.v0914api00.shared.ExtensionFileFilter;
import zaltevo.v0914api00.shared.MessageBox;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

public class ScriptFrameMenuHandler extends AbstractActionMenuHandler
{
    public static final String NEW_SCRIPT         = "newScript";
    public static final String SAVE_SCRIPT        = "saveScript";
    public static final String SAVE_SCRIPT_AS     = "saveScriptAs";
    public static final String SAVE_OUTPUT_AS     = "saveOutput";
    public static final String LOAD_SCRIPT        = "loadScript";
    public static final String EXIT               = "exitScriptEngine";
    public static final String CUT                = "cut";
    public static final String COPY               = "copy";
    public static final String PASTE              = "paste";
    public static final String CLEAR_SCRIPT       = "clearScript";
    public static final String CLEAR_OUTPUT       = "clearOutput";
    public static final String SELECT_ALL         = "selectAll";
    public static final String VERIFY_SYNTAX      = "verify";
    public static final String VERIFY_AND_EXECUTE = "execute";
    public static final String EXECUTE_ONLY = "executeOnly";

    ScriptEngineJFrame m_ScriptEngineJF;
    
    public ScriptFrameMenuHandler(ScriptEngineJFrame scriptEngineJF)
    {
    	m_ScriptEngineJF = scriptEngineJF;
    }

    /**
     * Performs changes necessary to create a new script.
     * Takes care of checking modified status of script and prompting for save if necassary.
     */    
    public void newScript()
    {
    	if (m_ScriptEngineJF.getIsScriptModified()) {
    		m_ScriptEngineJF.saveModifications(new NewScriptTask());
    	} else {
    		m_ScriptEngineJF.newScript();
    	}
    }

    /**
     * Saves the current script to disk if the file exists,
     * otherwise, performs a save as.  
     */    
    public void saveScript()
    {
        File currentFile = m_ScriptEngineJF.getCurrentFile();


        if(currentFile != null && currentFile.exists())
            m_ScriptEngineJF.saveFile(currentFile);
        else
        {
            m_ScriptEngineJF.saveFileAs(ScriptEngineJFrame.FILE_TYPE_SCRIPT, null);
        }
    }

    /**
     * Saves the current script to disk via a file chooser.
     */    
    public void saveScriptAs()
    {
    	m_ScriptEngineJF.saveFileAs(ScriptEngineJFrame.FILE_TYPE_SCRIPT, null);
    }

    /**
     * Saves the output pane contents to disk via a file chooser.
     */    
    public void saveOutput()
    {
    	m_ScriptEngineJF.saveFileAs(ScriptEngineJFrame.FILE_TYPE_OUTPUT, null);
    }

    /**
     * Loads a script from disk.
     * Takes care of checking modified status of script and prompting for save if necassary.
     */    
    public void loadScript()
    {
        final ExtensionFileFilter filter = new ExtensionFileFilter(
        										Resource.getString("SE_SCRIPT_FILE_FILTER_EXT"), 
        										Resource.getString("SE_SCRIPT_FILE_FILTER_DESCRIPTION"));

    	if (m_ScriptEngineJF.getIsScriptModified()) {
    		m_ScriptEngineJF.saveModifications(new LoadScriptTask(filter));
    	} else {
    		m_ScriptEngineJF.loadFile(filter);
    	}
    }

    public void exitScriptEngine()
    {
    	if (m_ScriptEngineJF.getIsScriptModified()) {
    		m_ScriptEngineJF.saveModsCloseAfter();
    	} else {
    		m_ScriptEngineJF.scriptEngineWindowClosing();
    	}
    }

    public void cut()
    {
    	m_ScriptEngineJF.doCut();
    }

    public void copy()
    {
    	m_ScriptEngineJF.doCopy();
    }

    public void paste()
    {
    	m_ScriptEngineJF.doPaste();
    }
	
    public void clearScript()
    {
    	MessageBox mb1 = new MessageBox(	m_ScriptEngineJF, 
    										Resource.getString("CLEAR_SCRIPT_DIALOG_TITLE"), 
    	            						Resource.getGlobalString("CLEAR_CONFIRM"), 
    	            						3, 
    	            						8, 
    	            						11);
		
    	mb1.setVisible(true);
		
    	mb1.addWindowListener(new WindowAdapter() {
    			public void windowClosed(WindowEvent e)
    			{
    				MessageBox theDialog = (MessageBox)e.getSource();
    				// Yes is the confirming response of the message box
    				if(theDialog.getResponse() == MessageBox.YES)
    					m_ScriptEngineJF.clearEditTextArea();
    			}
    	});
    }

    public void clearOutput()
    {
    	m_ScriptEngineJF.clearOutputTextArea();
    }

    public void selectAll()
    {
    	m_ScriptEngineJF.selectAll();
    }

    public void verify()
    {
    	m_ScriptEngineJF.syntaxCheck();
    }

    public void execute()
    {
        m_ScriptEngineJF.executeScript();
    }

    public void executeOnly()
    {
        m_ScriptEngineJF.setSkipSyntaxCheck(true);
        m_ScriptEngineJF.executeScript();
    }

	///////////
	//
	//	Begin: Callbacks from ScriptEngineJFrame for when prompts to save modifications are complete.
	//
	///////////
    
    
    /**
     * Runnable that is passed to saveModifications function of ScriptEngineJFrame where the implementation will load a file. 
     */
	private class LoadScriptTask implements Runnable {
		ExtensionFileFilter m_Filter;
		
	    public LoadScriptTask(ExtensionFileFilter filter) {
	    	m_Filter = filter;
        }

	    public void run() {
	    	m_ScriptEngineJF.loadFile(m_Filter);
        }
	}

	/**
     * Runnable that is passed to saveModifications function of ScriptEngineJFrame where the implementation will create a new script. 
     */
	private class NewScriptTask implements Runnable {
		
	    public void run() {
	    	m_ScriptEngineJF.newScript();
        }
	}
	
	///////////
	//
	//	End: Callbacks from ScriptEngineJFrame for when prompts to save modifications are complete.
	//
	///////////
}
