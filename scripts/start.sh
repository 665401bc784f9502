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
  mvn -q -B -f "$here/tomcat/pom.xml" dependency:unpack-dependencies -DoutputDirectory="$run/tomcat-dist"
  rm -rf "$cat"; mv "$run"/tomcat-dist/apache-tomcat-* "$cat"; rm -rf "$run/tomcat-dist" "$cat"/webapps/*
fi
mkdir -p "$cat/conf/Catalina/localhost"
rm -rf "$cat/webapps/acs" "$cat/webapps/acs.war"
cp "$war" "$cat/webapps/acs.war"

# The install folder the code reads its settings from (<install dir>/config) and writes its keys to.
install=$run/install
mkdir -p "$install/config" "$run/logs" "$run/syslog" "$run/webdeployment/installers"
cp -r "$root"/config/. "$install/config/"
[ -f "$install/config/log4j2.xml" ] || cp "$root/016_cas/src/main/resources/log4j2.xml" "$install/config/log4j2.xml"

# 027_login's JAAS login modules run in Tomcat's JAAS realm (META-INF/context.xml, config/jaas.conf); they use
# java.security.acl.Group, which JDK 17 lacks: a stand-in is patched into java.base.
acl_opts=$("$root/stubs/patch-java.base/build.sh" "$run")
jar cf "$cat/lib/cas-login-realm.jar" -C "$root/target/classes" com/jaltatia/cas/login/RolesGroupJAASRealm.class

export CATALINA_HOME=$cat CATALINA_PID=$run/tomcat.pid
export CATALINA_OPTS="${CATALINA_OPTS:-} -Djava.awt.headless=true -Dcom.jaltatia.aem.install.dir=$install \
 -Dcom.jaltatia.cas.application.type=ACS -Dapplication.name=AADS \
 -Dcom.jaltatia.cas.log.dir=$run/logs -Dlogs.dir=$run/logs \
 -Dcom.jaltatia.acs.logger.configuration=$install/config/log4j2.xml \
 -Dcom.jaltatia.acs.gdpr.systemlog.dir=$run/syslog \
 -Dcom.jaltatia.iview.xmlservice.url=http://127.0.0.1:9017/xmlservice \
 -Dcom.jaltatia.run.dir=$run -Dcom.jaltatia.acs.services.webdeployment.dir=$run/webdeployment/installers \
 -Dscripts.dir=$here -Dexecutables.dir=$here \
 -Dcom.jaltatia.cas.cluster.service.scheme=http -Dcom.jaltatia.cas.cluster.service.port=8080 \
 $acl_opts -Djava.security.auth.login.config=$install/config/jaas.conf"
"$cat/bin/catalina.sh" run > "$run/logs/tomcat.out" 2>&1 &
echo $! > "$run/tomcat.pid"

for _ in $(seq 1 180); do
  grep -q 'Deployment of web application archive .*acs.war.* has finished' "$run/logs/tomcat.out" 2>/dev/null && break
  kill -0 "$(cat "$run/tomcat.pid")" 2>/dev/null || { echo "tomcat stopped; see $run/logs/tomcat.out" >&2; exit 1; }
  sleep 1
done
# The keys that encrypt the program's stored secrets (kept in the configuration store, whose tables the
# program's start has made, and in the install folder).
[ -f "$install/config/security/cas-keys.json" ] || RUN_DIR=$run "$here/crypt.sh" keygen
echo "program running: http://127.0.0.1:8080/acs/  (Tomcat log: $run/logs/tomcat.out; Ctrl-C stops)"
wait "$(cat "$run/tomcat.pid")"
