package torvatro;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

import javax.smartcardio.CardException;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

/**
 * Helpers shared by the forms: the settings they read on any instance (TastieraVideo, UltimoTxt),
 * a one-value query, and this instance's chip-card reader.
 */
public class MyApplication {

    public static boolean TastieraVideo = false;
    public static String UltimoTxt = " ";
    public SmartCard SC = new SmartCard();
    public String idTesseraA = "";

    /**
     * Column Campo of the last row of Query, "" when there is no row or the value is NULL.
     * Parametri fill the query's ? marks in order. An SQLException is shown with frm as parent.
     */
    public String MySelect(TorvaTro frm, String Query, String Campo, Object... Parametri) {
        return frm.MySelect(Query, Campo, Parametri);
    }

    public boolean isNumeric(String Testo) {
        try {
            Double.parseDouble(Testo);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Sends cla ins p1 p2 lc data le (hex) to the card connected through SC. Lc "00" marks an
     * extended-length command, whose Le takes two bytes. Returns the response data as text, or ""
     * when the status word is not 9000.
     */
    public String sendAPDU(TorvaTro frm, String data, String cla, String ins, String p1, String p2, String lc, String le) throws CardException {
        if (lc.equals("00")) {
            le = String.format("%4s", le).replace(' ', '0');
        }
        CommandAPDU Comando = new CommandAPDU(HexFormat.of().parseHex(cla + ins + p1 + p2 + lc + data + le));
        ResponseAPDU Risposta = SC.card.getBasicChannel().transmit(Comando);
        if (Risposta.getSW() != 0x9000) {
            return "";
        }
        return new String(Risposta.getData(), StandardCharsets.ISO_8859_1);
    }
}
