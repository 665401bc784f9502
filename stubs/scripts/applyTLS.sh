#!/usr/bin/env bash
# Stand-in for the appliance's host script applyTLS.sh <TLS version> (sets the host servers' minimum TLS version):
# records the call in the run folder's logs/host-scripts.log and succeeds. start.sh puts it into scripts.dir
# (<run folder>/install/misc).
echo "$(date '+%F %T') applyTLS.sh $*" >> "$(dirname "$0")/../../logs/host-scripts.log"
