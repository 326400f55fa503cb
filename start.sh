#!/usr/bin/env bash
# Starts the till on the stand-ins of the README: builds it, gives the stand-in database a fresh
# start with the sample data, and runs torvatro.TorvaTro from torvatro with the stand-in
# chip-card reader, whose card is the file $CARTA (default: torvatro-carta in the temp folder).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B -DskipTests package
bash stubs/start-db.sh
cd torvatro
exec java -Duser.language=it -Duser.country=IT \
    -Djava.security.properties=../stubs/lettore.security \
    -Djavax.smartcardio.TerminalFactory.DefaultType=LettoreStandIn \
    -Dlettore.carta="${CARTA:-${TMPDIR:-/tmp}/torvatro-carta}" \
    -cp "target/torvatro.jar:../stubs/target/stubs.jar:../stubs/target/lib/*" torvatro.TorvaTro
