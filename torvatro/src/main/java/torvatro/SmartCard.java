package torvatro;

import java.util.HexFormat;
import java.util.List;

import javax.smartcardio.Card;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.TerminalFactory;

/**
 * Chip-card reader over javax.smartcardio: the terminals of the default TerminalFactory, one of
 * them chosen by name, and the card in it.
 */
public class SmartCard {

    private CardTerminal Lettore;
    Card card;

    public String[] listReaders() throws CardException {
        List<CardTerminal> Lettori = TerminalFactory.getDefault().terminals().list();
        String[] Nomi = new String[Lettori.size()];
        for (int i = 0; i < Lettori.size(); i++) {
            Nomi[i] = Lettori.get(i).getName();
        }
        return Nomi;
    }

    public void setReader(Object Nome) {
        Lettore = TerminalFactory.getDefault().terminals().getTerminal(String.valueOf(Nome));
    }

    /**
     * Connects to the card in the chosen reader; throws when there is no reader by that name or no
     * card in it.
     */
    public void connect(String Protocollo) throws CardException {
        if (Lettore == null) {
            throw new CardException("Lettore non trovato");
        }
        card = Lettore.connect(Protocollo);
    }

    public String getCurrentCardATR() {
        return HexFormat.of().withUpperCase().formatHex(card.getATR().getBytes());
    }

    public void disconnect() throws CardException {
        card.disconnect(false);
    }
}
