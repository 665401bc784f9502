#!/usr/bin/env bash
# Starts or stops the Session Manager PPM stand-in (stubs/.../com/jaltatia/acs/ppm/standin): a SOAP endpoint
# on https://127.0.0.1:$PPM_PORT/ (default 443, the port the contacts code calls) keeping contacts per user
# in memory. TLS key: $RUN_DIR/standin-tls/standin.p12; its certificate standin.crt must be in the
# program's trust store. The program reaches it with its Session Manager address set to 127.0.0.1 and
# PPM_URL=https://127.0.0.1/ in smgr.properties.
# Usage: scripts/ppm-standin.sh start|stop    Log and pid file: $RUN_DIR/ppm-standin.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
. "$here/standin-lib.sh"
port=${PPM_PORT:-443}
keystore=""; if [ "${1:-}" = start ]; then keystore=$(standin_tls); fi
STANDIN_PORTS="$port"
standin_run ppm-standin com.jaltatia.acs.ppm.standin.PpmStandinServer "com/jaltatia/acs/ppm/standin" "${1:-}" \
  "$port" "$keystore" changeit
