#!/usr/bin/env bash
# STAND-IN for the till's Oracle server: a MariaDB server in sql_mode=ORACLE, in a fresh data
# folder outside the project, on the port of torvatro/risorse/torvatro.xml. It creates the
# database and the user that torvatro.xml names and loads the schema, the Oracle built-ins that
# MariaDB lacks and the sample data, plus the central database that lancia_aggiorna_tabelle copies
# the catalogue from. Run again, it stops the server it started before and starts afresh.
set -euo pipefail
cd "$(dirname "$0")/.."
impostazione() { sed -n "s:.*<$1>\(.*\)</$1>.*:\1:p" torvatro/risorse/torvatro.xml | head -n 1; }
PORTA=$(impostazione porta)
ISTANZA=$(impostazione istanza)
UTENTE=$(impostazione username)
PASSWORD=$(impostazione password)
DIR="${TMPDIR:-/tmp}/torvatro-mariadb"

if [ -f "$DIR/mariadbd.pid" ]; then
    kill "$(cat "$DIR/mariadbd.pid")" 2>/dev/null || true
    while [ -f "$DIR/mariadbd.pid" ] && kill -0 "$(cat "$DIR/mariadbd.pid")" 2>/dev/null; do sleep 0.2; done
fi
rm -rf "$DIR"
mkdir -p "$DIR"
cat > "$DIR/my.cnf" <<CNF
[mariadbd]
user=root
datadir=$DIR/data
socket=$DIR/mariadbd.sock
pid-file=$DIR/mariadbd.pid
bind-address=127.0.0.1
port=$PORTA
lower_case_table_names=1
skip-log-bin
CNF
mariadb-install-db --defaults-file="$DIR/my.cnf" --auth-root-authentication-method=normal > "$DIR/install.log" 2>&1
mariadbd --defaults-file="$DIR/my.cnf" > "$DIR/mariadbd.log" 2>&1 &
for _ in $(seq 100); do
    mariadb-admin --socket="$DIR/mariadbd.sock" -uroot ping > /dev/null 2>&1 && break
    sleep 0.2
done
sql() { mariadb --socket="$DIR/mariadbd.sock" -uroot --init-command="SET sql_mode=ORACLE" "$@"; }
for DB in "$ISTANZA" centrale; do
    sql -e "CREATE DATABASE $DB"
    sql "$DB" < stubs/oracle.sql
    sql "$DB" < torvatro/risorse/torvatro.sql
    sql "$DB" < stubs/dati.sql
done
# the central copy of the catalogue has one price the local one lacks: Lasagne for Dipendenti
sql centrale -e "UPDATE tariffe SET prezzo = 3.80 WHERE id_prodotto = 2 AND id_fascia = 1"
sql -e "DELETE FROM mysql.global_priv WHERE User = ''; FLUSH PRIVILEGES"
sql -e "CREATE USER '$UTENTE'@'%' IDENTIFIED BY '$PASSWORD'; GRANT ALL ON $ISTANZA.* TO '$UTENTE'@'%'"
echo "Database $ISTANZA pronto su 127.0.0.1:$PORTA"
