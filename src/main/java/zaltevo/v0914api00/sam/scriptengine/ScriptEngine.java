package zaltevo.v0914api00.sam.scriptengine;

import zaltevo.shared.ScriptEngineControl;
import zaltevo.shared.ScriptExceptionControl;
import zaltevo.trace.Trace;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;

import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.text.MessageFormat;

/**
 * The script engine of the array: it reads statements from a reader, checks their syntax and
 * runs them one by one through the array facade. It reads no further than the statement it
 * runs, so after a restart (a controller firmware download) a new engine goes on with the same
 * reader where this one stopped, and statements typed on standard input run as they are entered.
 */
public class ScriptEngine implements ScriptEngineControl
{
    private StorageArrayFacade m_Facade;
    private Reader m_Reader;
    private Writer m_Writer;
    private int m_Line = 1;
    private int m_Column = 1;
    private boolean m_StopOnError = true;
    private String m_Password;
    private volatile boolean m_Cancelled;

    // The reader a restart left standing after its statement (see reinitialize).
    private static Reader s_RestartReader;

    /**
     * Constructor.
     *
     * @param facade the array the statements act on
     * @param reader the script
     * @param writer where messages and errors go
     */
    public ScriptEngine(StorageArrayFacade facade, Reader reader, Writer writer)
    {
        m_Facade = facade;
        m_Reader = reader;
        m_Writer = writer;
    }

    /**
     * Reads the script to its end, checking the syntax only (syntaxOnly true) or running each
     * statement as it is read.
     *
     * @return 0 when the script ran to its end, 1 when it was cancelled
     */
    public int execute(boolean syntaxOnly) throws ScriptExceptionControl
    {
        m_Cancelled = false;
        StatementReader statements = new StatementReader(m_Reader);
        ScriptParser parser = new ScriptParser(statements, m_Line, m_Column);
        if (!syntaxOnly)
        {
            parser.setExecutor(new Executor(m_Facade, this, parser, new ExecutorUtils(this, parser, m_Writer)));
        }
        try
        {
            while (parser.statement())
            {
                traceStatement(syntaxOnly, statements);
                if (m_Cancelled)
                {
                    Trace.println(15, "Script engine: execution cancelled.");
                    return 1;
                }
            }
        }
        catch (ParseException e)
        {
            Token next = e.currentToken != null && e.currentToken.next != null ? e.currentToken.next : parser.token;
            String image = next.kind == ScriptParserConstants.EOF ? ScriptParserConstants.tokenImage[0] : next.image;
            throw syntaxError(MessageFormat.format(Resource.getString("SE_SYNTAX_ERROR"),
                new Object[] { Integer.toString(next.beginLine), Integer.toString(next.beginColumn), image }), next.beginLine);
        }
        catch (TokenMgrError e)
        {
            int line = parser.token_source.input_stream.getEndLine();
            throw syntaxError(MessageFormat.format(Resource.getString("SE_LEXICAL_ERROR"),
                new Object[] { Integer.toString(line), e.getMessage() }), line);
        }
        finally
        {
            // the statement that stopped the script
            traceStatement(syntaxOnly, statements);
        }
        return 0;
    }

    // Traces the text of the statement just read, when the statements run; a password's value is left out.
    private static void traceStatement(boolean syntaxOnly, StatementReader statements)
    {
        String text = statements.take();
        if (!syntaxOnly && text.length() > 0)
        {
            Trace.println(15, "Script engine: " + text.replaceAll("(use\\s+password\\s+)\"[^\"\n\r]*\"", "$1\"***\""));
        }
    }

    // Builds the type-0 exception of a syntax error.
    private ScriptException syntaxError(String message, int line)
    {
        Trace.println(15, "Script engine: " + message);
        return new ScriptException(ScriptExceptionControl.PARSE_EXCEPTION, message, line);
    }

    public void cancel()
    {
        m_Cancelled = true;
    }

    /**
     * Sets a new script, read from its start; it stops at the first failed statement until an
     * "on error continue" statement says otherwise.
     */
    public void initialize(Reader reader)
    {
        m_Reader = reader;
        m_Line = 1;
        m_Column = 1;
        m_StopOnError = true;
    }

    /**
     * Goes on with the script at the line and column a restart reported. The reader the
     * restarted engine was reading already stands there; any other reader is read from the start
     * of the script up to that place.
     */
    public void reinitialize(Reader reader, int line, int column)
    {
        m_Reader = reader;
        m_Line = line;
        m_Column = column;
        if (reader != s_RestartReader)
        {
            try
            {
                int atLine = 1;
                int atColumn = 1;
                int c;
                while ((atLine < line || (atLine == line && atColumn < column)) && (c = reader.read()) != -1)
                {
                    if (c == '\n')
                    {
                        atLine++;
                        atColumn = 1;
                    }
                    else
                    {
                        atColumn++;
                    }
                }
            }
            catch (IOException e)
            {
                Trace.println(79, "Reinitialization error in Script Engine.");
                Trace.printStackTrace(79, e);
            }
        }
        s_RestartReader = null;
    }

    /**
     * Notes that the running statement ended in a restart: the reader stands after it.
     */
    void noteRestart()
    {
        s_RestartReader = m_Reader;
    }

    public void setWriter(Writer writer)
    {
        m_Writer = writer;
    }

    /**
     * Keeps the array password; a restart hands it on to the next engine.
     */
    public void usePassword(String password)
    {
        m_Password = password;
    }

    public String getPassword()
    {
        return m_Password;
    }

    public void setStopOnError(boolean value)
    {
        m_StopOnError = value;
    }

    public boolean isStopOnErrorSet()
    {
        return m_StopOnError;
    }

    /**
     * Hands the parser one character per read, so it never takes more of the script than the
     * statement it runs, and keeps the text read since the last statement for the trace; closing
     * it leaves the caller's reader open.
     */
    private static class StatementReader extends FilterReader
    {
        private final StringBuilder m_Text = new StringBuilder();

        StatementReader(Reader reader)
        {
            super(reader);
        }

        /** The text read since the last call, trimmed. */
        String take()
        {
            String text = m_Text.toString().trim();
            m_Text.setLength(0);
            return text;
        }

        public int read(char[] buffer, int offset, int length) throws IOException
        {
            if (length == 0)
            {
                return 0;
            }
            int c = in.read();
            if (c == -1)
            {
                return -1;
            }
            buffer[offset] = (char) c;
            m_Text.append((char) c);
            return 1;
        }

        public void close()
        {
        }
    }
}
