#!/usr/bin/env bash
# Stand-in for the appliance's <install dir>/cassandra/cassandra.sh start|stop|restart: records the call in the run
# folder's logs/host-scripts.log and succeeds; it leaves the running Cassandra (scripts/cassandra.sh) alone.
# start.sh puts it into <run folder>/install/cassandra.
echo "$(date '+%F %T') cassandra.sh $*" >> "$(dirname "$0")/../../logs/host-scripts.log"
