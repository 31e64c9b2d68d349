/*
 * Parses a configuration text into one optional log file name and at most four volume sets, then
 * wraps them in an RVMUtilParserMgr that getParserManager returns. Control runs from
 * parseConfigFile through content and spec down to mirrorAttribute, each rule choosing its branch
 * by peeking at the next token kind through jj_ntk. Sub-rules hand results upward through fields
 * such as m_LogFileName, m_Timeout, m_MirrorSet and m_VolumeComponent, which the caller reads
 * right after the call returns. Count and consistency limits are checked as each element is added,
 * throwing a ParseException whose localized message carries the current line from getLine.
 */
package zaltevo.rvmutility;

import java.text.MessageFormat;
import java.util.Vector;

public class RVMUtilParser implements RVMUtilParserConstants {
  private String                        m_LogFileName;

  /**
   * Gathers every log spec seen so far; spec uses only its size, rejecting the second entry.
   */
  private Vector                        m_LogSpecList                   = new Vector();

  /**
   * Stays -1 unless the current volume set has a timeout; spec sets it back to -1 after each set,
   * so a set without a timeout is built with -1.
   */
  private int                           m_Timeout                       = -1;

  /**
   * Holds the timeouts of the current volume set only; spec clears it after each set, and
   * volumeSetSpec rejects a second entry.
   */
  private Vector                        m_TimeoutSpecList               = new Vector();

  private RVMUtilVolumeSet              m_VolumeSet;

  private Vector                        m_VolumeSetList                 = new Vector();

  private RVMUtilMirrorSet              m_MirrorSet;

  /**
   * Replaced with a new Vector at the start of each volumeSetSpec, so each RVMUtilVolumeSet keeps
   * its own list of mirror sets.
   */
  private Vector                        m_MirrorList;

  private RVMUtilVolumeComponent        m_VolumeComponent;

  private RVMUtilVolumeComponent        m_PrimaryVolumeComponent;

  private RVMUtilVolumeComponent        m_SecondaryVolumeComponent;

  private RVMUtilVolumeComponent        m_CopyVolumeComponent;

  /**
   * Holds the components of the mirror being parsed; volumeSetAttribute clears it after each
   * mirror, and mirrorSpec requires exactly three entries.
   */
  private Vector                        m_VolumeComponentList           = new Vector();



  private RVMUtilParserMgr                      m_RVMUtilParserMgr;


  private ParseException                        m_ParseException;
  private RVMUtilCharStream                     m_CharStream;


  public RVMUtilParserMgr getParserManager() {
    return m_RVMUtilParserMgr;
  }


  public int getLine() {
    // Needs m_CharStream, which only the two-argument constructor and ReInit(CharStream) with an
    // RVMUtilCharStream assign.
    return m_CharStream.getEndLine();
  }


  public RVMUtilParser(CharStream stream, boolean inittokenManager)
  {
    this(stream);
    // The cast requires the stream to be an RVMUtilCharStream, otherwise a ClassCastException is
    // thrown.
    m_CharStream = (RVMUtilCharStream)stream;
  }

/*******************************************************************************/
/*  rvmutil config file parser  */
/*******************************************************************************/

  final public void parseConfigFile() throws ParseException {
    content();
  }

  final public void content() throws ParseException {
    while (true) {
      // Token kinds 9 and 11 start a log spec and a volume set; any other token ends the loop and
      // must be kind 0, or jj_consume_token throws.
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 9:
      case 11:
        spec();
        break;
      default:
        jj_la1[0] = jj_gen;
        // The manager is built before the end token is checked, from the last log file name and
        // the shared volume set list.
        m_RVMUtilParserMgr = new RVMUtilParserMgr(m_LogFileName, m_VolumeSetList);
        jj_consume_token(0);
        return;
      }
    }
  }

  final public void spec() throws ParseException {
  /*\
  |* get the values for each specification.
  |* after the parsing is done, the local data is copied into instances
  |* of the appropriate classes
  \*/
  String message = null;
  Object[] messageArguments = new Object[1];
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 9:
      logSpec();
      m_LogSpecList.addElement(m_LogFileName);
      break;
    case 11:
      volumeSetSpec();
      m_VolumeSetList.addElement(m_VolumeSet);
        // Clearing here, after the volume set has already been built with m_Timeout, lets the next
        // set start with no timeout.
        m_TimeoutSpecList.clear();
        m_Timeout = -1;
      break;
    default:
      jj_la1[1] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    if (m_LogSpecList.size() > 1){
      messageArguments[0] = Integer.toString(getLine());
      message = MessageFormat.format(RVMUtilResource.getString("LOGFILE_SPEC_EXCEED_MAX_NUMBER_ERROR"), messageArguments);
      m_ParseException = new ParseException(message);
      throw m_ParseException;
    }
    if (m_VolumeSetList.size() > 4){
      messageArguments[0] = Integer.toString(getLine());
      message = MessageFormat.format(RVMUtilResource.getString("VOLUMESET_SPEC_EXCEED_MAX_NUMBER_ERROR"), messageArguments);
      m_ParseException = new ParseException(message);
      throw m_ParseException;
    }
  }

  final public void logSpec() throws ParseException {
    jj_consume_token(9);
    jj_consume_token(17);
    fileSpec();
    jj_consume_token(18);
  }

  final public void fileSpec() throws ParseException {
    jj_consume_token(10);
    jj_consume_token(20);
    m_LogFileName = stringLiteral();
  }

  final public void volumeSetSpec() throws ParseException {
  String volSetName;
  String message = null;
  Object[] messageArgs = new Object[1];
  boolean result = true;
  Object item = null;
    m_MirrorList = new Vector();
    jj_consume_token(11);
    volSetName = volumeSetNameLiteral();
    jj_consume_token(17);
    label_1:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 12:
      case 13:
        ;
        break;
      default:
        jj_la1[2] = jj_gen;
        break label_1;
      }
      volumeSetAttribute();
      // A second timeout in one set makes the list size 2 and fails here; a ninth mirror fails the
      // check below.
      if (m_TimeoutSpecList.size() > 1){
        messageArgs[0] = Integer.toString(getLine());
        message = MessageFormat.format(RVMUtilResource.getString("TIMEOUT_SPEC_EXCEED_MAX_NUMBER_ERROR"), messageArgs);
        m_ParseException = new ParseException(message);
        throw m_ParseException;
      }
      if (m_MirrorList.size() > 8){
        messageArgs[0] = Integer.toString(getLine());
        message = MessageFormat.format(RVMUtilResource.getString("MIRROR_SPEC_EXCEED_MAX_NUMBER_ERROR"), messageArgs);
        m_ParseException = new ParseException(message);
        throw m_ParseException;
      }
      if (m_MirrorList.size() > 1)
      {
        // Every primary in one volume set must name the same storage array; with primaries on "A",
        // "A", "B", adding the third mirror sets result to false and throws.
        String SAName = ((RVMUtilMirrorSet) m_MirrorList.elementAt(0)).getPrimary().getSAName();
        for (int i = 1; i < m_MirrorList.size(); i++)
        {
          /*check to see that names matched */
          if (!SAName.equals(((RVMUtilMirrorSet) m_MirrorList.elementAt(i)).getPrimary().getSAName()) )
            result = false;
        }
        if (result == false)
        {
          messageArgs[0] = Integer.toString(getLine());
          message = MessageFormat.format(RVMUtilResource.getString("PRIMARIES_ON_DIFFERENT_ARRAY_ERROR"), messageArgs);
          m_ParseException = new ParseException(message);
          throw m_ParseException;
        }
      }

    }
    jj_consume_token(18);
    // The set takes the m_MirrorList created at the top of this call, together with the timeout
    // collected for this set.
    m_VolumeSet = new RVMUtilVolumeSet(volSetName, m_Timeout, m_MirrorList);
  }

  final public void volumeSetAttribute() throws ParseException {
  Object item = null;

    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 12:
      timeoutSpec();
      m_TimeoutSpecList.addElement(new Integer(m_Timeout));
      break;
    case 13:
      mirrorSpec();
      m_MirrorList.addElement(m_MirrorSet);
      m_VolumeComponentList.clear();
      break;
    default:
      jj_la1[3] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }

  final public void timeoutSpec() throws ParseException {
    jj_consume_token(12);
    jj_consume_token(20);
    m_Timeout = integerLiteral();
  }

  final public void mirrorSpec() throws ParseException {
  String message = null;
  Object[] messageArgs = new Object[1];
  Object item = null;
    jj_consume_token(13);
    jj_consume_token(17);
    label_2:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 14:
      case 15:
      case 16:
        ;
        break;
      default:
        jj_la1[4] = jj_gen;
        break label_2;
      }
      mirrorAttribute();
      // Each component is filed by type and also counted in the list; for primary, primary,
      // secondary the list holds three but the copy stays null, and for four components the size
      // check fails, so both cases raise MIRROR_SPEC_SYNTAX_ERROR.
      if (m_VolumeComponent.getVolumeType() == RVMUtilVolumeComponent.TYPE_PRIMARY){
        m_PrimaryVolumeComponent = m_VolumeComponent;
      }
      else if (m_VolumeComponent.getVolumeType() == RVMUtilVolumeComponent.TYPE_SECONDARY){
        m_SecondaryVolumeComponent = m_VolumeComponent;
      }
      else if (m_VolumeComponent.getVolumeType() == RVMUtilVolumeComponent.TYPE_COPY){
        m_CopyVolumeComponent = m_VolumeComponent;
      }

      m_VolumeComponentList.add(m_VolumeComponent);
    }
    jj_consume_token(18);
    if (m_VolumeComponentList.size() != 3 ||
      m_PrimaryVolumeComponent == null ||
      m_SecondaryVolumeComponent == null ||
      m_CopyVolumeComponent == null){
      messageArgs[0] = Integer.toString(getLine());
      message = MessageFormat.format(RVMUtilResource.getString("MIRROR_SPEC_SYNTAX_ERROR"), messageArgs);
      m_ParseException = new ParseException(message);
      throw m_ParseException;
    }
    else{

      /*secondary and copy must be on the same array*/
      if( ! m_SecondaryVolumeComponent.getSAName().equals( m_CopyVolumeComponent.getSAName() ) ){
        messageArgs[0] = Integer.toString(getLine());
        message = MessageFormat.format(RVMUtilResource.getString("SECONDARY_AND_COPY_ON_DIFFERENT_ARRAY_ERROR"), messageArgs);
        m_ParseException = new ParseException(message);
        throw m_ParseException;
      }

      // The mirror set is published through m_MirrorSet for volumeSetAttribute to append.
      m_MirrorSet = new RVMUtilMirrorSet(m_PrimaryVolumeComponent,
                                         m_SecondaryVolumeComponent,
                                         m_CopyVolumeComponent);
      // Clearing the role fields makes the null checks above detect a missing role in the next
      // mirror instead of reusing this one.
      m_PrimaryVolumeComponent = null;
      m_SecondaryVolumeComponent = null;
      m_CopyVolumeComponent = null;
    }
  }

  final public void mirrorAttribute() throws ParseException {
  int volumeType = -1;
  String volumeName = null;
  String saName = null;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 14:
      jj_consume_token(14);
                volumeType = RVMUtilVolumeComponent.TYPE_PRIMARY;
      break;
    case 15:
      jj_consume_token(15);
                volumeType = RVMUtilVolumeComponent.TYPE_SECONDARY;
      break;
    case 16:
      jj_consume_token(16);
                volumeType = RVMUtilVolumeComponent.TYPE_COPY;
      break;
    default:
      jj_la1[5] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    jj_consume_token(20);
    saName = stringLiteral();
    // Grammar here is the type token, token 20, the storage array string, token 19, then the
    // volume name string.
    jj_consume_token(19);
    volumeName = stringLiteral();
    m_VolumeComponent = new RVMUtilVolumeComponent(volumeType, volumeName, saName);
  }

  final public String stringLiteral() throws ParseException {
    jj_consume_token(22);
   {
    // A quoted image has its first and last characters stripped, so "\"vol1\"" yields vol1; an
    // unquoted image is returned as is.
    if (token.image.substring(0, 1).equals("\""))
      return     token.image.substring( 1, token.image.length() - 1);
    else
      return     token.image;
   }
  }

  final public int integerLiteral() throws ParseException {
    int i = 0;
    String message = null;
    Object[] messageArgs = new Object[1];
    Object item = null;
    jj_consume_token(21);

    try {
      // Integer.parseInt rejects values outside the int range, such as 99999999999, which is
      // reported as INVALID_INTEGER_ERROR.
      i = Integer.parseInt(token.image);
    }
    catch (NumberFormatException e) {
        messageArgs[0] = Integer.toString(getLine());
        message = MessageFormat.format(RVMUtilResource.getString("INVALID_INTEGER_ERROR"), messageArgs);
        m_ParseException = new ParseException(message);
        throw m_ParseException;
    }
    {
      return i;
    }
  }

  final public String volumeSetNameLiteral() throws ParseException {
  String s;
  String message = null;
  Object[] messageArgs = new Object[1];
  Object item = null;

    jj_consume_token(22);
   {
    if (token.image.substring(0, 1).equals("\""))
      s = token.image.substring( 1, token.image.length() - 1);
    else
      s = token.image;
   }
   // After the quotes are stripped the name must have 1 to 30 characters, so a quoted empty name
   // "" is rejected.
   if (s.length() > 30 ||
      s.length() == 0){
      messageArgs[0] = Integer.toString(getLine());
      message = MessageFormat.format(RVMUtilResource.getString("INVALID_VOLUMESET_NAME_ERROR"), messageArgs);
      m_ParseException = new ParseException(message);
      throw m_ParseException;
   }
   {
      return s;
   }
  }

  /**
   * token is the last consumed token; its next chain caches lookahead so a peeked token is not
   * fetched twice.
   */
  public RVMUtilParserTokenManager token_source;
  public Token token, jj_nt;
  /**
   * Kind of the next token, or -1 when it must be re-read; every consuming method resets it to -1.
   */
  private int jj_ntk;
  private int jj_gen;
  /**
   * Each choice point i stores jj_gen here when none of its branches matched, so
   * generateParseException can tell which points failed at the current token.
   */
  final private int[] jj_la1 = new int[6];
  /**
   * Entry i is a mask of the token kinds accepted at choice point i, with bit j standing for kind
   * j.
   */
  final private int[] jj_la1_0 = {0xa00,0xa00,0x3000,0x3000,0x1c000,0x1c000,};

  private Vector jj_expentries = new Vector();
  private int[] jj_expentry;
  private int jj_kind = -1;

  public RVMUtilParser(CharStream stream) {
    token_source = new RVMUtilParserTokenManager(stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 6; i++) jj_la1[i] = -1;
  }

  public void ReInit(CharStream stream) {
    token_source.ReInit(stream);
    // Besides resetting the token state, this clears the accumulated log, timeout, volume set and
    // component state so one parser can read another file.
    if (stream instanceof RVMUtilCharStream) m_CharStream = (RVMUtilCharStream)stream;
    m_LogFileName = null;
    m_LogSpecList = new Vector();
    m_Timeout = -1;
    m_TimeoutSpecList = new Vector();
    m_VolumeSetList = new Vector();
    m_VolumeComponentList = new Vector();
    m_PrimaryVolumeComponent = null;
    m_SecondaryVolumeComponent = null;
    m_CopyVolumeComponent = null;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 6; i++) jj_la1[i] = -1;
  }

  public RVMUtilParser(RVMUtilParserTokenManager tm) {
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 6; i++) jj_la1[i] = -1;
  }

  public void ReInit(RVMUtilParserTokenManager tm) {
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 6; i++) jj_la1[i] = -1;
  }

  final private Token jj_consume_token(int kind) throws ParseException {
    Token oldToken;
    // Uses the token already fetched by lookahead when one exists, otherwise pulls a new one from
    // the token manager and links it.
    if ((oldToken = token).next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    if (token.kind == kind) {
      jj_gen++;
      return token;
    }
    // On a mismatch the position is restored and the expected kind is kept for the error report.
    token = oldToken;
    jj_kind = kind;
    throw generateParseException();
  }

  final public Token getNextToken() {
    if (token.next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    jj_gen++;
    return token;
  }

  /**
   * Looks ahead without consuming: index 0 is the current token, 1 the next, and missing tokens
   * are fetched and linked.
   */
  final public Token getToken(int index) {
    Token t = token;
    for (int i = 0; i < index; i++) {
      if (t.next != null) t = t.next;
      else t = t.next = token_source.getNextToken();
    }
    return t;
  }

  /**
   * Peeks at the following token without advancing, caching its kind in jj_ntk until the next
   * consume.
   */
  final private int jj_ntk() {
    if ((jj_nt=token.next) == null)
      return (jj_ntk = (token.next=token_source.getNextToken()).kind);
    else
      return (jj_ntk = jj_nt.kind);
  }

  final public ParseException generateParseException() {
    jj_expentries.removeAllElements();
    // Covers token kinds 0 to 22; the expected kinds come from the failed jj_consume_token and
    // from every choice point whose jj_la1 equals the current jj_gen.
    boolean[] la1tokens = new boolean[23];
    for (int i = 0; i < 23; i++) {
      la1tokens[i] = false;
    }
    if (jj_kind >= 0) {
      la1tokens[jj_kind] = true;
      jj_kind = -1;
    }
    for (int i = 0; i < 6; i++) {
      if (jj_la1[i] == jj_gen) {
        for (int j = 0; j < 32; j++) {
          if ((jj_la1_0[i] & (1<<j)) != 0) {
            la1tokens[j] = true;
          }
        }
      }
    }
    // Each expected kind becomes a one-token sequence, which ParseException combines with the
    // current token and tokenImage into its message.
    for (int i = 0; i < 23; i++) {
      if (la1tokens[i]) {
        jj_expentry = new int[1];
        jj_expentry[0] = i;
        jj_expentries.addElement(jj_expentry);
      }
    }
    int[][] exptokseq = new int[jj_expentries.size()][];
    for (int i = 0; i < jj_expentries.size(); i++) {
      exptokseq[i] = (int[])jj_expentries.elementAt(i);
    }
    return new ParseException(token, exptokseq, tokenImage);
  }

  final public void enable_tracing() {
  }

  final public void disable_tracing() {
  }

}
