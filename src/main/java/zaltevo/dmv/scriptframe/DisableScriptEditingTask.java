/*
 * A Runnable that switches off script modification on the frame of the given script parser thread.
 */
package zaltevo.dmv.scriptframe;

class DisableScriptEditingTask implements Runnable {
    private final ScriptEngineJFrame.ScriptParserThread thread;

    DisableScriptEditingTask(ScriptEngineJFrame.ScriptParserThread thread) {
        this.thread = thread;
    }

    public void run() {
        this.thread.frame.setScriptModificationEnabled(false);
    }
}
