#!/usr/bin/env bash
# Builds the program and runs its tests against the real servers they need: starts them
# (scripts/services.sh), runs `mvn test`, and stops them again.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
cd "$(dirname "$here")"
trap '"$here/services.sh" stop' EXIT INT TERM
"$here/services.sh" start
mvn -B test "$@"
