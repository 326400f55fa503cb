-- STAND-IN sample data, not part of the till: what start-db.sh loads for a run and for the tests.
-- Till 1 (parametri IdTorvaTro) is in punto di distribuzione 1. Passwords are stored as
-- Encoding.encodeString gives them: cassiere/cassa, verdi/verdi (disabled), amministratore/admin
-- (no cashier role). Cards: 1000001 operator, 1000002 disabled account, 2000001 Rossi (balance and
-- one free meal), 2000002 Neri (at the stop threshold), 2000003 Gialli (expired), 2000004 Esposito
-- (category not enabled here), 2000005 Russo (today's passaggi used up), 2000006 Ferrari (below
-- the alert threshold).
INSERT INTO parametri VALUES ('IdTorvaTro', '1');
INSERT INTO parametri VALUES ('ImpostaTesseraCampo', 'COGNOME');
INSERT INTO parametri VALUES ('ImpostaTesseraStringa', NULL);
INSERT INTO tipi_pagamenti VALUES (1, 'A scalare');
INSERT INTO tipi_pagamenti VALUES (2, 'Contanti');
INSERT INTO tipi_pagamenti VALUES (3, 'Ticket');
INSERT INTO punti_distribuzione VALUES (1, 1, 1);
INSERT INTO punti_distribuzione VALUES (2, 2, 0);
INSERT INTO punti_cassa VALUES (1, 1);
INSERT INTO punti_cassa VALUES (2, 2);
INSERT INTO turni VALUES (1, 'Pranzo', '00:00', '15:01');
INSERT INTO turni VALUES (2, 'Cena', '15:00', '24:00');
INSERT INTO turni_punti_distribuzione VALUES (1, 1);
INSERT INTO turni_punti_distribuzione VALUES (2, 1);
INSERT INTO turni_punti_distribuzione VALUES (1, 2);
INSERT INTO turni_punti_distribuzione VALUES (2, 2);
INSERT INTO stati_accounts VALUES (1, 'Account attivo');
INSERT INTO stati_accounts VALUES (2, 'Account disabilitato');
INSERT INTO ruoli VALUES (10000000001);
INSERT INTO ruoli VALUES (10000000004);
INSERT INTO aziende VALUES (1, 'Mensa Aziendale');
INSERT INTO fasce VALUES (1, 'Dipendenti');
INSERT INTO fasce VALUES (2, 'Ospiti');
INSERT INTO categorie_utenti VALUES (1, 'Dipendente', 1, 2);
INSERT INTO categorie_utenti VALUES (2, 'Ospite', 1, 1);
INSERT INTO categorie_utenti VALUES (3, 'Esterno', 1, 2);
INSERT INTO categorie_utenti VALUES (4, 'Personale', 1, 2);
INSERT INTO categorie_utenti_fasce VALUES (1, 1, 10.00, 2.00);
INSERT INTO categorie_utenti_fasce VALUES (2, 2, 5.00, 1.00);
INSERT INTO categorie_utenti_fasce VALUES (3, 2, 5.00, 1.00);
INSERT INTO categorie_utenti_fasce VALUES (4, 1, 10.00, 2.00);
INSERT INTO categorie_utenti_punti_distribuzione VALUES (1, 1);
INSERT INTO categorie_utenti_punti_distribuzione VALUES (2, 1);
INSERT INTO categorie_utenti_punti_distribuzione VALUES (4, 1);
INSERT INTO categorie_utenti_punti_distribuzione VALUES (3, 2);
INSERT INTO utenti VALUES (1, 'Bianchi', 'Anna', DATE '1975-03-12', 'M001', 4);
INSERT INTO utenti VALUES (2, 'Verdi', 'Paolo', DATE '1980-07-01', 'M002', 4);
INSERT INTO utenti VALUES (3, 'Rossi', 'Mario', DATE '1985-05-20', 'M003', 1);
INSERT INTO utenti VALUES (4, 'Neri', 'Luca', DATE '1990-11-02', 'M004', 1);
INSERT INTO utenti VALUES (5, 'Gialli', 'Sara', DATE '1992-01-15', 'M005', 1);
INSERT INTO utenti VALUES (6, 'Esposito', 'Marco', DATE '1970-09-30', 'M006', 3);
INSERT INTO utenti VALUES (7, 'Russo', 'Elena', DATE '1988-04-04', 'M007', 2);
INSERT INTO utenti VALUES (8, 'Ferrari', 'Giulia', DATE '1995-12-24', 'M008', 1);
INSERT INTO tessere VALUES (1, '1000001', 1, DATE '2099-12-31', 1, 0, 0, 0);
INSERT INTO tessere VALUES (2, '1000002', 2, DATE '2099-12-31', 1, 0, 0, 0);
INSERT INTO tessere VALUES (3, '2000001', 3, DATE '2099-12-31', 1, 20.00, 15, 1);
INSERT INTO tessere VALUES (4, '2000002', 4, DATE '2099-12-31', 1, 1.50, 2, 0);
INSERT INTO tessere VALUES (5, '2000003', 5, DATE '2020-01-31', 1, 10.00, 0, 0);
INSERT INTO tessere VALUES (6, '2000004', 6, DATE '2099-12-31', 1, 15.00, 0, 0);
INSERT INTO tessere VALUES (7, '2000005', 7, DATE '2099-12-31', 1, 15.00, 0, 0);
INSERT INTO tessere VALUES (8, '2000006', 8, DATE '2099-12-31', 1, 8.00, 4, 0);
INSERT INTO accounts VALUES (1, 'cassiere', 'Y2Fzc2E=', 1, 1);
INSERT INTO accounts VALUES (2, 'verdi', 'dmVyZGk=', 2, 2);
INSERT INTO accounts VALUES (3, 'amministratore', 'YWRtaW4=', 1, NULL);
INSERT INTO profili VALUES (1, 10000000004);
INSERT INTO profili VALUES (2, 10000000004);
INSERT INTO profili VALUES (3, 10000000001);
INSERT INTO categorie_prodotti VALUES (0, 'Vassoio', 'Vassoi');
INSERT INTO categorie_prodotti VALUES (1, 'Primo', 'Primi piatti');
INSERT INTO categorie_prodotti VALUES (2, 'Secondo', 'Secondi piatti');
INSERT INTO categorie_prodotti VALUES (3, 'Contorno', 'Contorni');
INSERT INTO categorie_prodotti VALUES (4, 'Bevande', 'Bevande');
-- the tray is sold as product 1 (category 0), the same id as vassoio 1
INSERT INTO vassoi VALUES (1, 'Vassoio completo');
INSERT INTO composizioni VALUES (1, 1, 1);
INSERT INTO composizioni VALUES (1, 2, 1);
INSERT INTO composizioni VALUES (1, 3, 1);
INSERT INTO prodotti VALUES (1, 'V01', 'Vassoio completo', 7.00, 0, 1, 1, NULL);
INSERT INTO prodotti VALUES (2, 'P01', 'Lasagne', 4.00, 1, NULL, 1, NULL);
INSERT INTO prodotti VALUES (3, 'P02', 'Risotto ai funghi', 4.20, 1, NULL, 0, NULL);
INSERT INTO prodotti VALUES (4, 'S01', 'Arrosto di vitello', 5.00, 2, NULL, 1, NULL);
INSERT INTO prodotti VALUES (5, 'C01', 'Insalata mista', 2.00, 3, NULL, 1, NULL);
INSERT INTO prodotti VALUES (6, 'B01', 'Acqua minerale', 0.80, 4, NULL, 1, NULL);
INSERT INTO prodotti VALUES (7, 'S02', 'Pesce spada', 6.50, 2, NULL, 0, NULL);
INSERT INTO tariffe VALUES (1, 1, 6.00, 10);
INSERT INTO tariffe VALUES (1, 2, 8.00, 10);
INSERT INTO tariffe VALUES (2, 1, 3.50, 3);
INSERT INTO tariffe VALUES (2, 2, 4.50, 3);
INSERT INTO tariffe VALUES (3, 1, 3.80, 3);
INSERT INTO tariffe VALUES (3, 2, 4.80, 3);
INSERT INTO tariffe VALUES (4, 1, 4.50, 5);
INSERT INTO tariffe VALUES (4, 2, 5.50, 5);
INSERT INTO tariffe VALUES (5, 1, 1.50, 1);
INSERT INTO tariffe VALUES (5, 2, 2.00, 1);
INSERT INTO tariffe VALUES (6, 1, 0.50, 0);
INSERT INTO tariffe VALUES (6, 2, 0.80, 0);
INSERT INTO tariffe VALUES (7, 1, 5.50, 6);
INSERT INTO tariffe VALUES (7, 2, 6.50, 6);
INSERT INTO catalogo_punti_cassa VALUES (-1, 1, 1, 0);
INSERT INTO catalogo_punti_cassa VALUES (-1, 2, 1, 0);
INSERT INTO catalogo_punti_cassa VALUES (-1, 3, 1, 0);
INSERT INTO catalogo_punti_cassa VALUES (-1, 4, 1, 0);
INSERT INTO catalogo_punti_cassa VALUES (-1, 5, 1, 0);
INSERT INTO catalogo_punti_cassa VALUES (-1, 6, 1, 0);
INSERT INTO catalogo_punti_cassa VALUES (-1, 2, 2, 0);
INSERT INTO condizioni_meteo VALUES (1, 'Sereno');
INSERT INTO condizioni_meteo VALUES (2, 'Nuvoloso');
INSERT INTO condizioni_meteo VALUES (3, 'Pioggia');
-- Russo's one passaggio of the day, at till 2, paid in cash
INSERT INTO acquisti (id, id_tessera, id_prodotto, id_punto_cassa, data, importo, punti, num_progressivo, id_tipo_pagamento, id_turno)
    VALUES (-1, 7, 2, 2, sysdate, 4.50, 3, 1, 2, 1);
