#!/usr/bin/env bash
# Stand-in for the appliance's host script restartContainers.sh all (restarts the node's services): records the call
# in the run folder's logs/host-scripts.log and succeeds; it restarts nothing. start.sh puts it into scripts.dir
# (<run folder>/install/misc).
echo "$(date '+%F %T') restartContainers.sh $*" >> "$(dirname "$0")/../../logs/host-scripts.log"
