#!/usr/bin/env bash
# Builds the program and runs its tests against the real servers they need: starts them
# (scripts/services.sh), runs `mvn test`, and stops them again. The servers keep their data in a folder of
# their own, target/test-run, so the rows the tests leave never reach the program's (target/run).
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
cd "$(dirname "$here")"
export RUN_DIR=$PWD/target/test-run
trap '"$here/services.sh" stop' EXIT INT TERM
"$here/services.sh" start
mvn -B test "$@"
