# Shared by the stand-in scripts (iview-standin.sh, weblm-standin.sh, ...): compiles the stand-in's
# sources (JDK only, plus the class path $STANDIN_CP if set) into $RUN_DIR/<name>/classes and starts or stops
# its main class (JVM options: $STANDIN_JAVA_OPTS).
# Use: standin_run NAME MAIN_CLASS "SOURCE_DIRS" start|stop ARGS...   (ports checked: $STANDIN_PORTS)
standin_run() {
  local name=$1 main=$2 sources=$3 action=$4; shift 4
  local root run dir pidfile
  root=$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)
  run=${RUN_DIR:-$root/target/run}
  dir=$run/$name
  pidfile=$dir/$name.pid
  case "$action" in
  start)
    if [ -f "$pidfile" ] && kill -0 "$(cat "$pidfile")" 2>/dev/null; then echo "$name already running"; return 0; fi
    mkdir -p "$dir/classes"
    local files=()
    for s in $sources; do while IFS= read -r f; do files+=("$f"); done < <(find "$root/stubs/src/main/java/$s" -name '*.java'); done
    javac -nowarn -encoding UTF-8 ${STANDIN_CP:+-cp "$STANDIN_CP"} -d "$dir/classes" "${files[@]}"
    java ${STANDIN_JAVA_OPTS:-} -cp "$dir/classes${STANDIN_CP:+:$STANDIN_CP}" "$main" "$@" > "$dir/$name.out" 2>&1 &
    echo $! > "$pidfile"
    local port
    for port in $STANDIN_PORTS; do
      local ok=1
      for _ in $(seq 1 30); do (echo > "/dev/tcp/127.0.0.1/$port") 2>/dev/null && { ok=0; break; }; sleep 1; done
      if [ $ok -ne 0 ]; then echo "$name did not start; see $dir/$name.out" >&2; return 1; fi
    done
    cat "$dir/$name.out"
    ;;
  stop)
    if [ -f "$pidfile" ]; then
      local pid; pid=$(cat "$pidfile"); kill "$pid" 2>/dev/null || true
      for _ in $(seq 1 10); do kill -0 "$pid" 2>/dev/null || break; sleep 1; done
      kill -9 "$pid" 2>/dev/null || true; rm -f "$pidfile"
    fi
    ;;
  *) echo "usage: $0 start|stop" >&2; return 2 ;;
  esac
}

# Makes (once) the self-signed TLS key of the HTTPS stand-ins, for 127.0.0.1 and localhost:
# $RUN_DIR/standin-tls/standin.p12 (PKCS12, password "changeit") and standin.crt (PEM), the
# certificate the program's trust store must hold. Prints the keystore path.
standin_tls() {
  local root run dir
  root=$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)
  run=${RUN_DIR:-$root/target/run}
  dir=$run/standin-tls
  if [ ! -f "$dir/standin.p12" ]; then
    mkdir -p "$dir"
    keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=127.0.0.1" \
      -ext "SAN=IP:127.0.0.1,DNS:localhost" -storetype PKCS12 -keystore "$dir/standin.p12" \
      -storepass changeit -keypass changeit -noprompt >/dev/null 2>&1
    keytool -exportcert -rfc -alias standin -keystore "$dir/standin.p12" -storepass changeit \
      -file "$dir/standin.crt" >/dev/null 2>&1
  fi
  echo "$dir/standin.p12"
}
