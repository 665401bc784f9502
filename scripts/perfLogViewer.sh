#!/usr/bin/env bash
# Opens the performance log viewer (com.jaltatia.cas.perf.Viewer), a Swing window that draws the
# charts of a perf log such as $RUN_DIR/logs/AADS_perf_CLF.log, written by the running program.
# Usage: scripts/perfLogViewer.sh [<perf log file>]   (no file: choose one with File/Open)
# Needs a display ($DISPLAY; on a machine without one: xvfb-run scripts/perfLogViewer.sh <file>)
# and the compiled program in target/classes (mvn compile).
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
root=$(dirname "$here")
run=${RUN_DIR:-$root/target/run}
classes=${CLI_CLASSES:-$root/target/classes}
mkdir -p "$run/cli"
cpfile=$run/cli/classpath.txt
if [ ! -s "$cpfile" ] || [ "$root/pom.xml" -nt "$cpfile" ]; then
  (cd "$root" && mvn -q -B dependency:build-classpath -Dmdep.outputFile="$cpfile" >&2)
fi
exec java -cp "$classes:$(cat "$cpfile")" com.jaltatia.cas.perf.Viewer "$@"
