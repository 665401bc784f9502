#!/usr/bin/env bash
# Starts or stops the notification server stand-in (stubs/.../com/jaltatia/cas/notification/standin): the
# server-sent events channel https://127.0.0.1:$NOTIFICATION_PORT/notification/bsid/<bsid>/notificationChannel/sse
# (default port 8444) for the users of the seed LDAP, by uid or mail address as at the program's login (a bind
# as the entry that $NOTIFICATION_USER_FILTER finds under $NOTIFICATION_USER_BASE), with subscriptions that the
# program validates. It keeps its registration and the subscriptions in the program's Cassandra stores, so it
# runs with the program's class path and settings (as scripts/clitool.sh); while the program is not compiled it
# is not started.
# TLS key: $RUN_DIR/standin-tls/standin.p12; scripts/start.sh stores its address as the notificationFrontend.
# Usage: scripts/notification-standin.sh start|stop    Log and pid file: $RUN_DIR/notification-standin.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
root=$(dirname "$here")
. "$here/standin-lib.sh"
run=${RUN_DIR:-$root/target/run}
port=${NOTIFICATION_PORT:-8444}
keystore=""
if [ "${1:-}" = start ]; then
  if [ ! -f "$root/target/classes/com/jaltatia/cas/notification/stores/ServiceRegistrationStore.class" ]; then
    echo "notification stand-in not started: the program is not compiled"; exit 0
  fi
  keystore=$(standin_tls)
  mkdir -p "$run/cli" "$run/install/config"
  [ -f "$run/install/config/cas-settings.properties" ] || cp -r "$root"/config/. "$run/install/config/"
  cpfile=$run/cli/classpath.txt
  if [ ! -s "$cpfile" ] || [ "$root/pom.xml" -nt "$cpfile" ]; then
    (cd "$root" && mvn -q -B dependency:build-classpath -Dmdep.outputFile="$cpfile" >&2)
  fi
  STANDIN_CP="$root/target/classes:$(cat "$cpfile")"
  STANDIN_JAVA_OPTS="-Dcom.jaltatia.aem.install.dir=$run/install -Dcom.jaltatia.cas.log.dir=$run/notification-standin \
 -Dcom.jaltatia.cas.application.type=ACS -Dapplication.name=AADS \
 -Djavax.net.ssl.trustStore=$run/tls/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit"
fi
STANDIN_PORTS="$port"
standin_run notification-standin com.jaltatia.cas.notification.standin.NotificationStandinServer \
  "com/jaltatia/cas/notification/standin" "${1:-}" "$port" "$keystore" changeit \
  "${NOTIFICATION_LDAP_URL:-ldap://127.0.0.1:10389}" "${NOTIFICATION_USER_BASE:-ou=people,dc=example,dc=com}" \
  "${NOTIFICATION_USER_FILTER:-"(|(uid={0})(mail={0}))"}"
