/*
 * STAND-IN, not part of the till: a chip-card reader for javax.smartcardio, since no reader or
 * card can be had here. It registers the TerminalFactory type LettoreStandIn with one terminal.
 * The card is in the reader while the file named by the system property lettore.carta exists;
 * that file lists the card's files as id=content (see stubs/carte). The card answers SELECT FILE
 * (A4) by file id, 6A82 for an unknown one, and READ BINARY (B0) with the selected file's content
 * up to Le. Started with -Djava.security.properties=stubs/lettore.security and
 * -Djavax.smartcardio.TerminalFactory.DefaultType=LettoreStandIn; a real reader needs neither.
 */
package stubs;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import java.util.Properties;

import javax.smartcardio.ATR;
import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CardException;
import javax.smartcardio.CardNotPresentException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CardTerminals;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;
import javax.smartcardio.TerminalFactorySpi;

public class LettoreProvider extends java.security.Provider {

    public LettoreProvider() {
        super("LettoreStandIn", "1.0", "Lettore di tessere stand-in");
        put("TerminalFactory.LettoreStandIn", Fabbrica.class.getName());
    }

    public static class Fabbrica extends TerminalFactorySpi {

        public Fabbrica(Object parametri) {
        }

        @Override
        protected CardTerminals engineTerminals() {
            return new Terminali();
        }
    }

    /** The one terminal; the till only asks for the whole list. */
    static class Terminali extends CardTerminals {

        private final Lettore lettore = new Lettore();

        @Override
        public List<CardTerminal> list(State stato) {
            // The State argument is ignored, so this terminal is listed whatever the card state.
            // The real CardTerminals.list(State) returns only the terminals in that state.
            return List.of(lettore);
        }

        @Override
        public boolean waitForChange(long attesa) {
            throw new UnsupportedOperationException();
        }
    }

    static class Lettore extends CardTerminal {

        private Path file() {
            return Path.of(System.getProperty("lettore.carta", "carta"));
        }

        @Override
        public String getName() {
            return "Lettore stand-in";
        }

        @Override
        public boolean isCardPresent() {
            return Files.exists(file());
        }

        @Override
        public Card connect(String protocollo) throws CardException {
            Properties filesCarta = new Properties();
            try (InputStream in = new FileInputStream(file().toFile())) {
                filesCarta.load(in);
            } catch (IOException e) {
                throw new CardNotPresentException("Nessuna tessera nel lettore");
            }
            return new Carta(filesCarta, protocollo);
        }

        @Override
        public boolean waitForCardPresent(long attesa) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean waitForCardAbsent(long attesa) {
            throw new UnsupportedOperationException();
        }
    }

    static class Carta extends Card {

        private final Properties filesCarta;
        private final String protocollo;
        private final Canale canale = new Canale();
        private String selezionato;

        Carta(Properties filesCarta, String protocollo) {
            this.filesCarta = filesCarta;
            this.protocollo = protocollo;
        }

        @Override
        public ATR getATR() {
            return new ATR(new byte[]{0x3B, 0x00});
        }

        @Override
        public String getProtocol() {
            return protocollo;
        }

        @Override
        public CardChannel getBasicChannel() {
            return canale;
        }

        @Override
        public CardChannel openLogicalChannel() {
            throw new UnsupportedOperationException();
        }

        /**
         * Exclusive access does nothing in this stub. The real Card.beginExclusive gives this
         * application sole use of the card until endExclusive.
         */
        @Override
        public void beginExclusive() {
        }

        @Override
        public void endExclusive() {
        }

        @Override
        public byte[] transmitControlCommand(int codice, byte[] comando) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void disconnect(boolean reset) {
        }

        class Canale extends CardChannel {

            @Override
            public Card getCard() {
                return Carta.this;
            }

            @Override
            public int getChannelNumber() {
                return 0;
            }

            @Override
            public ResponseAPDU transmit(CommandAPDU comando) {
                if (comando.getINS() == 0xA4) {
                    String id = HexFormat.of().withUpperCase().formatHex(comando.getData());
                    if (!filesCarta.containsKey(id)) {
                        return new ResponseAPDU(new byte[]{0x6A, (byte) 0x82});
                    }
                    selezionato = id;
                    return new ResponseAPDU(new byte[]{(byte) 0x90, 0x00});
                }
                // READ BINARY ignores P1-P2 here and always returns the file from its start. Under
                // ISO 7816-4 it reads from the offset that P1-P2 gives. Without a prior SELECT it
                // answers 6D00 and not a file error.
                if (comando.getINS() == 0xB0 && selezionato != null) {
                    byte[] contenuto = filesCarta.getProperty(selezionato).getBytes(StandardCharsets.ISO_8859_1);
                    byte[] risposta = Arrays.copyOf(contenuto, Math.min(contenuto.length, comando.getNe()) + 2);
                    risposta[risposta.length - 2] = (byte) 0x90;
                    return new ResponseAPDU(risposta);
                }
                return new ResponseAPDU(new byte[]{0x6D, 0x00});
            }

            @Override
            public int transmit(ByteBuffer comando, ByteBuffer risposta) {
                throw new UnsupportedOperationException();
            }

            @Override
            public void close() {
                // Closing the basic channel throws UnsupportedOperationException here. The real
                // CardChannel.close throws IllegalStateException for the basic channel.
                throw new UnsupportedOperationException();
            }
        }
    }
}
