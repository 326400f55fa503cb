/*
 * JUnit tests of the login screen, each starting from a fresh till and the sample data through
 * Cassa's setup. They drive the till only as an operator would, by pressing buttons, swiping,
 * putting a card file in place and answering dialogs. They check the outcome through private
 * labels, panels and flags read by reflection, and through the database.
 */
package torvatro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Start, login by password, swipe and chip card, the weather prompt, logout, and the refusals. */
class AccessoTest extends Cassa {

    @Test
    void avvioMostraLoginEOraDelDatabase() throws Exception {
        assertTrue(this.<JPanel>campo(cassa, "pnlLogin").isVisible());
        assertFalse(this.<JPanel>campo(cassa, "pnlTop").isVisible());
        // The status label is filled later with the database time, so it is polled until it
        // matches a yyyy-MM-dd HH:mm:ss pattern.
        attendi(() -> testo("lblStatoConnessione").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    void loginConPassword() throws Exception {
        entra();
        assertFalse(this.<JPanel>campo(cassa, "pnlLogin").isVisible());
        // A successful login fills the category panel with at least one button.
        assertTrue(this.<JPanel>campo(cassa, "pnlCategorie").getComponentCount() > 0);
    }

    @Test
    void loginConStrisciata() throws Exception {
        striscia("1000001");
        attendi(() -> testo("lblUtenteLoggato").equals("LogIn: [cassiere]"));
        // The test waits for StatoCardLettore to return to false, so the swipe's reading has
        // finished before teardown.
        attendi(() -> !this.<Boolean>campo(cassa, "StatoCardLettore"));
    }

    @Test
    void loginConCartaChip() throws Exception {
        // The card becomes present as soon as the file exists; the till notices it by itself,
        // hence the polling below.
        inserisciCarta("operatore");
        attendi(() -> testo("lblUtenteLoggato").equals("LogIn: [cassiere]"));
        attendi(() -> cassa.CartaLetta);
    }

    @Test
    void meteoRegistraLaCondizioneScelta() throws Exception {
        accedi("cassiere", "cassa");
        frmMeteo meteo = attendi(() -> aperta(frmMeteo.class));
        JComboBox<?> condizioni = campo(meteo, "jCmbCat");
        for (int i = 0; i < condizioni.getItemCount(); i++) {
            if (condizioni.getItemAt(i).toString().equals("Sereno")) {
                // Picks the entry by its text, so the test does not depend on the combo's order.
                condizioni.setSelectedIndex(i);
            }
        }
        premi(meteo, "jBtnAggiorna");
        assertFalse(meteo.isShowing());
        // The saved row must carry condition id 1, which is the id of Sereno in the sample data.
        assertEquals("1", valore("SELECT id_condizioni FROM meteo WHERE id_punto_cassa = 1"));
    }

    @Test
    void esciTornaAlLogin() throws Exception {
        entra();
        premi(cassa, "jbtnEsci");
        // rispondi presses the Sì button and returns the question's text for the check.
        assertEquals("Confermi chiusura sessione?", rispondi("Sì"));
        assertTrue(this.<JPanel>campo(cassa, "pnlLogin").isVisible());
        assertEquals("[Nessun Utente Connesso]", testo("lblUtenteLoggato"));
    }

    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "cassiere|sbagliata|Password errata.",
        "nessuno|cassa|Account sconosciuto.",
        "verdi|verdi|Account disabilitato.",
        "amministratore|admin|L'utente non dispone dei privilegi per l'utilizzo del modulo cassa."})
    void loginRifiutato(String utente, String password, String messaggio) throws Exception {
        accedi(utente, password);
        // Pressing the first button dismisses the error, after which the login panel must still be
        // shown.
        assertEquals(messaggio, rispondi(null));
        assertTrue(this.<JPanel>campo(cassa, "pnlLogin").isVisible());
    }

    @Test
    void loginRifiutatoSenzaTurno() throws Exception {
        // Every shift becomes a zero-length 00:00 to 00:00 span, and the login must then report
        // that no shift is active.
        esegui("UPDATE turni SET dalle = '00:00', alle = '00:00'");
        accedi("cassiere", "cassa");
        assertEquals("Impossibile eseguire il Login al sistema:\nNessun Turno Attivo!", rispondi(null));
    }

    @Test
    void loginRifiutatoConTessera() throws Exception {
        inserisciCarta("sconosciuta");
        assertEquals("Tessera sconosciuta!", rispondi(null));
        // The apostrophe reaches the till as a key with code VK_UNDEFINED inside the card number,
        // and must still end as an unknown card.
        striscia("1000'001");
        assertEquals("Tessera sconosciuta!", rispondi(null));
        // Waits for the first swipe's reading to end before the next swipe, so the two are not
        // read as one.
        attendi(() -> !this.<Boolean>campo(cassa, "StatoCardLettore"));
        striscia("1000002");
        assertEquals("Account disabilitato.", rispondi(null));
        assertTrue(this.<JPanel>campo(cassa, "pnlLogin").isVisible());
    }
}
