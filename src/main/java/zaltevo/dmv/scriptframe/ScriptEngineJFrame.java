/*
 * Edits a script in an upper text area and shows engine output in a lower read-only area, driving
 * a script engine obtained from a device node. Calling setVisible(true) shows a busy window and
 * fetches the engine on a background task, and the frame appears only when GetScriptEngineComplete
 * runs. Verify and execute requests each start a new ScriptParserThread, which writes progress
 * through OutputAreaWriter onto the event thread. The editor, the parser thread and the prompts
 * share the syntax-valid, skip-check and modified flags. Closing goes through a save-changes
 * prompt when the script is modified, then disposes the frame and detaches its listeners.
 */
package zaltevo.dmv.scriptframe;

import zaltevo.dmv.SalsaResource;
import zaltevo.dmv.VersionStamp;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeProviderException;
import zaltevo.dmv.internal.NodeStateChangeEvent;
import zaltevo.dmv.internal.NodeStateChangeListener;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.dmv.util.ExceptionHandler;
import zaltevo.shared.ActionHandlerRedirector;
import zaltevo.shared.PreferenceStore;
import zaltevo.shared.ScriptEngineControl;
import zaltevo.shared.ScriptExceptionControl;
import zaltevo.trace.Trace;
import zaltevo.v0914api00.shared.BackgroundTask;
import zaltevo.v0914api00.shared.BackgroundTaskComplete;
import zaltevo.v0914api00.shared.BusyWindow;
import zaltevo.v0914api00.shared.ExtensionFileFilter;
import zaltevo.v0914api00.shared.MessageBox;
import zaltevo.v0914api00.shared.PMJFileChooser;
import zaltevo.v0914api00.shared.SamSourceProvider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;

public class ScriptEngineJFrame extends JFrame implements SamSourceProvider {

	/**
	 * Wraps another window listener and forwards every event to it except windowClosing, which it
	 * handles itself.
	 */
	class CancelDialogParentListener implements WindowListener {
		private WindowListener m_DefaultParentListener = null;

		public CancelDialogParentListener(WindowListener defaultparentlistener) {
			m_DefaultParentListener = defaultparentlistener;
		}

		@Override
		public void windowActivated(WindowEvent arg0) {
			m_DefaultParentListener.windowActivated(arg0);

		}

		@Override
		public void windowClosed(WindowEvent arg0) {
			m_DefaultParentListener.windowClosed(arg0);

		}

		@Override
		public void windowClosing(WindowEvent arg0) {
			// The wrapped listener's windowClosing is never called, so while the cancel box is
			// showing a close request only raises it; otherwise the busy window is sent a closing
			// event.
			if (m_CancelMessageBox != null && m_CancelMessageBox.isVisible()) {
				m_CancelMessageBox.toFront();
			} else {
				Trace.println(15, "ScriptEngineJFrame closing.");
				if (m_BusyWindow != null) {
					m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
				}
			}
		}

		@Override
		public void windowDeactivated(WindowEvent arg0) {
			m_DefaultParentListener.windowDeactivated(arg0);
		}

		@Override
		public void windowDeiconified(WindowEvent arg0) {
			m_DefaultParentListener.windowDeiconified(arg0);
		}

		@Override
		public void windowIconified(WindowEvent arg0) {
			m_DefaultParentListener.windowIconified(arg0);
		}

		@Override
		public void windowOpened(WindowEvent arg0) {
			m_DefaultParentListener.windowOpened(arg0);
		}
	}

	/**
	 * Cancels the running script once the dialog it is attached to has been closed (windowClosed,
	 * not windowClosing).
	 */
	static class CancelDialogListener extends WindowAdapter {
		private ScriptEngineJFrame scriptFrame;

		CancelDialogListener(ScriptEngineJFrame scriptFrame) {
			this.scriptFrame = scriptFrame;
		}

		@Override
		public void windowClosed(WindowEvent arg0) {
			scriptFrame.m_ScriptEngine.cancel();
		}
	}

	/**
	 * Posted with invokeLater from the parser thread so the busy window is closed on the event
	 * thread; the frame is then raised because the busy window had been covering it. m_BusyWindow
	 * is not cleared here.
	 */
	private class CloseBusyWindow implements Runnable {
		public void run() {

			if (m_BusyWindow != null) {
				m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
				ScriptEngineJFrame.this.toFront();
				ScriptEngineJFrame.this.repaint();
			}
		}
	}

	private class CloseWindowTask implements Runnable {
		public void run() {
			ScriptEngineJFrame.this.scriptEngineWindowClosing();
		}
	}

	/**
	 * Fetches the script engine off the event thread and stores it straight into the frame's
	 * m_ScriptEngine. Before each run, executeScript and syntaxCheck build a new reader from the
	 * editor text and pass it through initialize.
	 */
	private static class GetScriptEngineTask extends BackgroundTask {

		private ScriptEngineJFrame scriptFrame;

		public GetScriptEngineTask(ScriptEngineJFrame scriptFrame, BackgroundTaskComplete toDoWhenDone) {
			super(toDoWhenDone);
			this.scriptFrame = scriptFrame;
		}

		@Override
		public void performOp() throws Exception {
			Trace.println(15, "In background thread requesting script engine.");
			scriptFrame.m_ScriptEngine = scriptFrame.m_DeviceNode.getScriptEngine(scriptFrame.m_BufferedScriptReader,
					scriptFrame.m_OutputWriter, false, true);
			Trace.println(15, "In background thread requesting node provider.");

		}

	}

	/**
	 * Completion callback for GetScriptEngineTask; it is also what finally makes the frame
	 * visible.
	 */
	class GetScriptEngineComplete implements BackgroundTaskComplete {
		final ScriptEngineJFrame frame = ScriptEngineJFrame.this;

		private GetScriptEngineComplete() {
		}

		@Override
		public void done() {
			Trace.println(15, "Script engine obtained displaying ScriptEngineJFrame.");

			// The busy window is closed by dispatching WINDOW_CLOSING, so its own closing handling
			// runs. This is the one place the field is nulled afterwards.
			if (m_BusyWindow != null) {
				m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
				m_BusyWindow = null;
			}

			// In configuration mode, set by loadConfiguration, a file chooser filtered to the
			// configuration extension is opened before the frame is shown.
			if (!m_IsScriptEngine) {
				loadFile(new ExtensionFileFilter(Resource.getString("CFG_FILE_DEFAULT_EXTENTION"), Resource
						.getString("FILE_FILTER_DESCRIPTION")));
			}

			// Goes through super.setVisible, so the overridden setVisible does not start a second
			// engine request.
			showScriptEngineJFrame();

		}

		/**
		 * For a NodeProviderException the message is formatted with five values: the version
		 * stamp, node name, firmware version, application version and management class name. Any
		 * other exception gets a fixed message.
		 */
		@Override
		public void handleException(Exception e) {
			String mainMessage = null;
			Object[] args = new Object[5];
			if (m_BusyWindow != null) {
				m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));

			}
			if (e instanceof NodeProviderException) {
				args[0] = VersionStamp.getVersion();
				args[1] = m_DeviceNode.getName();
				args[2] = m_DeviceNode.getFWVersion();
				args[3] = m_DeviceNode.getAppVersion();
				args[4] = m_DeviceNode.getManagementClassName();
				mainMessage = MessageFormat.format(Resource.getString("SE_ERROR_OBTAINING_ENGINE"), args);
			} else {
				mainMessage = Resource.getString("SE_ERROR_OBTAINING_ENGINE3");
			}

			ExceptionHandler.showDialog(m_ParentFrame, e, mainMessage, Resource.getString("OPERATION_GET_SCRIPT_ENGINE"),
					new CloseAfterEngineError(this));
		}

	}

	/**
	 * Runs on the event thread after the parser thread fails to get a replacement engine. It
	 * disposes the cancel box first, so the no-engine dialog is not hidden behind it.
	 */
	private class HandleNodeException implements Runnable {
		NodeProviderException m_NodeException;

		public HandleNodeException(NodeProviderException e) {
			m_NodeException = e;

		}

		public void run() {

			if (m_CancelMessageBox != null) {
				m_CancelMessageBox.dispose();
			}

			ScriptEngineJFrame.this.toFront();

			ScriptEngineJFrame.this.showDialogNoScriptEngine();
		}
	}

	/**
	 * Loads the chosen file off the event thread through loadFileAction; failures reach
	 * LoadFileTaskComplete.handleException.
	 */
	static class LoadFileTask extends BackgroundTask {
		private File m_File;
		private ScriptEngineJFrame scriptFrame;

		public LoadFileTask(ScriptEngineJFrame scriptFrame, LoadFileTaskComplete toDoWhenDone, File file) {
			super(toDoWhenDone);
			this.scriptFrame = scriptFrame;
			m_File = file;
		}

		@Override
		public void performOp() throws Exception {
			scriptFrame.loadFileAction(m_File);
		}
	}

	/**
	 * m_Chooser may be null, in which case only the busy window is closed.
	 */
	class LoadFileTaskComplete implements BackgroundTaskComplete {
		final ScriptEngineJFrame frame = ScriptEngineJFrame.this;

		PMJFileChooser m_Chooser;

		public LoadFileTaskComplete(PMJFileChooser chooser) {
			m_Chooser = chooser;
		}

		@Override
		public void done() {
			if (m_Chooser != null) {
				m_Chooser.setVisible(false);
				m_Chooser.dispose();
			}

			if (m_BusyWindow != null) {
				m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));

			}

			// Only in configuration mode, and only once per frame: m_EditOrExecuteDialogShowed
			// stays true after the first prompt.
			if (!m_IsScriptEngine && !m_EditOrExecuteDialogShowed) {
				m_EditOrExecuteDialogShowed = true;
				showEditOrExecuteDialog();
			}
		}

		/**
		 * A failed load leaves the frame with no current file, so the title shows the default name
		 * and Save is disabled. The error dialog is owned by this frame when it is visible,
		 * otherwise by the parent frame.
		 */
		@Override
		public void handleException(Exception e) {
			Frame parent = ScriptEngineJFrame.this.isVisible() ? ScriptEngineJFrame.this : ScriptEngineJFrame.this.m_ParentFrame;
			m_CurrentFile = null;
			updateTitleBar();
			m_MenuFile.m_MenuItemSaveScript.setEnabled(false);

			if (m_BusyWindow != null) {
				m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
			}
			ExceptionHandler.showDialog(parent, e, Resource.getString("ERROR_OPENING_FILE"), Resource
					.getString("OPERATION_LOAD_FILE"), new CloseAfterLoadError(this));
		}

	}

	private class NodeListener implements NodeStateChangeListener {

		@Override
		public void nodeStateChanged(NodeStateChangeEvent event) {
			// Only events of type 1 whose source equals this frame's node refresh the title; all
			// others are ignored.
			if (event.getEventType() == 1) {
				if (m_DeviceNode.equals(event.getSource())) {
					updateTitleBar();
				}
			}
		}
	}

	/**
	 * On a double click in the output area, reads the output line that holds the caret, finds the
	 * locator tag in it and selects the editor line whose number follows the tag.
	 */
	private static class OutputAreaMouseAdapter extends MouseAdapter {
		private ScriptEngineJFrame scriptFrame;

		private OutputAreaMouseAdapter(ScriptEngineJFrame scriptFrame) {
			this.scriptFrame = scriptFrame;
		}

		@Override
		public void mouseClicked(MouseEvent me) {
			String locatorTag = Resource.getString("SE_ERROR_LINE_LOCATOR_STRING");
			int tagLength = locatorTag.length();

			int offset;
			int index;
			int j;
			int errorLineNumber;
			char[] tempArray;

			// The caret position is used rather than the mouse point; the first click of the
			// double click has already moved the caret to the clicked line.
			if (me.getClickCount() == 2) {
				offset = scriptFrame.m_OutputTextArea.getCaretPosition();

				try {
					int lineNumber = scriptFrame.m_OutputTextArea.getLineOfOffset(offset);
					int lineStart = scriptFrame.m_OutputTextArea.getLineStartOffset(lineNumber);
					int lineEnd = scriptFrame.m_OutputTextArea.getLineEndOffset(lineNumber);
					int lineLength = lineEnd - lineStart;

					String lineText = scriptFrame.m_OutputTextArea.getText(lineStart, lineLength);

					// Lines without the tag are ignored.
					if ((index = lineText.indexOf(locatorTag)) < 0) {
						return;
					}

					// parse the line number that follows the locator tag
					tempArray = lineText.substring(index + tagLength).toCharArray();
					errorLineNumber = 0;
					j = 0;

					// Reads decimal digits directly after the tag and stops at the first
					// non-digit. For "34:" the loop gives 0*10+3=3, then 3*10+4=34. If no digit
					// follows the tag, the result stays 0 and nothing is selected. A very long
					// digit run wraps the int.
					for (j = 0; j < tempArray.length; j++) {
						if (Character.isDigit(tempArray[j])) {
							errorLineNumber = (errorLineNumber * 10) + Character.getNumericValue(tempArray[j]);
						} else {
							break;
						}
					}

					if (errorLineNumber > 0) {
						int start;
						int end;

						start = scriptFrame.m_EditTextArea.getLineStartOffset(errorLineNumber - 1);
						end = scriptFrame.m_EditTextArea.getLineEndOffset(errorLineNumber - 1);

						scriptFrame.m_EditTextArea.setSelectionStart(start);
						scriptFrame.m_EditTextArea.setSelectionEnd(end);

					}

					return;

				} catch (BadLocationException ex) {

				}

			}
		}
	}

	/**
	 * Appends one chunk of output; it is always run on the event thread through
	 * OutputAreaWriter.invoke.
	 */
	private class OutputAreaUpdater implements Runnable {

		String displayString = null;

		public OutputAreaUpdater(String disp) {
			displayString = disp;
		}

		public void run() {
			m_OutputTextArea.append(displayString);
		}
	}

	/**
	 * A Writer handed to the script engine as its output. Each write blocks the calling thread
	 * until the text has been appended, so messages appear in the order they were written. Callers
	 * must not be on the event dispatch thread, because SwingUtilities.invokeAndWait rejects calls
	 * made from it. flush and close do nothing.
	 */
	static class OutputAreaWriter extends Writer {

		OutputAreaUpdater m_TextAreaUpdater;
		private ScriptEngineJFrame scriptFrame;

		OutputAreaWriter(ScriptEngineJFrame scriptFrame) {
			this.scriptFrame = scriptFrame;
			m_TextAreaUpdater = null;
		}

		@Override
		public void flush() throws IOException {

		}

		/**
		 * Both exceptions are swallowed. An interrupted wait returns without confirming that the
		 * text was appended.
		 */
		private void invoke(OutputAreaUpdater updater) {
			try {
				SwingUtilities.invokeAndWait(updater);
			} catch (InvocationTargetException exc) {
			} catch (InterruptedException exc) {

			}
		}

		@Override
		public void close() throws IOException {

		}

		@Override
		public void write(char[] chars, int start, int length) throws IOException {
			// Each write builds a new updater; the field keeps only the most recent one.
			m_TextAreaUpdater = scriptFrame.new OutputAreaUpdater(new String(chars, start, length));
			invoke(m_TextAreaUpdater);
		}

		@Override
		public void write(int x) throws IOException {
			char[] temp = new char[1];
			// Narrows the int to its low 16 bits, as Writer.write(int) specifies.
			temp[0] = (char) x;

			m_TextAreaUpdater = scriptFrame.new OutputAreaUpdater(new String(temp));
			invoke(m_TextAreaUpdater);
		}

		@Override
		public void write(char[] chars) throws IOException {
			m_TextAreaUpdater = scriptFrame.new OutputAreaUpdater(new String(chars));
			invoke(m_TextAreaUpdater);
		}

		@Override
		public void write(String str) {
			m_TextAreaUpdater = scriptFrame.new OutputAreaUpdater(str);
			invoke(m_TextAreaUpdater);
		}

		@Override
		public void write(String str, int offset, int length) throws IOException {
			// Converts the (offset, length) pair to substring's (begin, end) form: offset 2 and
			// length 3 take characters 2 to 4.
			m_TextAreaUpdater = scriptFrame.new OutputAreaUpdater(str.substring(offset, offset + length));
			invoke(m_TextAreaUpdater);
		}
	}

	/**
	 * Caret moves in either area, since it is attached to both, refresh the Edit menu's enabled
	 * state.
	 */
	private class ScriptCaretListener implements CaretListener {

		@Override
		public void caretUpdate(CaretEvent arg0) {
			enableDisableEditItems();
		}
	}

	/**
	 * Any change to the script invalidates the last syntax check and marks the script modified.
	 * Inserts and removals also enable the Tools items only while the document is non-empty.
	 */
	class ScriptEditorDocumentListener implements DocumentListener {

		@Override
		public void changedUpdate(DocumentEvent e) {

			// changedUpdate reports attribute changes only, so it does not touch the Tools items.
			m_SyntaxValid = false;
			m_IsScriptModified = true;

		}

		@Override
		public void insertUpdate(DocumentEvent e) {

			// Typing into an empty script enables verify and execute; deleting the last character
			// disables them again.
			if (e.getDocument().getLength() > 0) {
				enableDisableToolItems(true);
			} else {
				enableDisableToolItems(false);
			}

			m_SyntaxValid = false;
			m_IsScriptModified = true;

		}

		@Override
		public void removeUpdate(DocumentEvent e) {

			if (e.getDocument().getLength() > 0) {
				enableDisableToolItems(true);
			} else {
				enableDisableToolItems(false);
			}

			m_SyntaxValid = false;
			m_IsScriptModified = true;
		}

	}

	/**
	 * Owned by this frame, unlike the one in setVisible, which is owned by the parent frame; it
	 * replaces whatever m_BusyWindow held.
	 */
	private class ShowBusyWindow implements Runnable {
		public void run() {
			m_BusyWindow = new BusyWindow(ScriptEngineJFrame.this);
			m_BusyWindow.setVisible(true);
			m_BusyWindow.toFront();
		}
	}

	/************** CONSTANTS **************/

	static final int FILE_TYPE_SCRIPT = 0;

	/**
	 * saveFileAs treats any type other than FILE_TYPE_SCRIPT as output for its filter and title.
	 */
	static final int FILE_TYPE_OUTPUT = 1;

	/************ MEMBER VARIABLES ***************/

	JTextArea m_EditTextArea;

	/**
	 * Set by setVisible(true) and ShowBusyWindow, and closed from several places by dispatching
	 * WINDOW_CLOSING. Only GetScriptEngineComplete.done nulls it, so a closed window can stay
	 * referenced and be sent closing again.
	 */
	BusyWindow m_BusyWindow = null;

	/**
	 * While it is non-null and visible, every close path raises it instead of closing the frame.
	 */
	MessageBox m_CancelMessageBox = null;

	/**
	 * Null means an unsaved script; the title and save prompt then use the default script name.
	 */
	File m_CurrentFile = null;

	/**
	 * doCopy, doCut, doPaste and selectAll use it without a null check. enableDisableEditItems
	 * treats null as no area focused.
	 */
	JTextArea m_FocusedTextArea;

	/**
	 * True for plain script editing. False after loadConfiguration, which makes engine completion
	 * open a file chooser and file-load completion show the edit-or-execute prompt.
	 */
	boolean m_IsScriptEngine = true;

	/**
	 * Decides whether Escape and window closing show the save prompt before closing.
	 */
	boolean m_IsScriptModified = false;

	JTextArea m_OutputTextArea;

	EditMenu m_MenuEdit;

	FileMenu m_MenuFile;

	ToolsMenu m_MenuTools;

	HelpMenu m_MenuHelp;

	/**
	 * One-shot: restartScript sets it, and the parser thread clears it right after deciding
	 * whether to run a syntax pass.
	 */
	private boolean m_SkipSyntaxCheck = false;

	/**
	 * Set true only after a syntax pass succeeds. Edits, syntax errors and the end of every
	 * completed pass clear it.
	 */
	private boolean m_SyntaxValid = false;

	private boolean m_EditOrExecuteDialogShowed = false;

	/**
	 * Rebuilt from the current editor text by initializeScriptReader before each pass.
	 */
	private BufferedReader m_BufferedScriptReader;

	private Frame m_ParentFrame;

	private EscapeListener m_EscapeKeyListener;

	private HelpBroker m_HelpBroker;

	private OutputAreaMouseAdapter m_OutputAreaMouseAdapter;

	private NodeListener m_NodeListener;

	private Document m_ScriptEditorDoc;

	private ActionHandlerRedirector m_Redirector;

	private JMenuBar m_MenuBar;

	private JScrollPane m_BottomPane;

	private JScrollPane m_TopPane;

	private JSplitPane m_DisplayJSplitPane;

	private OutputAreaWriter m_OutputWriter = new OutputAreaWriter(this);

	private SADeviceNode m_DeviceNode = null;

	private ScriptCaretListener m_ScriptCaretListener;

	private ScriptEditorDocumentListener m_ScriptEditorDocumentListener;

	/**
	 * Written on background threads, by GetScriptEngineTask and by the parser thread when it
	 * replaces the engine. executeScript and syntaxCheck use it without a null check.
	 */
	private ScriptEngineControl m_ScriptEngine = null;

	/**
	 * Each verify, execute or restart creates a new thread; only the latest is referenced here.
	 */
	private ScriptParserThread m_ParserThread = null;

	private NodeProvider m_NodeProvider = null;

	private ScriptWindowAdapter m_WindowAdapter;

	/**
	 * False from the start of saveFile until the writer has been written and closed without error.
	 */
	boolean m_FileSavedSuccessfully;

	/**
	 * Builds the split editor/output layout, registers the document, caret and focus listeners and
	 * the menus, and disables the items that need content or a selection. The node listener is
	 * registered later, in showScriptEngineJFrame.
	 */
	public ScriptEngineJFrame(SADeviceNode node, Frame parentFrame, NodeProvider nodeProvider, HelpBroker hb) {
		Trace.println(15, "Creating ScriptEngineJFrame.");

		m_NodeListener = new NodeListener();
		m_EscapeKeyListener = new EscapeListener();
		m_WindowAdapter = new ScriptWindowAdapter(this);

		m_DeviceNode = node;
		m_ParentFrame = parentFrame;
		m_NodeProvider = nodeProvider;

		m_HelpBroker = hb;
		Container contentpane = getContentPane();
		contentpane.setLayout(new BorderLayout(0, 0));

		setSize(581, 444);

		m_TopPane = new JScrollPane();
		m_TopPane.setOpaque(true);
		m_TopPane.setBounds(12, 12, 538, 108);

		m_EditTextArea = new JTextArea();
		m_EditTextArea.setMargin(new Insets(3, 3, 3, 3));
		m_EditTextArea.setBounds(12, 12, 517, 92);
		m_EditTextArea.setBackground(UIManager.getColor("window"));
		m_EditTextArea.setForeground(UIManager.getColor("textText"));
		m_EditTextArea.setLineWrap(true);
		m_EditTextArea.setWrapStyleWord(true);

		m_EditTextArea.addFocusListener(new EditAreaFocusListener(this));
		m_EditTextArea.requestFocus();

		m_ScriptEditorDoc = m_EditTextArea.getDocument();
		m_ScriptEditorDocumentListener = new ScriptEditorDocumentListener();
		m_ScriptEditorDoc.addDocumentListener(m_ScriptEditorDocumentListener);

		m_ScriptCaretListener = new ScriptCaretListener();
		m_EditTextArea.addCaretListener(m_ScriptCaretListener);

		m_TopPane.getViewport().add(m_EditTextArea);
		m_TopPane.getVerticalScrollBar().addFocusListener(new EditScrollBarFocusListener(this));

		m_BottomPane = new JScrollPane();
		m_BottomPane.setOpaque(true);
		m_BottomPane.setBounds(12, 156, 532, 125);

		m_OutputTextArea = new JTextArea();
		m_OutputTextArea.setBackground(UIManager.getColor("window"));
		m_OutputTextArea.setForeground(UIManager.getColor("textText"));
		m_OutputTextArea.setMargin(new Insets(3, 3, 3, 3));
		m_OutputTextArea.setBounds(12, 12, 515, 110);
		m_OutputTextArea.setLineWrap(true);
		m_OutputTextArea.setWrapStyleWord(true);

		m_OutputTextArea.addFocusListener(new OutputAreaFocusListener(this));

		// The same caret listener serves both areas, so the Edit menu tracks whichever area's
		// caret moves.
		m_OutputTextArea.addCaretListener(m_ScriptCaretListener);

		m_OutputAreaMouseAdapter = new OutputAreaMouseAdapter(this);

		m_OutputTextArea.addMouseListener(m_OutputAreaMouseAdapter);

		// Output is read-only; setScriptModificationEnabled can still toggle this.
		m_OutputTextArea.setEditable(false);
		m_OutputTextArea.setAutoscrolls(true);

		m_BottomPane.getViewport().add(m_OutputTextArea);
		m_BottomPane.getVerticalScrollBar().addFocusListener(new OutputScrollBarFocusListener(this));

		m_MenuBar = new JMenuBar();
		setJMenuBar(m_MenuBar);

		m_Redirector = new ActionHandlerRedirector();

		m_MenuFile = new FileMenu(m_Redirector, this);
		m_MenuEdit = new EditMenu(m_Redirector, this);
		m_MenuTools = new ToolsMenu(m_Redirector, this);
		m_MenuHelp = new HelpMenu(m_Redirector);

		m_MenuBar.add(m_MenuFile);
		m_MenuBar.add(m_MenuEdit);
		m_MenuBar.add(m_MenuTools);
		m_MenuBar.add(m_MenuHelp);

		// Save starts disabled because there is no current file yet. The Tools items wait for
		// text, and Copy and Cut wait for a selection.
		m_MenuFile.m_MenuItemSaveScript.setEnabled(false);
		m_MenuTools.m_MenuItemExecuteOnly.setEnabled(false);
		m_MenuTools.m_MenuItemVerifyAndExecute.setEnabled(false);
		m_MenuTools.m_MenuItemVerifySyntax.setEnabled(false);
		m_MenuEdit.m_MenuItemCopy.setEnabled(false);
		m_MenuEdit.m_MenuItemCut.setEnabled(false);

		// Help buttons and the help key are wired only when a broker is given; the CSH help IDs
		// below are set either way.
		if (hb != null) {
			hb.enableHelpOnButton(m_MenuHelp.m_MenuItemOverview, "script_engine", null);
			hb.enableHelpOnButton(m_MenuHelp.m_MenuItemCommandReference, "use_script_commands", null);
			hb.enableHelpKey(getRootPane(), "script_engine", null);
		}

		// context-sensitive help IDs for the help menu items
		CSH.setHelpIDString(m_MenuHelp.m_MenuItemOverview, "script_engine");
		CSH.setHelpIDString(m_MenuHelp.m_MenuItemCommandReference, "use_script_commands");

		m_DisplayJSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, m_TopPane, m_BottomPane);
		// The divider starts 225 pixels down, and a resize weight of 0.5 splits any later size
		// change evenly between the two panes.
		m_DisplayJSplitPane.setDividerLocation(225);
		m_DisplayJSplitPane.setResizeWeight(0.5);
		m_DisplayJSplitPane.setBounds(0, 24, 550, 350);
		contentpane.add(m_DisplayJSplitPane, BorderLayout.CENTER);

		// With DO_NOTHING_ON_CLOSE, the title-bar close reaches ScriptWindowAdapter, which asks to
		// save before closing.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(m_WindowAdapter);

		JRootPane pane = this.getRootPane();
		// Escape anywhere in the window takes the same path as closing.
		pane.registerKeyboardAction(m_EscapeKeyListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * Switches the frame into configuration mode and shows a prompt owned by the parent frame; the
	 * prompt's listener receives the user's answer.
	 */
	public void loadConfiguration() {
		String mbTitle = null;
		String mbMessage = null;
		Object[] args = new Object[1];

		m_IsScriptEngine = false;
		args[0] = m_DeviceNode.getName();
		mbTitle = MessageFormat.format(Resource.getString("INITIAL_DIALOG_TITLE"), args);
		mbMessage = Resource.getString("INITIAL_DIALOG_MESSAGE");

		MessageBox messageBox = new MessageBox(m_ParentFrame, mbTitle, mbMessage, 2, 23, 10);
		messageBox.setHelpID(m_HelpBroker, "load_config");
		messageBox.addWindowListener(new LoadConfigurationPromptListener(this));

		messageBox.setVisible(true);

	}

	/**
	 * All four menus are disabled while the prompt is up; nothing in this method enables them
	 * again.
	 */
	private void showEditOrExecuteDialog() {
		String mbTitle;
		String mbMessage;

		mbTitle = Resource.getString("EDIT_OR_EXECUTE_DIALOG_TITLE");
		mbMessage = Resource.getString("EDIT_OR_EXECUTE_DIALOG_MESSAGE");

		MessageBox messageBox = new MessageBox(this, mbTitle, mbMessage, 2, 27, 10);
		messageBox.addWindowListener(new EditOrExecutePromptListener(this));

		m_MenuFile.setEnabled(false);
		m_MenuEdit.setEnabled(false);
		m_MenuTools.setEnabled(false);
		m_MenuHelp.setEnabled(false);
		messageBox.setVisible(true);
		messageBox.toFront();
	}

	/**
	 * Detaches the listeners added in the constructor and in showScriptEngineJFrame and
	 * unregisters Escape. It then removes the content tree recursively before JFrame.dispose.
	 */
	@Override
	public void dispose() {

		JRootPane pane = this.getRootPane();

		m_NodeProvider.removeNodeStateChangeListener(m_NodeListener);
		m_NodeListener = null;

		m_OutputTextArea.removeMouseListener(m_OutputAreaMouseAdapter);
		m_OutputAreaMouseAdapter = null;

		m_OutputTextArea.removeCaretListener(m_ScriptCaretListener);
		m_EditTextArea.removeCaretListener(m_ScriptCaretListener);
		m_ScriptCaretListener = null;

		m_ScriptEditorDoc.removeDocumentListener(m_ScriptEditorDocumentListener);
		m_ScriptEditorDocumentListener = null;

		this.removeWindowListener(m_WindowAdapter);
		m_WindowAdapter = null;

		if (pane != null) {
			pane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
			m_EscapeKeyListener = null;

			Container contentpane = pane.getContentPane();
			if (contentpane != null) {
				removeComponents(contentpane);
			}
		}

		super.dispose();
	}

	/**
	 * Requires m_FocusedTextArea to be set.
	 */
	void doCopy() {
		m_FocusedTextArea.copy();
	}

	void doCut() {
		m_FocusedTextArea.cut();
	}

	void doPaste() {
		m_FocusedTextArea.paste();
	}

	void clearOutputTextArea() {
		m_OutputTextArea.setText("");
	}

	/**
	 * Clearing a non-empty script fires a removal, which marks the script modified and disables
	 * the Tools items.
	 */
	void clearEditTextArea() {
		m_EditTextArea.setText("");
	}

	void selectAll() {
		m_FocusedTextArea.requestFocus();
		m_FocusedTextArea.selectAll();
	}

	File getCurrentFile() {
		return m_CurrentFile;
	}

	void setCurrentFile(File currentFile) {
		m_CurrentFile = currentFile;
	}

	/**
	 * @return Returns the deviceNode.
	 */
	public SADeviceNode getDeviceNode() {
		return m_DeviceNode;
	}

	boolean getIsScriptModified() {
		return m_IsScriptModified;
	}

	void saveModsCloseAfter() {
		saveModifications(new CloseWindowTask());
	}

	public String getStorageArrayName() {
		return m_DeviceNode.getName();
	}

	public boolean isScriptEngineFrame() {
		return m_IsScriptEngine;
	}

	/**
	 * The starting directory comes from the preferences store. The chooser's default listeners are
	 * replaced by LoadFileChooserListener, which receives the chooser and the dialog parent (this
	 * frame if visible, otherwise the parent frame).
	 */
	public void loadFile(ExtensionFileFilter fileFilter) {
		Frame parent = this.isVisible() ? this : m_ParentFrame;

		File currentDir = (File) PreferenceStore.getInstance().get("zaltevo.dmv.scriptframe.ScriptEngineJFrameLoad_DIR");

		PMJFileChooser chooser = new PMJFileChooser(this, null, currentDir, PMJFileChooser.OPEN);

		WindowListener listener = new LoadFileChooserListener(this, parent);

		chooser.removeAllListeners();
		chooser.addWindowListener(listener);
		chooser.setTitle(Resource.getString("SE_LOAD_SCRIPT_TITLE"));
		chooser.getPMJFileChooser().addChoosableFileFilter(fileFilter);
		chooser.getPMJFileChooser().setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.getPMJFileChooser().setDialogType(JFileChooser.CUSTOM_DIALOG);
		chooser.getPMJFileChooser().setApproveButtonText(SalsaResource.getString("BUTTON_OK"));
		chooser.setVisible(true);
	}

	/**
	 * Called from LoadFileTask. The reader is closed in the finally block even when read fails.
	 */
	public void loadFileAction(File file) throws Exception {

		FileReader reader = new FileReader(file);
		try {
		BufferedReader bufferedReader = new BufferedReader(reader);

		// JTextComponent.read installs a new document, so the listener attached to the old
		// document no longer sees edits.
		m_EditTextArea.read(bufferedReader, null);
		m_CurrentFile = file;

		updateTitleBar();

		m_ScriptEditorDoc = m_EditTextArea.getDocument();
		// A listener is attached to the new document so later edits mark the script modified
		// again. It is added after reading, so the load itself does not set the modified flag.
		m_ScriptEditorDoc.addDocumentListener(new ScriptEditorDocumentListener());

		m_MenuFile.m_MenuItemSaveScript.setEnabled(true);

		if (m_ScriptEditorDoc.getLength() > 0) {
			enableDisableToolItems(true);
		} else {
			enableDisableToolItems(false);
		}

		} finally {
		// The reader is closed whether or not read throws.
		reader.close();
		}
	}

	/**
	 * Resets to an untitled, empty script and clears the output.
	 */
	void newScript() {

		m_CurrentFile = null;
		updateTitleBar();

		m_MenuFile.m_MenuItemSaveScript.setEnabled(false);

		m_EditTextArea.setText("");
		m_OutputTextArea.setText("");
		// Must follow setText: clearing a non-empty editor fires a removal that sets the flag to
		// true.
		m_IsScriptModified = false;
	}

	/**
	 * On IOException an error dialog is shown and m_FileSavedSuccessfully stays false, so callers
	 * can tell whether the write succeeded.
	 */
	void saveFile(File file) {

		try {
			m_FileSavedSuccessfully = false;

			FileWriter fileWriter = new FileWriter(file);
			try {
			BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);

			m_EditTextArea.write(bufferedWriter);

			m_IsScriptModified = false;
			} finally {
			fileWriter.close();
			}
			m_FileSavedSuccessfully = true;
		} catch (IOException exc) {
			ExceptionHandler.showDialog(this, exc, Resource.getString("ERROR_WRITING_FILE"), Resource
					.getString("OPERATION_SAVE_SCRIPT"));
		}
	}

	/**
	 * The type picks the file filter and the dialog title. SaveFileChooserListener receives the
	 * type and the runnable to run after saving.
	 */
	void saveFileAs(int type, Runnable doAfterSave) {

		final int fileType = type;
		final Runnable toDoWhenDone = doAfterSave;

		final ScriptEngineJFrame parent = this;

		ExtensionFileFilter fileFilter;
		if (type == FILE_TYPE_SCRIPT) {
			fileFilter = new ExtensionFileFilter(Resource.getString("SE_SCRIPT_FILE_FILTER_EXT"), Resource
					.getString("SE_SCRIPT_FILE_FILTER_DESCRIPTION"));
		} else {
			fileFilter = new ExtensionFileFilter(Resource.getString("SE_OUTPUT_FILE_FILTER_EXT"), Resource
					.getString("SE_OUTPUT_FILE_FILTER_DESCRIPTION"));
		}

		PreferenceStore prefs = PreferenceStore.getInstance();
		File currentDir;
		// Without a preference store, the save dialog starts in the working directory.
		if (prefs != null) {
			currentDir = (File) prefs.get("zaltevo.dmv.scriptframe.ScriptEngineJFrameSave_DIR");
		} else {
			currentDir = new File(".");
		}

		PMJFileChooser chooser = new PMJFileChooser(this, null, currentDir, PMJFileChooser.SAVE);

		WindowListener listener = new SaveFileChooserListener(this, parent, fileType, toDoWhenDone);

		chooser.removeAllListeners();
		chooser.addWindowListener(listener);
		chooser.getPMJFileChooser().addChoosableFileFilter(fileFilter);
		chooser.getPMJFileChooser().setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setTitle(type == ScriptEngineJFrame.FILE_TYPE_SCRIPT ? Resource.getString("SE_SAVE_SCRIPT_TITLE") : Resource
				.getString("SE_SAVE_OUTPUT_TITLE"));
		chooser.setVisible(true);

	}

	/**
	 * The three Tools run items are always enabled or disabled together.
	 */
	private void enableDisableToolItems(boolean enable) {
		m_MenuTools.m_MenuItemVerifySyntax.setEnabled(enable);
		m_MenuTools.m_MenuItemVerifyAndExecute.setEnabled(enable);
		m_MenuTools.m_MenuItemExecuteOnly.setEnabled(enable);
	}

	/**
	 * Locks or unlocks both text areas and every menu in one call.
	 */
	final void setScriptModificationEnabled(boolean enable) {
		m_EditTextArea.setEditable(enable);
		m_OutputTextArea.setEditable(enable);
		m_MenuBar.setEnabled(enable);
		m_MenuFile.setEnabled(enable);
		m_MenuEdit.setEnabled(enable);
		m_MenuTools.setEnabled(enable);
		m_MenuHelp.setEnabled(enable);
	}

	/**
	 * Registers the node listener here, which dispose later removes, then refreshes the title and
	 * sets the minimized icon when one is found.
	 */
	private void showScriptEngineJFrame() {
		m_NodeProvider.addNodeStateChangeListener(m_NodeListener);
		updateTitleBar();

		Icon imgMini = SalsaResource.getIcon(getClass(), "ICON_MINIMIZED_DMV_IMAGE");
		if (null != imgMini) {
			this.setIconImage(((ImageIcon) imgMini).getImage());
		}

		super.setVisible(true);
	}

	/**
	 * Works on the array returned by getComponents, so removing children while looping does not
	 * skip any. Each child is detached before its own children are removed.
	 */
	private void removeComponents(Container c) {

		Component[] components = c.getComponents();
		for (int index = 0; index < components.length; index++) {
			Component cmp = components[index];
			if (cmp == null) {
				continue;
			}

			c.remove(cmp);
			if (cmp instanceof Container) {
				removeComponents((Container) cmp);
			}
		}
	}

	/**
	 * The title format receives the node name and the current file's name, or the default script
	 * name when no file is set.
	 */
	void updateTitleBar() {

		Object[] args = new Object[2];
		args[0] = m_DeviceNode.getName();

		if (m_CurrentFile == null) {
			args[1] = Resource.getString("SE_DEFAULT_SCRIPT_NAME");
		} else {
			args[1] = m_CurrentFile.getName();
		}

		String Script = MessageFormat.format(Resource.getString("SE_TITLE_BAR"), args);
		setTitle(Script);

	}

	/**
	 * Takes a copy of the editor text at call time; edits made during a run do not reach the
	 * engine.
	 */
	private void initializeScriptReader() {

		StringReader strReader = new StringReader(m_EditTextArea.getText());
		m_BufferedScriptReader = new BufferedReader(strReader);

	}

	/**
	 * true does not show the frame directly: it shows a busy window over the parent, starts the
	 * engine request and positions the frame. GetScriptEngineComplete shows it later. Each true
	 * call starts another request.
	 */
	@Override
	public void setVisible(boolean tf) {
		if (tf) {
			m_BusyWindow = new BusyWindow(m_ParentFrame);
			m_BusyWindow.setVisible(true);

			GetScriptEngineTask getScriptEngineTask = new GetScriptEngineTask(this, new GetScriptEngineComplete());
			getScriptEngineTask.start();

			// center the window over the parent frame
			if ( null != m_ParentFrame ) {
				Rectangle rect = m_ParentFrame.getBounds();
				// Centers the frame on the parent. Parent bounds (100,50,800,600) give a center of
				// (500,350); a 581x444 frame then lands at (210,128). A negative coordinate falls
				// back to the parent's own x or y.
				int xMid = rect.x + rect.width / 2;
				int yMid = rect.y + rect.height / 2;
	
				Dimension size = this.getSize();
				int x = xMid - (size.width / 2);
				int y = yMid - (size.height / 2);
	
				if (x < 0) {
					x = rect.x;
				}
	
				if (y < 0) {
					y = rect.y;
				}
	
				setLocation(x, y);
			}
		} else {
			super.setVisible(tf);
		}
	}

	/**
	 * The prompt names the current file or the default name; SaveChangesPromptListener receives
	 * doAfterSave for after the user answers.
	 */
	void saveModifications(Runnable doAfterSave) {

		String scriptName;

		if (m_CurrentFile != null) {
			scriptName = m_CurrentFile.getName();
		} else {
			scriptName = Resource.getString("SE_DEFAULT_SCRIPT_NAME");
		}

		Object[] args = { scriptName };
		WindowListener listener = new SaveChangesPromptListener(this, doAfterSave);

		MessageBox messageBox = new MessageBox(this, Resource.getString("SE_DEFAULT_WINDOW_TITLE"), MessageFormat.format(Resource
				.getString("SE_LOSE_CHANGES"), args), 3, 19, 10);
		messageBox.addWindowListener(listener);
		messageBox.setVisible(true);

	}

	/**
	 * While the cancel box is showing, the frame stays open and the box is raised. Otherwise the
	 * busy window is closed and the frame hidden and disposed.
	 */
	void scriptEngineWindowClosing() {
		if (m_CancelMessageBox != null && m_CancelMessageBox.isVisible()) {
			m_CancelMessageBox.toFront();
		} else {
			Trace.println(15, "ScriptEngineJFrame closing.");
			if (m_BusyWindow != null) {
				m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
			}

			// false takes the override's else branch, straight to JFrame.setVisible.
			this.setVisible(false);
			this.dispose();
		}
	}

	void setSkipSyntaxCheck(boolean skipSyntaxCheck) {
		m_SkipSyntaxCheck = skipSyntaxCheck;
	}

	/**
	 * Formats the five node and version values into the no-engine message and attaches
	 * CloseOnNoScriptEngine to it.
	 */
	private void showDialogNoScriptEngine() {
		String mbMessage = null;
		Object[] args = new Object[5];

		args[0] = VersionStamp.getVersion();
		args[1] = m_DeviceNode.getName();
		args[2] = m_DeviceNode.getFWVersion();
		args[3] = m_DeviceNode.getAppVersion();
		args[4] = m_DeviceNode.getManagementClassName();
		mbMessage = MessageFormat.format(Resource.getString("SE_ERROR_OBTAINING_ENGINE2"), args);

		MessageBox messageBox = new MessageBox(this, Resource.getString("SE_DEFAULT_WINDOW_TITLE"), mbMessage, 18, 4, 10);
		messageBox.setVisible(true);
		messageBox.addWindowListener(new CloseOnNoScriptEngine(this));

	}

	/**
	 * A new reader is passed to the engine before the thread starts. Whether a syntax pass runs
	 * first depends on m_SyntaxValid and m_SkipSyntaxCheck.
	 */
	void executeScript() {

		m_ParserThread = new ScriptParserThread(this);
		m_ParserThread.setSyntaxCheckOnly(false);

		initializeScriptReader();
		m_ScriptEngine.initialize(m_BufferedScriptReader);

		Trace.println(15, "Starting parser thread from executeScript().");
		m_ParserThread.start();
	}

	/**
	 * Runs on the old parser thread after the replacement engine was reinitialized at the failing
	 * position. That is why no new reader is built here, and why the syntax pass is skipped.
	 */
	private void restartScript() {

		m_SkipSyntaxCheck = true;

		m_ParserThread = new ScriptParserThread(this);
		m_ParserThread.setSyntaxCheckOnly(false);

		Trace.println(15, "Starting parser thread from restartScript().");
		m_ParserThread.start();
	}

	void syntaxCheck() {
		m_ParserThread = new ScriptParserThread(this);
		m_ParserThread.setSyntaxCheckOnly(true);

		initializeScriptReader();
		m_ScriptEngine.initialize(m_BufferedScriptReader);

		Trace.println(15, "Starting parser thread from syntaxCheck().");
		m_ParserThread.start();
	}

	/**
	 * Edit area focused: Paste is on and Copy/Cut need a selection (dot differs from mark). Output
	 * focused: Cut and Paste are off and Copy needs a selection. None focused: all three are off.
	 * Each case clears the other area's highlights, and the none case clears both. Any other
	 * focused component changes nothing.
	 */
	final void enableDisableEditItems() {
		Highlighter highlighter;

		if (m_FocusedTextArea == null) {
			m_MenuEdit.m_MenuItemCopy.setEnabled(false);
			m_MenuEdit.m_MenuItemCut.setEnabled(false);
			m_MenuEdit.m_MenuItemPaste.setEnabled(false);

			highlighter = m_OutputTextArea.getHighlighter();

			highlighter.removeAllHighlights();

			highlighter = m_EditTextArea.getHighlighter();

			highlighter.removeAllHighlights();
		} else if (m_FocusedTextArea.equals(m_EditTextArea)) {
			m_MenuEdit.m_MenuItemPaste.setEnabled(true);

			if (m_EditTextArea.getCaret().getDot() == m_EditTextArea.getCaret().getMark()) {
				m_MenuEdit.m_MenuItemCopy.setEnabled(false);
				m_MenuEdit.m_MenuItemCut.setEnabled(false);
			} else {
				m_MenuEdit.m_MenuItemCopy.setEnabled(true);
				m_MenuEdit.m_MenuItemCut.setEnabled(true);
			}
			highlighter = m_OutputTextArea.getHighlighter();
			highlighter.removeAllHighlights();
		} else if (m_FocusedTextArea.equals(m_OutputTextArea)) {

			m_MenuEdit.m_MenuItemCut.setEnabled(false);
			m_MenuEdit.m_MenuItemPaste.setEnabled(false);

			if (m_OutputTextArea.getCaret().getDot() == m_OutputTextArea.getCaret().getMark()) {
				m_MenuEdit.m_MenuItemCopy.setEnabled(false);
			} else {
				m_MenuEdit.m_MenuItemCopy.setEnabled(true);
			}
			highlighter = m_EditTextArea.getHighlighter();
			highlighter.removeAllHighlights();
		}
	}

	/**
	 * Escape closes the window, through the save prompt first when the script is modified.
	 */
	class EscapeListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			if (m_IsScriptModified) {
				saveModifications(new CloseWindowTask());
			} else {
				scriptEngineWindowClosing();
			}
		}
	}

	static class ScriptWindowAdapter extends WindowAdapter {
		ScriptEngineJFrame scriptFrame;

		ScriptWindowAdapter(ScriptEngineJFrame scriptFrame) {
			this.scriptFrame = scriptFrame;
		}

		@Override
		public void windowClosing(WindowEvent evt) {
			Object source = evt.getSource();

			// Accepts closing events from this frame or from the parent frame; any other source is
			// ignored.
			if (source == scriptFrame || source == scriptFrame.m_ParentFrame) {
				if (scriptFrame.m_IsScriptModified) {
					scriptFrame.saveModifications(scriptFrame.new CloseWindowTask());
				} else {
					scriptFrame.scriptEngineWindowClosing();
				}
			}
		}
	}

	/**
	 * Runs one syntax check or execution off the event thread. It records its progress through
	 * OutputAreaWriter and ends by posting ScriptRunFinishedTask.
	 */
	static class ScriptParserThread extends Thread {
		boolean m_SyntaxCheckOnly;
		boolean m_StopOnError;
		String m_Password;
		final ScriptEngineJFrame scriptFrame;
		final ScriptEngineJFrame frame;

		private ScriptParserThread(ScriptEngineJFrame scriptFrame) {
			this.scriptFrame = scriptFrame;
			this.frame = scriptFrame;
			m_SyntaxCheckOnly = true;
			m_StopOnError = false;
			m_Password = null;
		}

		public void setSyntaxCheckOnly(boolean syntaxOnly) {
			m_SyntaxCheckOnly = syntaxOnly;
		}

		@Override
		public void run() {

			boolean success = true;

			// Editing is disabled first, through the event queue, because this thread must not
			// touch Swing directly.
			SwingUtilities.invokeLater(new DisableScriptEditingTask(this));
			setName("ScriptParserThread");

			try {
				Trace.printf(15, "m_SyntaxCheckOnly = %b", new Boolean(m_SyntaxCheckOnly));
				Trace.printf(15, "m_SyntaxValid = %b", new Boolean(scriptFrame.m_SyntaxValid));
				Trace.printf(15, "m_SkipSyntaxCheck = %b", new Boolean(scriptFrame.m_SkipSyntaxCheck));

				// A syntax pass runs for verify requests, or before execution when the script is
				// not validated and no skip was requested. executeScript on an edited script
				// checks first; a restart goes straight to execution.
				if (m_SyntaxCheckOnly || (!scriptFrame.m_SyntaxValid && !scriptFrame.m_SkipSyntaxCheck)) {
					SwingUtilities.invokeLater(scriptFrame.new ShowBusyWindow());

					try {
						// brief pause after showing the busy window
						Thread.sleep(800);
					} catch (InterruptedException e) {
					}

					scriptFrame.m_OutputWriter.write(Resource.getString("SE_PERFORMING_SYNTAX_CHECK"));

					Trace.println(15, "Beginning syntax check.");

					scriptFrame.m_ScriptEngine.execute(true);
					scriptFrame.m_SyntaxValid = true;
					SwingUtilities.invokeLater(scriptFrame.new CloseBusyWindow());
					scriptFrame.m_OutputWriter.write(Resource.getString("SE_SYNTAX_CHECK_COMPLETE"));

					Trace.println(15, "Reinitializing script reader.");
					// The syntax pass consumed the reader, so execution gets a new one built from
					// the editor text.
					scriptFrame.initializeScriptReader();
					scriptFrame.m_ScriptEngine.initialize(scriptFrame.m_BufferedScriptReader);
				}

				scriptFrame.m_SkipSyntaxCheck = false;

				if (!m_SyntaxCheckOnly) {
					SwingUtilities.invokeLater(new ShowCancelScriptDialogTask(this));
					scriptFrame.m_OutputWriter.write(Resource.getString("SE_EXECUTING_SCRIPT"));

					Trace.println(15, "Beginning script execution.");

					// A return code of 0 or 1 each writes its own closing message; any other code
					// writes none.
					int returnCode = scriptFrame.m_ScriptEngine.execute(false);
					Trace.printf(15, "Script execution return code = %d", new Integer(returnCode));

					if (returnCode == 0) {
						scriptFrame.m_OutputWriter.write(Resource.getString("SE_EXECUTING_SCRIPT_COMPLETE"));
					} else if (returnCode == 1) {
						scriptFrame.m_OutputWriter.write(Resource.getString("SE_EXECUTING_SCRIPT_CANCELED"));
					}
				}

				// Clears validity after every completed pass, including a syntax-only one, so the
				// next execution checks again unless skipping was requested.
				scriptFrame.m_SyntaxValid = false;

			} catch (ScriptExceptionControl e) {
				if (Trace.isTracing(79)) {
					Trace.printf(79, "Caught script exception type = %d", new Integer(e.getType()));
				}

				Trace.printStackTrace(79, e);

				SwingUtilities.invokeLater(scriptFrame.new CloseBusyWindow());

				// Type 0 writes the exception's message, type 1 swaps in a new engine, and any
				// other type writes the halted message.
				if (e.getType() == 0) {
					scriptFrame.m_SyntaxValid = false;
					scriptFrame.m_OutputWriter.write(e.getMessage());
				} else if (e.getType() == 1) {
					// The password and stop-on-error setting are carried over from the exception
					// to the replacement engine.
					m_Password = e.getPassword();
					m_StopOnError = e.isStopOnErrorSet();

					scriptFrame.m_OutputWriter.write(Resource.getString("SE_DOWNLOAD_ENCOUNTERED"));

					try {
						Trace.println(15, "Attempting to obtain new script engine.");
						scriptFrame.m_ScriptEngine = scriptFrame.m_DeviceNode.getScriptEngine(scriptFrame.m_BufferedScriptReader,
								scriptFrame.m_OutputWriter, true, true);

					} catch (NodeProviderException ne) {
						if (Trace.isTracing(79)) {
							Trace.printf(79, "NodeProviderException obtaining script engine, type = %d",
									new Integer(ne.getErrorCode()));
						}

						Trace.printStackTrace(79, ne);
						// On failure the dialog is queued on the event thread; the frame closes
						// when the user dismisses it.
						success = false;
						SwingUtilities.invokeLater(scriptFrame.new HandleNodeException(ne));
					}

					if (success) {
						Trace.println(15, "Script engine obtained restarting script.");
						scriptFrame.m_ScriptEngine.setStopOnError(m_StopOnError);

						// Pass the password to the new script engine
						if (m_Password != null) {
							scriptFrame.m_ScriptEngine.usePassword(m_Password);
						}
						// The replacement engine gets the line and column carried by the
						// exception.
						scriptFrame.m_ScriptEngine.reinitialize(scriptFrame.m_BufferedScriptReader, e.getLine(), e.getColumn());
						scriptFrame.m_OutputWriter.write(Resource.getString("SE_RESTARTING_SCRIPT"));
						// The restart runs on a new parser thread, which takes over the running
						// dialog and ends the run.
						scriptFrame.restartScript();
						// Returning skips this thread's ScriptRunFinishedTask; the restarted
						// thread posts its own when it finishes.
						return;
					}
				} else {
					scriptFrame.m_OutputWriter.write(Resource.getString("SE_EXECUTING_SCRIPT_HALTED"));

				}
			}

			// Also reached after a syntax error, after a halted run, and after a failed engine
			// replacement.
			SwingUtilities.invokeLater(new ScriptRunFinishedTask(this));
		}
	}
}
