#!/usr/bin/env bash
# Runs the command-line tool (com.jaltatia.cas.cli.CliTool) against the data store of this machine
# (config/cas-settings.properties: Cassandra on 127.0.0.1:9042).
# Usage: scripts/clitool.sh <command> [arguments...]   (no or a wrong command prints every command's usage)
# Needs the compiled program in target/classes (mvn compile); settings and keys are those of the
# program's install folder $RUN_DIR/install (made from config/ when absent). memoryUsage, sessionDetail and
# applicationInterface reach the running program over JMX at $CLI_JMX_HOST:$CLI_JMX_PORT (127.0.0.1:9012).
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
root=$(dirname "$here")
run=${RUN_DIR:-$root/target/run}
classes=${CLI_CLASSES:-$root/target/classes}
# The install folder the program reads its settings from and keeps its keys in (as scripts/start.sh).
install=$run/install
mkdir -p "$run/cli" "$run/logs" "$install/config"
[ -f "$install/config/cas-settings.properties" ] || cp -r "$root"/config/. "$install/config/"
[ -f "$install/config/log4j2.xml" ] || cp "$root/src/main/resources/log4j2.xml" "$install/config/log4j2.xml"
# The nginx configuration that setLogLevel SYSTEM rewrites and the reload it runs then: the stand-ins of
# stubs/scripts (as scripts/start.sh).
[ -f "$install/nginx/nginx.sh" ] || { mkdir -p "$install/nginx"; cp "$root/stubs/scripts/nginx.sh" "$install/nginx/"; }
[ -f "$install/nginx/nginx.conf" ] || cp "$root/stubs/scripts/nginx.conf" "$install/nginx/"
cpfile=$run/cli/classpath.txt
if [ ! -s "$cpfile" ] || [ "$root/pom.xml" -nt "$cpfile" ]; then
  (cd "$root" && mvn -q -B dependency:build-classpath -Dmdep.outputFile="$cpfile" >&2)
fi
exec java -cp "$classes:$(cat "$cpfile")" \
  -Dcom.jaltatia.aem.install.dir="$install" \
  -Dcom.jaltatia.cas.log.dir="$run/logs" \
  -Dcom.jaltatia.cas.application.type=ACS \
  -Dapplication.name=AADS \
  -Dcom.jaltatia.acs.logger.configuration="$install/config/log4j2.xml" \
  -Dscripts.dir="$here" \
  -Dcassandra.home.dir="$run/cassandra" \
  -Dnginx.conf.file="$install/nginx/nginx.conf" \
  -Dcom.jaltatia.cas.cli.script="$(basename "$0")" \
  -Dcom.jaltatia.cas.cli.jmx.host="${CLI_JMX_HOST:-127.0.0.1}" \
  -Dcom.jaltatia.cas.cli.jmx.port="${CLI_JMX_PORT:-9012}" \
  com.jaltatia.cas.cli.CliTool "$@"
