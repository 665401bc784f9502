#!/usr/bin/env bash
# Starts or stops the LDAP server the program and its tests use: UnboundID's in-memory directory server
# (from Maven Central) on 127.0.0.1:$LDAP_PORT (default 10389), base DN dc=example,dc=com, bind DN
# cn=admin,dc=example,dc=com / password "secret", loaded with scripts/ldap/seed.ldif.
# Usage: scripts/ldap.sh start|stop    Log and pid file: $RUN_DIR/ldap (RUN_DIR defaults to target/run).
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
root=$(dirname "$here")
run=${RUN_DIR:-$root/target/run}
dir=$run/ldap
lib=$run/ldap-lib
pidfile=$dir/ldap.pid
port=${LDAP_PORT:-10389}

wait_port() { # host port seconds
  for _ in $(seq 1 "$3"); do (echo > "/dev/tcp/$1/$2") 2>/dev/null && return 0; sleep 1; done; return 1
}

case "${1:-}" in
start)
  if [ -f "$pidfile" ] && kill -0 "$(cat "$pidfile")" 2>/dev/null; then echo "ldap already running"; exit 0; fi
  mkdir -p "$dir"
  if [ ! -f "$lib/.done" ]; then
    mvn -q -B -f "$here/ldap/pom.xml" dependency:copy-dependencies -DoutputDirectory="$lib" && touch "$lib/.done"
  fi
  java -cp "$lib/*" com.unboundid.ldap.listener.InMemoryDirectoryServerTool \
    --baseDN dc=example,dc=com --port "$port" --ldifFile "$here/ldap/seed.ldif" \
    --additionalBindDN cn=admin,dc=example,dc=com --additionalBindPassword secret \
    --maxChangeLogEntries 1000 > "$dir/ldap.out" 2>&1 &
  echo $! > "$pidfile"
  if ! wait_port 127.0.0.1 "$port" 60; then echo "ldap did not start; see $dir/ldap.out" >&2; exit 1; fi
  echo "ldap listening on 127.0.0.1:$port"
  ;;
stop)
  if [ -f "$pidfile" ]; then
    pid=$(cat "$pidfile"); kill "$pid" 2>/dev/null || true
    for _ in $(seq 1 15); do kill -0 "$pid" 2>/dev/null || break; sleep 1; done
    kill -9 "$pid" 2>/dev/null || true; rm -f "$pidfile"
  fi
  ;;
*) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
