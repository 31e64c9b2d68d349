package zaltevo.dmv.scriptframe;

class ScriptEngineJFrameClosure12 implements Runnable {
    private final ScriptEngineJFrame.ScriptParserThread thread;

    ScriptEngineJFrameClosure12(ScriptEngineJFrame.ScriptParserThread thread) {
        this.thread = thread;
    }

    public void run() {
        // Disables script editing while the parser thread runs.
        this.thread.frame.setScriptModificationEnabled(false);
    }
}
