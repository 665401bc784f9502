#!/usr/bin/env bash
# Builds the WAR and runs the program: the servers it needs (scripts/services.sh), then Tomcat 9 with the
# web application at http://127.0.0.1:8080/acs/. Waits until both answer; Ctrl-C (or the end of this
# script's process) stops Tomcat and the servers. Set SKIP_BUILD=1 to reuse the last WAR.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
root=$(dirname "$here")
run=${RUN_DIR:-$root/target/run}
export RUN_DIR=$run
cat=$run/tomcat
cd "$root"

if [ -z "${SKIP_BUILD:-}" ]; then mvn -q -B package -DskipTests; fi
war=$(ls "$root"/target/*.war | head -n 1)

stop_all() {
  trap - EXIT INT TERM
  if [ -f "$run/tomcat.pid" ]; then
    pid=$(cat "$run/tomcat.pid"); kill "$pid" 2>/dev/null || true
    for _ in $(seq 1 20); do kill -0 "$pid" 2>/dev/null || break; sleep 1; done
    kill -9 "$pid" 2>/dev/null || true; rm -f "$run/tomcat.pid"
  fi
  "$here/services.sh" stop
}
trap stop_all EXIT INT TERM

"$here/services.sh" start

if [ ! -x "$cat/bin/catalina.sh" ]; then
  mvn -q -B -f "$here/tomcat/pom.xml" dependency:unpack-dependencies -DoutputDirectory="$run/tomcat-dist"
  rm -rf "$cat"; mv "$run"/tomcat-dist/apache-tomcat-* "$cat"; rm -rf "$run/tomcat-dist" "$cat"/webapps/*
fi
mkdir -p "$cat/conf/Catalina/localhost" "$run/logs"
rm -rf "$cat/webapps/acs" "$cat/webapps/acs.war"
cp "$war" "$cat/webapps/acs.war"

export CATALINA_HOME=$cat CATALINA_PID=$run/tomcat.pid
export CATALINA_OPTS="${CATALINA_OPTS:-} -Dcom.jaltatia.run.dir=$run -Dcom.jaltatia.config.dir=$root/config"
"$cat/bin/catalina.sh" run > "$run/logs/tomcat.out" 2>&1 &
echo $! > "$run/tomcat.pid"

for _ in $(seq 1 180); do
  grep -q 'Deployment of web application archive .*acs.war.* has finished' "$run/logs/tomcat.out" 2>/dev/null && break
  kill -0 "$(cat "$run/tomcat.pid")" 2>/dev/null || { echo "tomcat stopped; see $run/logs/tomcat.out" >&2; exit 1; }
  sleep 1
done
echo "program running: http://127.0.0.1:8080/acs/  (Tomcat log: $run/logs/tomcat.out; Ctrl-C stops)"
wait "$(cat "$run/tomcat.pid")"
