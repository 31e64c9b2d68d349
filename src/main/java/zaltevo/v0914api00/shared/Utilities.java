package zaltevo.v0914api00.shared;

/**
 * Small checks shared by the dialogs.
 */
public class Utilities
{
    /** Longest storage array name (the name fields hold 30 characters). */
    private static final int MAX_NAME_LENGTH = 30;

    private Utilities()
    {
    }

    /**
     * A storage array name is valid when it is 1 to 30 characters of letters, digits,
     * underscore, hyphen or '#'.
     */
    public static boolean isNameValid(String name)
    {
        if (name == null || name.length() == 0 || name.length() > MAX_NAME_LENGTH)
            return false;
        for (int i = 0; i < name.length(); i++)
        {
            char c = name.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '#'))
                return false;
        }
        return true;
    }
}
