#!/usr/bin/env bash
# Starts or stops the Spaces cloud stand-in (stubs/.../com/jaltatia/acs/spaces/standin): a JSON API on
# https://127.0.0.1:$SPACES_PORT/api/1.0/ (default 9443) keeping one company (domain $SPACES_DOMAIN,
# default example.com), its users and licences in memory. Calls need "Authorization: api_key $SPACES_API_KEY"
# (default standin-api-key). TLS key: $RUN_DIR/standin-tls/standin.p12; its certificate standin.crt must be
# in the program's trust store. In the Spaces configuration screen use URI 127.0.0.1:9443 and that API key.
# Usage: scripts/spaces-standin.sh start|stop    Log and pid file: $RUN_DIR/spaces-standin.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
. "$here/standin-lib.sh"
port=${SPACES_PORT:-9443}
keystore=""; if [ "${1:-}" = start ]; then keystore=$(standin_tls); fi
STANDIN_PORTS="$port"
standin_run spaces-standin com.jaltatia.acs.spaces.standin.SpacesStandinServer "com/jaltatia/acs/spaces/standin" \
  "${1:-}" "$port" "$keystore" changeit "${SPACES_API_KEY:-standin-api-key}" "${SPACES_COMPANY:-Example Company}" \
  "${SPACES_DOMAIN:-example.com}"
