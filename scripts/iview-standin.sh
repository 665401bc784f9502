#!/usr/bin/env bash
# Starts or stops the iView/Scopia stand-in server (stubs/.../com/jaltatia/iview/standin): the MCU_XML_API
# stream on 127.0.0.1:$IVIEW_TCP_PORT (default 9016, plain TCP) and the XML service on
# http://127.0.0.1:$IVIEW_HTTP_PORT/xmlservice (default 9017). Data is kept in memory only.
# The program reaches it through its iView parameters (IVIEW_ADDRESS=127.0.0.1, PORT_NUMBER=9016,
# IS_SECURED=N) and -Dcom.jaltatia.iview.xmlservice.url=http://127.0.0.1:9017/xmlservice.
# Usage: scripts/iview-standin.sh start|stop    Log and pid file: $RUN_DIR/iview-standin.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
. "$here/standin-lib.sh"
tcp=${IVIEW_TCP_PORT:-9016}; http=${IVIEW_HTTP_PORT:-9017}
STANDIN_PORTS="$tcp $http"
standin_run iview-standin com.jaltatia.iview.standin.IViewStandinServer "com/jaltatia/iview/standin" "${1:-}" "$tcp" "$http"
