#!/usr/bin/env bash
# Starts or stops the iView/Scopia stand-in server (stubs/.../com/jaltatia/iview/standin): the MCU_XML_API
# stream on 127.0.0.1:$IVIEW_TCP_PORT (default 9016, plain TCP) and on 127.0.0.1:$IVIEW_TLS_PORT (default 9018,
# TLS with the key $RUN_DIR/standin-tls/standin.p12, whose standin.crt the program's trust store holds) and the
# XML service on http://127.0.0.1:$IVIEW_HTTP_PORT/xmlservice (default 9017). Data is kept in memory only.
# The program reaches it through its iView parameters (IVIEW_ADDRESS=127.0.0.1, PORT_NUMBER=9016,
# IS_SECURED=N, or PORT_NUMBER=9018, IS_SECURED=Y) and -Dcom.jaltatia.iview.xmlservice.url=http://127.0.0.1:9017/xmlservice.
# Usage: scripts/iview-standin.sh start|stop    Log and pid file: $RUN_DIR/iview-standin.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
. "$here/standin-lib.sh"
tcp=${IVIEW_TCP_PORT:-9016}; http=${IVIEW_HTTP_PORT:-9017}; tls=${IVIEW_TLS_PORT:-9018}
keystore=""; if [ "${1:-}" = start ]; then keystore=$(standin_tls); fi
STANDIN_PORTS="$tcp $http $tls"
standin_run iview-standin com.jaltatia.iview.standin.IViewStandinServer "com/jaltatia/iview/standin" "${1:-}" "$tcp" "$http" \
  "$tls" "$keystore" changeit
