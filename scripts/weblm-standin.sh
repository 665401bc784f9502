#!/usr/bin/env bash
# Starts or stops the licence server stand-in (stubs/.../com/jaltatia/weblm/server), which holds no licence
# and refuses every request, on https://127.0.0.1:$WEBLM_PORT/WebLM/LicenseServer (default port 52233), the
# form the CLI's licenseServerUrl stores. TLS key: $RUN_DIR/standin-tls/standin.p12 (see ppm-standin.sh).
# Usage: scripts/weblm-standin.sh start|stop    Log and pid file: $RUN_DIR/weblm-standin.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
. "$here/standin-lib.sh"
port=${WEBLM_PORT:-52233}
keystore=""; if [ "${1:-}" = start ]; then keystore=$(standin_tls); fi
STANDIN_PORTS="$port"
standin_run weblm-standin com.jaltatia.weblm.server.RefusingLicenseServer "com/jaltatia/weblm/server" "${1:-}" \
  "$port" "$keystore" changeit
