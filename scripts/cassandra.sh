#!/usr/bin/env bash
# Starts or stops Cassandra 5.0.9 (from Maven Central) on 127.0.0.1:9042 for the program and its tests.
# Usage: scripts/cassandra.sh start|stop    Data and logs: $RUN_DIR/cassandra (RUN_DIR defaults to target/run), the
# Cassandra home whose conf/logback.xml (from scripts/cassandra/logback.xml, kept once made) is its log configuration.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
root=$(dirname "$here")
run=${RUN_DIR:-$root/target/run}
dir=$run/cassandra
lib=$run/cassandra-lib
pidfile=$dir/cassandra.pid

wait_port() { # host port seconds
  for _ in $(seq 1 "$3"); do (echo > "/dev/tcp/$1/$2") 2>/dev/null && return 0; sleep 1; done; return 1
}

case "${1:-}" in
start)
  if [ -f "$pidfile" ] && kill -0 "$(cat "$pidfile")" 2>/dev/null; then echo "cassandra already running"; exit 0; fi
  mkdir -p "$dir"
  if [ ! -f "$lib/.done" ]; then
    mvn -q -B -f "$here/cassandra/pom.xml" dependency:copy-dependencies -DoutputDirectory="$lib" && touch "$lib/.done"
  fi
  sed "s#@DIR@#$dir#g" "$here/cassandra/cassandra.yaml" > "$dir/cassandra.yaml"
  mkdir -p "$dir/conf"; [ -f "$dir/conf/logback.xml" ] || cp "$here/cassandra/logback.xml" "$dir/conf/logback.xml"
  java -Xms512m -Xmx1g -Dcassandra.config="file://$dir/cassandra.yaml" -Dcassandra-foreground=yes \
    -Dcassandra.storagedir="$dir" -Dcassandra.jmx.local.port=7199 -Dcassandra.logdir="$dir/logs" \
    -Dlogback.configurationFile="$dir/conf/logback.xml" \
    --add-exports java.base/jdk.internal.misc=ALL-UNNAMED --add-exports java.base/jdk.internal.ref=ALL-UNNAMED \
    --add-exports java.base/sun.nio.ch=ALL-UNNAMED --add-exports java.management.rmi/com.sun.jmx.remote.internal.rmi=ALL-UNNAMED \
    --add-exports java.rmi/sun.rmi.registry=ALL-UNNAMED --add-exports java.rmi/sun.rmi.server=ALL-UNNAMED \
    --add-exports java.sql/java.sql=ALL-UNNAMED --add-opens java.base/java.lang.module=ALL-UNNAMED \
    --add-opens java.base/jdk.internal.loader=ALL-UNNAMED --add-opens java.base/jdk.internal.ref=ALL-UNNAMED \
    --add-opens java.base/jdk.internal.reflect=ALL-UNNAMED --add-opens java.base/jdk.internal.math=ALL-UNNAMED \
    --add-opens java.base/jdk.internal.module=ALL-UNNAMED --add-opens java.base/jdk.internal.util.jar=ALL-UNNAMED \
    --add-opens jdk.management/com.sun.management.internal=ALL-UNNAMED --add-opens java.base/sun.nio.ch=ALL-UNNAMED \
    --add-opens java.base/java.io=ALL-UNNAMED --add-opens java.base/java.nio=ALL-UNNAMED \
    --add-opens java.base/java.util.concurrent=ALL-UNNAMED --add-opens java.base/java.util=ALL-UNNAMED \
    --add-opens java.base/java.util.concurrent.atomic=ALL-UNNAMED --add-opens java.base/java.lang=ALL-UNNAMED \
    --add-opens java.base/java.math=ALL-UNNAMED --add-opens java.base/java.lang.reflect=ALL-UNNAMED \
    --add-opens java.base/java.net=ALL-UNNAMED \
    -cp "$lib/*" org.apache.cassandra.service.CassandraDaemon > "$dir/cassandra.out" 2>&1 &
  echo $! > "$pidfile"
  if ! wait_port 127.0.0.1 9042 180; then echo "cassandra did not start; see $dir/cassandra.out" >&2; exit 1; fi
  echo "cassandra listening on 127.0.0.1:9042"
  ;;
stop)
  if [ -f "$pidfile" ]; then
    pid=$(cat "$pidfile"); kill "$pid" 2>/dev/null || true
    for _ in $(seq 1 30); do kill -0 "$pid" 2>/dev/null || break; sleep 1; done
    kill -9 "$pid" 2>/dev/null || true; rm -f "$pidfile"
  fi
  ;;
*) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
