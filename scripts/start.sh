#!/usr/bin/env bash
# Builds the WAR and runs the program: the servers it needs (scripts/services.sh), then Tomcat 9 with the
# web application at http://127.0.0.1:8080/acs/. Waits until both answer; Ctrl-C (or the end of this
# script's process) stops Tomcat and the servers. Set SKIP_BUILD=1 to reuse the last WAR.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
root=$(dirname "$here")
run=${RUN_DIR:-$root/target/run}
export RUN_DIR=$run
cat=$run/tomcat
cd "$root"

if [ -z "${SKIP_BUILD:-}" ]; then mvn -q -B package -DskipTests; fi
war=$(ls "$root"/target/*.war | head -n 1)

stop_all() {
  trap - EXIT INT TERM
  if [ -f "$run/tomcat.pid" ]; then
    pid=$(cat "$run/tomcat.pid"); kill "$pid" 2>/dev/null || true
    for _ in $(seq 1 20); do kill -0 "$pid" 2>/dev/null || break; sleep 1; done
    kill -9 "$pid" 2>/dev/null || true; rm -f "$run/tomcat.pid"
  fi
  "$here/services.sh" stop
}
trap stop_all EXIT INT TERM

"$here/services.sh" start

if [ ! -x "$cat/bin/catalina.sh" ]; then
  mvn -q -B -f "$here/tomcat/pom.xml" dependency:unpack-dependencies -DoutputDirectory="$run/tomcat-dist" -Dmdep.markersDirectory="$run/tomcat-dist-markers"
  rm -rf "$cat"; mv "$run"/tomcat-dist/apache-tomcat-* "$cat"; rm -rf "$run/tomcat-dist" "$cat"/webapps/*
fi
mkdir -p "$cat/conf/Catalina/localhost"
rm -rf "$cat/webapps/acs" "$cat/webapps/acs.war"
cp "$war" "$cat/webapps/acs.war"

# The install folder the code reads its settings from (<install dir>/config) and writes its keys to.
install=$run/install
mkdir -p "$install/config" "$install/log-collection/collected-logs" "$run/logs" "$run/syslog" "$run/webdeployment/installers"
# Settings files that scripts/crypt.sh encrypt has encrypted (holding ENC(...) values) stay as they are.
for f in "$root"/config/*; do grep -qs 'ENC(' "$install/config/${f##*/}" || cp -r "$f" "$install/config/"; done
echo "INSTALL_PARENT=$run" >> "$install/config/install.properties"   # the folder whose logs/ the GDPR audits read
[ -f "$install/config/log4j2.xml" ] || cp "$root/src/main/resources/log4j2.xml" "$install/config/log4j2.xml"
# The appliance's host scripts that the program runs (the TLS version change: applyTLS.sh, invokeRemote.sh and
# restartContainers.sh in scripts.dir, the install folder's misc/, cassandra/cassandra.sh and sudo on the PATH; log
# levels: nginx/nginx.sh, and nginx/nginx.conf, whose error_log line they rewrite) are stand-ins from stubs/scripts;
# the scripts record their calls in logs/host-scripts.log.
mkdir -p "$install/misc" "$install/cassandra" "$install/nginx"
cp "$root"/stubs/scripts/{applyTLS.sh,invokeRemote.sh,logRotateLimitDays.pl,restartContainers.sh} "$install/misc/"
cp "$root/stubs/scripts/cassandra.sh" "$install/cassandra/"; cp "$root/stubs/scripts/nginx.sh" "$install/nginx/"
[ -f "$install/nginx/nginx.conf" ] || cp "$root/stubs/scripts/nginx.conf" "$install/nginx/"

# TLS: the inter-server HTTPS connector on 8447 (the port the code's cluster calls use) with a self-signed
# key, and a trust store of the JDK's CAs plus that key's and the HTTPS stand-ins' certificates.
tls=$run/tls; mkdir -p "$tls"
if [ ! -f "$tls/node.p12" ]; then
  keytool -genkeypair -alias node -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext SAN=dns:localhost,ip:127.0.0.1 -storetype PKCS12 -keystore "$tls/node.p12" -storepass changeit >/dev/null
  keytool -exportcert -rfc -alias node -keystore "$tls/node.p12" -storepass changeit -file "$tls/node.crt" >/dev/null
fi
java_home=$(java -XshowSettings:properties -version 2>&1 | sed -n 's/^ *java.home = //p')
cp "$java_home/lib/security/cacerts" "$tls/truststore.p12"; chmod u+w "$tls/truststore.p12"
for crt in "$tls/node.crt" "$run/standin-tls/standin.crt"; do
  [ -f "$crt" ] && keytool -importcert -noprompt -alias "$(basename "$crt" .crt)" -file "$crt" \
    -keystore "$tls/truststore.p12" -storepass changeit >/dev/null
done
grep -q 'port="8447"' "$cat/conf/server.xml" || sed -i "s#</Service>#  <Connector port=\"8447\" address=\"127.0.0.1\" protocol=\"org.apache.coyote.http11.Http11NioProtocol\" SSLEnabled=\"true\">\n    <SSLHostConfig><Certificate certificateKeystoreFile=\"$tls/node.p12\" certificateKeystorePassword=\"changeit\"/></SSLHostConfig>\n  </Connector>\n</Service>#" "$cat/conf/server.xml"
sed -i 's#pattern="%h %l %u#pattern="%p %h %l %u#' "$cat/conf/server.xml"   # the access log names each request's port

# Other nodes call this node's user sync as /cas/usersync; this web application serves it as /acs/usersync.
grep -q RewriteValve "$cat/conf/server.xml" || sed -i 's#unpackWARs="true" autoDeploy="true">#&\n        <Valve className="org.apache.catalina.valves.rewrite.RewriteValve"/>#' "$cat/conf/server.xml"
printf 'RewriteRule ^/cas/usersync(.*)$ /acs/usersync$1\n' > "$cat/conf/Catalina/localhost/rewrite.config"

# The JAAS login modules of com.jaltatia.cas.login run in Tomcat's JAAS realm (META-INF/context.xml, config/jaas.conf); they use
# java.security.acl.Group, which JDK 17 lacks: a stand-in is patched into java.base.
acl_opts=$("$root/stubs/patch-java.base/build.sh" "$run")
jar cf "$cat/lib/cas-login-realm.jar" -C "$root/target/classes" com/jaltatia/cas/login/RolesGroupJAASRealm.class

# Tomcat's JMX agent logs clients in through the TomcatJMX entry of jaas.conf (tomcatJmxLogin/tomcatJmxPassword,
# read through $INSTALL_DIR/misc/crypt.sh). The JVM's agent loads that module from the system class path
# (bin/setenv.sh), with the classes it runs; its refusals are logged (javax.management.remote.misc).
mkdir -p "$install/misc" "$cat/jmx-login"
printf '#!/bin/sh\nRUN_DIR="%s" exec "%s/crypt.sh" "$@"\n' "$run" "$here" > "$install/misc/crypt.sh"; chmod +x "$install/misc/crypt.sh"
(cd "$root/target/classes" && jar cf "$cat/jmx-login/cas-jmx-login.jar" com/jaltatia/cas/login/TomcatJMXLoginModule.class \
  com/jaltatia/cas/executor/ShellCommandExecutor.class com/jaltatia/cas/logger)
(cd "$cat/jmx-login" && jar xf "$war" $(jar tf "$war" | grep -E '^WEB-INF/lib/(commons-exec|log4j-api|log4j-core)-') \
  && mv WEB-INF/lib/*.jar . && rm -rf WEB-INF)
echo "CLASSPATH=$(ls -d "$cat"/jmx-login/*.jar | paste -sd:)" > "$cat/bin/setenv.sh"
grep -q javax.management.remote.misc "$cat/conf/logging.properties" || echo 'javax.management.remote.misc.level = FINE' >> "$cat/conf/logging.properties"

export CATALINA_HOME=$cat CATALINA_PID=$run/tomcat.pid INSTALL_DIR=$install
export CATALINA_OPTS="${CATALINA_OPTS:-} -Djava.awt.headless=true -Dcom.jaltatia.aem.install.dir=$install \
 -Dcom.jaltatia.cas.application.type=ACS -Dapplication.name=AADS \
 -Dcom.jaltatia.cas.log.dir=$run/logs -Dlogs.dir=$run/logs \
 -Dcom.jaltatia.acs.logger.configuration=$install/config/log4j2.xml \
 -Dcom.jaltatia.acs.gdpr.systemlog.dir=$run/syslog \
 -Dcom.jaltatia.iview.xmlservice.url=http://127.0.0.1:9017/xmlservice \
 -Dcom.jaltatia.cas.licensing.dir=$install/config \
 -Dcom.jaltatia.run.dir=$run -Dcom.jaltatia.acs.services.webdeployment.dir=$run/webdeployment/installers \
 -Dscripts.dir=$install/misc -Dexecutables.dir=$here -Dcassandra.home.dir=$run/cassandra \
 -Dcom.jaltatia.cas.cluster.service.port=8447 -Dnginx.conf.file=$install/nginx/nginx.conf \
 -Dcom.sun.management.jmxremote.port=9012 -Dcom.sun.management.jmxremote.rmi.port=9012 -Djava.rmi.server.hostname=127.0.0.1 \
 -Dcom.sun.management.jmxremote.host=127.0.0.1 -Dcom.sun.management.jmxremote.authenticate=true \
 -Dcom.sun.management.jmxremote.login.config=TomcatJMX -Dcom.sun.management.jmxremote.ssl=false \
 -Djavax.net.ssl.trustStore=$tls/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit \
 $acl_opts -Djava.security.auth.login.config=$install/config/jaas.conf"
PATH="$root/stubs/scripts:$PATH" "$cat/bin/catalina.sh" run > "$run/logs/tomcat.out" 2>&1 &
echo $! > "$run/tomcat.pid"

for _ in $(seq 1 180); do
  grep -q 'Deployment of web application archive .*acs.war.* has finished' "$run/logs/tomcat.out" 2>/dev/null && break
  kill -0 "$(cat "$run/tomcat.pid")" 2>/dev/null || { echo "tomcat stopped; see $run/logs/tomcat.out" >&2; exit 1; }
  sleep 1
done
# The keys that encrypt the program's stored secrets (kept in the configuration store, whose tables the
# program's start has made, and in the install folder).
[ -f "$install/config/security/cas-keys.json" ] || RUN_DIR=$run "$here/crypt.sh" keygen
# The licence server the licensing manager asks (the licence stand-in of scripts/weblm-standin.sh), stored the
# way an administrator does it; the manager reads it on its next refresh.
RUN_DIR=$run "$here/clitool.sh" licenseServerUrl 127.0.0.1 52233 > /dev/null
# The front ends whose URLs discovery hands out: this node's HTTPS connector for the REST resources, and the
# notification server stand-in (scripts/notification-standin.sh) for the notification channel.
RUN_DIR=$run "$here/clitool.sh" restFrontend https 127.0.0.1 8447 > /dev/null
RUN_DIR=$run "$here/clitool.sh" notificationFrontend wss https 127.0.0.1 "${NOTIFICATION_PORT:-8444}" > /dev/null
echo "program running: http://127.0.0.1:8080/acs/  (Tomcat log: $run/logs/tomcat.out; Ctrl-C stops)"
wait "$(cat "$run/tomcat.pid")"
