#!/usr/bin/env bash
# Starts or stops the servers the program and its tests need: Cassandra, and the LDAP, PostgreSQL and
# stand-in servers whose scripts are present. Usage: scripts/services.sh start|stop
set -uo pipefail
here=$(cd "$(dirname "$0")" && pwd)
services="cassandra ldap postgres iview-standin weblm-standin ppm-standin spaces-standin notification-standin"
case "${1:-}" in
start)
  for s in $services; do
    if [ -x "$here/$s.sh" ]; then "$here/$s.sh" start || { echo "$s failed to start" >&2; exit 1; }; fi
  done ;;
stop)
  for s in $(echo $services | tr ' ' '\n' | tac); do
    if [ -x "$here/$s.sh" ]; then "$here/$s.sh" stop || true; fi
  done ;;
*) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
