#!/usr/bin/env bash
# Stand-in for the appliance's <install dir>/nginx/nginx.sh reload (reloads the nginx front end, which this machine
# does not run): records the call in the run folder's logs/host-scripts.log and succeeds. start.sh and clitool.sh
# put it into <run folder>/install/nginx.
echo "$(date '+%F %T') nginx.sh $*" >> "$(dirname "$0")/../../logs/host-scripts.log"
