#!/usr/bin/env bash
# Starts or stops PostgreSQL (Debian's package) on 127.0.0.1:5432 with the replicated System Manager data
# that the DRS tasks (com.jaltatia.acs.drs.symmetric) read: creates the database and user that the DRS connection pool uses,
# then loads the stand-in SMGR schema with its seed rows (stubs/sql/smgr-schema.sql) and the DRS tables
# (src/main/resources/drs/drs-schema.sql). Installs the package when it is missing.
# Usage: scripts/postgres.sh start|stop    Data and log: $RUN_DIR/pgdata, $RUN_DIR/postgres.log
# (RUN_DIR defaults to target/run). The server runs as the postgres user and listens on 127.0.0.1 only,
# where it trusts local connections (a development database).
# Database, user and password: PG_DB / PG_USER (default smgr) and the postgressPassword entry of
# config/cas-settings.properties (default smgr), the values com.jaltatia.cas.drs.dao.connection.ConnectionPoolImpl reads.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
root=$(dirname "$here")
run=${RUN_DIR:-$root/target/run}
data=$run/pgdata
sock=$run/pgsock
log=$run/postgres.log
port=5432
db=${PG_DB:-smgr}
user=${PG_USER:-smgr}
settings=${CONFIG_DIR:-$root/config}/cas-settings.properties
password=smgr
if [ -f "$settings" ] && grep -q '^postgressPassword=' "$settings"; then
  password=$(grep '^postgressPassword=' "$settings" | tail -n 1 | cut -d= -f2-)
fi

pgbin() { ls -d /usr/lib/postgresql/*/bin 2>/dev/null | sort -V | tail -n 1; }
as_pg() { runuser -u postgres -- "$@"; }

case "${1:-}" in
start)
  if [ -z "$(pgbin)" ] || [ ! -x "$(pgbin)/initdb" ]; then
    apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql
  fi
  bin=$(pgbin)
  mkdir -p "$run" "$sock"
  chown postgres "$sock"
  if [ ! -f "$data/PG_VERSION" ]; then
    mkdir -p "$data"; chown postgres "$data"; chmod 700 "$data"
    as_pg "$bin/initdb" -D "$data" -U postgres --auth-local=trust --auth-host=trust -E UTF8 > "$run/initdb.log"
  fi
  touch "$log"; chown postgres "$log"
  if ! as_pg "$bin/pg_ctl" -D "$data" status > /dev/null 2>&1; then
    as_pg "$bin/pg_ctl" -D "$data" -l "$log" -w -t 60 \
      -o "-c listen_addresses=127.0.0.1 -p $port -k $sock" start > /dev/null
  fi
  psql_pg() { as_pg psql -h "$sock" -p "$port" -U postgres -v ON_ERROR_STOP=1 -q "$@"; }
  if [ "$(psql_pg -tAc "SELECT 1 FROM pg_roles WHERE rolname = '$user'")" != "1" ]; then
    psql_pg -c "CREATE ROLE \"$user\" LOGIN PASSWORD '$password'"
  else
    psql_pg -c "ALTER ROLE \"$user\" PASSWORD '$password'"
  fi
  if [ "$(psql_pg -tAc "SELECT 1 FROM pg_database WHERE datname = '$db'")" != "1" ]; then
    psql_pg -c "CREATE DATABASE \"$db\" OWNER \"$user\""
  fi
  for f in "$root/stubs/sql/smgr-schema.sql" "$root/src/main/resources/drs/drs-schema.sql"; do
    PGOPTIONS="-c client_min_messages=warning" as_pg psql -h "$sock" -p "$port" -U "$user" -d "$db" -v ON_ERROR_STOP=1 -q -f - < "$f"
  done
  echo "postgresql listening on 127.0.0.1:$port (database $db, user $user)"
  ;;
stop)
  bin=$(pgbin)
  if [ -n "$bin" ] && [ -f "$data/PG_VERSION" ] && as_pg "$bin/pg_ctl" -D "$data" status > /dev/null 2>&1; then
    as_pg "$bin/pg_ctl" -D "$data" -m fast -w stop > /dev/null
  fi
  ;;
*) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
