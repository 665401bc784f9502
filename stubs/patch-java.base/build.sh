#!/usr/bin/env bash
# Compiles the java.security.acl.Group stand-in (JDK 17 lacks it) into <run dir>/patch-java.base.
# Usage: stubs/patch-java.base/build.sh [run dir]   (run dir defaults to $RUN_DIR, else target/run)
# The JVM that runs the login modules of com.jaltatia.cas.login then needs:
#   --patch-module java.base=<run dir>/patch-java.base --add-exports java.base/java.security.acl=ALL-UNNAMED
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
root=$(dirname "$(dirname "$here")")
run=${1:-${RUN_DIR:-$root/target/run}}
out=$run/patch-java.base
mkdir -p "$out"
javac --patch-module java.base="$here" -d "$out" "$here/java/security/acl/Group.java"
echo "--patch-module java.base=$out --add-exports java.base/java.security.acl=ALL-UNNAMED"
