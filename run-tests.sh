#!/bin/bash
# Builds and runs all tests. The database test gets a throwaway PostgreSQL (Debian's postgresql
# package) on a loopback port, loaded with stubs/d397_loader.sql; it is stopped however the tests end.
set -e
cd "$(dirname "$0")"
BIN=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)
PORT=${D397_TEST_PGPORT:-54397}
DATA=$(mktemp -d)
as_postgres() {
    if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi
}
if [ "$(id -u)" = 0 ]; then chown postgres "$DATA"; fi
trap 'as_postgres "$BIN/pg_ctl" -D "$DATA/db" -m fast stop >/dev/null 2>&1 || true; rm -rf "$DATA"' EXIT
as_postgres "$BIN/initdb" -D "$DATA/db" -U postgres --auth=trust >/dev/null
as_postgres "$BIN/pg_ctl" -D "$DATA/db" -o "-h 127.0.0.1 -p $PORT -k $DATA" -l "$DATA/log" -w start >/dev/null
"$BIN/psql" -q -h 127.0.0.1 -p "$PORT" -U postgres -v ON_ERROR_STOP=1 -f stubs/d397_loader.sql
mvn -B -q test -Dtest.db.url="jdbc:postgresql://127.0.0.1:$PORT/postgres?user=postgres"
