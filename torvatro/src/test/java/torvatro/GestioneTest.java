/*
 * Covers the till's management functions: adding and removing a product in the till point's
 * catalogue through frmProdotti, refreshing the local database through jBtnDB, listing recent
 * passages in frmMovimenti, and typing with the on-screen keyboard. The catalogue tests find a
 * product by name with cercaProdotto and then check catalogo_punti_cassa rows. The refresh test
 * first provokes a failure and then expects a successful run to update a price.
 */
package torvatro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The till's catalogue, the database refresh, the latest passages and the on-screen keyboard. */
class GestioneTest extends Cassa {

    /**
     * Opens the product search from the till, types the name and runs the search. It returns the
     * dialog still open so the caller can read its table or press its buttons.
     */
    private frmProdotti cercaProdotto(String nome) throws Exception {
        premi(cassa, "jBtnprodotti");
        frmProdotti prodotti = attendi(() -> aperta(frmProdotti.class));
        scrivi(prodotti, "jtxtProdotto", nome);
        premi(prodotti, "jBtnCerca");
        return prodotti;
    }

    @Test
    void prodottiAggiungeEdEliminaDalCatalogo() throws Exception {
        entra();
        frmProdotti prodotti = cercaProdotto("pesce");
        assertEquals("Pesce spada", tabella(prodotti, "jTblProdotti").getValueAt(0, 3));
        // Column 4 shows whether the product is already in this till point's catalogue; Pesce
        // spada starts out absent.
        assertEquals(false, tabella(prodotti, "jTblProdotti").getValueAt(0, 4));
        premi(prodotti, "jbtnAggiungi");
        assertFalse(prodotti.isShowing());
        // prodotto_in_catalogo(7, 1) reports product 7 as present for till point 1 after
        // jbtnAggiungi closes the dialog.
        assertEquals("1", valore("SELECT prodotto_in_catalogo(7, 1) FROM dual"));
        prodotti = cercaProdotto("pesce");
        assertEquals(true, tabella(prodotti, "jTblProdotti").getValueAt(0, 4));
        premi(prodotti, "jbtnElimina");
        assertFalse(prodotti.isShowing());
        assertEquals("0", valore("SELECT count(*) FROM catalogo_punti_cassa WHERE id_prodotto = 7"));
    }

    @Test
    void prodottiRifiutaDoppioniEAssenti() throws Exception {
        entra();
        frmProdotti prodotti = cercaProdotto("lasagne");
        premi(prodotti, "jbtnAggiungi");
        // Lasagne, product 2, is already in the catalogue, so adding it again keeps the dialog
        // open and leaves exactly one row. Removing the absent Pesce spada below also keeps the
        // dialog open, with still zero rows.
        assertTrue(prodotti.isShowing());
        assertEquals("1", valore("SELECT count(*) FROM catalogo_punti_cassa WHERE id_prodotto = 2 AND id_punto_cassa = 1"));
        scrivi(prodotti, "jtxtProdotto", "pesce");
        premi(prodotti, "jBtnCerca");
        premi(prodotti, "jbtnElimina");
        assertTrue(prodotti.isShowing());
        assertEquals("0", valore("SELECT count(*) FROM catalogo_punti_cassa WHERE id_prodotto = 7"));
    }

    @Test
    void aggiornaIlCatalogoDalDatabaseCentrale() throws Exception {
        entra();
        assertEquals("3.50", valore("SELECT prezzo FROM tariffe WHERE id_prodotto = 2 AND id_fascia = 1"));
        // The extra column on tariffe makes the confirmed refresh end in an error dialog. The test
        // then waits until the progress window is gone and the till is enabled again.
        esegui("ALTER TABLE tariffe ADD provvisoria NUMBER");
        try {
            premi(cassa, "jBtnDB");
            assertEquals("Confermi aggiornamento del database locale?", rispondi("Sì"));
            assertTrue(rispondi(null).startsWith("Errore"));
            attendi(() -> aperta(frmProgress.class) == null && cassa.isEnabled());
        } finally {
            // Dropped in finally so the table is restored even if an assertion fails. The second
            // refresh can then succeed and raise product 2's price for fascia 1 from 3.50 to 3.80.
            esegui("ALTER TABLE tariffe DROP COLUMN provvisoria");
        }
        premi(cassa, "jBtnDB");
        assertEquals("Confermi aggiornamento del database locale?", rispondi("Sì"));
        attendi(() -> aperta(frmProgress.class) == null && cassa.isEnabled());
        assertEquals("3.80", valore("SELECT prezzo FROM tariffe WHERE id_prodotto = 2 AND id_fascia = 1"));
    }

    @Test
    void movimentiElencaGliUltimiPassaggi() throws Exception {
        entra();
        cliente("2000007", "Colombo");
        scegli("pnlProdotti", "Acqua minerale");
        premi(cassa, "jbtnChiudi");
        premi(cassa, "jBtnMovimenti");
        frmMovimenti movimenti = attendi(() -> aperta(frmMovimenti.class));
        MyTableModel passaggi = tabella(movimenti, "jTblStudenti");
        // Two rows are listed: the Colombo sale just closed, first, and an existing Russo passage.
        assertEquals(2, passaggi.getRowCount());
        assertEquals("2000007|Colombo|Acqua minerale|A scalare", passaggi.getValueAt(0, 1) + "|" + passaggi.getValueAt(0, 3) + "|" + passaggi.getValueAt(0, 6) + "|" + passaggi.getValueAt(0, 7));
        assertEquals("Russo", passaggi.getValueAt(1, 3));
        // The till frame stays disabled while the movements window is open.
        assertFalse(cassa.isEnabled());
    }

    @Test
    void tastieraVideoScriveNelCampo() throws Exception {
        // Set before the click so a mouse click on the username field opens MyKeyBoard.
        MyApplication.TastieraVideo = true;
        premi(cassa, "jChLogin");
        JTextField utente = campo(cassa, "txtUsername");
        // The click is dispatched on the Swing event thread and waited for, so the keyboard
        // request is made before attendi starts polling for it.
        SwingUtilities.invokeAndWait(() -> utente.dispatchEvent(new MouseEvent(utente, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false)));
        MyKeyBoard tastiera = attendi(() -> aperta(MyKeyBoard.class));
        premi(trova(tastiera, JButton.class, "c"));
        premi(trova(tastiera, JButton.class, "a"));
        premi(trova(tastiera, JButton.class, "Spazio"));
        premi(trova(tastiera, JButton.class, "Cancella"));
        // Pressing c, a and Spazio types "ca " and Cancella removes the trailing space, leaving
        // "ca".
        assertEquals("ca", utente.getText());
        premi(trova(tastiera, JButton.class, "Chiudi"));
        assertFalse(tastiera.isShowing());
    }
}
