-- The till's database: the tables and columns its queries name, the functions it calls, the
-- views it reads, and the triggers that number new rows and keep the card balance.
-- Oracle SQL; the stand-in (MariaDB in sql_mode=ORACLE, see the README) loads it as it is.

CREATE TABLE parametri (chiave VARCHAR2(50) PRIMARY KEY, valore VARCHAR2(100));
CREATE TABLE tipi_pagamenti (id NUMBER(19) PRIMARY KEY, nome VARCHAR2(50));
CREATE TABLE punti_distribuzione (id NUMBER(19) PRIMARY KEY, id_tipo_paga_default NUMBER(19), flag_imposta_tessera NUMBER(1));
CREATE TABLE punti_cassa (id NUMBER(19) PRIMARY KEY, id_punto_distribuzione NUMBER(19));
CREATE TABLE turni (id NUMBER(19) PRIMARY KEY, nome VARCHAR2(50), dalle VARCHAR2(5), alle VARCHAR2(5));
CREATE TABLE turni_punti_distribuzione (id_turno NUMBER(19), id_punto_distribuzione NUMBER(19));
CREATE TABLE stati_accounts (id NUMBER(19) PRIMARY KEY, descrizione VARCHAR2(100));
CREATE TABLE ruoli (id NUMBER(19) PRIMARY KEY);
CREATE TABLE accounts (id NUMBER(19) PRIMARY KEY, username VARCHAR2(50), password VARCHAR2(100), id_stato NUMBER(19), id_utente NUMBER(19));
CREATE TABLE profili (id_account NUMBER(19), id_ruolo NUMBER(19));
CREATE TABLE aziende (id NUMBER(19) PRIMARY KEY, nome VARCHAR2(100));
CREATE TABLE fasce (id NUMBER(19) PRIMARY KEY, nome VARCHAR2(50));
-- passaggi_giornalieri: how many receipts a day the category allows (controlla_passaggi)
CREATE TABLE categorie_utenti (id NUMBER(19) PRIMARY KEY, nome VARCHAR2(50), id_azienda NUMBER(19), passaggi_giornalieri NUMBER(5));
CREATE TABLE categorie_utenti_fasce (id_categoria_utenti NUMBER(19), id_fascia NUMBER(19), saldo_minimo_alert NUMBER(10,2), saldo_minimo_stop NUMBER(10,2));
-- the punti di distribuzione where each category is enabled (controlla_abilitazione)
CREATE TABLE categorie_utenti_punti_distribuzione (id_categoria_utenti NUMBER(19), id_punto_distribuzione NUMBER(19));
CREATE TABLE utenti (id NUMBER(19) PRIMARY KEY, cognome VARCHAR2(50), nome VARCHAR2(50), data_di_nascita DATE, matricola VARCHAR2(20), id_categoria NUMBER(19));
CREATE TABLE tessere (id NUMBER(19) PRIMARY KEY, numero VARCHAR2(20), id_utente NUMBER(19), data_scadenza DATE, id_stato NUMBER(19), saldo NUMBER(10,2), punti NUMBER(10), gratuita_residue NUMBER(5));
CREATE TABLE categorie_prodotti (id NUMBER(19) PRIMARY KEY, nome VARCHAR2(50), descrizione VARCHAR2(100));
CREATE TABLE vassoi (id NUMBER(19) PRIMARY KEY, nome VARCHAR2(50));
CREATE TABLE composizioni (id_vassoio NUMBER(19), id_categoria_prodotti NUMBER(19), quantita NUMBER(5));
CREATE TABLE prodotti (id NUMBER(19) PRIMARY KEY, codice VARCHAR2(20), nome VARCHAR2(100), prezzo_base NUMBER(10,2), id_categoria NUMBER(19), id_vassoio NUMBER(19), flag_catalogo_variabile NUMBER(1), icona BLOB);
CREATE TABLE tariffe (id_prodotto NUMBER(19), id_fascia NUMBER(19), prezzo NUMBER(10,2), punti NUMBER(10));
CREATE TABLE catalogo_punti_cassa (id NUMBER(19) PRIMARY KEY, id_prodotto NUMBER(19), id_punto_cassa NUMBER(19), flag_locale NUMBER(1));
CREATE TABLE progressivi (data DATE, id_punto_cassa NUMBER(19), id_turno NUMBER(19), prog_assoluto NUMBER(19), prog_giorno NUMBER(19), prog_turno NUMBER(19),
    incasso_turno_contanti NUMBER(12,2), incasso_turno_ticket NUMBER(12,2), incasso_turno_scalare NUMBER(12,2));
CREATE TABLE acquisti (id NUMBER(19) PRIMARY KEY, id_tessera NUMBER(19), id_prodotto NUMBER(19), id_punto_cassa NUMBER(19), data DATE, importo NUMBER(10,2), punti NUMBER(10),
    num_progressivo NUMBER(19), id_tipo_pagamento NUMBER(19), flag_in_vassoio NUMBER(1) DEFAULT 0, id_turno NUMBER(19), flag_gratuita NUMBER(1) DEFAULT 0,
    flag_asporto NUMBER(1) DEFAULT 0, flag_passaggio_tessera NUMBER(1) DEFAULT 0);
CREATE TABLE ristorni (id_tessera NUMBER(19), id_prodotto NUMBER(19), id_punto_cassa NUMBER(19), data DATE, num_progressivo NUMBER(19), importo NUMBER(10,2), punti NUMBER(10),
    id_tipo_pagamento NUMBER(19), id_turno NUMBER(19));
CREATE TABLE forzature (id NUMBER(19) PRIMARY KEY, id_account NUMBER(19), id_punto_cassa NUMBER(19), id_tessera NUMBER(19), id_tipo_forzatura NUMBER(19));
CREATE TABLE condizioni_meteo (id NUMBER(19) PRIMARY KEY, nome VARCHAR2(50));
CREATE TABLE meteo (id_punto_cassa NUMBER(19), id_condizioni NUMBER(19), ts_segnalazione TIMESTAMP DEFAULT CURRENT_TIMESTAMP);

CREATE SEQUENCE seq_acquisti;
CREATE SEQUENCE seq_forzature;
CREATE SEQUENCE seq_catalogo_punti_cassa;

-- Purchases (st_acquisti is what Storno lists and deletes) and the latest passages, newest first.
CREATE VIEW st_acquisti AS SELECT * FROM acquisti;
CREATE VIEW view_ultimi_passaggi AS
    SELECT a.id, t.numero AS Numero, f.nome AS Fascia, u.cognome AS Cognome, u.nome AS Nome, a.data AS Data, p.nome AS Prodotto, tp.nome AS Pagamento
      FROM acquisti a
      JOIN prodotti p ON p.id = a.id_prodotto
      JOIN tipi_pagamenti tp ON tp.id = a.id_tipo_pagamento
      LEFT JOIN tessere t ON t.id = a.id_tessera
      LEFT JOIN utenti u ON u.id = t.id_utente
      LEFT JOIN categorie_utenti_fasce cf ON cf.id_categoria_utenti = u.id_categoria
      LEFT JOIN fasce f ON f.id = cf.id_fascia
     ORDER BY a.data DESC, a.id DESC;

DELIMITER /
-- Rows inserted with id -1 take the next value of their sequence.
CREATE TRIGGER acquisti_id BEFORE INSERT ON acquisti FOR EACH ROW
BEGIN
    IF :new.id = -1 THEN
        :new.id := seq_acquisti.nextval;
    END IF;
END;
/
CREATE TRIGGER forzature_id BEFORE INSERT ON forzature FOR EACH ROW
BEGIN
    IF :new.id = -1 THEN
        :new.id := seq_forzature.nextval;
    END IF;
END;
/
CREATE TRIGGER catalogo_punti_cassa_id BEFORE INSERT ON catalogo_punti_cassa FOR EACH ROW
BEGIN
    IF :new.id = -1 THEN
        :new.id := seq_catalogo_punti_cassa.nextval;
    END IF;
END;
/
-- A purchase paid "A scalare" takes its importo from the card's balance, a free one takes one of
-- the card's free meals; deleting the purchase (Storno) gives both back.
CREATE TRIGGER acquisti_saldo AFTER INSERT ON acquisti FOR EACH ROW
BEGIN
    UPDATE tessere
       SET saldo = saldo - CASE WHEN :new.id_tipo_pagamento = (SELECT id FROM tipi_pagamenti WHERE nome = 'A scalare') THEN :new.importo ELSE 0 END,
           gratuita_residue = gratuita_residue - :new.flag_gratuita
     WHERE id = :new.id_tessera;
END;
/
CREATE TRIGGER acquisti_storno AFTER DELETE ON acquisti FOR EACH ROW
BEGIN
    UPDATE tessere
       SET saldo = saldo + CASE WHEN :old.id_tipo_pagamento = (SELECT id FROM tipi_pagamenti WHERE nome = 'A scalare') THEN :old.importo ELSE 0 END,
           gratuita_residue = gratuita_residue + :old.flag_gratuita
     WHERE id = :old.id_tessera;
END;
/
-- 1 while this till has not recorded today's weather, else 0.
CREATE FUNCTION controlla_meteo(p_punto_cassa NUMBER) RETURN NUMBER AS
    n NUMBER;
BEGIN
    SELECT count(*) INTO n FROM meteo WHERE id_punto_cassa = p_punto_cassa AND ts_segnalazione >= trunc(sysdate);
    IF n = 0 THEN
        RETURN 1;
    END IF;
    RETURN 0;
END;
/
-- 1 when the card's user category is enabled for the till's punto di distribuzione, else 0.
CREATE FUNCTION controlla_abilitazione(p_numero VARCHAR2, p_punto_cassa NUMBER) RETURN NUMBER AS
    n NUMBER;
BEGIN
    SELECT count(*) INTO n
      FROM tessere t, utenti u, categorie_utenti_punti_distribuzione a, punti_cassa pc
     WHERE t.numero = p_numero AND t.id_utente = u.id AND a.id_categoria_utenti = u.id_categoria
       AND a.id_punto_distribuzione = pc.id_punto_distribuzione AND pc.id = p_punto_cassa;
    IF n > 0 THEN
        RETURN 1;
    END IF;
    RETURN 0;
END;
/
-- 0 once the card has made today as many passaggi (receipts) as its category allows, else 1.
CREATE FUNCTION controlla_passaggi(p_numero VARCHAR2, p_punto_cassa NUMBER) RETURN NUMBER AS
    fatti NUMBER;
    ammessi NUMBER;
BEGIN
    SELECT count(DISTINCT a.id_punto_cassa || '-' || a.num_progressivo) INTO fatti
      FROM acquisti a, tessere t
     WHERE a.id_tessera = t.id AND t.numero = p_numero AND a.data >= trunc(sysdate);
    SELECT c.passaggi_giornalieri INTO ammessi
      FROM tessere t, utenti u, categorie_utenti c
     WHERE t.numero = p_numero AND t.id_utente = u.id AND u.id_categoria = c.id;
    IF fatti >= ammessi THEN
        RETURN 0;
    END IF;
    RETURN 1;
END;
/
-- 1 when the product is in the till's catalogue, else 0.
CREATE FUNCTION prodotto_in_catalogo(p_prodotto NUMBER, p_punto_cassa NUMBER) RETURN NUMBER AS
    n NUMBER;
BEGIN
    SELECT count(*) INTO n FROM catalogo_punti_cassa WHERE id_prodotto = p_prodotto AND id_punto_cassa = p_punto_cassa;
    IF n > 0 THEN
        RETURN 1;
    END IF;
    RETURN 0;
END;
/
-- Aggiornamento del database locale: the catalogue tables are copied from the central database.
CREATE PROCEDURE lancia_aggiorna_tabelle(p_immagini VARCHAR2) AS
BEGIN
    DELETE FROM categorie_prodotti;
    INSERT INTO categorie_prodotti SELECT * FROM centrale.categorie_prodotti;
    DELETE FROM prodotti;
    INSERT INTO prodotti SELECT * FROM centrale.prodotti;
    DELETE FROM tariffe;
    INSERT INTO tariffe SELECT * FROM centrale.tariffe;
END;
/
