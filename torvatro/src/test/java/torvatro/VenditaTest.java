/*
 * Walks through a sale on the till: choosing products from the category and product panels, the
 * rows in tblLista and the tray compositions in tblLista1, totals and points, the duplicate,
 * delete and cancel buttons, and cycling the payment mode. Swiping cards near their balance
 * thresholds checks the stop, insufficient-balance and alarm dialogs. Closing with jbtnChiudi is
 * checked against acquisti, tessere and progressivi; Storno reverses a closed sale and jbtnStampa
 * opens the receipt window.
 */
package torvatro;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Ringing up, the list, payment, the sale's recording, the receipt, Storno, trays and balance. */
class VenditaTest extends Cassa {

    /**
     * Returns the total exactly as displayed, for example "€ 0,50", so assertions compare
     * formatted text.
     */
    private String totale() throws Exception {
        return this.<JTextField>campo(cassa, "txtTotaleCassa").getText();
    }

    @Test
    void prodottiATariffaEVassoioCompleto() throws Exception {
        entra();
        cliente("2000007", "Colombo");
        scegli("pnlCategorie", "Bevande");
        scegli("pnlProdotti", "Acqua minerale");
        assertArrayEquals(new Object[]{"Acqua minerale", 0.5, 1, 6L, 0.5, 4L}, tabella(cassa, "tblLista").getRow(0));
        assertEquals("€ 0,50", totale());
        scegli("pnlCategorie", "Primo");
        scegli("pnlProdotti", "Lasagne");
        scegli("pnlCategorie", "Secondo");
        scegli("pnlProdotti", "Arrosto di vitello");
        scegli("pnlCategorie", "Contorno");
        scegli("pnlProdotti", "Insalata mista");
        MyTableModel vassoio = tabella(cassa, "tblLista1");
        // Once lasagne, arrosto and insalata are all present, a tray row priced 6.0 appears and
        // the lasagne row in tblLista reads 0.0. The total is therefore 0.50 for the water plus
        // 6.00 for the tray, giving € 6,50.
        assertEquals("Vassoio completo", vassoio.getValueAt(0, 0));
        assertEquals(6.0, vassoio.getValueAt(0, 1));
        assertEquals(0.0, tabella(cassa, "tblLista").getValueAt(1, 1));
        assertEquals("€ 6,50", totale());
        assertEquals("Punti 10", this.<JTextField>campo(cassa, "txtTotalePunti").getText());
    }

    @Test
    void duplicaEliminaAnnulla() throws Exception {
        entra();
        cliente("2000007", "Colombo");
        scegli("pnlProdotti", "Acqua minerale");
        premi(cassa, "jbtnDuplica");
        assertEquals(2, tabella(cassa, "tblLista").getRowCount());
        // Duplicating the single water row gives two rows, so the total goes from 0,50 to 1,00.
        assertEquals("€ 1,00", totale());
        premi(cassa, "jbtnElimina");
        assertEquals(1, tabella(cassa, "tblLista").getRowCount());
        assertEquals("€ 0,50", totale());
        premi(cassa, "jbtnAnnulla");
        // Annulla asks for confirmation; answering "Sì" empties the list and resets the total to
        // 0,00.
        assertEquals("Desideri annullare tutte le righe?", rispondi("Sì"));
        assertEquals(0, tabella(cassa, "tblLista").getRowCount());
        assertEquals("€ 0,00", totale());
    }

    @Test
    void modoPagamentoPassaAlSuccessivo() throws Exception {
        entra();
        cliente("2000007", "Colombo");
        assertEquals("A scalare", testo("lblTipoPagamento"));
        // Each press moves to the next mode in the order A scalare, Contanti, Ticket and then
        // back. The balance stays at € 30,00 because nothing is charged.
        premi(cassa, "jBtnTicket");
        assertEquals("Contanti", testo("lblTipoPagamento"));
        premi(cassa, "jBtnTicket");
        assertEquals("Ticket", testo("lblTipoPagamento"));
        premi(cassa, "jBtnTicket");
        assertEquals("A scalare", testo("lblTipoPagamento"));
        assertEquals("€ 30,00", testo("lblSaldo"));
    }

    /** Neri's balance is at the stop threshold: the operator is asked for another payment mode. */
    @Test
    void sogliaDiStopFaScegliereIlPagamento() throws Exception {
        entra();
        striscia("2000002");
        // The swipe opens a MyDialog offering payment modes. Choosing Contanti stores
        // id_tipo_pagamento 2 on the purchase, and the card balance reads 1.50 afterwards.
        premi(trova(attendi(() -> aperta(MyDialog.class)), JButton.class, "Contanti"));
        attendi(() -> !this.<Boolean>campo(cassa, "StatoCardLettore"));
        assertEquals("Contanti", testo("lblTipoPagamento"));
        scegli("pnlProdotti", "Acqua minerale");
        premi(cassa, "jbtnChiudi");
        assertEquals("2", valore("SELECT id_tipo_pagamento FROM acquisti WHERE id_tessera = 4"));
        assertEquals("1.50", valore("SELECT saldo FROM tessere WHERE id = 4"));
    }

    @Test
    void saldoInsufficienteAScalare() throws Exception {
        entra();
        striscia("2000002");
        // Keeping A scalare means the balance is charged, so the Arrosto is refused as
        // unaffordable and no row is added.
        premi(trova(attendi(() -> aperta(MyDialog.class)), JButton.class, "A scalare"));
        attendi(() -> !this.<Boolean>campo(cassa, "StatoCardLettore"));
        assertEquals("A scalare", testo("lblTipoPagamento"));
        scegli("pnlProdotti", "Arrosto di vitello");
        assertEquals("Saldo tessera insufficiente!", rispondi(null));
        assertEquals(0, tabella(cassa, "tblLista").getRowCount());
    }

    @Test
    void sogliaDiAllarmeAvvisa() throws Exception {
        entra();
        striscia("2000006");
        // The alarm only warns: after the message, Ferrari is still loaded with a balance of €
        // 8,00.
        assertEquals("Ultimo passaggio consentito con il saldo rilevato sulla tessera!", rispondi(null));
        attendi(() -> !this.<Boolean>campo(cassa, "StatoCardLettore"));
        assertEquals("Ferrari", testo("lblCognome"));
        assertEquals("€ 8,00", testo("lblSaldo"));
    }

    @Test
    void asportoRegistratoSullAcquisto() throws Exception {
        entra();
        cliente("2000007", "Colombo");
        premi(cassa, "jBtnAsporto");
        scegli("pnlProdotti", "Acqua minerale");
        premi(cassa, "jbtnChiudi");
        // Pressing jBtnAsporto before ringing up stores flag_asporto 1 on the purchase row.
        assertEquals("1", valore("SELECT flag_asporto FROM acquisti WHERE id_tessera = 9"));
    }

    @Test
    void chiudiRegistraLaVenditaEScalaIlSaldo() throws Exception {
        entra();
        cliente("2000007", "Colombo");
        scegli("pnlProdotti", "Acqua minerale");
        premi(cassa, "jbtnChiudi");
        // Payment type 1 is A scalare, so the balance drops from 30.00 by 0.50 to 29.50. Both
        // progressive counters go to 1 and the A scalare takings become 0.50. The customer labels
        // and the list are then cleared.
        assertEquals("0.50", valore("SELECT importo FROM acquisti WHERE id_tessera = 9 AND id_prodotto = 6 AND id_tipo_pagamento = 1"));
        assertEquals("29.50", valore("SELECT saldo FROM tessere WHERE id = 9"));
        assertEquals("1|1|0.50", valore("SELECT prog_assoluto || '|' || prog_turno || '|' || incasso_turno_scalare FROM progressivi WHERE id_punto_cassa = 1"));
        assertEquals("Passaggi: Tot. [1], giorno [1], turno [1]", testo("lblInfo"));
        assertEquals("", testo("lblCognome"));
        assertEquals(0, tabella(cassa, "tblLista").getRowCount());
    }

    @Test
    void stampaMostraLoScontrino() throws Exception {
        entra();
        cliente("2000007", "Colombo");
        scegli("pnlProdotti", "Acqua minerale");
        premi(cassa, "jbtnStampa");
        JInternalReport scontrino = attendi(() -> aperta(JInternalReport.class));
        assertEquals("Scontrino", scontrino.getTitle());
        JTable righe = campo(scontrino, "tblReport");
        assertEquals(1, righe.getRowCount());
        assertEquals("Acqua minerale", righe.getValueAt(0, 0));
        // The cell is rendered rather than read so that the test checks the displayed text 0,50
        // and not the stored number.
        JLabel importo = (JLabel) righe.prepareRenderer(righe.getCellRenderer(0, 1), 0, 1);
        assertEquals("0,50", importo.getText());
    }

    @Test
    void stornoRestituisceIlSaldo() throws Exception {
        entra();
        cliente("2000007", "Colombo");
        scegli("pnlProdotti", "Acqua minerale");
        premi(cassa, "jbtnChiudi");
        assertEquals("29.50", valore("SELECT saldo FROM tessere WHERE id = 9"));
        cliente("2000007", "Colombo");
        // Reloading Colombo enables Storno. Confirming the listed sale deletes the acquisti row,
        // restores the balance from 29.50 to 30.00, and records product 6 and 0.50 in ristorni.
        premi(cassa, "jBtnStorno");
        frmStorno storno = attendi(() -> aperta(frmStorno.class));
        assertEquals("Acqua minerale", tabella(storno, "jTblStudenti").getValueAt(0, 4));
        premi(storno, "jBtnOK");
        assertFalse(storno.isShowing());
        assertEquals("30.00", valore("SELECT saldo FROM tessere WHERE id = 9"));
        assertEquals("0", valore("SELECT count(*) FROM acquisti WHERE id_tessera = 9"));
        assertEquals("6|0.50", valore("SELECT id_prodotto || '|' || importo FROM ristorni WHERE id_tessera = 9"));
    }

    @Test
    void unaSolaComposizionePerVendita() throws Exception {
        entra();
        cliente("2000007", "Colombo");
        scegli("pnlProdotti", "Vassoio completo");
        assertEquals("€ 6,00", totale());
        scegli("pnlProdotti", "Vassoio completo");
        // A second tray is refused with this message both when chosen and when duplicated, so each
        // table keeps a single row.
        assertEquals("Composizione già presente!", rispondi(null));
        premi(cassa, "jbtnDuplica");
        assertEquals("Composizione già presente!", rispondi(null));
        assertEquals(1, tabella(cassa, "tblLista").getRowCount());
        assertEquals(1, tabella(cassa, "tblLista1").getRowCount());
    }

    @Test
    void pastoGratuitoAZeroConFlagGratuita() throws Exception {
        entra();
        // Rossi starts with one free meal, as lblGratuità shows in ClienteTest. The tray therefore
        // costs 0.0, the purchase gets flag_gratuita, free meals drop to 0 and the balance stays
        // at 20.00.
        cliente("2000001", "Rossi");
        scegli("pnlProdotti", "Lasagne");
        scegli("pnlProdotti", "Arrosto di vitello");
        scegli("pnlProdotti", "Insalata mista");
        assertEquals("Vassoio completo", tabella(cassa, "tblLista1").getValueAt(0, 0));
        assertEquals(0.0, tabella(cassa, "tblLista1").getValueAt(0, 1));
        assertEquals("€ 0,00", totale());
        premi(cassa, "jbtnChiudi");
        assertEquals("1", valore("SELECT flag_gratuita FROM acquisti WHERE id_tessera = 3 AND id_prodotto = 1"));
        assertEquals("0|20.00", valore("SELECT gratuita_residue || '|' || saldo FROM tessere WHERE id = 3"));
        // Summing every purchase row for the card confirms that the sale as a whole charged
        // nothing.
        assertTrue(Double.parseDouble(valore("SELECT sum(importo) FROM acquisti WHERE id_tessera = 3")) == 0);
    }
}
