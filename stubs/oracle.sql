-- STAND-IN, not part of the till: the Oracle built-ins that the till calls and MariaDB 10.11 in
-- sql_mode=ORACLE lacks, loaded by start-db.sh into each database before the schema.
-- to_date(text, mask) takes the masks the till uses: dd/mm/yyyy, dd/mm/yy, dd/mm/yyyy HH24:MI:SS.
DELIMITER /
CREATE FUNCTION to_date(testo VARCHAR2, formato VARCHAR2) RETURN DATE AS
BEGIN
    RETURN STR_TO_DATE(testo, REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(UPPER(formato),
        'HH24', '%H'), 'YYYY', '%Y'), 'YY', '%y'), 'MM', '%m'), 'DD', '%d'), 'MI', '%i'), 'SS', '%s'));
END;
/
CREATE FUNCTION trunc(giorno DATE) RETURN DATE AS
BEGIN
    RETURN DATE(giorno);
END;
/
