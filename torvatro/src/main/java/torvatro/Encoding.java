package torvatro;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The form in which accounts.password is stored: Base64 of the text's UTF-8 bytes.
 */
public class Encoding {

    public static String encodeString(String Testo) {
        return Base64.getEncoder().encodeToString(Testo.getBytes(StandardCharsets.UTF_8));
    }
}
