#!/usr/bin/env bash
# Runs the key and property encryption tool (com.jaltatia.cas.cli.CommonCryptoCliTool), the one the
# code calls as misc/crypt.sh. Usage: scripts/crypt.sh test | keygen | encrypt [file [property [value]]]
#   | decrypt [file [property]] | getProperty <file> <property> | setSeedNode | getSeedNode
# keygen keeps the keys in the configuration store (Cassandra, config/cas-settings.properties) and in
# the key file of the program's install folder, $RUN_DIR/install/config/security/cas-keys.json (the
# folder is made from config/ when absent). Needs the compiled program in target/classes (mvn compile).
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
root=$(dirname "$here")
run=${RUN_DIR:-$root/target/run}
classes=${CLI_CLASSES:-$root/target/classes}
# The install folder the program reads its settings from and keeps its keys in (as scripts/start.sh).
install=$run/install
mkdir -p "$run/cli" "$run/logs" "$install/config"
[ -f "$install/config/cas-settings.properties" ] || cp -r "$root"/config/. "$install/config/"
cpfile=$run/cli/classpath.txt
if [ ! -s "$cpfile" ] || [ "$root/pom.xml" -nt "$cpfile" ]; then
  (cd "$root" && mvn -q -B dependency:build-classpath -Dmdep.outputFile="$cpfile" >&2)
fi
# encrypt/decrypt of every listed file: encrypt-decrypt-list.properties names the files in the install folder.
[ $# -eq 1 ] && cd "$install"
exec java -cp "$classes:$(cat "$cpfile")" \
  -Dcom.jaltatia.aem.install.dir="$install" \
  -Dcom.jaltatia.cas.log.dir="$run/logs" \
  -Dcom.jaltatia.cas.application.type=ACS \
  -Dcom.jaltatia.encryption.enabled="${ENCRYPTION_ENABLED:-Yes}" \
  com.jaltatia.cas.cli.CommonCryptoCliTool "$@"
