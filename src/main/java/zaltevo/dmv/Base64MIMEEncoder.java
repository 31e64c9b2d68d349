package zaltevo.dmv;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

/**
 * Writes a file as the base64 body of a MIME part (RFC 2045: lines of at most 76 characters),
 * for the support data attached to alert e-mails. Lines end like the rest of the mail.
 */
public class Base64MIMEEncoder
{
    private Base64MIMEEncoder()
    {
    }

    public static void encode(File file, BufferedWriter out) throws IOException
    {
        byte[] separator = AlertManager.NEWLINE.getBytes("US-ASCII");
        String encoded = Base64.getMimeEncoder(76, separator).encodeToString(Files.readAllBytes(file.toPath()));
        out.write(encoded);
        out.write(AlertManager.NEWLINE);
        out.flush();
    }
}
