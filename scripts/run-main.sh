#!/usr/bin/env bash
# Runs one of the program's main() classes with its class path and settings (the install folder
# $RUN_DIR/install, made from config/ when absent, as scripts/start.sh does).
# Usage: scripts/run-main.sh <main class> [arguments...]   Needs the compiled program (mvn compile).
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
root=$(dirname "$here")
run=${RUN_DIR:-$root/target/run}
install=$run/install
mkdir -p "$run/cli" "$run/logs" "$install/config"
[ -f "$install/config/cas-settings.properties" ] || cp -r "$root"/config/. "$install/config/"
cpfile=$run/cli/classpath.txt
if [ ! -s "$cpfile" ] || [ "$root/pom.xml" -nt "$cpfile" ]; then
  (cd "$root" && mvn -q -B dependency:build-classpath -Dmdep.outputFile="$cpfile" >&2)
fi
main=$1; shift
exec java -Djava.awt.headless=true -Dcom.jaltatia.aem.install.dir="$install" -Dcom.jaltatia.cas.log.dir="$run/logs" \
  -Dlogs.dir="$run/logs" -Dapplication.name=AADS -Dcom.jaltatia.cas.application.type=ACS \
  -Dcom.jaltatia.acs.gdpr.systemlog.dir="$run/syslog" \
  -cp "$root/target/classes:$(cat "$cpfile")" "$main" "$@"
