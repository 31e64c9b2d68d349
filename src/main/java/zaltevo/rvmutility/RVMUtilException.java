package zaltevo.rvmutility;

/**
 * An error that ends the rvmutil run: the config file cannot be read or parsed, the log file
 * cannot be written, or a volume set cannot be processed. The cause is kept, so the printed stack
 * trace shows, for example, the parser's message with the line of the config file.
 */
public class RVMUtilException extends Exception {

  public RVMUtilException(String message) {
    super(message);
  }

  public RVMUtilException(String message, Throwable cause) {
    super(message, cause);
  }
}
