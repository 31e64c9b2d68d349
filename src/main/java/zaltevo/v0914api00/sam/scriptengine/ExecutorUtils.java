package zaltevo.v0914api00.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0914api00.symbol.RAIDLevel;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;

/**
 * Helpers of the statement executor: error reporting (written to the engine's output; under
 * "on error stop" it also ends the script) and value conversions.
 */
public class ExecutorUtils
{
    private ScriptEngine m_Engine;
    private ScriptParser m_Parser;
    private Writer m_Writer;

    ExecutorUtils(ScriptEngine engine, ScriptParser parser, Writer writer)
    {
        m_Engine = engine;
        m_Parser = parser;
        m_Writer = writer;
    }

    /**
     * Reports a failed statement on the output. When the engine stops on errors it throws, which
     * ends the script; otherwise the script goes on with the next statement.
     *
     * @param type a ScriptExceptionControl type (EXECUTION_EXCEPTION, INVALID_PARAMETER ...)
     * @param message what failed
     * @param detail the cause (traced), or null
     */
    public void handleError(int type, String message, Object detail) throws ScriptException
    {
        String text = MessageFormat.format(Resource.getString("SE_STATEMENT_FAILED"),
            new Object[] { Integer.toString(m_Parser.getLine()), message });
        Trace.println(15, "Script engine: " + text);
        if (detail instanceof Throwable)
        {
            Trace.printStackTrace(15, (Throwable) detail);
        }
        write(text);
        if (m_Engine.isStopOnErrorSet())
        {
            ScriptException e = new ScriptException(type, text, m_Parser.getLine());
            e.setStopOnError(true);
            e.setPassword(m_Engine.getPassword());
            throw e;
        }
    }

    /**
     * Writes one line to the engine's output.
     */
    void write(String text)
    {
        try
        {
            m_Writer.write(text + System.getProperty("line.separator"));
            m_Writer.flush();
        }
        catch (IOException e)
        {
            Trace.printStackTrace(15, e);
        }
    }

    /**
     * Returns the version a controller firmware file names on its first line, "FIRMWARE
     * nn.nn.nn.nn" (the array's firmware file format), one byte per part; null without that line.
     */
    public static byte[] getFirmwareVersion(byte[] file)
    {
        int end = 0;
        while (end < file.length && file[end] != '\n' && file[end] != '\r')
        {
            end++;
        }
        String line = new String(file, 0, end, StandardCharsets.ISO_8859_1).trim();
        if (!line.matches("FIRMWARE \\d{1,3}(\\.\\d{1,3}){3}"))
        {
            return null;
        }
        String[] parts = line.substring("FIRMWARE ".length()).split("\\.");
        byte[] version = new byte[parts.length];
        for (int i = 0; i < parts.length; i++)
        {
            version[i] = (byte) Integer.parseInt(parts[i]);
        }
        return version;
    }

    /**
     * Returns the RAID level of a script value, or null when the array has no such level.
     */
    public static RAIDLevel getRaidLevel(int value)
    {
        switch (value)
        {
            case 0:
            case 1:
            case 3:
            case 5:
                return new RAIDLevel(value);
            default:
                return null;
        }
    }
}
