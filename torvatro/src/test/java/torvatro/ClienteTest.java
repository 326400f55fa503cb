/*
 * Exercises how the till identifies a customer: by a swiped card number, a chip card, or a surname
 * search in frmCerca, and then checks the labels, payment mode and product panel on the cassa
 * frame. Other tests swipe cards that must be refused or let through only after confirmation,
 * reading the dialog text through rispondi and checking database rows through valore. Each test
 * first calls entra() and uses the cassa field and helpers inherited from Cassa.
 */
package torvatro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** The customer identified by swipe, chip card or search, and the checks made on the card. */
class ClienteTest extends Cassa {

    @Test
    void clienteConStrisciata() throws Exception {
        entra();
        cliente("2000001", "Rossi");
        assertEquals("Mario", testo("lblNome"));
        assertEquals("€ 20,00", testo("lblSaldo"));
        assertEquals("1", testo("lblGratuità"));
        assertEquals("A scalare", testo("lblTipoPagamento"));
        assertTrue(this.<JPanel>campo(cassa, "pnlProdotti").getComponentCount() > 0);
    }

    @Test
    void clienteConCartaChip() throws Exception {
        entra();
        inserisciCarta("rossi");
        // The chip path fills the labels only once the card is read, so both the surname and
        // CartaLetta are polled with attendi before the card number field is checked.
        attendi(() -> testo("lblCognome").equals("Rossi"));
        attendi(() -> cassa.CartaLetta);
        assertEquals("2000001", this.<JTextField>campo(cassa, "jTxtTessera").getText());
        assertEquals("Dipendenti", testo("lblFascia"));
    }

    @Test
    void clienteCercatoPerCognome() throws Exception {
        entra();
        premi(cassa, "btnImpostaCliente");
        frmCerca cerca = attendi(() -> aperta(frmCerca.class));
        scrivi(cerca, "jtxtCognome", "ros");
        premi(cerca, "jBtnCerca");
        // Column 4 of the result table holds the card number, and the partial surname "ros" puts
        // Rossi's card 2000001 in the first row.
        assertEquals("2000001", tabella(cerca, "jTblStudenti").getValueAt(0, 4));
        premi(cerca, "jBtnOK");
        attendi(() -> testo("lblCognome").equals("Rossi"));
        assertFalse(cerca.isShowing());
    }

    @Test
    void cercaSenzaCampiChiedeUnCriterio() throws Exception {
        entra();
        premi(cassa, "btnImpostaCliente");
        frmCerca cerca = attendi(() -> aperta(frmCerca.class));
        premi(cerca, "jBtnCerca");
        // With no field filled, the search shows this message and leaves the table model
        // untouched, so it is not the MyTableModel that a successful search installs.
        assertEquals("Inserire Cognome o Nome o Numero Tessera!", rispondi(null));
        assertFalse(this.<JTable>campo(cerca, "jTblStudenti").getModel() instanceof MyTableModel);
    }

    @Test
    void tesseraScadutaRifiutata() throws Exception {
        entra();
        striscia("2000003");
        assertEquals("Tessera Scaduta o Disabilitata!", rispondi(null));
        assertEquals("", testo("lblCognome"));
    }

    @Test
    void tesseraNonAbilitataPassaConForzatura() throws Exception {
        entra();
        striscia("2000004");
        // Answering "Sì" lets the card through despite the warning, and the forced pass is written
        // to forzature for card id 6, account 1 and till point 1.
        assertTrue(rispondi("Sì").startsWith("Tessera non abilitata per questo punto di distribuzione!"));
        attendi(() -> testo("lblCognome").equals("Esposito"));
        assertEquals("1", valore("SELECT count(*) FROM forzature WHERE id_tessera = 6 AND id_account = 1 AND id_punto_cassa = 1"));
    }

    @Test
    void passaggiGiornalieriEsauriti() throws Exception {
        entra();
        striscia("2000005");
        assertEquals("Numero passaggi giornalieri esauriti!", rispondi(null));
        assertEquals("", testo("lblCognome"));
    }

    @Test
    void tesseraSconosciutaNonApreLaCassa() throws Exception {
        entra();
        striscia("9999999");
        // An unknown number still appears in the card field; once StatoCardLettore drops to false,
        // the read has ended without loading anyone, so the labels, the Storno button and the
        // product panel stay empty.
        attendi(() -> this.<JTextField>campo(cassa, "jTxtTessera").getText().equals("9999999"));
        attendi(() -> !this.<Boolean>campo(cassa, "StatoCardLettore"));
        assertEquals("", testo("lblCognome"));
        assertFalse(this.<JButton>campo(cassa, "jBtnStorno").isEnabled());
        assertEquals(0, this.<JPanel>campo(cassa, "pnlProdotti").getComponentCount());
        // A number containing a quote is swiped too, and the till must still load Rossi normally
        // afterwards.
        striscia("2000'001");
        attendi(() -> this.<JTextField>campo(cassa, "jTxtTessera").getText().equals("2000'001"));
        attendi(() -> !this.<Boolean>campo(cassa, "StatoCardLettore"));
        cliente("2000001", "Rossi");
    }

    @Test
    void cambioTurnoAzzeraIContatoriDelTurno() throws Exception {
        entra();
        cliente("2000007", "Colombo");
        scegli("pnlProdotti", "Acqua minerale");
        premi(cassa, "jbtnChiudi");
        assertTrue(testo("lblInfo").endsWith("turno [1]"));
        String turno = valore("SELECT id_turno FROM progressivi");
        // Every shift now starts at midnight, with the current one ending at 00:00 and the others
        // at 24:00, so the next customer load falls in a different shift.
        esegui("UPDATE turni SET dalle = '00:00', alle = CASE WHEN id = " + turno + " THEN '00:00' ELSE '24:00' END");
        String altroTurno = valore("SELECT nome FROM turni WHERE id <> " + turno);
        cliente("2000007", "Colombo");
        // Total passages stay at 1 and the shift counter restarts at 0. The expected day count is
        // 0 when the other shift is named Pranzo and 1 otherwise.
        assertEquals("Passaggi: Tot. [1], giorno [" + (altroTurno.equals("Pranzo") ? 0 : 1) + "], turno [0]", testo("lblInfo"));
        assertTrue(testo("lblInfo2").startsWith("Incassi [" + altroTurno + "]: Tot. [0,00]"));
        // The shift change adds a second progressivi row alongside the first.
        assertEquals("2", valore("SELECT count(*) FROM progressivi"));
    }
}
